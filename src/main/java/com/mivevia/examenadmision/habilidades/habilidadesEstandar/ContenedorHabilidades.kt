/*
 * Runs one timed practice session for a single skill. It attaches the fragment that matches the
 * companion idHabilidad, loads that skill's exercises through a RepositorioHabilidades and steps
 * through them one index at a time. Each move (previous, next or summary) first stores the elapsed
 * time and the selected answer for the current index, then changes indiceEjercicioActual and
 * redraws the fragment. The summary screen is started for a result that either ends the test,
 * which saves the results and opens ResultadosActivity, or returns an index to jump to. Readings
 * sessions first open a reader activity for the current reading.
 */
package com.mivevia.examenadmision.habilidades.habilidadesEstandar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Chronometer

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.android.gms.ads.AdRequest
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.TblEjercicio
import com.mivevia.examenadmision.basedatos.TblLectura
import com.mivevia.examenadmision.habilidades.LectorHabilidadesLecturas
import com.mivevia.examenadmision.habilidades.RepositorioHabilidades
import com.mivevia.examenadmision.habilidades.RepositorioHabilidadesImpl
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.resumen.ResumenActivity
import com.mivevia.examenadmision.resultados.ResultadosActivity
import kotlinx.android.synthetic.main.contenedor_habilidades.*

class ContenedorHabilidades : AppCompatActivity() {

