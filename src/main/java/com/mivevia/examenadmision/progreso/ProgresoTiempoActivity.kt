/*
 * Shows a progress screen of time spent per skill. For each of three skills it averages the stored
 * resolution times, projects a total for a fixed number of exercises, and sums those projections.
 * While building the average text, getTiempoPromedio also writes each skill's projection into
 * tiempoNumericas, tiempoVerbales or tiempoAnaliticas. The estimate text and the tiempoTotal
 * getter read those fields afterwards, so obtenerTiempo must fill the average view before the
 * other two. Each text is a string resource styled with colour and italic spans at fixed character
 * offsets.
 */
package com.mivevia.examenadmision.progreso

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.ObjResultado

class ProgresoTiempoActivity : AppCompatActivity() {

    /**
     * Null until inicializarBD runs in onCreate. formatearTiempoPromedio dereferences it with !!,
     * so the database must be set before obtenerTiempo.
     */
    private var appBD: AppBaseDatos? = null
    /**
     * Each of these three fields holds an "hh:mm:ss" projection once getTiempoPromedio finds
     * results for that skill; otherwise it keeps the "SIN DATO" default.
     */
    private var tiempoNumericas: String = "SIN DATO"
    private var tiempoVerbales: String = "SIN DATO"
    private var tiempoAnaliticas: String = "SIN DATO"
    /**
     * Recomputed on every read. If any one skill lacks data, the whole total is "SIN DATO".
     */
    private val tiempoTotal: String
        get() {
            if (this.tiempoNumericas == "SIN DATO" || this.tiempoVerbales == "SIN DATO" || this.tiempoAnaliticas == "SIN DATO") {
                return "SIN DATO"
            }

            // dropLastWhile removes trailing empty pieces. The indexing below needs three parts
            // per field, which the formatted projections from establecerTiempoTotalEstimado have.
            val partesNumericas = this.tiempoNumericas.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val partesVerbales = this.tiempoVerbales.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val partesAnaliticas = this.tiempoAnaliticas.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            var hora = partesNumericas[0].toInt() + partesVerbales[0].toInt() + partesAnaliticas[0].toInt()
            var minuto = partesNumericas[1].toInt() + partesVerbales[1].toInt() + partesAnaliticas[1].toInt()
            val segundo = partesNumericas[2].toInt() + partesVerbales[2].toInt() + partesAnaliticas[2].toInt()

            // Example: "00:45:30", "01:20:40" and "00:10:50" sum to 1 h, 75 min and 120 s, which
            // is 8220 s or 8,220,000 ms.
            val milisegundos = (hora * 3600 + minuto * 60 + segundo) * 1000

            // Carries overflowing seconds and minutes upward: 8,220,000 ms becomes 00 s, 137 % 60
            // = 17 min and 2 h, giving "02:17:00". Hours wrap modulo 24, so a 25-hour sum reads
            // "01".
            val seg = milisegundos / 1000 % 60
            minuto = milisegundos / 60000 % 60
            hora = milisegundos / 3600000 % 24

            return formatearNumero(hora) + ":" + formatearNumero(minuto) + ":" + formatearNumero(seg)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.tiempo_habilidades)
        inicializarBD()
        instanciarVistas()
        // Runs after the database and action bar are set up, because it queries the database.
        obtenerTiempo()
    }


    private fun inicializarBD() {
        appBD = AppBaseDatos.getInMemoryDatabase(this)
    }

    private fun instanciarVistas() {
        // Enables the up arrow. Its android.R.id.home click is turned into back navigation by
        // onOptionsItemSelected.
        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (supportActionBar != null)
            supportActionBar!!.subtitle = "Datos sobre tu tiempo en las habilidades"
    }

    /**
     * Order matters here. formatearTiempoPromedio fills the per-skill fields that
     * formatearTiempoEstimado and formatearTiempoTotal read; calling it later would leave those
     * views showing "SIN DATO".
     */
    private fun obtenerTiempo() {
        val tvCantEjercicios = findViewById<TextView>(R.id.tvCantidadEjercicios)
        tvCantEjercicios.text = formatearTextoDeCantidadesFormateado()

        val tvPromedio = findViewById<TextView>(R.id.tvPromedio)
        tvPromedio.text = formatearTiempoPromedio()

        val tvTiempoEstimado = findViewById<TextView>(R.id.tvEstimado)
        tvTiempoEstimado.text = formatearTiempoEstimado()

        val tvTiempoTotal = findViewById<TextView>(R.id.tvTiempoTotal)
        tvTiempoTotal.text = formatearTiempoTotal()
    }

    /**
     * The span offsets below count characters of R.string.cantidad_ejercicios, so editing or
     * translating that string moves them. An end past the text length makes setSpan throw.
     */
    private fun formatearTextoDeCantidadesFormateado(): Spannable {
        val texto = getString(R.string.cantidad_ejercicios)
        val textoFormateado = SpannableString(texto)

        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                13, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textoFormateado.setSpan(StyleSpan(Typeface.ITALIC), 30, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                53, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textoFormateado.setSpan(StyleSpan(Typeface.ITALIC), 59, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                82, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The end is length - 1, so the final character is left out of the italic span.
        textoFormateado.setSpan(StyleSpan(Typeface.ITALIC), 88, textoFormateado.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return textoFormateado
    }

    private fun formatearTiempoPromedio(): Spannable {
        // Verbal combines IdLecturas with IdVerbales and analytic combines IdAnaliticas with
        // IdImagenes, while numeric uses a single type. Each query is passed 10 as its second
        // argument.
        val resultadosNumerico = this.appBD!!.modeloResultado().obtenerResultadosPorIdTipo(Constantes.IdNumericas, 10)
        val resultadosVerbal = this.appBD!!.modeloResultado().obtenerResultadosPorIdTipo(Constantes.IdLecturas, 10)
        val resultadosVerbalB = this.appBD!!.modeloResultado().obtenerResultadosPorIdTipo(Constantes.IdVerbales, 10)
        val resultadosAnalitico = this.appBD!!.modeloResultado().obtenerResultadosPorIdTipo(Constantes.IdAnaliticas, 10)
        val resultadosAnaliticoB = this.appBD!!.modeloResultado().obtenerResultadosPorIdTipo(Constantes.IdImagenes, 10)

        // Besides returning the average, each call stores a projection in the field chosen by its
        // last argument. The third argument multiplies the average to give that projection.
        val tiempoPromedioNumerico = getTiempoPromedio(resultadosNumerico, null, 30, 2)
        val tiempoPromedioVerbal = getTiempoPromedio(resultadosVerbal, resultadosVerbalB, 30, 1)
        val tiempoPromedioAnalitico = getTiempoPromedio(resultadosAnalitico, resultadosAnaliticoB, 20, 3)

        val texto = getString(R.string.tiempo_promedio_calculo, tiempoPromedioNumerico, tiempoPromedioVerbal, tiempoPromedioAnalitico)
        val textoFormateado = SpannableString(texto)

        // Offsets count characters of the formatted text, so they stay valid only while each
        // inserted value keeps a fixed width. Both "SIN DATO" and a padded "hh:mm:ss" are eight
        // characters.
        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                62, 80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textoFormateado.setSpan(StyleSpan(Typeface.ITALIC), 84, 105, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.red500)),
                112, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textoFormateado.setSpan(StyleSpan(Typeface.ITALIC), 125, 145, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.red500)),
                148, 157, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textoFormateado.setSpan(StyleSpan(Typeface.ITALIC), 162, 185, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.red500)),
                188, 197, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return textoFormateado
    }

    private fun formatearTiempoEstimado(): Spannable {
        // Reads the fields set during formatearTiempoPromedio; a skill with no results shows "SIN
        // DATO" here.
        val texto = getString(R.string.tiempo_estimado_calculo, this.tiempoNumericas, this.tiempoVerbales, this.tiempoAnaliticas)
        val textoFormateado = SpannableString(texto)

        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.red500)),
                64, 72, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textoFormateado.setSpan(StyleSpan(Typeface.ITALIC), 85, 107, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.red500)),
                108, 117, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textoFormateado.setSpan(StyleSpan(Typeface.ITALIC), 121, 142, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.red500)),
                144, 153, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textoFormateado.setSpan(StyleSpan(Typeface.ITALIC), 157, 180, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return textoFormateado
    }

    private fun formatearTiempoTotal(): Spannable {
        // tiempoTotal is eight characters whether it is "SIN DATO" or "hh:mm:ss", so the fixed
        // offsets below do not shift with its value.
        val texto = getString(R.string.tiempo_total_calculo, tiempoTotal)
        val textoFormateado = SpannableString(texto)

        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.red500)),
                114, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textoFormateado.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)),
                174, 181, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return textoFormateado
    }

    /**
     * opcion picks which estimate field gets written: 1 is verbal, 2 is numeric and 3 is analytic.
     * When both lists are empty, the function returns early and that field keeps its previous
     * value, "SIN DATO" by default. Results from the optional second list count towards both the
     * summed time and the divisor.
     */
    private fun getTiempoPromedio(resultados: List<ObjResultado>, resultadosB: List<ObjResultado>?,
                                  cantEstimada: Int, opcion: Int): String {
        // This check also keeps total above zero further down, so the millisecond average never
        // divides by zero.
        if (resultados.isEmpty() && resultadosB.isNullOrEmpty())
            return "SIN DATO"

        // Counts every result, including ones skipped below for not having three parts, so such
        // entries pull the average down.
        var total = resultados.size
        var tiempoTotal = 0

        var hora = 0
        var minuto = 0
        var segundo = 0

        for (objResultado in resultados) {
            // A null tiempoResolucion throws here, and a non-numeric part makes toInt throw
            // NumberFormatException.
            val partesTiempo = objResultado.tiempoResolucion!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (partesTiempo.size == 3) {
                hora += partesTiempo[0].toInt()
                minuto += partesTiempo[1].toInt()
                segundo += partesTiempo[2].toInt()

                // Recomputed from the running sums on each valid entry, so after both loops it
                // holds the seconds of all valid entries. Minutes and seconds may exceed 59 at
                // this point.
                tiempoTotal = hora * 3600 + minuto * 60 + segundo
            }
        }

        if (resultadosB != null) {
            total += resultadosB.size

            for (objResultado in resultadosB) {
                val partesTiempo = objResultado.tiempoResolucion!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                if (partesTiempo.size == 3) {
                    hora += partesTiempo[0].toInt()
                    minuto += partesTiempo[1].toInt()
                    segundo += partesTiempo[2].toInt()

                    tiempoTotal = hora * 3600 + minuto * 60 + segundo
                }
            }
        }

        //En milisegundos
        hora = tiempoTotal * 1000 / total

        // At this point hora holds the average in milliseconds. Example: "00:01:30" and "00:02:00"
        // sum to 210 s, so the average is 210000 / 2 = 105000 ms.
        when (opcion) {
            1 -> tiempoVerbales = establecerTiempoTotalEstimado(hora, cantEstimada)
            2 -> tiempoNumericas = establecerTiempoTotalEstimado(hora, cantEstimada)
            3 -> tiempoAnaliticas = establecerTiempoTotalEstimado(hora, cantEstimada)
        }

        // 105000 ms gives 45 s, 1 min and 0 h, returned as "00:01:45".
        val milisegundos = hora
        val seg = milisegundos / 1000 % 60
        minuto = milisegundos / 60000 % 60
        hora = milisegundos / 3600000 % 24

        return formatearNumero(hora) + ":" + formatearNumero(minuto) + ":" + formatearNumero(seg)
    }

    private fun establecerTiempoTotalEstimado(milisegundosPromedio: Int, cantEstimada: Int): String {

        // Example: 105000 ms times 30 is 3,150,000 ms, which formats as "00:52:30". Hours above 23
        // wrap as in the average.
        val milisegundos = milisegundosPromedio * cantEstimada
        val seg = milisegundos / 1000 % 60
        val minuto = milisegundos / 60000 % 60
        val hora = milisegundos / 3600000 % 24

        return formatearNumero(hora) + ":" + formatearNumero(minuto) + ":" + formatearNumero(seg)
    }

    /**
     * Parts below 10 get a leading zero, so the modulo-limited values the callers pass read as two
     * digits and keep each time eight characters long.
     */
    private fun formatearNumero(numero: Int): String {
        return if (numero < 10)
            "0$numero"
        else
            numero.toString()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> super.onBackPressed()
        }

        // Returns true for every item, so the event counts as handled even when the item is not
        // home.
        return true
    }
}
