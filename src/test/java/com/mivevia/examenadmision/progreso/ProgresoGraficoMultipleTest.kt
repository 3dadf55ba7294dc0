/*
 * Tests the pie chart opened from ProgresoFragment's pie button, with one slice per skill that has
 * results and the number of results as its value. For example, saving 3 results of type 2, 1 of
 * type 1 and 2 of type 5 gives the numeric, reading and image slices, in that order, with 3, 1 and
 * 2. With no results the chart is empty and shows the no-data text.
 */
package com.mivevia.examenadmision.progreso

import com.github.mikephil.charting.charts.PieChart
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.progreso.graficos.graficomultiple.GraficoMultipleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgresoGraficoMultipleTest {
    @Before
    fun antes() = ProgresoPrueba.limpiar()

    private fun abrir() = ProgresoPrueba.abrir(GraficoMultipleActivity::class.java,
        ProgresoPrueba.pulsarEnProgreso(R.id.ibtnPastel))

    @Test
    fun unaPorcionPorHabilidadConSusResultados() {
        // All results use the default score of 50, so the slice values can only reflect counts.
        repeat(3) { ProgresoPrueba.guardar(2) }
        ProgresoPrueba.guardar(1)
        repeat(2) { ProgresoPrueba.guardar(5) }

        val actividad = abrir()
        val porciones = actividad.findViewById<PieChart>(R.id.pcGraficoMultiple).data.dataSet.values

        // Slice order follows the order in which the types were saved here (2, 1, 5), not
        // ascending ids.
        assertEquals(listOf(R.string.habilidades_num_ricas, R.string.habilidades_en_lecturas, R.string.habilidades_en_im_genes)
            .map { actividad.getString(it) }, porciones.map { it.label })
        assertEquals(listOf(3f, 1f, 2f), porciones.map { it.value })
    }

    @Test
    fun sinResultadosMuestraElTextoSinDatos() {
        val chart = abrir().findViewById<PieChart>(R.id.pcGraficoMultiple)
        // Nothing is saved after the setup clears the results.
        assertTrue(chart.isEmpty)
        assertEquals(chart.context.getString(R.string.no_existen_datos), chart.noDataText)
    }
}
