/*
 * Shows one reading's text in a reader with adjustable display. onCreate loads the reading record
 * by the id held in the companion field idLectura, then fills the title and text from it. A seek
 * bar sets the font size, and two buttons switch between light and dark colors for the background,
 * the text and the two size labels. The toolbar item shows or hides all of these controls
 * together.
 */
package com.mivevia.examenadmision.habilidades

import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.TblLectura

class LectorHabilidadesLecturas : AppCompatActivity() {

    /**
     * Assigned in recuperarDatosBundle; because it is lateinit, reading it before that call
     * throws.
     */
    private lateinit var lectura: TblLectura

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lector_habilidades_lecturas)

        // The order matters: instanciarVistas reads lectura, which this call loads.
        recuperarDatosBundle()
        instanciarVistas()
    }


    private fun recuperarDatosBundle() {
        // No intent extras are read here; the id comes from the shared companion field, so its
        // current value picks the reading.
        lectura = AppBaseDatos.getInMemoryDatabase(this).modeloLectura().obtenerPorId(idLectura)
    }

    private fun instanciarVistas() {
        //Título en ActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = lectura.nombreLectura

        with(findViewById<TextView>(R.id.tvContenido)) {
            this.text = lectura.contenido
        }

        // Only these two exact titles get centered text; every other reading keeps the layout's
        // default gravity.
        when(lectura.nombreLectura){
            "Morir es mejor" ->{
                findViewById<TextView>(R.id.tvContenido).gravity = Gravity.CENTER
            }
            "La mujer: valoración-autovaloración. Dos visiones que distan en el tiempo" ->{
                findViewById<TextView>(R.id.tvContenido).gravity = Gravity.CENTER
            }
        }

        //Tamaño del texto
        val sbTamanhoTexto = findViewById<SeekBar>(R.id.seekBar)
        sbTamanhoTexto.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
            ) {
                val tvContenido = findViewById<TextView>(R.id.tvContenido)
                // The size is the bar's progress plus 14, so progress 0 gives 14 and progress 10
                // gives 24, in sp as setTextSize(float) uses.
                tvContenido.textSize = (seekBar.progress + 14).toFloat()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        //Modo noche
        val clLector = findViewById<ConstraintLayout>(R.id.clLector)
        // Day mode sets a white background and text_color on the content and both size labels;
        // night mode below sets a jet background and white text on the same views.
        findViewById<Button>(R.id.btnDia).setOnClickListener {
            clLector.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.tvContenido).setTextColor(
                    ContextCompat.getColor(
                            this,
                            R.color.text_color
                    )
            )
            findViewById<TextView>(R.id.tvLetraPequena).setTextColor(
                    ContextCompat.getColor(
                            this,
                            R.color.text_color
                    )
            )
            findViewById<TextView>(R.id.tvLetraGrande)
                .setTextColor(ContextCompat.getColor(this, R.color.text_color))
        }
        findViewById<Button>(R.id.btnNoche).setOnClickListener {
            clLector.setBackgroundColor(ContextCompat.getColor(this, R.color.jet))
            findViewById<TextView>(R.id.tvContenido).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<TextView>(R.id.tvLetraPequena).setTextColor(
                    ContextCompat.getColor(
                            this,
                            R.color.white
                    )
            )
            findViewById<TextView>(R.id.tvLetraGrande)
                .setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.lector, menu)
        return true
    }

    /**
     * Home goes back through the activity's back handling, and the aa item toggles the reader
     * controls.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                //Retornar a la Activity principal
                super.onBackPressed()
            }
            R.id.aa -> {
                ocultarMostrarVistas()
            }
        }
        return true
    }

    private fun ocultarMostrarVistas() {
        // The visibility of btnDia alone decides the toggle, so all five controls switch together
        // to the opposite of its current state.
        if (findViewById<Button>(R.id.btnDia).visibility == View.GONE) {
            findViewById<Button>(R.id.btnDia).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnNoche).visibility = View.VISIBLE
            findViewById<SeekBar>(R.id.seekBar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLetraPequena).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLetraGrande).visibility = View.VISIBLE
        } else {
            findViewById<SeekBar>(R.id.seekBar).visibility = View.GONE
            findViewById<Button>(R.id.btnDia).visibility = View.GONE
            findViewById<Button>(R.id.btnNoche).visibility = View.GONE
            findViewById<TextView>(R.id.tvLetraPequena).visibility = View.GONE
            findViewById<TextView>(R.id.tvLetraGrande).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Must hold the id of the reading to show before onCreate runs. As a companion field it is
         * shared by every instance and keeps its last value between launches.
         */
        var idLectura = 0
    }
}
