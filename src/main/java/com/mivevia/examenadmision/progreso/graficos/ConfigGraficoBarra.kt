/*
 * Fills an MPAndroidChart BarChart with the database results for one skill id, drawing each
 * result's score as a bar labeled with its day and abbreviated Spanish month. The constructor
 * obtains the database, and prepararGrafico must then be called with the chart. That call stores
 * the chart, sets the empty text and animation, and styles the axes before loading data.
 * obtenerDatosGrafico runs the query and returns early on an empty list. Otherwise
 * generarDatosBarras builds one entry and x label per result, and the x axis is widened by one
 * unit.
 */
package com.mivevia.examenadmision.progreso.graficos

import android.content.Context
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.ViewPortHandler
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.ObjResultado
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ConfigGraficoBarra(private val context: Context, private val idHabilidad: Int) {

    //region ATRIBUTOS

    private var mChart: BarChart? = null
    private var appBD: AppBaseDatos? = null
    private var lstResultados: List<ObjResultado>? = null

    //endregion

    init {
        inicializarBD()
    }

    //region MÉTODOS

    private fun inicializarBD() {
        // This runs from init, so appBD is set before prepararGrafico can reach the query.
        appBD = AppBaseDatos.getInMemoryDatabase(context)
    }

    fun prepararGrafico(chart: BarChart) {
        mChart = chart
        // This text stays visible when no data is ever assigned, which happens when the query
        // returns an empty list.
        mChart!!.setNoDataText(context.getString(R.string.no_existen_datos))

        //Animacion
        mChart!!.animateY(1400, Easing.EasingOption.EaseInOutQuad)

        //Configuracion de los axis
        personalizarAxis()

        //Especificar los datos
        obtenerDatosGrafico()
    }

    /**
     * The left axis is fixed at 0 to 100 and labeled as a percentage. The right axis keeps neither
     * grid nor labels, so only the left scale shows.
     */
    private fun personalizarAxis() {
        val rightAxis = mChart!!.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawLabels(false)

        val leftAxis = mChart!!.axisLeft
        leftAxis.setDrawGridLines(true)
        leftAxis.axisMinimum = 0f
        leftAxis.axisMaximum = 100f
        leftAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // toInt truncates, so 87.9 is shown as "87 %".
                return value.toInt().toString() + " %"
            }

        }

        val xAxis = mChart!!.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // A minimum of 0 with granularity 1 puts a label on each integer x. Bars start at x = 1,
        // which leaves index 0 as an empty slot.
        xAxis.axisMinimum = 0f
        xAxis.granularity = 1f
        xAxis.labelRotationAngle = -45f
    }

    private fun obtenerDatosGrafico() {
        // The query receives the skill id and 10.
        lstResultados = appBD!!.modeloResultado().obtenerResultadosPorIdTipo(idHabilidad, 10)

        // Returning here leaves the chart without data, so the empty text set earlier is shown.
        if(lstResultados!!.isEmpty()) return

        val description = mChart!!.description
        description.isEnabled = false

        val legend = mChart!!.legend
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER

        mChart!!.data = generarDatosBarras()

        val xAxis = mChart!!.xAxis
        // For example, three results put bars at x = 1, 2 and 3, so xMax is 3 and the axis ends at
        // 4. Half of the last bar would otherwise fall past the edge.
        xAxis.axisMaximum = mChart!!.data.xMax + 1f
        mChart!!.invalidate()
    }

    private fun generarDatosBarras(): BarData {
        //Referencia a la lista de valores para el dataset
        val values = ArrayList<BarEntry>()
        val dias = ArrayList<String>()

        if(lstResultados!!.isNotEmpty()) {
            // The blank first label matches the index that starts at 1, so dias[i] sits under the
            // bar at x = i. The first result's date therefore lands at x = 1.
            dias.add("")
            var indice = 1f

            for (item in lstResultados!!) {
                // Both fecha and puntuacion use !!, so a result with either field null throws.
                val fecha = item.fecha!!
                dias.add(convertirFecha(fecha))

                val punt = item.puntuacion!!.toFloat()
                val icon = ContextCompat.getDrawable(context, R.drawable.star)

                values.add(BarEntry(indice, punt, icon))
                indice++
            }

            val xAxis = mChart!!.xAxis
            xAxis.valueFormatter = IndexAxisValueFormatter(dias)
        }

        val dataSet = BarDataSet(values, "Porcentaje respuestas correctas")
        // Each known skill id gets a fixed palette slot, and any other id uses slot 4.
        dataSet.color = when(idHabilidad) {
            Constantes.IdLecturas -> ColorTemplate.VORDIPLOM_COLORS[3]
            Constantes.IdNumericas -> ColorTemplate.VORDIPLOM_COLORS[0]
            Constantes.IdAnaliticas -> ColorTemplate.VORDIPLOM_COLORS[2]
            Constantes.IdVerbales -> ColorTemplate.VORDIPLOM_COLORS[1]
            else -> ColorTemplate.VORDIPLOM_COLORS[4]
        }

        dataSet.setDrawIcons(false)
        dataSet.valueFormatter = object : IValueFormatter {
            override fun getFormattedValue(
                value: Float,
                entry: Entry?,
                dataSetIndex: Int,
                viewPortHandler: ViewPortHandler?
            ): String {
                return value.toInt().toString() + " %"
            }
        }

        val sets = ArrayList<IBarDataSet>()
        sets.add(dataSet)

        return BarData(sets.toList())
            .apply {
                // Bars are 1 unit apart, so a width of 0.9 leaves a 0.1 gap between neighbors.
                barWidth = 0.9f
                setValueTextSize(12f)
            }
    }

    /**
     * For example, the 5th of March gives "05" and "03", and the result is "05 mzo.". Locale.US
     * keeps the digits ASCII, so the month match below works.
     */
    private fun convertirFecha(fecha: Date): String {
        //Obtener dia y mes de la fecha
        val dateFormatter = SimpleDateFormat("dd", Locale.US)
        val monthFormatter = SimpleDateFormat("MM", Locale.US)

        val dia = dateFormatter.format(fecha)
        val month = monthFormatter.format(fecha)

        return "$dia ${obtenerNombreMes(month)}"
    }

    private fun obtenerNombreMes(mes: String): String {
        return when(mes) {
            "01" -> "en."
            "02" -> "febr."
            "03" -> "mzo."
            "04" -> "abr."
            "05" -> "my."
            "06" -> "jun."
            "07" -> "jul."
            "08" -> "agto."
            "09" -> "sept."
            "10" -> "oct."
            "11" -> "nov."
            "12" -> "dic."
            else -> ""
        }
    }

    //endregion

}
