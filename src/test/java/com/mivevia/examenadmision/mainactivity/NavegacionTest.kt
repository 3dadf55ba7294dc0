/*
 * Launches the app the way a user does and checks the navigation it reaches. `NavegacionApp` is
 * shared with the settings tests. `abrir` sets up SplashActivity, checks that it started
 * MainNavigation and builds that activity visible from the same intent. `pestana` and `actual` tap
 * a bottom tab and read the nav host's current fragment. `alerta` finds a shown alert by its
 * title. The tests cover each tab's screen, action bar title and Up button, the options menu
 * links, a startup alert that keeps returning until it is dismissed for good, and the numeric test
 * screen that renders its sample exercise.
 */
package com.mivevia.examenadmision.mainactivity

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mivevia.examenadmision.PerfilFragment
import com.mivevia.examenadmision.PruebasEjerciciosNumericos
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.SplashActivity
import com.mivevia.examenadmision.acercade.AcercaDeFragment
import com.mivevia.examenadmision.billing.ListadoComprasIntegradasActivity
import com.mivevia.examenadmision.chat.ChatActivity
import com.mivevia.examenadmision.clasificacion.ContenedorClasificacion
import com.mivevia.examenadmision.habilidades.SeleccionHabilidadFragment
import com.mivevia.examenadmision.progreso.ProgresoFragment
import katex.hourglass.`in`.mathlib.MathView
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

/** Helpers shared by this area's tests: the app started as a user starts it. */
object NavegacionApp {
    /** Launches SplashActivity, follows its intent to MainNavigation and returns that activity. */
    fun abrir(): MainNavigation {
        // Robolectric only records the intent Splash starts, so the caller follows it by hand.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intento = shadowOf(splash).nextStartedActivity
        // Fails early if Splash routes anywhere other than MainNavigation.
        assertEquals(MainNavigation::class.java.name, intento.component?.className)
        // `visible()` attaches the window, which the tab clicks and dialogs below need.
        val principal = Robolectric.buildActivity(MainNavigation::class.java, intento).setup().visible().get()
        // Lets the nav host show its start destination and lets the startup alert appear.
        ShadowLooper.idleMainLooper()
        return principal
    }

    /** Taps a bottom tab and returns the fragment the nav host then shows. */
    fun pestana(principal: MainNavigation, id: Int): Fragment {
        // The bottom bar's item views carry the menu item ids, so a click on the view selects the
        // tab.
        principal.findViewById<View>(id).performClick()
        // Navigation commits its fragment change on the looper; without idling, `actual` would
        // still return the old screen.
        ShadowLooper.idleMainLooper()
        return actual(principal)
    }

    fun actual(principal: MainNavigation): Fragment {
        val host = principal.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The primary navigation fragment of the host's child manager is the current destination;
        // `!!` fails if none is set.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** The shown appcompat alert whose title is the given text. */
    fun alerta(titulo: String): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .lastOrNull { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == titulo }
}

@RunWith(RobolectricTestRunner::class)
class NavegacionTest {

    @Test
    fun laAppLlegaALaNavegacionYCadaPestanaAbreSuPantalla() {
        val principal = NavegacionApp.abrir()
        // Shown on a first launch with default settings.
        assertNotNull(NavegacionApp.alerta(principal.getString(R.string.tituloAlertaMain)))
        assertTrue(NavegacionApp.actual(principal) is SeleccionHabilidadFragment)

        // Ends on the selection screen, so the loop leaves the app at its start destination.
        val pestanas = listOf(
            R.id.ProgresoFragment to ProgresoFragment::class.java,
            R.id.ContenedorClasificacion to ContenedorClasificacion::class.java,
            R.id.PerfilFragment to PerfilFragment::class.java,
            R.id.AcercaDeFragment to AcercaDeFragment::class.java,
            R.id.SeleccionHabilidadFragment to SeleccionHabilidadFragment::class.java
        )
        val menu = principal.findViewById<BottomNavigationView>(R.id.bottom_nav_view).menu
        val barra = principal.supportActionBar!!
        for ((id, clase) in pestanas) {
            val fragmento = NavegacionApp.pestana(principal, id)
            assertEquals(clase, fragmento.javaClass)
            assertNotNull(fragmento.view)
            assertTrue(menu.findItem(id).isChecked)
            // The action bar title follows the tab's menu title.
            assertEquals(menu.findItem(id).title.toString(), barra.title.toString())
            // Only the start screen has no Up button.
            assertEquals(id != R.id.SeleccionHabilidadFragment, barra.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        }
        NavegacionApp.pestana(principal, R.id.PerfilFragment)
        // True means navigation handled the Up press, and it returns to the start destination.
        assertTrue(principal.onSupportNavigateUp())
        ShadowLooper.idleMainLooper()
        assertTrue(NavegacionApp.actual(principal) is SeleccionHabilidadFragment)

        // The selection screen's menu opens the comments and the donations.
        shadowOf(principal).clickMenuItem(R.id.menu_comentarios)
        // `nextStartedActivity` consumes the intent, so the next check sees only the donations
        // launch.
        assertEquals(ChatActivity::class.java.name, shadowOf(principal).nextStartedActivity.component?.className)
        shadowOf(principal).clickMenuItem(R.id.menu_donate)
        assertEquals(ListadoComprasIntegradasActivity::class.java.name, shadowOf(principal).nextStartedActivity.component?.className)
    }

    @Test
    fun laAlertaInicialVuelveHastaPulsarNoMostrarDeNuevo() {
        // Each `abrir` is a new launch, while stored preferences carry over within the test.
        val titulo = NavegacionApp.abrir().getString(R.string.tituloAlertaMain)
        // The positive button only closes the alert, so the next launch shows it again.
        NavegacionApp.alerta(titulo)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Clears the shown-dialog list so `alerta` cannot match the previous launch's dialog.
        ShadowDialog.reset()

        NavegacionApp.abrir()
        val otraVez = NavegacionApp.alerta(titulo)
        assertNotNull(otraVez)
        // The negative button is the "don't show again" choice; after it the third launch shows no
        // alert.
        otraVez!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(otraVez.isShowing)
        ShadowDialog.reset()

        NavegacionApp.abrir()
        assertNull(NavegacionApp.alerta(titulo))
    }

    @Test
    fun laPantallaDePruebaMuestraSuEjercicio() {
        // Built directly with no intent; the screen shows its fixed sample exercise from string
        // resources.
        val prueba = Robolectric.buildActivity(PruebasEjerciciosNumericos::class.java).setup().get()
        val ids = listOf(R.id.mvEnunciado, R.id.mvInciso1, R.id.mvInciso2, R.id.mvInciso3, R.id.mvInciso4, R.id.mvInciso5)
        val textos = listOf(R.string.enunciadoPrueba, R.string.inciso1, R.string.inciso2, R.string.inciso3, R.string.inciso4, R.string.inciso5)
        // Pairs each MathView with the string resource it is expected to display.
        for ((id, texto) in ids.zip(textos)) {
            val vista = prueba.findViewById<MathView>(id)
            assertEquals(View.VISIBLE, vista.visibility)
            assertEquals(prueba.getString(texto), vista.text.toString())
        }
    }
}
