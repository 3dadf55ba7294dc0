/*
 * Runs a free-practice session for one skill area. onCreate copies the skill id into the
 * repository, loads the exercise list and adds the fragment type that matches the skill. onStart
 * and each "next" press then fetch the exercise at indiceEjercicioActual from the repository and
 * pass it to that fragment. Resolve, fade and radio-reset actions go to the same fragment through
 * a cast chosen by idHabilidad, so the fragment added in onCreate and the casts in every dispatch
 * method must stay in step. For readings, a reading is fetched first and a reader activity is
 * opened, sometimes after a one-time notice.
 */
package com.mivevia.examenadmision.habilidades.habilidadesasistido

import android.animation.Animator
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.TblEjercicio
import com.mivevia.examenadmision.basedatos.TblLectura
import com.mivevia.examenadmision.habilidades.LectorHabilidadesLecturas
import com.mivevia.examenadmision.habilidades.RepositorioHabilidades
import com.mivevia.examenadmision.habilidades.RepositorioHabilidadesImpl

class ContenedorHabilidadesAsistido : AppCompatActivity(), Animator.AnimatorListener {

    /**
     * Zero-based position in the repository's list. It is shown as index+1 and checked against
     * cantTotalEjercicios after each increment. With 10 exercises, indices 0..9 show as 1..10, and
     * pressing next on index 9 makes it 10, which opens the limit alert instead of loading.
     */
    private var indiceEjercicioActual :Int = 0
    private var tblEjercicio: TblEjercicio? = null
    private var tblLectura: TblLectura? = null
    private var showAds = true
    private lateinit var repositorioHabilidades: RepositorioHabilidades

    companion object{
        /**
         * Static, so the caller sets it before starting the activity and the value outlives any
         * one instance. It is read again in the title and in every dispatch method, not only in
         * onCreate.
         */
        var idHabilidad : Int = 1
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contenedor_habilidades_asistido)
        repositorioHabilidades = RepositorioHabilidadesImpl(this)
        repositorioHabilidades.inicializarBD()
        // The repository keeps its own static skill id, so it is copied here before any repository
        // query runs. The count limit left by a standard session is cleared: with 0 the whole list
        // loads and cantTotalEjercicios, which marks the end here, is set from it.
        RepositorioHabilidadesImpl.idHabilidad = idHabilidad
        RepositorioHabilidadesImpl.cantMaxEjercicios = 0

        // This when has no else branch. An id outside these five adds no fragment, so each later
        // findFragmentById cast gives null and the safe calls do nothing.
        when(idHabilidad){
            // manejoLecturas runs before the fragment is added and may start the reader activity
            // at once. The reading button is made visible only for this skill.
            Constantes.IdLecturas -> {
                manejoLecturas()
                findViewById<Button>(R.id.btnVerLectura).visibility = View.VISIBLE
                establecerFragmentoHabilidad(HabilidadesVerbalesAnaliticasLecturasAsistidoFragment.newInstance())
            }
            Constantes.IdNumericas -> establecerFragmentoHabilidad(HabilidadesNumericasAsistidoFragment.newInstance())
            Constantes.IdAnaliticas -> establecerFragmentoHabilidad(HabilidadesVerbalesAnaliticasLecturasAsistidoFragment.newInstance())
            Constantes.IdVerbales -> establecerFragmentoHabilidad(HabilidadesVerbalesAnaliticasLecturasAsistidoFragment.newInstance())
            Constantes.IdImagenes -> establecerFragmentoHabilidad(HabilidadesImagenesAsistidoFragment.newInstance())
        }

