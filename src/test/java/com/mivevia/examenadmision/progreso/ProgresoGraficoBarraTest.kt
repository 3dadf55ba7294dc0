/*
 * Tests the bar chart path: ProgresoFragment's bar button opens ListadoGraficosBarraActivity, and
 * each of its rows opens GraficoBarraActivity for one skill. Results are written straight into
 * Room through ProgresoPrueba, which clears them before each test. `grafico` clicks a row and
 * follows the intent it starts, and `menu` inflates the chart screen's options menu into a
 * PopupMenu's menu so its items can be selected directly. The tests cover each row's title, the
 * last ten results as bars with their formatting, the menu toggles, and the empty state.
 */
package com.mivevia.examenadmision.progreso

import android.view.Menu
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.progreso.graficos.GraficoBarraActivity
import com.mivevia.examenadmision.progreso.graficos.ListadoGraficosBarraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProgresoGraficoBarraTest {
    /**
     * Deletes earlier results and makes sure the five skill types exist.
     */
    @Before
    fun antes() = ProgresoPrueba.limpiar()

    /**
     * The list screen is built from the intent produced by tapping the bar chart button.
     */
    private fun listado() = ProgresoPrueba.abrir(ListadoGraficosBarraActivity::class.java,
        ProgresoPrueba.pulsarEnProgreso(R.id.ibtnBarra))

    /** Taps the list row (made by the list's adapter, as rows off screen have no view yet) and opens the chart screen it starts. */
    private fun ListadoGraficosBarraActivity.grafico(posicion: Int): GraficoBarraActivity {
        val lista = findViewById<ListView>(R.id.lvGraficosBarra)
        // The row view comes from the adapter, so a click works even for positions not laid out,
        // and the listener receives the adapter's id.
        lista.performItemClick(lista.adapter.getView(posicion, null, lista), posicion, lista.adapter.getItemId(posicion))
        return ProgresoPrueba.abrir(GraficoBarraActivity::class.java, shadowOf(this).nextStartedActivity)
    }

    /**
     * PopupMenu supplies a Menu instance for the activity to inflate into; an empty menu means
     * none was created.
     */
    private fun GraficoBarraActivity.menu(): Menu =
        PopupMenu(this, findViewById(R.id.miChart)).menu.also { onCreateOptionsMenu(it) }

    @Test
    fun cadaFilaAbreElGraficoDeSuHabilidad() {
        val listado = listado()
        val lista = listado.findViewById<ListView>(R.id.lvGraficosBarra)
        for (posicion in 0 until 5) {
            val fila = lista.adapter.getView(posicion, null, lista)
            val grafico = listado.grafico(posicion)
            // Each chart screen is titled with its row's name.
            assertEquals(fila.findViewById<TextView>(R.id.tvName).text.toString(), grafico.supportActionBar!!.title.toString())
        }
    }

    @Test
    fun losUltimos10ResultadosSonBarrasConSuPuntuacionYFecha() {
        // One numeric result a month in 2023; the chart keeps the newest ten, newest first.
        for (mes in 1..12) ProgresoPrueba.guardar(2, puntuacion = mes * 5f, fecha = ProgresoPrueba.fecha(2023, mes, 5))
        // A result for another skill, which row 0's chart must leave out.
        ProgresoPrueba.guardar(3, puntuacion = 99f)

        val grafico = listado().grafico(0)
        val chart = grafico.findViewById<BarChart>(R.id.miChart)

        val barras = chart.data.getDataSetByIndex(0) as BarDataSet
        assertEquals(10, barras.entryCount)
        // The newest ten of twelve months run from December (12 × 5 = 60) down to March (3 × 5 =
        // 15), so January and February are dropped.
        assertEquals((12 downTo 3).map { it * 5f }, barras.values.map { it.y })
        // Bars sit at x = 1 to 10, not from 0.
        assertEquals((1..10).map { it.toFloat() }, barras.values.map { it.x })
        val meses = listOf("dic.", "nov.", "oct.", "sept.", "agto.", "jul.", "jun.", "my.", "abr.", "mzo.")
        // Each label is the day "05" and the abbreviated Spanish month, newest first, matching x =
        // 1 to 10.
        assertEquals(meses.map { "05 $it" }, (1..10).map { chart.xAxis.valueFormatter.getFormattedValue(it.toFloat(), chart.xAxis) })
        // The axis stops at 11, one step past the last bar.
        assertEquals(11f, chart.xAxis.axisMaximum)
        // Bar values are shown with " %" appended; 60 is the first (December) bar.
        assertEquals("60 %", barras.valueFormatter.getFormattedValue(60f, barras.values[0], 0, null))
        assertEquals("100 %", chart.axisLeft.valueFormatter.getFormattedValue(100f, chart.axisLeft))
    }

    @Test
    fun elMenuAlternaBordesIconosYValores() {
        // Row 1's chart needs this result so that it has a data set for the toggles.
        ProgresoPrueba.guardar(4, puntuacion = 70f)
        val grafico = listado().grafico(1)
        val barras = grafico.findViewById<BarChart>(R.id.miChart).data.getDataSetByIndex(0) as BarDataSet
        val menu = grafico.menu()

        val bordes = menu.findItem(R.id.miAlternarBordesBarras)
        grafico.onOptionsItemSelected(bordes)
        // Each selection flips the setting and swaps the item's title between show and hide.
        assertEquals(1f, barras.barBorderWidth)
        assertEquals("Ocultar bordes", bordes.title)
        grafico.onOptionsItemSelected(bordes)
        assertEquals(0f, barras.barBorderWidth)
        assertEquals("Mostrar bordes", bordes.title)

        val iconos = menu.findItem(R.id.miAlternarIconos)
        grafico.onOptionsItemSelected(iconos)
        // Icons start hidden, so the first toggle shows them.
        assertTrue(barras.isDrawIconsEnabled)
        assertEquals("Ocultar íconos", iconos.title)

        val valores = menu.findItem(R.id.miAlternarValores)
        grafico.onOptionsItemSelected(valores)
        // Values start shown, so the first toggle hides them.
        assertFalse(barras.isDrawValuesEnabled)
        assertEquals("Mostrar valores", valores.title)
    }

    @Test
    fun sinResultadosNoHayBarrasNiMenu() {
        // Only a type 2 result exists, so row 4 has nothing to draw.
        ProgresoPrueba.guardar(2)
        val grafico = listado().grafico(4)
        val chart = grafico.findViewById<BarChart>(R.id.miChart)
        assertTrue(chart.isEmpty)
        assertEquals(grafico.getString(R.string.no_existen_datos), chart.noDataText)
        // With no data, the options menu is left empty.
        assertEquals(0, grafico.menu().size())
    }
}
