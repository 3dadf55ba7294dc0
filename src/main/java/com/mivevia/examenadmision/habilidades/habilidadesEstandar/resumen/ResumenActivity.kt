/*
 * Shows a summary list of the exercises whose ids are stored in the companion fields and lets the
 * user jump back to one of them or finish the test. The ids are looked up in the database and the
 * results are put back into the order of idEjercicios. An adapter is then chosen from
 * idTipoHabilidad. Tapping an item or pressing the finish button closes the screen with RESULT_OK
 * and returns the launching intent with an "Indice" or "Finalizar" extra. The companion fields
 * must be set before this activity starts.
 */
package com.mivevia.examenadmision.habilidades.habilidadesEstandar.resumen

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.ObjEjercicio
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.ContenedorHabilidades

class ResumenActivity : AppCompatActivity() {

    private var appBD: AppBaseDatos? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.resumen)

        cargarAnuncio()
        inicializarBD()
        referenciarVistas()
    }

    private fun cargarAnuncio() {
        if (!showAds) {
            findViewById<AdView>(R.id.adViewResumen).visibility = View.GONE
            return
        }
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adViewResumen).loadAd(adRequest)
    }

    private fun inicializarBD() {
        // If appBD stays null, obtenerEjerciciosSeleccionados returns null, the list gets no
        // adapter and the finish button only shows an error toast.
        appBD = AppBaseDatos.getInMemoryDatabase(this)
    }

    private fun referenciarVistas() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        title = "Resumen de la prueba"

        // Returns the tapped row's position as "Indice" in the same intent that started this
        // screen; the position matches idEjercicios because the list was reordered to that order.
        findViewById<ListView>(R.id.lvResumen).setOnItemClickListener { _, _, posicion, _ ->
            ContenedorHabilidades.actualizar = false
            intent.putExtra("Indice", posicion)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        val lstEjercicios = obtenerListadoEjercicios()

        if (lstEjercicios != null) {
            // Numeric and image skill types get their own adapters; every other value of
            // idTipoHabilidad, including the default 0, uses the general one.
            val adaptador = when (idTipoHabilidad) {
                Constantes.IdNumericas -> {
                    MiAdaptadorResumenNumericas(this, lstEjercicios)
                }
                Constantes.IdImagenes -> {
                    MiAdaptadorResumenImagenes(this, lstEjercicios)
                }
                else -> {
                    MiAdaptadorResumen(this, lstEjercicios)
                }
            }
            val lista = findViewById<ListView>(R.id.lvResumen)
            lista.adapter = adaptador
        }

        findViewById<Button>(R.id.btnFinalizarResumen).setOnClickListener {
            if (lstEjercicios == null) {
                Toast.makeText(applicationContext, getString(R.string.ocurrio_un_error), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Finishing is allowed only when every exercise has a nonzero indicador; otherwise a
            // dialog is shown and the screen stays open.
            if (existenEjerciciosSinResolver(lstEjercicios)) {
                mostrarAlertaEjerciciosSinResolver()
            } else {
                setResult(Activity.RESULT_OK, intent)
                intent.putExtra("Finalizar", 1)
                finish()
            }
        }
    }

    /**
     * Stops at the first exercise with indicador 0, so for indicadores [1, 0, 2] it returns true
     * after the second item.
     */
    private fun existenEjerciciosSinResolver(ejercicios: ArrayList<ObjEjercicio>): Boolean {
        ejercicios.forEach {
            if (it.indicador == 0) {
                return true
            }
        }
        return false
    }

    private fun mostrarAlertaEjerciciosSinResolver() {
        AlertDialog.Builder(this).apply {
            setIcon(android.R.drawable.ic_dialog_alert)
            setTitle("Ejercicios sin resolver")
            setMessage("Aún existen ejercicios sin resolver.")
            setPositiveButton("Entiendo", null)
            show()
        }
    }

    private fun obtenerListadoEjercicios(): ArrayList<ObjEjercicio>? {
        return reordenarEjercicios(obtenerEjerciciosSeleccionados())
    }

    /**
     * Builds the result in idEjercicios order. For ids [7, 3, 9] and query results for 3 and 7, it
     * returns [7, 3]. Ids with no match are dropped, and a repeated id adds the same exercise
     * twice.
     */
    private fun reordenarEjercicios(lstOrdenado: List<ObjEjercicio>?): ArrayList<ObjEjercicio>? {
        if (lstOrdenado == null) {
            return null
        }
        val listadoFinal = ArrayList<ObjEjercicio>()
        idEjercicios?.forEach { idEjercicio ->
            for (ejercicio in lstOrdenado) {
                val id = ejercicio.id
                if (idEjercicio == id) {
                    listadoFinal.add(ejercicio)
                    break
                }
            }
        }
        return listadoFinal
    }

    private fun obtenerEjerciciosSeleccionados(): List<ObjEjercicio>? {
        if (idEjercicios == null) {
            return null
        }

        if (appBD == null) {
            return null
        }

        val modelo = appBD?.modeloEjercicio() ?: return null

        // The non-null assertion is covered by the check at the top, as long as idEjercicios is
        // not changed in between.
        return modelo.obtenerEjerciciosPorIds(idEjercicios!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Reports every menu item as handled, not just Home.
        return true
    }

    companion object {
        /**
         * Static state shared with the launching screen: the exercise ids, the skill type that
         * picks the adapter, and whether the banner ad loads or is hidden.
         */
        var idEjercicios: ArrayList<Int>? = null
        var idTipoHabilidad = 0
        var showAds = true
    }
}
