/*
 * Drives the rating and donation reminders through RecordatoriosDialogos.appLaunched, either from
 * MainNavigation's startup or on a bare activity. Before each launch, the launch count, the
 * first-launch date and the don't-show-again flags are seeded in the preferencias_varias shared
 * preferences. historial sets that state and clears the record of earlier dialogs; valorar and
 * donar find each reminder among the showing dialogs by a button that only that reminder has. The
 * tests check when each reminder appears, what its buttons start, and which flags they save.
 */
package com.mivevia.examenadmision

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.mivevia.examenadmision.billing.ListadoComprasIntegradasActivity
import com.mivevia.examenadmision.mainactivity.MainNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RecordatoriosTest {

    /**
     * Milliseconds in a day, used to backdate the first launch by a fractional number of days.
     */
    private val dia = 24L * 60 * 60 * 1000
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("preferencias_varias", Context.MODE_PRIVATE)

    private fun historial(lanzamientos: Long, diasDesdeElPrimero: Double) {
        // commit writes synchronously, so the launch that follows reads these values.
        prefs.edit().putLong("launch_count", lanzamientos)
            .putLong("date_firstlaunch", System.currentTimeMillis() - (diasDesdeElPrimero * dia).toLong())
            .putBoolean("prefNoMostrarDeNuevoMain", true).commit()
        // Forgets earlier dialogs, so abiertos sees only the ones from the next launch.
        ShadowDialog.reset()
    }

    private fun abiertos(id: Int): List<Dialog> =
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<android.view.View>(id) != null }

    /**
     * singleOrNull gives null both when the reminder is absent and when two copies are showing, so
     * a duplicate also fails the not-null checks.
     */
    private fun valorar() = abiertos(R.id.btnValorar).singleOrNull()
    private fun donar() = abiertos(R.id.btnClaroQueSiDonacion).singleOrNull()

    private fun lanzarConAnfitrion(): Activity {
        val actividad = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Calls the reminders directly on a plain activity, so nothing else the main screen does
        // is involved.
        RecordatoriosDialogos().appLaunched(actividad)
        ShadowLooper.idleMainLooper()
        return actividad
    }

    @Test
    fun aparecenAlArrancarTrasLanzamientosYDiasYNoTrasNoGracias() {
        // Three launches recorded and five days since the first: the next launch, the fourth,
        // shows both reminders.
        historial(3, 5.0)
        Robolectric.buildActivity(MainNavigation::class.java).setup()
        ShadowLooper.idleMainLooper()
        valorar()!!.findViewById<android.view.View>(R.id.btnNoGracias).performClick()
        donar()!!.findViewById<android.view.View>(R.id.btnNoGraciasDonacion).performClick()
        assertNull(valorar())
        assertNull(donar())

        ShadowDialog.reset()
        Robolectric.buildActivity(MainNavigation::class.java).setup()
        ShadowLooper.idleMainLooper()
        assertNull(valorar())
        assertNull(donar())
        // The count went from 3 to 5: each MainNavigation startup added one launch, and after the
        // refusals the second startup showed nothing.
        assertEquals(5L, prefs.getLong("launch_count", 0))
    }

    @Test
    fun esperanSusPropiosLanzamientosYDias() {
        lanzarConAnfitrion()
        assertNull(valorar()); assertNull(donar())
        // The first launch on empty preferences records a count of 1 and a first-launch date, and
        // shows neither reminder.
        assertEquals(1L, prefs.getLong("launch_count", 0))
        assertTrue(prefs.getLong("date_firstlaunch", 0) > 0)

        historial(2, 10.0) // third launch: enough for the donation reminder only
        lanzarConAnfitrion()
        assertNull(valorar()); assertNotNull(donar())

        historial(9, 3.5) // many launches, but only 3.5 days: rating needs 4
        lanzarConAnfitrion()
        assertNull(valorar()); assertNotNull(donar())

        // At 2.5 days neither reminder shows, even with ten launches, so the donation reminder's
        // minimum lies between 2.5 and 3.5 days.
        historial(9, 2.5)
        lanzarConAnfitrion()
        assertNull(valorar()); assertNull(donar())
    }

    @Test
    fun masTardeVuelveYDonarAbreLasCompras() {
        historial(9, 10.0)
        val actividad = lanzarConAnfitrion()
        // Later closes the rating reminder without setting its flag, so it can come back.
        valorar()!!.findViewById<android.view.View>(R.id.btnLuego).performClick()
        donar()!!.findViewById<android.view.View>(R.id.btnClaroQueSiDonacion).performClick()
        assertEquals(ListadoComprasIntegradasActivity::class.java.name,
            shadowOf(actividad).nextStartedActivity.component?.className)
        // Accepting the donation sets its flag, so the donation reminder is not offered again.
        assertTrue(prefs.getBoolean("prefNoMostrarDeNuevoDonate", false))
        assertFalse(prefs.getBoolean("prefNoMostrarDeNuevoRate", false))

        ShadowDialog.reset()
        lanzarConAnfitrion()
        assertNotNull(valorar()); assertNull(donar())
    }

    @Test
    fun calificarAbreLaTiendaYNoVuelveAPreguntar() {
        historial(9, 10.0)
        // The donation flag is preset, so only the rating reminder shows.
        prefs.edit().putBoolean("prefNoMostrarDeNuevoDonate", true).commit()
        val actividad = lanzarConAnfitrion()
        // Setting a rating on the bar is enough to open the store page; no button is clicked.
        valorar()!!.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        val intento = shadowOf(actividad).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intento.action)
        assertEquals("market://details?id=com.mivevia.examenadmision", intento.dataString)
        assertTrue(prefs.getBoolean("prefNoMostrarDeNuevoRate", false))
        assertNull(valorar())
    }

    @Test
    fun sinTiendaCalificarSoloCierraElDialogo() {
        historial(9, 10.0)
        prefs.edit().putBoolean("prefNoMostrarDeNuevoDonate", true).commit()
        // No app on the device opens the store link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        lanzarConAnfitrion()
        valorar()!!.findViewById<android.view.View>(R.id.btnValorar).performClick()
        assertNull(valorar())
        // Even when the store cannot open, the rating flag is saved and the dialog closes.
        assertTrue(prefs.getBoolean("prefNoMostrarDeNuevoRate", false))
    }
}
