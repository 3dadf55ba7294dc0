/*
 * Hosts the acknowledgements list: it gets AgradecimientosViewModel, observes its records, and on
 * each change sets a new AdaptadorAgradecimientos over the posted list. The action bar's up arrow
 * is handled as a back press.
 */
package com.mivevia.examenadmision.acercade

import android.os.Bundle
import android.view.MenuItem
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.mivevia.examenadmision.R

class ListadoAgradecimientosActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.listado_agradecimiento)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        instanciarListado()
    }

    private fun instanciarListado() {
        // Taken from ViewModelProvider, so it survives configuration changes and its listener is
        // registered once and removed when the screen is closed.
        val agradecimientosViewModel: AgradecimientosViewModel =
            ViewModelProvider(this).get(AgradecimientosViewModel::class.java)

        agradecimientosViewModel.obtenerRegistros()
            .observe(this, object : Observer<ArrayList<ObjAgradecimientosFB>> {
                override fun onChanged(objAgradecimientosFBS: ArrayList<ObjAgradecimientosFB>) {
                    val lvListado = findViewById<ListView>(R.id.lvAgradecimiento)
                    // A fresh adapter on each update rebinds the ListView to the current contents,
                    // because the ViewModel posts the same list instance every time.
                    lvListado.adapter = AdaptadorAgradecimientos(applicationContext, objAgradecimientosFBS)
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> super.onBackPressed()
        }
        // This returns true for every item, so no menu selection falls through to other handlers.
        return true
    }
}
