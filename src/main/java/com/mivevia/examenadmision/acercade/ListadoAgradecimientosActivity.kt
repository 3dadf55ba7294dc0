package com.mivevia.examenadmision.acercade

import android.os.Bundle
import android.view.MenuItem
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.mivevia.examenadmision.R

class ListadoAgradecimientosActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.listado_agradecimiento)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        instanciarListado()
    }

    private fun instanciarListado() {
        // Built directly rather than through ViewModelProvider, so it does not survive
        // configuration changes and the listener is registered again on each onCreate.
        val agradecimientosViewModel: AgradecimientosViewModel =
            AgradecimientosViewModel()

        agradecimientosViewModel.obtenerRegistros()
            .observe(this, object : Observer<ArrayList<ObjAgradecimientosFB>> {
                override fun onChanged(objAgradecimientosFBS: ArrayList<ObjAgradecimientosFB>) {
                    val lvListado = findViewById<ListView>(R.id.lvAgradecimiento)
                    // A new adapter is made on every change, so the list is rebuilt in full each
                    // time.
                    lvListado.adapter = AdaptadorAgradecimientos(applicationContext, objAgradecimientosFBS)
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation behaves the same as the back button.
            android.R.id.home -> super.onBackPressed()
        }
        return true
    }
}