        // The add transaction above is committed asynchronously. Exercise data is first drawn in
        // onStart, which runs after the activity has executed pending fragment transactions, so
        // findFragmentById can see the fragment by then.
        obtenerListadoEjercicios()
        cargarAnuncio()
        referenciarVistas()
    }

    override fun onStart() {
        super.onStart()
        // This also runs when the activity returns to the foreground, for example after the reader
        // closes. It re-fetches and redraws the exercise at the current index without moving
        // forward.
        mostrarDatosDelEjercicio()
    }

    private fun establecerFragmentoHabilidad(fragment: Fragment){
        supportFragmentManager.inTransaction { add(R.id.fragHabilidadesAsistido, fragment) }
    }

    /**
     * The lambda must return the transaction so that calls such as add can be chained inside it.
     * commit() only schedules the change.
     */
    private fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction){
        beginTransaction()
            .func()
            .commit()
    }

    private fun obtenerListadoEjercicios(){
        repositorioHabilidades.obtenerListadoEjercicios()
    }

    private fun cargarAnuncio(){
        // Ads are hidden when this repository call returns false. Otherwise a fresh request is
        // loaded into the AdView.
        showAds = repositorioHabilidades.comprobarNoAdsComprado()
        if (!showAds){
            findViewById<AdView>(R.id.adView).visibility = View.GONE
        } else {
            val adRequest = AdRequest.Builder().build()
            findViewById<AdView>(R.id.adView).loadAd(adRequest)
        }
    }

    private fun manejoLecturas(){
        repositorioHabilidades.obtenerTodasLasLecturas()
        // The result may be null. In that case mostrarLectorEpub, including the later
        // reading-button taps, does nothing.
        tblLectura = repositorioHabilidades.establecerLecturaActual()
        mostrarAlertaLecturas()
    }

    private fun mostrarAlertaLecturas() {
        // A local lazy delegate: the preferences are fetched on the first getBoolean and reused by
        // the negative button's edit.
        val prefs: SharedPreferences by lazy {
            PreferenceManager.getDefaultSharedPreferences(applicationContext)

        }
        // True means the notice was turned off for good. The default false shows the dialog. The
        // dialog cannot be cancelled, so one of the two buttons has to be pressed, and both open
        // the reader.
        val mostrarAlerta = prefs.getBoolean("preferencias_varias", false)
        if (!mostrarAlerta){
            AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setTitle("Regresar de la lectura")
                .setMessage("Al terminar la lectura, presione el botón \"Atrás\"")
                .setPositiveButton("Entiendo"){ _, _ ->
                    mostrarLectorEpub()
                }
                .setNegativeButton("No mostrar de nuevo"){ _, _ ->
                    mostrarLectorEpub()
                    val edit = prefs.edit()
                    edit.putBoolean("preferencias_varias", true).apply()
                }
                .show()
        } else {
            mostrarLectorEpub()
        }

    }

    private fun mostrarLectorEpub(){
        if (tblLectura != null){
            // The id goes into both static fields before the activity starts, because the Intent
            // carries no extras.
            RepositorioHabilidadesImpl.idLectura = tblLectura!!.idLectura
            LectorHabilidadesLecturas.idLectura = tblLectura!!.idLectura
            startActivity(Intent(this, LectorHabilidadesLecturas::class.java))
        }
    }

    private fun  referenciarVistas(){

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Lecturas and any unknown id both fall to the else branch and get the readings title.
        title = when(idHabilidad){
            Constantes.IdNumericas -> getString(R.string.habilidades_num_ricas)
            Constantes.IdAnaliticas -> getString(R.string.habilidades_anal_ticas)
            Constantes.IdVerbales -> getString(R.string.habilidades_verbales)
            Constantes.IdImagenes -> getString(R.string.habilidades_en_im_genes)
            else -> getString(R.string.habilidades_en_lecturas)
        }
        supportActionBar?.subtitle = "Práctica libre"

        findViewById<Button>(R.id.btnResolver).setOnClickListener{
            resolverOnClick()
        }
        findViewById<Button>(R.id.btnSiguiente).setOnClickListener {
            siguienteOnClick()
        }
        findViewById<Button>(R.id.btnVerLectura).setOnClickListener { mostrarLectorEpub() }
    }

    private fun mostrarDatosDelEjercicio(){
        establecerEjercicioActual()
        establecerTextoEjercicio()
    }

    private fun establecerEjercicioActual(){
        tblEjercicio = repositorioHabilidades.establecerEjercicioActual(indiceEjercicioActual)
    }

    private fun establecerTextoEjercicio(){
        // The format string gets the 1-based number. It still updates when the exercise below is
        // null.
        findViewById<TextView>(R.id.tvNoEjercicioVerbalesAsistido).text = resources.getString(R.string.noEjercicio,indiceEjercicioActual+1)
        mostrarTextoEjercicioFragmento()
    }

    private fun mostrarTextoEjercicioFragmento(){
        // A null exercise leaves the fragment showing its previous content.
        if (tblEjercicio != null){
            // Lecturas, Analiticas and Verbales share one fragment class, so the else branch
            // serves all three.
            when(idHabilidad){
                Constantes.IdNumericas -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesNumericasAsistidoFragment?)?.mostrarDatosEjercicio(tblEjercicio!!)
                Constantes.IdImagenes -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesImagenesAsistidoFragment?)?.mostrarDatosEjercicio(tblEjercicio!!)
                else -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesVerbalesAnaliticasLecturasAsistidoFragment?)?.mostrarDatosEjercicio(tblEjercicio!!)
            }
        }
    }

    private fun resolverOnClick(){
        when(idHabilidad){
            // The casts here, in fadeoutMarcaRespuestaCorrecta and in desmarcarRadioButton must
            // match the fragment class chosen in onCreate for the same id.
            Constantes.IdLecturas, Constantes.IdAnaliticas, Constantes.IdVerbales -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesVerbalesAnaliticasLecturasAsistidoFragment?)?.resolverOnClick()
            Constantes.IdNumericas -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesNumericasAsistidoFragment?)?.resolverOnClick()
            Constantes.IdImagenes -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesImagenesAsistidoFragment?)?.resolverOnClick()
        }
    }

    private fun siguienteOnClick(){
        // Next is disabled first and re-enabled only on the path that loads another exercise. On
        // the limit path it stays disabled while the dialog offers to finish.
        cambiarEstadoBtnSiguiente(false)
        aumentarIndiceEjercicio()
        // Equality works because the index grows by exactly one per press. If the dialog is
        // dismissed, Next stays disabled, so the index cannot go past the total.
        if (indiceEjercicioActual == RepositorioHabilidadesImpl.cantTotalEjercicios){
            alertaLimiteEjercicios()
        } else {
            // A one-second fade of the correct-answer mark starts before the next exercise is
            // drawn.
            fadeoutMarcaRespuestaCorrecta()
            actualizarActividadParaProximoEjercicio()
        }
    }

    private fun fadeoutMarcaRespuestaCorrecta(){
        when(idHabilidad){
            Constantes.IdLecturas, Constantes.IdAnaliticas, Constantes.IdVerbales -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesVerbalesAnaliticasLecturasAsistidoFragment?)?.fadeoutMarcaRespuestaCorrecta(1000L)
            Constantes.IdNumericas -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesNumericasAsistidoFragment?)?.fadeoutMarcaRespuestaCorrecta(1000L)
            Constantes.IdImagenes -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesImagenesAsistidoFragment?)?.fadeoutMarcaRespuestaCorrecta(1000L)
        }
    }

    private fun alertaLimiteEjercicios(){
        AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("Límite de ejercicios alcanzado")
            .setMessage("Has resuelto todos los ejercicios disponibles. Vuelve luego para seguir practicando.")
            .setPositiveButton(R.string.alerta_regresar_positivo){_,_ ->
                finish()
            }
            .show()
    }

    private fun aumentarIndiceEjercicio(){
        indiceEjercicioActual++
    }

    private fun actualizarActividadParaProximoEjercicio(){
        // The old selection is cleared before the new data is drawn. Next is enabled only after
        // that, so one press cannot skip two exercises.
        desmarcarRadioButton()
        mostrarDatosDelEjercicio()
        cambiarEstadoBtnSiguiente(true)
    }

    private fun desmarcarRadioButton(){
        when(idHabilidad){
            Constantes.IdLecturas, Constantes.IdAnaliticas, Constantes.IdVerbales -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesVerbalesAnaliticasLecturasAsistidoFragment?)?.desmarcarRadioButton()
            Constantes.IdNumericas -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesNumericasAsistidoFragment?)?.desmarcarRadioButton()
            Constantes.IdImagenes -> (supportFragmentManager.findFragmentById(R.id.fragHabilidadesAsistido) as HabilidadesImagenesAsistidoFragment?)?.desmarcarRadioButton()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // Animator also calls onAnimationEnd after a cancel, which is why the empty
        // onAnimationCancel still leaves the buttons enabled again.
        findViewById<Button>(R.id.btnResolver).isEnabled = true
        findViewById<Button>(R.id.btnSiguiente).isEnabled = true
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {
        // Both buttons stay disabled from animation start until end, so resolve and next cannot
        // fire while an animation runs.
        findViewById<Button>(R.id.btnResolver).isEnabled = false
        findViewById<Button>(R.id.btnSiguiente).isEnabled = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like back. The method returns true for every item, so all menu
        // items count as handled here.
        if (item.itemId == android.R.id.home){
            super.onBackPressed()
        }
        return true
    }


    /**
     * Shared by siguienteOnClick and the next-exercise path to lock and unlock Next around
     * loading.
     */
    private fun cambiarEstadoBtnSiguiente(estado: Boolean){
        findViewById<Button>(R.id.btnSiguiente).isEnabled = estado
    }
}
