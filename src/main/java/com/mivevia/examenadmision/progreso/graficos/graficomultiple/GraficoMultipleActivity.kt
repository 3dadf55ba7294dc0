package com.mivevia.examenadmision.progreso.graficos.graficomultiple

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.ViewPortHandler
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos

/**
 * Pie chart of every skill: one slice per skill with saved results, sized by how many results it
 * has.
 */
class GraficoMultipleActivity : AppCompatActivity() {

    companion object {
        /**
         * Skill id, its title and its colour, in the order of the bar chart list; the colours are
         * the ones ConfigGraficoBarra gives each skill's bars.
         */
        private val habilidades = listOf(
            Triple(Constantes.IdNumericas, R.string.habilidades_num_ricas, ColorTemplate.VORDIPLOM_COLORS[0]),
            Triple(Constantes.IdVerbales, R.string.habilidades_verbales, ColorTemplate.VORDIPLOM_COLORS[1]),
            Triple(Constantes.IdAnaliticas, R.string.habilidades_anal_ticas, ColorTemplate.VORDIPLOM_COLORS[2]),
            Triple(Constantes.IdLecturas, R.string.habilidades_en_lecturas, ColorTemplate.VORDIPLOM_COLORS[3]),
            Triple(Constantes.IdImagenes, R.string.habilidades_en_im_genes, ColorTemplate.VORDIPLOM_COLORS[4])
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.grafico_multiple)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.grafico_multiple_titulo)
        supportActionBar?.subtitle = getString(R.string.grafico_multiple_subtitulo)
        prepararGrafico(findViewById(R.id.pcGraficoMultiple))
    }

    private fun prepararGrafico(chart: PieChart) {
        // Shown while no data is set, which is the case when no results are saved.
        chart.setNoDataText(getString(R.string.no_existen_datos))
        chart.description.isEnabled = false
        chart.legend.orientation = Legend.LegendOrientation.VERTICAL

        val modeloResultado = AppBaseDatos.getInMemoryDatabase(this).modeloResultado()
        val entries = ArrayList<PieEntry>()
        // A colour is added only next to its entry, so colour i stays with slice i. If Verbales
        // has no results, Analíticas' slice still gets VORDIPLOM_COLORS[2].
        val colores = ArrayList<Int>()
        for ((idTipo, titulo, color) in habilidades) {
            // Only the number of rows is used, although every result of the skill is fetched.
            val cantidad = modeloResultado.obtenerTodosResultadosPorIdTipo(idTipo).size
            // A skill without results gets no slice.
            if (cantidad > 0) {
                entries.add(PieEntry(cantidad.toFloat(), getString(titulo)))
                colores.add(color)
            }
        }
        // With no slice the chart is left without data, so the no-data text set above shows
        // instead of an empty pie.
        if (entries.isEmpty()) return

        // The data set needs no label of its own: each slice carries its skill's title.
        val dataset = PieDataSet(entries, "")
        dataset.sliceSpace = 3f
        dataset.setColors(*colores.toIntArray())
        // The slices are counts of results, so they show as whole numbers.
        dataset.valueFormatter = object : IValueFormatter {
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int,
                                           viewPortHandler: ViewPortHandler?): String {
                return value.toInt().toString()
            }
        }

        chart.data = PieData(dataset).apply { setValueTextSize(12f) }
        // The slices grow in over 1400 ms.
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad)
        chart.invalidate()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up goes back like the back button rather than to a parent activity.
            android.R.id.home -> super.onBackPressed()
        }
        // Every item is reported as handled, including ones this screen does not know.
        return true
    }
}
