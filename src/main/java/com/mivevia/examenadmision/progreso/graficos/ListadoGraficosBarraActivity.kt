/*
 * Lists the five skill bar charts and opens GraficoBarraActivity for the one tapped. onStart
 * builds the rows and binds them through AdaptadorListadoGraficosBarra. onItemClick turns the row
 * position into a skill id and stores it in GraficoBarraActivity's static idHabilidad before
 * starting that activity.
 */
package com.mivevia.examenadmision.progreso.graficos

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.progreso.AdaptadorListadoGraficosBarra
import com.mivevia.examenadmision.progreso.ObjContentItem

class ListadoGraficosBarraActivity : AppCompatActivity(), AdapterView.OnItemClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.listado_graficos_barra)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setTitle(getString(R.string.gr_aficos_de_barra))
    }

    public override fun onStart() {
        super.onStart()
        // The rows are rebuilt with a new adapter every time the screen becomes visible. Their
        // order is the order onItemClick maps positions by.
        val listaItems = ArrayList<ObjContentItem>()
        listaItems.add(ObjContentItem(getString(R.string.habilidades_num_ricas), getString(R.string.ultimo_10_registros)))
        listaItems.add(ObjContentItem(getString(R.string.habilidades_verbales), getString(R.string.ultimo_10_registros)))
        listaItems.add(ObjContentItem(getString(R.string.habilidades_anal_ticas), getString(R.string.ultimo_10_registros)))
        listaItems.add(ObjContentItem(getString(R.string.habilidades_en_lecturas), getString(R.string.ultimo_10_registros)))
        listaItems.add(ObjContentItem(getString(R.string.habilidades_en_im_genes), getString(R.string.ultimo_10_registros)))
        val adapter = AdaptadorListadoGraficosBarra(this, listaItems)
        findViewById<ListView>(R.id.lvGraficosBarra).adapter = adapter
        findViewById<ListView>(R.id.lvGraficosBarra).onItemClickListener = this
    }

    override fun onItemClick(adapterView: AdapterView<*>, v: View, position: Int, id: Long) {
        // Posición en la lista -> id de la habilidad
        GraficoBarraActivity.idHabilidad = when(position){
            // Tapping the third row (position 2) charts IdAnaliticas. Any position from 4 up falls
            // to IdImagenes. Reordering the rows in onStart needs the same change here.
            0 -> Constantes.IdNumericas
            1 -> Constantes.IdVerbales
            2 -> Constantes.IdAnaliticas
            3 -> Constantes.IdLecturas
            else -> Constantes.IdImagenes
        }
        // The id is already stored above, since GraficoBarraActivity reads it as it is created.
        val intencion = Intent(this, GraficoBarraActivity::class.java)
        startActivity(intencion)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The up arrow behaves like back.
            android.R.id.home -> super.onBackPressed()
        }
        return true
    }
}
