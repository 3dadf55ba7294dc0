/*
 * Robolectric tests of the assisted practice for the numeric, verbal, image and analytic skills.
 * They check that resolving marks the option holding the stored answer, that the radio options
 * exclude each other, that next clears the marks and choice, and that the end alert appears only
 * after the last exercise and then closes the screen. The exercise on screen is found in the
 * database by its statement and its set of five options, compared without regard to order. The
 * last test first opens a standard practice, then checks that the assisted one still walks every
 * unsolved exercise.
 */
package com.mivevia.examenadmision.habilidades.habilidadesasistido

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.TblEjercicio
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.ContenedorHabilidades
import com.mivevia.examenadmision.habilidades.habilidadesasistido.AsistidoApertura.asistido
import com.mivevia.examenadmision.habilidades.habilidadesasistido.AsistidoApertura.dialogo
import com.mivevia.examenadmision.habilidades.habilidadesasistido.AsistidoApertura.esperar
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

@RunWith(RobolectricTestRunner::class)
class AsistidoPracticaTest {
    /**
     * Check-mark images beside each option. A mark counts as shown when its alpha is exactly 1.
     */
    private val marcas = intArrayOf(R.id.ivCorrecto1, R.id.ivCorrecto2, R.id.ivCorrecto3, R.id.ivCorrecto4, R.id.ivCorrecto5)
    private val radios = intArrayOf(R.id.rbInciso1, R.id.rbInciso2, R.id.rbInciso3, R.id.rbInciso4, R.id.rbInciso5)

    private fun ContenedorHabilidadesAsistido.marcasVisibles() =
        marcas.indices.filter { findViewById<ImageView>(marcas[it]).alpha == 1f }

    private fun ContenedorHabilidadesAsistido.numero() =
        findViewById<TextView>(R.id.tvNoEjercicioVerbalesAsistido).text.toString()

    /**
     * Taps a view and then advances the looper, by 1500 ms by default, so the screen's delayed
     * effects have run. Radio taps pass 0.
     */
    private fun ContenedorHabilidadesAsistido.pulsar(id: Int, ms: Long = 1500) {
        findViewById<View>(id).performClick()
        esperar(ms)
    }

    private fun ejercicios(tipo: Int): List<TblEjercicio> =
        AppBaseDatos.getInMemoryDatabase(org.robolectric.RuntimeEnvironment.getApplication())
            .modeloEjercicio().obtenerEjerciciosPorTipo(tipo)

    /** The stored exercise with this statement whose five options are the ones shown. */
    private fun mostrado(tipo: Int, enunciado: (TblEjercicio) -> Boolean, opciones: List<Any?>, valor: (String?) -> Any? = { it }) =
        ejercicios(tipo).first { e -> enunciado(e) &&
            listOf(e.inciso1, e.inciso2, e.inciso3, e.inciso4, e.inciso5).map(valor).sortedBy { it.toString() } == opciones.sortedBy { it.toString() } }

    /** Walks through every exercise with "next" and checks the end alert appears only past the last one. */
    private fun ContenedorHabilidadesAsistido.recorrerHastaElFinal(total: Int) {
        // Presses next until the counter shows the last exercise, asserting along the way that the
        // end alert has not appeared yet.
        while (numero() != getString(R.string.noEjercicio, total)) {
            pulsar(R.id.btnSiguiente)
            assertNull(dialogo()?.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf { it.startsWith("Has resuelto") })
        }
        // One more next past the last exercise brings the alert and disables next. The positive
        // button then finishes the screen.
        pulsar(R.id.btnSiguiente)
        val alerta = dialogo()
        assertNotNull(alerta)
        assertTrue(alerta!!.findViewById<TextView>(android.R.id.message)!!.text.startsWith("Has resuelto todos"))
        assertFalse(findViewById<Button>(R.id.btnSiguiente).isEnabled)
        alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        esperar(100)
        assertTrue(isFinishing)
    }

