/*
 * End-to-end Robolectric tests of the standard practice. One test plays a full verbal session from
 * the first exercise through the summary to the results screen, checking the stored score, the
 * time per exercise and the chart. The other test opens each of the five skill buttons from one
 * main screen and checks the title, the fragment and the first statement each practice shows. All
 * steps go through the PracticaApertura helpers after a reset before each test.
 */
package com.mivevia.examenadmision.habilidades

import android.view.View
import android.widget.Chronometer
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.habilidades.PracticaApertura.elegir
import com.mivevia.examenadmision.habilidades.PracticaApertura.esperar
import com.mivevia.examenadmision.habilidades.PracticaApertura.principal
import com.mivevia.examenadmision.habilidades.PracticaApertura.pulsar
import com.mivevia.examenadmision.habilidades.PracticaApertura.practicar
import com.mivevia.examenadmision.habilidades.PracticaApertura.resumen
import com.mivevia.examenadmision.habilidades.PracticaApertura.texto
import com.mivevia.examenadmision.habilidades.PracticaApertura.volver
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.HabilidadesImagenesFragment
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.HabilidadesNumericasFragment
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.HabilidadesVerbalesAnaliticasFragment
import com.mivevia.examenadmision.resultados.ResultadosActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PracticaSesionTest {

    @Before
    fun preparar() = PracticaApertura.reiniciar()

    @Test
    fun sesionVerbalRespondidaResumidaYTerminadaGuardaYMuestraSuResultado() {
        // principal with its defaults sets no count, and the verbal practice loads 30 exercises.
        val c = practicar(principal(), R.id.ibtnVerbales)
        assertEquals(30, c.findViewById<ProgressBar>(R.id.progressBar).max)
        // Previous is disabled on the first exercise.
        assertFalse(c.findViewById<View>(R.id.btnAnterior).isEnabled)
        // Robolectric reports the window as not visible, which would keep the chronometer still.
        c.findViewById<Chronometer>(R.id.cronometro).dispatchWindowVisibilityChanged(View.VISIBLE)
        // 24 right and 6 wrong, two seconds on each exercise.
        for (i in 0 until 30) {
            assertEquals("Ejercicio ${i + 1}", texto(c, R.id.tvNoEjercicio))
            // The first 24 choices are right and the last 6 wrong, so the expected score is 24/30
            // = 80.
            elegir(c, correcta = i < 24)
            // Advances the clock two seconds before moving on, so each exercise records 2 s.
            esperar(2000)
            pulsar(c, R.id.btnSigEjercicio)
        }

        val (intento, r) = resumen(c)
        val lista = r.findViewById<ListView>(R.id.lvResumen)
        assertEquals(30, lista.adapter.count)
        // Row 29 is the last exercise.
        val fila = lista.adapter.getView(29, null, lista)
        assertEquals("Resuelto", fila.findViewById<TextView>(R.id.tvEstadoEjercicio).text.toString())
        pulsar(r, R.id.btnFinalizarResumen)
        volver(c, intento, r)

        // Once the summary's result is delivered, the practice closes itself and starts the
        // results screen that is opened below.
        assertTrue(c.isFinishing)
        val guardado = AppBaseDatos.getInMemoryDatabase(c).modeloResultado().obtenerTodo().single()
        assertEquals(80f, guardado.puntuacion)
        assertEquals("Habilidades verbales", guardado.tipoEjercicio)
        // 60 s over 30 exercises.
        assertEquals("00:00:02", guardado.tiempoResolucion)

        val resultados = Robolectric.buildActivity(ResultadosActivity::class.java, shadowOf(c).nextStartedActivity).setup().get()
        esperar(10)
        // Closes any dialog the results screen shows on opening, if there is one.
        ShadowDialog.getLatestDialog()?.dismiss()
        val sectores = resultados.findViewById<PieChart>(R.id.pieChart).data.getDataSetByIndex(0)
        // The pie slices are 80 for right answers and 20 for wrong ones.
        assertEquals(listOf(80f, 20f), (0..1).map { sectores.getEntryForIndex(it).y })
        assertEquals("Tiempo promedio: 00:00:02", texto(resultados, R.id.tvTiempoPromedio))
        // 30 exercises × 2 s = 60 s, shown as 00:01:00.
        assertEquals("Tiempo total: 00:01:00", texto(resultados, R.id.tvTiempoGlobal))
        assertEquals(30, resultados.findViewById<RecyclerView>(R.id.rvResultados).adapter!!.itemCount)
    }

    @Test
    fun cadaHabilidadAbreSuPracticaEstandar() {
        val principal = principal()
        val habilidades = listOf(
            Triple(R.id.ibtnLecturas, "Habilidades en lecturas", HabilidadesVerbalesAnaliticasFragment::class.java),
            Triple(R.id.ibtnMatematica, "Habilidades numéricas", HabilidadesNumericasFragment::class.java),
            Triple(R.id.ibtnAnalitica, "Habilidades analíticas", HabilidadesVerbalesAnaliticasFragment::class.java),
            Triple(R.id.ibtnVerbales, "Habilidades verbales", HabilidadesVerbalesAnaliticasFragment::class.java),
            Triple(R.id.ibtnImagenes, "Habilidades en imágenes", HabilidadesImagenesFragment::class.java))
        // Each button is tapped on the same main screen, and each new practice is built from the
        // intent that tap started.
        for ((boton, titulo, fragmento) in habilidades) {
            val c = practicar(principal, boton)
            assertEquals(titulo, c.title)
            assertEquals(fragmento, c.supportFragmentManager.findFragmentById(R.id.fragHabilidades)!!.javaClass)
            assertEquals("Ejercicio 1", texto(c, R.id.tvNoEjercicio))
            assertEquals(30, c.findViewById<ProgressBar>(R.id.progressBar).max)
            // The statement's view depends on the fragment: numeric uses mvEnunciado, images use
            // tvEnunciadoImagenes, the rest use tvEnunciado.
            val enunciado = when (fragmento) {
                HabilidadesNumericasFragment::class.java -> R.id.mvEnunciado
                HabilidadesImagenesFragment::class.java -> R.id.tvEnunciadoImagenes
                else -> R.id.tvEnunciado
            }
            assertTrue(texto(c, enunciado).isNotBlank())
        }
    }
}
