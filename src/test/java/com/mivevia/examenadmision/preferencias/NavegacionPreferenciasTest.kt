/*
 * Tests the settings screen reached from the selection screen's options menu and how it changes
 * what the numeric skill button does. The helpers act as a user would. `abrirPreferencias` opens
 * the screen and `abrirDialogo` taps a preference's row to get its dialog. `elegirTipo` picks a
 * value in "prefLstTipos" and `escribirCantidad` confirms text in "etCantEjercicios".
 * `volverYElegirNumericas` goes back and taps the numeric skill. The checks read
 * `ContenedorHabilidades.cantMaxEjercicios`, the started intent and the shown alerts. The count is
 * enabled only for type "2". A count above the stored numeric exercises starts nothing and shows
 * the no-exercises alert, and non-numeric text shows an error toast while keeping the last valid
 * value.
 */
package com.mivevia.examenadmision.preferencias

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.habilidades.SeleccionHabilidadFragment
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.ContenedorHabilidades
import com.mivevia.examenadmision.mainactivity.MainNavigation
import com.mivevia.examenadmision.mainactivity.NavegacionApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NavegacionPreferenciasTest {

    /** From the selection screen, through its options menu, to the settings screen. */
    private fun abrirPreferencias(principal: MainNavigation): PreferenciasFragment {
        // The settings item belongs to this screen's menu, so it must be current before clicking.
        assertTrue(NavegacionApp.actual(principal) is SeleccionHabilidadFragment)
        shadowOf(principal).clickMenuItem(R.id.menu_configuracion)
        // The navigation to the settings screen commits on the looper.
        ShadowLooper.idleMainLooper()
        return NavegacionApp.actual(principal) as PreferenciasFragment
    }

    /** Taps the row of the preference, as a user does, and returns the dialog it opens. */
    private fun abrirDialogo(fragmento: PreferenciasFragment, preferencia: Preference): AlertDialog {
        val lista: RecyclerView = fragmento.listView
        // Only laid-out rows are children; `first` throws if the preference's row is off screen.
        // Rows are matched by their title text.
        val fila = (0 until lista.childCount).map { lista.getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.title)?.text == preferencia.title }
        fila.performClick()
        ShadowLooper.idleMainLooper()
        // Preference dialogs are shown as DialogFragments in the settings fragment's parent
        // manager, and the newest is the last one.
        val dialogo = fragmento.parentFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        return dialogo.dialog as AlertDialog
    }

    private fun elegirTipo(fragmento: PreferenciasFragment, valor: String) {
        val tipos = fragmento.findPreference<ListPreference>("prefLstTipos")!!
        val dialogo = abrirDialogo(fragmento, tipos)
        // The value's index in the list's entries is used as the clicked row, its position and its
        // id.
        val posicion = tipos.findIndexOfValue(valor)
        dialogo.listView.performItemClick(dialogo.listView.getChildAt(posicion), posicion, posicion.toLong())
        ShadowLooper.idleMainLooper()
        // Checks that the click was stored as the preference's value.
        assertEquals(valor, tipos.value)
    }

    private fun escribirCantidad(fragmento: PreferenciasFragment, texto: String) {
        val dialogo = abrirDialogo(fragmento, fragmento.findPreference<EditTextPreference>("etCantEjercicios")!!)
        // The EditTextPreference dialog shows its text field under android.R.id.edit.
        dialogo.findViewById<EditText>(android.R.id.edit)!!.setText(texto)
        // The positive button submits the text; whether it is kept depends on the preference's
        // handling.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Back to the selection screen, then a tap on the numeric skill. */
    private fun volverYElegirNumericas(principal: MainNavigation): SeleccionHabilidadFragment {
        // Pops the settings screen back to the selection screen.
        principal.onBackPressed()
        ShadowLooper.idleMainLooper()
        val seleccion = NavegacionApp.actual(principal) as SeleccionHabilidadFragment
        // The numeric skill's button on the selection screen.
        seleccion.requireView().findViewById<android.view.View>(R.id.ibtnMatematica).performClick()
        ShadowLooper.idleMainLooper()
        return seleccion
    }

    @Test
    fun elTipoPersonalizadoYSuCantidadCambianLoQuePideLaSeleccion() {
        val principal = NavegacionApp.abrir()
        // Type 2 exercises stored in the seeded database; requiring at least one gives the count
        // tests something to pick from.
        val numericas = AppBaseDatos.getInMemoryDatabase(principal).modeloEjercicio().obtenerEjerciciosPorTipo(2).size
        assertTrue(numericas in 1..100)
        val sinEjercicios = principal.getString(R.string.tituloAlertaSinEjercicios)

        var preferencias = abrirPreferencias(principal)
        val cantidad = preferencias.findPreference<EditTextPreference>("etCantEjercicios")!!
        // Disabled until type "2" is chosen.
        assertFalse(cantidad.isEnabled)
        elegirTipo(preferencias, "2")
        assertTrue(cantidad.isEnabled)
        // Exactly the available number, so the session is expected to start.
        escribirCantidad(preferencias, "$numericas")
        volverYElegirNumericas(principal)
        // The static count takes the stored preference value.
        assertEquals(numericas, ContenedorHabilidades.cantMaxEjercicios)
        assertEquals(ContenedorHabilidades::class.java.name, shadowOf(principal).nextStartedActivity?.component?.className)
        assertNull(NavegacionApp.alerta(sinEjercicios))

        preferencias = abrirPreferencias(principal)
        // The stored type "2" keeps the count enabled when the screen opens again.
        assertTrue(preferencias.findPreference<EditTextPreference>("etCantEjercicios")!!.isEnabled)
        // One more than is stored, so no session can be filled.
        escribirCantidad(preferencias, "${numericas + 1}")
        volverYElegirNumericas(principal)
        assertEquals(numericas + 1, ContenedorHabilidades.cantMaxEjercicios)
        // No activity was started.
        assertNull(shadowOf(principal).nextStartedActivity)
        assertNotNull(NavegacionApp.alerta(sinEjercicios))

        // Only type "2" enables the count.
        preferencias = abrirPreferencias(principal)
        // Ends on "1", checking that leaving "2" disables the count again.
        for (tipo in listOf("3", "2", "1")) {
            elegirTipo(preferencias, tipo)
            assertEquals(tipo == "2", preferencias.findPreference<EditTextPreference>("etCantEjercicios")!!.isEnabled)
        }
    }

    @Test
    fun unaCantidadQueNoEsNumeroMuestraElErrorYNoSeGuarda() {
        val principal = NavegacionApp.abrir()
        val error = principal.getString(R.string.error_cantidad_ejercicios)
        val preferencias = abrirPreferencias(principal)
        elegirTipo(preferencias, "2")
        // A valid value is stored first so the rejected one has something to fall back to.
        escribirCantidad(preferencias, "12")
        escribirCantidad(preferencias, "diez")
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        // The rejected text is not saved; the earlier "12" stays.
        assertEquals("12", preferencias.findPreference<EditTextPreference>("etCantEjercicios")!!.text)

        // Clears toasts so the next check sees only what the skill tap shows.
        ShadowToast.reset()
        volverYElegirNumericas(principal)
        assertNull(ShadowToast.getTextOfLatestToast())
        // The kept value of 12 is what the selection uses.
        assertEquals(12, ContenedorHabilidades.cantMaxEjercicios)
    }
}