    // Exercise at indiceEjercicioActual, reloaded from the repository each time it is shown; its
    // seleccion, marcado and indicador drive the answer, the flag and the new marker.
    private var tblEjercicio: TblEjercicio? = null
    // Current reading, set only in readings sessions; while it is null, the reader button and the
    // reader launch do nothing.
    private var tblLectura: TblLectura? = null
    // Zero-based position in the exercise list; the previous and next handlers leave it between 0
    // and cantMaxEjercicios - 1 when they finish.
    private var indiceEjercicioActual = 0
    // Mirrors the flag icon: true once the exercise is marked; ibtnMarcarEjercicioOnClick flips it
    // after each write.
    private var flagActivo = false
    // Request code that identifies the summary's reply in onActivityResult.
    private var rcResumen: Int = 1
    // Result of the purchase check in cargarAnuncio, passed on to the summary and results screens.
    private var showAds = true
    private lateinit var repositorioHabilidades: RepositorioHabilidades

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.contenedor_habilidades)
        // The requested limit is copied to the repository before the list is loaded, and the
        // possibly lowered value is read back after loading.
        RepositorioHabilidadesImpl.cantMaxEjercicios = cantMaxEjercicios
        repositorioHabilidades = RepositorioHabilidadesImpl(this)
        repositorioHabilidades.inicializarBD()
        RepositorioHabilidadesImpl.idHabilidad = idHabilidad
        // Readings use the same fragment type as the verbal and analytic skills, but they also
        // open the reader and show the button that reopens it; an idHabilidad outside these five
        // attaches no fragment.
        when (idHabilidad) {
            Constantes.IdLecturas -> {
                manejoLecturas()
                btnVerLectura.visibility = View.VISIBLE
                establecerFragmentoHabilidad(HabilidadesVerbalesAnaliticasFragment.newInstance())
            }
            Constantes.IdNumericas -> establecerFragmentoHabilidad(HabilidadesNumericasFragment.newInstance())
            Constantes.IdAnaliticas -> establecerFragmentoHabilidad(HabilidadesVerbalesAnaliticasFragment.newInstance())
            Constantes.IdVerbales -> establecerFragmentoHabilidad(HabilidadesVerbalesAnaliticasFragment.newInstance())
            Constantes.IdImagenes -> establecerFragmentoHabilidad(HabilidadesImagenesFragment.newInstance())
        }
        // The fragment is added with commit(), which is asynchronous. The first exercise is shown
        // later, from onStart, where the fragment can be looked up in fragHabilidades. The
        // repository lowers the count when fewer exercises exist, as a short reading has.
        repositorioHabilidades.obtenerListadoEjercicios()
        // Read back after loading, so the progress bar max and the end-of-list check in
        // comprobarCantidadEjerciciosResueltos use the count the repository settled on.
        cantMaxEjercicios = RepositorioHabilidadesImpl.cantMaxEjercicios
        cargarAnuncio()
        eventosVistas()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to this activity, including returns from the reader and the
        // summary; whenever actualizar is true, it reloads the exercise at the current index and
        // calls iniciarCronometros again.
        if (actualizar) {
            mostrarDatosDelEjercicio()
            val cronometro = findViewById<Chronometer>(R.id.cronometro)
            repositorioHabilidades.iniciarCronometros(cronometro)
        }
    }

    private fun establecerFragmentoHabilidad(fragmento: Fragment) {
        supportFragmentManager.inTransaction { add(R.id.fragHabilidades, fragmento) }
    }

    // Begins a transaction, applies the given steps and commits it; the commit is not immediate,
    // so the added fragment cannot be looked up while onCreate is still running.
    private inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func().commit()
    }

    private fun manejoLecturas() {
        repositorioHabilidades.obtenerTodasLasLecturas()
        // The repository picks the reading after loading all of them; tblLectura must be set
        // before mostrarAlertaLecturas launches the reader.
        tblLectura = repositorioHabilidades.establecerLecturaActual()
        mostrarAlertaLecturas()
    }

    private fun mostrarAlertaLecturas() {
        val sharedPref = getSharedPreferences(Constantes.prefNombreArchivo, Context.MODE_PRIVATE)
        // Unless the user has chosen not to see it again, a non-cancelable dialog explains how to
        // return; both buttons open the reader, and only the negative one also saves the
        // preference.
        if (!sharedPref.getBoolean(Constantes.prefNoMostrarDeNuevoLecturas, false)) {
            AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setTitle("Regresar de la lectura")
                    .setMessage("Al terminar la lectura, presione el bot\u00f3n \"Atr\u00e1s\"")
                    .setPositiveButton("Entiendo") { dialog, which -> mostrarLectorEpub() }
                    .setNegativeButton("No mostrar de nuevo") { dialog, which ->
                        mostrarLectorEpub()
                        val editor = sharedPref.edit()
                        editor.putBoolean(Constantes.prefNoMostrarDeNuevoLecturas, true)
                        // apply saves in the background; later sessions read the flag and go
                        // straight to the reader.
                        editor.apply()
                    }
                    .show()
        } else {
            mostrarLectorEpub()
        }
    }

    private fun mostrarLectorEpub() {
        // The repository and the reader both get the reading id through static fields, which are
        // set before the activity starts.
        tblLectura?.let { lectura ->
            RepositorioHabilidadesImpl.idLectura = lectura.idLectura
            LectorHabilidadesLecturas.idLectura = lectura.idLectura
            val intent = Intent(this, LectorHabilidadesLecturas::class.java)
            startActivity(intent)
        }
    }

    private fun cargarAnuncio() {
        // A false result hides the banner and skips the ad request; the value is kept so the later
        // screens follow the same choice.
        showAds = repositorioHabilidades.comprobarNoAdsComprado()
        if(!showAds) {
            adView.visibility = View.GONE
            return
        }
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun eventosVistas() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An unknown idHabilidad falls back to the readings title.
        title = when (idHabilidad) {
            Constantes.IdLecturas -> getString(R.string.habilidades_en_lecturas)
            Constantes.IdNumericas -> getString(R.string.habilidades_num_ricas)
            Constantes.IdAnaliticas -> getString(R.string.habilidades_anal_ticas)
            Constantes.IdVerbales -> getString(R.string.habilidades_verbales)
            Constantes.IdImagenes -> getString(R.string.habilidades_en_im_genes)
            else -> getString(R.string.habilidades_en_lecturas)
        }
        // Uses the count read back from the repository; progress runs from 0 up to the current
        // index.
        progressBar?.max = cantMaxEjercicios
        ibtnMarcarEjercicio.setOnClickListener { ibtnMarcarEjercicioOnClick() }
        btnVerLectura.setOnClickListener { mostrarLectorEpub() }
        btnAnterior.setOnClickListener { anteriorOnClick() }
        // Starts disabled because the session opens on index 0.
        cambiarEstadoBotonAnterior(false)
        btnResumen.setOnClickListener { resumenOnClick() }
        btnResumen.setBackgroundResource(R.drawable.estiloboton_material_rojo)
        btnSigEjercicio.setOnClickListener { siguienteOnClick() }
        btnSigEjercicio.setBackgroundResource(R.drawable.estiloboton_siguiente_habilitado)
    }

    // Writes the new flag state to the repository and swaps the icon; flagActivo holds the state
    // from before the click, so true clears the mark (0) and false sets it (1).
    private fun ibtnMarcarEjercicioOnClick() {
        if (flagActivo) {
            ibtnMarcarEjercicio?.setBackgroundResource(R.drawable.ic_flag_no_activo)
            repositorioHabilidades.modificarEjercicioMarcado(0)
        }
        else {
            ibtnMarcarEjercicio?.setBackgroundResource(R.drawable.ic_flag_activo)
            repositorioHabilidades.modificarEjercicioMarcado(1)
        }
        flagActivo = !flagActivo
    }

    private fun anteriorOnClick() {
        // The time and the answer are saved for the current index before it is lowered, because
        // the repository calls take that index.
        actualizarBarraProgreso(progressBar.progress - 1)
        repositorioHabilidades.actualizarTiempoResolucion(indiceEjercicioActual)
        repositorioHabilidades.actualizarEjercicioResuelto(indiceEjercicioActual, respuestaSeleccionada)
        disminuirIndiceEjercicioActual()
        mostrarDatosDelEjercicio()
        desmarcarRadioButton()
        // Unlike moving forward, this step restores the stored answer without checking indicador.
        marcarRadioButtonEjercicioResuelto()
        // Reaching the first exercise disables the button again.
        if (indiceEjercicioActual == 0) {
            cambiarEstadoBotonAnterior(false)
        }
    }

    private fun disminuirIndiceEjercicioActual() {
        indiceEjercicioActual--
    }

    private fun cambiarEstadoBotonAnterior(estado: Boolean) {
        btnAnterior.isEnabled = estado
        if (estado) {
            btnAnterior.setBackgroundResource(R.drawable.estiloboton_anterior_habilitado)
        } else {
            btnAnterior.setBackgroundResource(R.drawable.estiloboton_aterior_deshabilitado)
        }
    }

    private fun resumenOnClick() {
        repositorioHabilidades.actualizarTiempoResolucion(indiceEjercicioActual)
        repositorioHabilidades.actualizarEjercicioResuelto(indiceEjercicioActual, respuestaSeleccionada)
        // The list is refreshed before the summary reads it through obtenerBundleParaResumen.
        repositorioHabilidades.actualizarListadoEjercicios()
        mostrarResumen()
    }

    // Saves first, then advances. Example with cantMaxEjercicios = 10 at index 9: the index
    // becomes 10, the bar does not move, and comprobarCantidadEjerciciosResueltos opens the
    // summary.
    private fun siguienteOnClick() {
        repositorioHabilidades.actualizarTiempoResolucion(indiceEjercicioActual)
        repositorioHabilidades.actualizarEjercicioResuelto(indiceEjercicioActual, respuestaSeleccionada)
        aumentarIndiceEjercicio()
        aumentarBarraProgreso()
        comprobarCantidadEjerciciosResueltos()
    }

    private fun aumentarIndiceEjercicio() {
        // Caps the index at cantMaxEjercicios, one past the last exercise, which marks the end of
        // the list.
        if (indiceEjercicioActual < cantMaxEjercicios) {
            indiceEjercicioActual++
        }
    }

    private fun aumentarBarraProgreso() {
        // Checked after the increment, so stepping past the last exercise leaves the bar
        // unchanged.
        if (indiceEjercicioActual < cantMaxEjercicios) {
            actualizarBarraProgreso(progressBar.progress + 1)
        }
    }

    private fun actualizarBarraProgreso(progreso: Int) {
        progressBar?.progress = progreso
    }

    private fun comprobarCantidadEjerciciosResueltos() {
        // At the end, the index is pulled back to the last exercise, so a later redraw that keeps
        // the current index still shows a real exercise.
        if (indiceEjercicioActual == cantMaxEjercicios) {
            disminuirIndiceEjercicioActual()
            repositorioHabilidades.actualizarListadoEjercicios()
            mostrarResumen()
        } else {
            actualizarActividadParaProximoEjercicio()
        }
    }

    private fun mostrarResumen() {
        // The repository prepares the summary data before the screen starts; the reply comes back
        // in onActivityResult.
        repositorioHabilidades.obtenerBundleParaResumen()
        ResumenActivity.showAds = showAds
        val intent = Intent(this, ResumenActivity::class.java)
        startActivityForResult(intent, rcResumen)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK reply is handled; any other result code for the summary leaves the session as
        // it was.
        if (requestCode == rcResumen) {
            if (resultCode == Activity.RESULT_OK) {
                // The bar is cleared here, and when a jump follows it is set to the returned
                // index; with null data, only this reset happens.
                actualizarBarraProgreso(0)
                data?.let {
                    if (data.getIntExtra("Finalizar", 0) == 1) {
                        finalizarPrueba()
                    } else {
                        // A missing Indice keeps the current index. Example: Indice 3 shows the
                        // fourth exercise and sets the bar to 3.
                        indiceEjercicioActual = data.getIntExtra("Indice", indiceEjercicioActual)
                        actualizarActividadParaProximoEjercicio()
                        actualizarBarraProgreso(indiceEjercicioActual)
                        // actualizarActividadParaProximoEjercicio enables the previous button, so
                        // it is disabled again for the first exercise.
                        if (indiceEjercicioActual == 0) {
                            cambiarEstadoBotonAnterior(false)
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun finalizarPrueba() {
        // Sets the shared flag so that a later onStart reloads the exercise and the timers.
        actualizar = true
        cronometro?.stop()
        // The chronometer is stopped before the results are saved and the screen closes.
        repositorioHabilidades.guardarResultados()
        deshabilitarVistas()
        mostrarResultados()
    }

    private fun deshabilitarVistas() {
        cambiarEstadoBotonAnterior(false)
        // Disables the container view and the previous button.
        fragHabilidades.isEnabled = false
    }

    private fun actualizarActividadParaProximoEjercicio() {
        desmarcarRadioButton()
        mostrarDatosDelEjercicio()
        // Only exercises with indicador 1 get their stored answer ticked again; the new-exercise
        // marker uses indicador 2.
        if (tblEjercicio?.indicador == 1) {
            marcarRadioButtonEjercicioResuelto()
        }
        if (!btnAnterior.isEnabled) {
            cambiarEstadoBotonAnterior(true)
        }
    }

    private fun desmarcarRadioButton() {
        // Each cast is non-null, so the fragment in fragHabilidades must already be attached and
        // be the type that onCreate chose for idHabilidad; an unknown id does nothing.
        when (idHabilidad) {
            Constantes.IdLecturas -> (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment).desmarcarRadioButton()
            Constantes.IdNumericas -> (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesNumericasFragment).desmarcarRadioButton()
            Constantes.IdAnaliticas -> (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment).desmarcarRadioButton()
            Constantes.IdVerbales -> (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment).desmarcarRadioButton()
            Constantes.IdImagenes -> (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesImagenesFragment).desmarcarRadioButton()
        }
    }

    private fun mostrarDatosDelEjercicio() {
        establecerEjercicioActual()
        establecerTextoEjercicio()
    }

    private fun establecerEjercicioActual() {
        // Loads the exercise for the current index and copies its saved answer into the shared
        // respuestaSeleccionada, which the handlers save on the next move.
        tblEjercicio = repositorioHabilidades.establecerEjercicioActual(indiceEjercicioActual)
        guardarSeleccionEnVariable()
    }

    // An exercise with no stored selection gives a null answer, so moving on without choosing
    // leaves it unsolved.
    private fun guardarSeleccionEnVariable() {
        respuestaSeleccionada = tblEjercicio?.seleccion
    }

    private fun establecerTextoEjercicio() {
        // Se fija flagActivo al valor contrario para que el clic deje la bandera según el ejercicio
        if (tblEjercicio?.marcado == 1) {
            flagActivo = false
            ibtnMarcarEjercicioOnClick()
        }else {
            flagActivo = true
            ibtnMarcarEjercicioOnClick()
        }
        // The label is one-based: index 0 shows as exercise 1.
        tvNoEjercicio.text = resources.getString(R.string.noEjercicio, indiceEjercicioActual+1)
        ivNuevo.visibility = if (tblEjercicio?.indicador == 2) View.VISIBLE else View.GONE
        // With no exercise loaded, the fragment is not updated; otherwise, on each display, it
        // gets the exercise and then the repository reference.
        tblEjercicio?.let {
            when (idHabilidad) {
                Constantes.IdLecturas -> {
                    (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment)
                        .mostrarDatosEjercicio(it)
                    (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment)
                        .repositorioHabilidades = repositorioHabilidades
                }
                Constantes.IdNumericas ->{
                    (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesNumericasFragment)
                        .mostrarDatosEjercicio(it)
                    (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesNumericasFragment)
                        .repositorioHabilidades = repositorioHabilidades
                }
                Constantes.IdAnaliticas -> {
                    (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment)
                        .mostrarDatosEjercicio(it)
                    (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment)
                        .repositorioHabilidades = repositorioHabilidades
                }
                Constantes.IdVerbales -> {
                    (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment)
                        .mostrarDatosEjercicio(it)
                    (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment)
                        .repositorioHabilidades = repositorioHabilidades
                }
                Constantes.IdImagenes -> {
                    (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesImagenesFragment)
                        .mostrarDatosEjercicio(it)
                    (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesImagenesFragment)
                        .repositorioHabilidades = repositorioHabilidades
                }
            }
        }
    }

    private fun marcarRadioButtonEjercicioResuelto() {
        // These casts are nullable and followed by ?., so a missing fragment just skips the tick.
        when (idHabilidad) {
            Constantes.IdLecturas -> (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment?)?.marcarRadioButtonEjercicioResuelto(respuestaSeleccionada)
            Constantes.IdNumericas -> (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesNumericasFragment?)?.marcarRadioButtonEjercicioResuelto(respuestaSeleccionada)
            Constantes.IdAnaliticas -> (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment?)?.marcarRadioButtonEjercicioResuelto(respuestaSeleccionada)
            Constantes.IdVerbales -> (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesVerbalesAnaliticasFragment?)?.marcarRadioButtonEjercicioResuelto(respuestaSeleccionada)
            Constantes.IdImagenes -> (supportFragmentManager.findFragmentById(R.id.fragHabilidades) as HabilidadesImagenesFragment?)?.marcarRadioButtonEjercicioResuelto(respuestaSeleccionada)
        }
    }

    private fun mostrarResultados() {
        // The results data is prepared before ResultadosActivity starts, and this activity then
        // finishes, so going back does not return to the test.
        repositorioHabilidades.obtenerBundleParaResultados()
        ResultadosActivity.showAds = showAds
        startActivity(Intent(this, ResultadosActivity::class.java))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item; only the home button acts, by showing the leave dialog.
        if (item.itemId == android.R.id.home) {
            alertaRegresar()
        }
        return true
    }

    override fun onBackPressed() {
        // Back never closes the screen directly; it first asks through alertaRegresar.
        alertaRegresar()
    }

    private fun alertaRegresar() {
        // On confirming, the shared flag is set, the history is updated through the repository and
        // the activity closes; the negative button only dismisses the dialog.
        AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.titulo_alerta_regresar)
                .setMessage(R.string.mensaje_alerta_regresar)
                .setPositiveButton(R.string.alerta_regresar_positivo){ _, _ ->
                    actualizar = true
                    repositorioHabilidades.actualizarHistorialFB()
                    finish()
                }
                .setNegativeButton(R.string.alerta_regresar_negativo, null)
                .show()
    }

    companion object {
        /**
         * These values are shared across instances and read in onCreate, so values set before
         * launch choose the skill and the exercise limit; idHabilidad also picks the title and the
         * fragment casts.
         */
        var cantMaxEjercicios = 0
        var idHabilidad = 1
        /**
         * Answer for the current exercise, loaded when an exercise is shown and passed to the
         * repository on each move.
         */
        var respuestaSeleccionada: String? = null
        /**
         * Gates the reload in onStart; set to true when the test ends or the user leaves.
         */
        var actualizar = true
    }
}
