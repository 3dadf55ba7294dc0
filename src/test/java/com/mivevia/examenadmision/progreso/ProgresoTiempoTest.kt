/*
 * Robolectric tests of the time-progress screen. Each test stores results with given times through
 * ProgresoPrueba, then opens ProgresoTiempoActivity with the Intent that
 * ProgresoPrueba.pulsarEnProgreso gives for the ibtnTiempo button. It then compares three text
 * views with the app's format strings, filled with the expected average, estimated and total
 * times. ProgresoPrueba.limpiar runs before each test, so each test reads only the results it
 * stores itself.
 */
package com.mivevia.examenadmision.progreso

import android.widget.TextView
import com.mivevia.examenadmision.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgresoTiempoTest {
    @Before
    fun antes() = ProgresoPrueba.limpiar()

    private fun abrir() = ProgresoPrueba.abrir(ProgresoTiempoActivity::class.java,
        ProgresoPrueba.pulsarEnProgreso(R.id.ibtnTiempo))

    /**
     * Reads a view's text as a String, so that assertEquals compares it with getString output and
     * not with a CharSequence.
     */
    private fun ProgresoTiempoActivity.texto(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun muestraPromediosEstimadosYTotalDeLosResultadosGuardados() {
        // Numeric: (62 + 63) / 2 = 62.5 s per exercise; 30 exercises take 1875 s.
        ProgresoPrueba.guardar(2, tiempo = "00:01:02")
        ProgresoPrueba.guardar(2, tiempo = "00:01:03")
        // Verbal counts readings (1) and verbal (4): 55 s; 30 exercises take 27:30.
        ProgresoPrueba.guardar(1, tiempo = "00:00:50")
        ProgresoPrueba.guardar(4, tiempo = "00:01:00")
        // Analytic counts analytic (3) and images (5): 136.5 s; 20 exercises take 45:30.
        ProgresoPrueba.guardar(3, tiempo = "00:02:00")
        ProgresoPrueba.guardar(5, tiempo = "00:02:33")

        val actividad = abrir()

        // Averages are shown as hh:mm:ss with the half second dropped: numeric 62.5 s gives
        // 00:01:02 and analytic 136.5 s gives 00:02:16.
        assertEquals(actividad.getString(R.string.tiempo_promedio_calculo, "00:01:02", "00:00:55", "00:02:16"),
            actividad.texto(R.id.tvPromedio))
        // Estimates use the unrounded average: 62.5 × 30 = 1875 s gives 00:31:15, where the 62 s
        // shown above would give only 00:30:60 = 00:31:00.
        assertEquals(actividad.getString(R.string.tiempo_estimado_calculo, "00:31:15", "00:27:30", "00:45:30"),
            actividad.texto(R.id.tvEstimado))
        // 31:15 + 27:30 + 45:30, with the seconds carried into minutes and the minutes into hours.
        assertEquals(actividad.getString(R.string.tiempo_total_calculo, "01:44:15"), actividad.texto(R.id.tvTiempoTotal))
        // The exercise-count text is the plain string resource, filled with no format arguments.
        assertEquals(actividad.getString(R.string.cantidad_ejercicios), actividad.texto(R.id.tvCantidadEjercicios))
    }

    @Test
    fun unaHabilidadSinResultadosQuedaSinDatoYElTotalTambien() {
        ProgresoPrueba.guardar(2, tiempo = "00:01:00")
        // Verbal results only of type 4 (no readings) still give the verbal average.
        ProgresoPrueba.guardar(4, tiempo = "00:00:40")

        val actividad = abrir()

        // Analytic has no stored results, so its average and estimate read SIN DATO. The total
        // reads SIN DATO too, rather than adding the other two estimates (30:00 + 20:00 = 50:00).
        assertEquals(actividad.getString(R.string.tiempo_promedio_calculo, "00:01:00", "00:00:40", "SIN DATO"),
            actividad.texto(R.id.tvPromedio))
        assertEquals(actividad.getString(R.string.tiempo_estimado_calculo, "00:30:00", "00:20:00", "SIN DATO"),
            actividad.texto(R.id.tvEstimado))
        assertEquals(actividad.getString(R.string.tiempo_total_calculo, "SIN DATO"), actividad.texto(R.id.tvTiempoTotal))
    }
}