    @Test
    fun sesionNumericaResuelveAvanzaYTerminaConAlerta() {
        val c = asistido(R.id.ibtnMatematica)
        // The session is expected to cover every exercise of this type whose indicador is 0.
        val total = ejercicios(2).count { it.indicador == 0 }
        assertEquals(getTitulo(R.string.habilidades_num_ricas), c.title.toString())
        assertEquals(c.getString(R.string.noEjercicio, 1), c.numero())
        assertEquals(emptyList<Int>(), c.marcasVisibles())

        // The exercise on screen, found by its statement; its answer is one of the five shown options.
        val enunciado = c.findViewById<TextView>(R.id.mvEnunciado).text.toString()
        val opciones = listOf(R.id.mvInciso1, R.id.mvInciso2, R.id.mvInciso3, R.id.mvInciso4, R.id.mvInciso5)
            .map { c.findViewById<TextView>(it).text.toString() }
        val ejercicio = mostrado(2, { it.enunciado == enunciado }, opciones)
        // The second option is chosen on purpose: after resolving, the mark goes to the answer's
        // position whatever was chosen.
        c.pulsar(R.id.rbInciso2)
        assertEquals(listOf(false, true, false, false, false), radios.map { c.findViewById<RadioButton>(it).isChecked })
        c.pulsar(R.id.btnResolver)
        // Exactly one mark, at the index of the stored answer among the shown option texts.
        assertEquals(listOf(opciones.indexOf(ejercicio.respuesta)), c.marcasVisibles())

        // Next shows exercise 2 with no marks, no radio checked and next still enabled.
        c.pulsar(R.id.btnSiguiente)
        assertEquals(c.getString(R.string.noEjercicio, 2), c.numero())
        assertEquals(emptyList<Int>(), c.marcasVisibles())
        assertTrue(radios.none { c.findViewById<RadioButton>(it).isChecked })
        assertTrue(c.findViewById<Button>(R.id.btnSiguiente).isEnabled)

        c.recorrerHastaElFinal(total)
    }

    private fun getTitulo(id: Int) = org.robolectric.RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun verbalesMarcanLaOpcionCuyoTextoEsLaRespuestaYLasOpcionesSeExcluyen() {
        val c = asistido(R.id.ibtnVerbales)
        assertEquals(getTitulo(R.string.habilidades_verbales), c.title.toString())
        for (paso in 0 until 3) {
            val enunciado = c.findViewById<TextView>(R.id.tvEnunciado).text.toString()
            val textos = radios.map { c.findViewById<RadioButton>(it).text.toString() }
            val ejercicio = mostrado(4, { it.enunciado == enunciado }, textos)
            // Tapping option 4 and then option 1 must leave only option 1 checked, which shows the
            // radios exclude each other.
            c.pulsar(R.id.rbInciso4, 0)
            c.pulsar(R.id.rbInciso1, 0)
            assertEquals(listOf(true, false, false, false, false), radios.map { c.findViewById<RadioButton>(it).isChecked })
            c.pulsar(R.id.btnResolver)
            assertEquals(listOf(textos.indexOf(ejercicio.respuesta)), c.marcasVisibles())
            c.pulsar(R.id.btnSiguiente)
        }
    }

    @Test
    fun imagenesMarcanLaOpcionQueMuestraLaImagenDeLaRespuesta() {
        val c = asistido(R.id.ibtnImagenes)
        // getIdentifier returns 0 for a name with no drawable, which is why the answer's id is
        // asserted to be non-zero below.
        val idImagen = { nombre: String? -> c.resources.getIdentifier(nombre, "drawable", c.packageName) }
        for (paso in 0 until 3) {
            val texto = c.findViewById<TextView>(R.id.tvEnunciadoImagenesAsistido).text.toString()
            val figura = shadowOf(c.findViewById<ImageView>(R.id.ivEnunciadoAsistido).drawable).createdFromResId
            val imagenes = listOf(R.id.ivInciso1, R.id.ivInciso2, R.id.ivInciso3, R.id.ivInciso4, R.id.ivInciso5)
                .map { shadowOf(c.findViewById<ImageView>(it).drawable).createdFromResId }
            // The stored statement holds the text and an image name joined by "-". The first part
            // is matched against the text and the second, turned into a drawable id, against the
            // shown figure.
            val ejercicio = mostrado(5, { it.enunciado!!.split("-")[0] == texto &&
                idImagen(it.enunciado!!.split("-")[1]) == figura }, imagenes, idImagen)
            val idRespuesta = idImagen(ejercicio.respuesta)
            assertTrue(idRespuesta != 0)
            c.pulsar(R.id.btnResolver)
            assertEquals(listOf(imagenes.indexOf(idRespuesta)), c.marcasVisibles())
            c.pulsar(R.id.btnSiguiente)
        }
    }

    /** A standard session of 10 leaves its exercise count in the repository; the assisted one still covers every exercise. */
    @Test
    fun trasUnaSesionEstandarElAsistidoRecorreTodosLosEjercicios() {
        // A standard analytic practice of 10 is opened and left unfinished before the assisted one
        // starts.
        val intento = AsistidoApertura.pulsar(AsistidoApertura.principal("2", "10"), R.id.ibtnAnalitica, ContenedorHabilidades::class.java)
        Robolectric.buildActivity(ContenedorHabilidades::class.java, intento).setup()
        esperar(500)
        val c = asistido(R.id.ibtnAnalitica)
        // The expected total is counted after the standard practice opened, so that practice must
        // not have shortened what the assisted screen walks through.
        c.recorrerHastaElFinal(ejercicios(3).count { it.indicador == 0 })
    }
}
