package com.mivevia.examenadmision.habilidades

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.SplashActivity
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.ContenedorHabilidades
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.resumen.ResumenActivity
import com.mivevia.examenadmision.mainactivity.MainNavigation
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The standard practice as a user reaches it: splash (seeding), main screen, a skill button. */
object PracticaApertura {
    /**
     * Same order as formulas: index i in either array is the same option, so an index found among
     * the shown texts can be tapped here.
     */
    private val incisos = intArrayOf(R.id.rbInciso1, R.id.rbInciso2, R.id.rbInciso3, R.id.rbInciso4, R.id.rbInciso5)
    private val formulas = intArrayOf(R.id.mvInciso1, R.id.mvInciso2, R.id.mvInciso3, R.id.mvInciso4, R.id.mvInciso5)

    /** Fresh database, Firebase and session state (they are singletons that outlive a test). */
    fun reiniciar() {
        // Closing the cached instance and clearing the field leaves the next getInMemoryDatabase
        // call with no earlier instance to return, so solved or added rows do not carry over.
        val bd = AppBaseDatos::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (bd.get(null) as AppBaseDatos?)?.close()
        bd.set(null, null)
        // Clears the whole tree from the root, including the global averages a test wrote.
        FirebaseDatabase.getInstance().reference.setValue(null)
        FirebaseAuth.getInstance().signOut()
        ContenedorHabilidades.actualizar = true
    }

    /** Main screen after the splash; tipo and cantidad are the settings' exam type and count. */
    fun principal(tipo: String = "1", cantidad: String? = null): MainNavigation {
        // commit() writes at once, so the splash reads these values. A null cantidad removes the
        // key instead of storing a value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("prefLstTipos", tipo).putString("etCantEjercicios", cantidad).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The main screen gets the intent the splash started, as it would on a device.
        val principal = Robolectric.buildActivity(MainNavigation::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        esperar(100)
        return principal
    }

    /**
     * Advances the main looper's clock, running every task due within ms.
     */
    fun esperar(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Taps a skill button and opens the standard practice it started. */
    fun practicar(principal: Activity, idBoton: Int): ContenedorHabilidades {
        principal.findViewById<View>(idBoton).performClick()
        val intento = shadowOf(principal).nextStartedActivity
        // Fails here if the button started another screen, before setup runs on the wrong intent.
        assertEquals(ContenedorHabilidades::class.java.name, intento.component!!.className)
        return Robolectric.buildActivity(ContenedorHabilidades::class.java, intento).setup().get().also { esperar(10) }
    }

    fun texto(actividad: Activity, id: Int) = actividad.findViewById<TextView>(id).text.toString()

    /** The texts of the options on screen: on the buttons, or beside them for numeric exercises. */
    private fun opciones(c: ContenedorHabilidades) =
        (if (c.findViewById<View?>(R.id.mvInciso1) != null) formulas else incisos).map { texto(c, it) }

    /** The right answer of the exercise on screen, read from the database by its statement and options. */
    fun respuesta(c: ContenedorHabilidades): String {
        // Numeric exercises show their statement in mvEnunciado; the others use tvEnunciado.
        val enunciado = texto(c, if (c.findViewById<View?>(R.id.mvEnunciado) != null) R.id.mvEnunciado else R.id.tvEnunciado)
        // The statement alone may not be unique, so the stored answer must also be one of the
        // options on screen. Throws if no exercise matches.
        return AppBaseDatos.getInMemoryDatabase(c).modeloEjercicio().obtenerTodo()
            .first { it.enunciado == enunciado && it.respuesta in opciones(c) }.respuesta!!
    }

    /** Taps the option with the right answer, or another one. */
    fun elegir(c: ContenedorHabilidades, correcta: Boolean) {
        val respuesta = respuesta(c)
        // With correcta false this taps the first wrong option. The option texts share their order
        // with incisos, so the index is tapped there.
        pulsar(c, incisos[opciones(c).indexOfFirst { (it == respuesta) == correcta }])
    }

    fun pulsar(actividad: Activity, id: Int) = actividad.findViewById<View>(id).performClick()

    /** Opens the summary the practice started. */
    fun resumen(c: ContenedorHabilidades): Pair<Intent, ResumenActivity> {
        val intento = shadowOf(c).nextStartedActivity
        assertEquals(ResumenActivity::class.java.name, intento.component!!.className)
        // The intent is returned as well, because volver needs it to deliver the summary's result.
        return intento to Robolectric.buildActivity(ResumenActivity::class.java, intento).setup().get().also { esperar(10) }
    }

    /** Hands the summary's result back to the practice, as Android does when the summary finishes. */
    fun volver(c: ContenedorHabilidades, intento: Intent, r: ResumenActivity) {
        // Delivers the result code and data the summary set before finishing, then lets the
        // practice handle them.
        shadowOf(c).receiveResult(intento, shadowOf(r).resultCode, shadowOf(r).resultIntent)
        esperar(10)
    }
}
