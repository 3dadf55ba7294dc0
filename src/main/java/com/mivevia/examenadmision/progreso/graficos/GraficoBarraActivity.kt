/*
 * Shows a bar chart for one skill, chosen through the companion's static idHabilidad, which the
 * caller must set before starting the activity and which is also kept in the saved state. onCreate
 * titles the action bar from that id, then hands the id and the chart view to ConfigGraficoBarra.
 * The options menu appears only when the chart has data. Its items flip bar borders, icons and
 * value labels on the chart's data sets and redraw, save the chart under a timestamped name, or
 * replay animations.
 */
package com.mivevia.examenadmision.progreso.graficos

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.LineDataSet
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R

class GraficoBarraActivity : AppCompatActivity() {
    companion object {
        /**
         * The companion makes this one value shared by every instance.
         * ListadoGraficosBarraActivity writes it before startActivity and onCreate reads it, so
         * the write must come first. It is 0 in a fresh process.
         */
        var idHabilidad = 0
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After the process was killed the static is back at 0, so the saved id is taken again.
        savedInstanceState?.let { idHabilidad = it.getInt("idHabilidad", idHabilidad) }
        setContentView(R.layout.grafico_barra)
        instanciarActionBar()
        // The id is read after the restore above, so a recreated activity charts the same skill it
        // showed before.
        val barra = ConfigGraficoBarra(this, idHabilidad)
        val chart = findViewById<BarChart>(R.id.miChart)
        barra.prepararGrafico(chart)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in onCreate.
        outState.putInt("idHabilidad", idHabilidad)
    }
    private fun instanciarActionBar(){
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        this.supportActionBar.also {
            // Only four ids get their own title. Every other value, IdImagenes or otherwise, takes
            // the images title.
            when(idHabilidad){
                Constantes.IdLecturas -> this.supportActionBar?.setTitle(getString(R.string.habilidades_en_lecturas))
                Constantes.IdNumericas -> this.supportActionBar?.setTitle(getString(R.string.habilidades_num_ricas))
                Constantes.IdAnaliticas -> this.supportActionBar?.setTitle(getString(R.string.habilidades_anal_ticas))
                Constantes.IdVerbales -> this.supportActionBar?.setTitle(getString(R.string.habilidades_verbales))
                else -> this.supportActionBar?.setTitle(getString(R.string.habilidades_en_im_genes))
            }
        }
        this.supportActionBar?.subtitle = getString(R.string.ultimo_10_registros_grafico)
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val chart = findViewById<BarChart>(R.id.miChart)
        // Only a chart with data gets the menu. The toggle items read chart.data, so they are
        // offered only when there is data to read.
        if(!chart.isEmpty)
            menuInflater.inflate(R.menu.actionbar_grafico, menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // The up arrow acts like back and returns to the previous screen.
            android.R.id.home -> super.onBackPressed()
            R.id.miAlternarBordesBarras -> {
                val chart = findViewById<BarChart>(R.id.miChart)
                for (set in chart.data.dataSets)
                    if (set is BarDataSet)
                        // Only a width of exactly 1f goes to 0f. Any other width, for example
                        // 0.5f, becomes 1f.
                        set.barBorderWidth = if(set.barBorderWidth == 1f)
                        0f else {
                            1f
                        }
                findViewById<BarChart>(R.id.miChart).invalidate()
                // The label flips by comparing its current text. It stays in step with the borders
                // only if the menu's starting title matches the starting border state.
                if(item.title == "Mostrar bordes"){
                    item.title = "Ocultar bordes"
                } else {
                    item.title = "Mostrar bordes"
                }
            }
            R.id.miAlternarIconos -> {
                val chart = findViewById<BarChart>(R.id.miChart)
                for (set in chart.data.dataSets)
                    if (set is BarDataSet)
                        // Each set is flipped on its own, so sets that start out of step stay out
                        // of step.
                        set.setDrawIcons(!set.isDrawIconsEnabled)
                findViewById<BarChart>(R.id.miChart).invalidate()

                if(item.title == "Ocultar íconos"){
                    item.title =  "Mostrar íconos"
                } else {
                    item.title = "Ocultar íconos"
                }
            }
            R.id.miAlternarValores -> {
                val chart = findViewById<BarChart>(R.id.miChart)
                for (set in chart.data.dataSets)
                    if (set is LineDataSet)
                        set.setDrawValues(!set.isDrawValuesEnabled)

                for (set in chart.data.dataSets)
                    if (set is BarDataSet)
                        set.setDrawValues(!set.isDrawValuesEnabled)

                findViewById<BarChart>(R.id.miChart).invalidate()

                if(item.title == "Ocultar valores"){
                    item.title =  "Mostrar valores"
                } else {
                    item.title = "Ocultar valores"
                }
            }
            R.id.miGuardarGrafico -> {
                val chart = findViewById<BarChart>(R.id.miChart)
                // The current millis are added to the name so each save gets a new file name.
                chart.saveToPath("Progreso de habilidades" + System.currentTimeMillis(),"")
            }
            R.id.miAnimarX -> {
                // Duration is 3000 ms. animateXY below runs both axes together for that long.
                findViewById<BarChart>(R.id.miChart).animateX(3000)
            }
            R.id.miAnimarXY -> {
                findViewById<BarChart>(R.id.miChart).animateXY(3000, 3000)
            }
            R.id.miAnimarY -> {
                findViewById<BarChart>(R.id.miChart).animateY(3000)
            }
        }
        return true
    }
}
