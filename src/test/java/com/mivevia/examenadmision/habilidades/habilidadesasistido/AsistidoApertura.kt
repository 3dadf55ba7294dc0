/*
 * Helpers for the assisted-practice tests. principal sets the exam-type and count preferences and
 * builds the splash and then the main screen from the splash's next intent. pulsar taps a skill
 * button and checks which activity it started. asistido combines both with type "3" and builds the
 * assisted container, keeping its controller. Unlike the standard helpers, this one only clears
 * the database singleton and leaves Firebase data and sign-in as they are.
 */
package com.mivevia.examenadmision.habilidades.habilidadesasistido

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.SplashActivity
import com.mivevia.examenadmision.mainactivity.MainNavigation
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Opens the app as a user does: splash (seeding), main screen, then a skill button of the selection. */
object AsistidoApertura {
    /**
     * Holds the controller of the latest assisted screen so tests can reach it after asistido
     * returns. Each call to asistido overwrites it.
     */
    var controlador: ActivityController<ContenedorHabilidadesAsistido>? = null

    /**
     * Setting INSTANCE to null makes the next database access build a new in-memory database. The
     * old one is not closed here.
     */
    fun principal(tipoExamen: String, cantidad: String = "1"): MainNavigation {
        // A fresh in-memory database, so what earlier tests solved does not shorten this session.
        com.mivevia.examenadmision.basedatos.AppBaseDatos::class.java.getDeclaredField("INSTANCE")
            .apply { isAccessible = true }.set(null, null)
        // commit writes the preferences synchronously, so the splash and main screen read these
        // values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(Constantes.prefTiposExamenes, tipoExamen).putString(Constantes.prefCantidadEjercicios, cantidad).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val principal = Robolectric.buildActivity(MainNavigation::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Lets work posted by the splash and main screen run before the screen is returned.
        esperar(100)
        return principal
    }

    /** Taps the skill button and returns the intent the selection screen started. */
    fun pulsar(principal: Activity, idBoton: Int, clase: Class<*>): Intent {
        principal.findViewById<View>(idBoton).performClick()
        val intento = shadowOf(principal).nextStartedActivity
        assertEquals(clase.name, intento.component!!.className)
        return intento
    }

    fun asistido(idBoton: Int): ContenedorHabilidadesAsistido {
        // Exam type "3" makes the skill button start the assisted container, which the assertion
        // inside pulsar checks.
        val intento = pulsar(principal("3"), idBoton, ContenedorHabilidadesAsistido::class.java)
        controlador = Robolectric.buildActivity(ContenedorHabilidadesAsistido::class.java, intento).setup()
        // Advances the main looper 2.5 s so that anything the screen scheduled for that span has
        // run before the test inspects it.
        esperar(2500)
        return controlador!!.get()
    }

    fun esperar(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Returns null when the latest dialog is not an AlertDialog or has been dismissed, so an alert
     * closed earlier is not counted.
     */
    fun dialogo(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
}
