/*
 * Tests the assisted reading flow. AsistidoApertura opens the assisted container for the readings
 * button, which shows a notice dialog and then launches LectorHabilidadesLecturas for the reading
 * chosen. The first test accepts the notice and checks that the exercises belong to that reading.
 * It then drives the reader's font size, night and day colours, the control toggle and home. The
 * second test takes the dialog's negative button, then checks that the reader is opened directly,
 * that reopening it keeps the same reading and exercise number, and that the notice no longer
 * appears.
 */
package com.mivevia.examenadmision.habilidades

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.habilidades.habilidadesasistido.AsistidoApertura
import com.mivevia.examenadmision.habilidades.habilidadesasistido.AsistidoApertura.asistido
import com.mivevia.examenadmision.habilidades.habilidadesasistido.AsistidoApertura.dialogo
import com.mivevia.examenadmision.habilidades.habilidadesasistido.AsistidoApertura.esperar
import com.mivevia.examenadmision.habilidades.habilidadesasistido.ContenedorHabilidadesAsistido
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AsistidoLectorTest {
    private val avisoLectura = "Al terminar la lectura, presione el botón \"Atrás\""
    /**
     * The getter fetches the database on every access rather than holding one instance.
     */
    private val bd get() = AppBaseDatos.getInMemoryDatabase(RuntimeEnvironment.getApplication())

    private fun ContenedorHabilidadesAsistido.lectorAbierto(): Intent {
        // nextStartedActivity takes the intent from the shadow's queue, so each call checks a new
        // launch.
        val intento = shadowOf(this).nextStartedActivity
        assertEquals(LectorHabilidadesLecturas::class.java.name, intento.component!!.className)
        return intento
    }

    /**
     * The result is false when there is no dialog or no message view.
     */
    private fun avisoVisible() = dialogo()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == avisoLectura

    @Test
    fun lecturaAsistidaSeLeeConTamanoDiaNocheYControles() {
        val c = asistido(R.id.ibtnLecturas)
        assertEquals(View.VISIBLE, c.findViewById<View>(R.id.btnVerLectura).visibility)
        assertTrue(avisoVisible())
        dialogo()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        esperar(100)
        val intento = c.lectorAbierto()
        // The reader's static idLectura identifies which reading was opened, and the rest of the
        // test checks against it.
        val idLectura = LectorHabilidadesLecturas.idLectura
        // The exercises practised are those of the reading opened.
        val enunciado = c.findViewById<TextView>(R.id.tvEnunciado).text.toString()
        assertTrue(bd.modeloLectura().obtenerIncisosPorIdLecturaAsistido(idLectura).any { it.enunciado == enunciado })

        val lectura = bd.modeloLectura().obtenerPorId(idLectura)
        // The reader is built from the recorded intent, as the container launched it.
        val lector = Robolectric.buildActivity(LectorHabilidadesLecturas::class.java, intento).setup().get()
        val contenido = lector.findViewById<TextView>(R.id.tvContenido)
        assertEquals(lectura.nombreLectura, lector.title.toString())
        assertEquals(lectura.contenido, contenido.text.toString())

        lector.findViewById<SeekBar>(R.id.seekBar).progress = 6
        // Seek bar progress 6 must give 20 sp. The expected value is converted to pixels with the
        // display metrics and compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, lector.resources.displayMetrics), contenido.textSize, 0.01f)

        val color = { id: Int -> ContextCompat.getColor(lector, id) }
        val fondo = { (lector.findViewById<View>(R.id.clLector).background as ColorDrawable).color }
        val textos = listOf(R.id.tvContenido, R.id.tvLetraPequena, R.id.tvLetraGrande).map { lector.findViewById<TextView>(it) }
        // Night mode sets a jet background and white text on all three labels. Day mode sets a
        // white background and text_color.
        lector.findViewById<View>(R.id.btnNoche).performClick()
        assertEquals(color(R.color.jet), fondo())
        assertEquals(List(3) { color(R.color.white) }, textos.map { it.currentTextColor })
        lector.findViewById<View>(R.id.btnDia).performClick()
        assertEquals(color(R.color.white), fondo())
        assertEquals(List(3) { color(R.color.text_color) }, textos.map { it.currentTextColor })

        val controles = listOf(R.id.btnDia, R.id.btnNoche, R.id.seekBar, R.id.tvLetraPequena, R.id.tvLetraGrande)
            .map { lector.findViewById<View>(it) }
        // Each click on the aa menu item toggles the five controls between GONE and VISIBLE, while
        // the content stays visible.
        shadowOf(lector).clickMenuItem(R.id.aa)
        assertEquals(List(5) { View.GONE }, controles.map { it.visibility })
        assertEquals(View.VISIBLE, contenido.visibility)
        shadowOf(lector).clickMenuItem(R.id.aa)
        assertEquals(List(5) { View.VISIBLE }, controles.map { it.visibility })
        shadowOf(lector).clickMenuItem(android.R.id.home)
        assertTrue(lector.isFinishing)
    }

    @Test
    fun noMostrarDeNuevoAbreElLectorDirectoYElBotonVuelveALaMismaLectura() {
        val c = asistido(R.id.ibtnLecturas)
        // The negative button still opens the reader, as the next assertion checks.
        dialogo()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        esperar(100)
        c.lectorAbierto()
        val idLectura = LectorHabilidadesLecturas.idLectura
        val numero = { c.findViewById<TextView>(R.id.tvNoEjercicioVerbalesAsistido).text.toString() }
        // The test advances only when the reading has more than one exercise, waiting 1500 ms for
        // the change.
        if (bd.modeloLectura().obtenerIncisosPorIdLecturaAsistido(idLectura).size > 1) {
            c.findViewById<View>(R.id.btnSiguiente).performClick()
            esperar(1500)
        }
        val antes = numero()
        c.findViewById<View>(R.id.btnVerLectura).performClick()
        c.lectorAbierto()
        assertEquals(idLectura, LectorHabilidadesLecturas.idLectura)
        // Coming back from the reader shows the same exercise number again.
        AsistidoApertura.controlador!!.pause().stop().restart().start().resume()
        assertEquals(antes, numero())

        esperar(100)
        // A second opening shows no notice and goes straight to the reader.
        val otra = asistido(R.id.ibtnLecturas)
        assertTrue(!avisoVisible())
        otra.lectorAbierto()
    }
}
