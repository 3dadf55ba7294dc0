/*
 * Shows an exam result screen with the total time, the average time per exercise, a list of the
 * answered exercises and a two-slice pie chart of correct against incorrect. All inputs come from
 * the mutable companion fields, which callers must fill before the activity is created, because
 * onCreate reads them directly. onCreate loads the ads, builds the repository, calls
 * mostrarAlertaInicial and respaldarResultadosEnFirebase on it, and then fills the views, the time
 * labels and the chart, in that order. When showAds is true, leaving through Back or Up shows a
 * rewarded video, and the screen finishes only when that video is closed or completed. Otherwise
 * it finishes at once.
 */
package com.mivevia.examenadmision.resultados

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.resultados.adaptadores.AdaptadorImagenes
import com.mivevia.examenadmision.resultados.adaptadores.AdaptadorNumericas
import com.mivevia.examenadmision.resultados.adaptadores.AdaptadorVerbalesAnaliticasLecturas

class ResultadosActivity : AppCompatActivity() {
    /**
     * Public and lateinit, and assigned in onCreate before instanciarVistas, which uses it to
     * build the list.
     */
    lateinit var repositorio: RepositorioResultados

    /**
     * Average time per exercise as hh:mm:ss, from Companion.tiempoGlobal split into parts and
     * divided by cantMaxEjercicios.
     */
    private val tiempoPromedio: String
        get() {
            if (Companion.tiempoGlobal == null) {
                return "0"
            }
            val partes =
                Companion.tiempoGlobal!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val segundosTotales: Int
            // Three parts are read as h:m:s and anything else as m:s, so "05:30" gives 330
            // seconds.
            segundosTotales = if (partes.size == 3) {
                partes[0].toInt() * 3600 + partes[1].toInt() * 60 + partes[2].toInt()
            } else {
                partes[0].toInt() * 60 + partes[1].toInt()
            }
            // Integer division in milliseconds. For example, 330 s over 10 exercises gives 33000
            // ms, which yields 33 s, 0 min and 0 h, formatted as "00:00:33". Hours wrap at 24.
            val promedio = segundosTotales * 1000 / cantMaxEjercicios
            val seconds = promedio / 1000 % 60
            val minutes = promedio / (1000 * 60) % 60
            val hours = promedio / (1000 * 60 * 60) % 24
            return formatearNumero(hours) + ":" + formatearNumero(minutes) + ":" + formatearNumero(seconds)
        }
    /**
     * Assigned only inside cargarAnuncio when showAds is true, so the lifecycle methods check
     * isInitialized before using it.
     */
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    /**
     * Set by the load-failure callback, which makes mostrarPublicidadPantallaCompleta finish
     * directly instead of waiting for a video.
     */
    private var errorLoadingAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.resultados)
        // Ads start loading before the repository and views are set up, so a video can be ready by
        // the time the user leaves.
        cargarAnuncio()
        repositorio = RepositorioResultadosImpl(this)
        repositorio.mostrarAlertaInicial()
        repositorio.respaldarResultadosEnFirebase(idResultado)
        instanciarVistas()
        mostrarDatosGenerales()
        manejoGrafico()
    }

    private fun cargarAnuncio() {
        if (showAds) {
            // mRewardedVideoAd is only set when showAds is true; mostrarPublicidadPantallaCompleta
            // reads it under the same check, so showAds must not switch from false to true while
            // this activity is open.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
            mRewardedVideoAd.loadAd(
                getString(R.string.videoAds),
                AdRequest.Builder().build()
            )
            // Only the closed, completed and failed-to-load callbacks act. Finishing the activity
            // after the video is how the Back and Up paths end when ads are shown.
            mRewardedVideoAd.rewardedVideoAdListener = object : RewardedVideoAdListener {
                override fun onRewardedVideoAdLoaded() {}

                override fun onRewardedVideoAdOpened() {}

                override fun onRewardedVideoStarted() {}

                override fun onRewardedVideoAdClosed() {
                    finish()
                }

                override fun onRewarded(
                    p0: RewardItem?
                ) {
                }

                override fun onRewardedVideoAdLeftApplication() {}

                override fun onRewardedVideoAdFailedToLoad(i: Int) {
                    errorLoadingAd = true
                }

                override fun onRewardedVideoCompleted() {
                    finish()
                }
            }
            // A separate banner request fills the AdView in the layout, independent of the
            // rewarded video.
            val adRequest = AdRequest.Builder().build()
            findViewById<AdView>(R.id.adViewResultados).loadAd(adRequest)
        }
    }

    // The rewarded video follows this screen's life, so it does not keep the finished activity.
    override fun onResume() {
        if (::mRewardedVideoAd.isInitialized) mRewardedVideoAd.resume(this)
        super.onResume()
    }

    override fun onPause() {
        if (::mRewardedVideoAd.isInitialized) mRewardedVideoAd.pause(this)
        super.onPause()
    }

    override fun onDestroy() {
        if (::mRewardedVideoAd.isInitialized) mRewardedVideoAd.destroy(this)
        super.onDestroy()
    }

    /**
     * Configures the toolbar and the RecyclerView, then fills the list from the repository when
     * there are solved exercise ids.
     */
    private fun instanciarVistas() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "Resultados"
        supportActionBar?.subtitle = subtituloToolbar
        findViewById<RecyclerView>(R.id.rvResultados).let {
            it.layoutManager = LinearLayoutManager(this)
            it.setHasFixedSize(true)
        }
        // With no ids, the RecyclerView keeps its layout manager but gets no adapter.
        if (idEjerciciosResueltos == null)
            return
        val listaResultados = repositorio.obtenerResultados(idEjerciciosResueltos!!)
        // idTipoHabilidad picks the row layout: images, numerical, or any other value falls back
        // to the verbal, analytic and reading adapter.
        val adaptador: RecyclerView.Adapter<*> = when (idTipoHabilidad) {
            Constantes.IdImagenes -> AdaptadorImagenes(this, listaResultados)
            Constantes.IdNumericas -> AdaptadorNumericas(this, listaResultados)
            else -> AdaptadorVerbalesAnaliticasLecturas(this, listaResultados)
        }
        findViewById<RecyclerView>(R.id.rvResultados).adapter = adaptador
    }

    private fun mostrarDatosGenerales() {
        findViewById<TextView>(R.id.tvTiempoPromedio)?.let {
            it.text = getString(R.string.tiempo_promedio, tiempoPromedio)
        }
        findViewById<TextView>(R.id.tvTiempoGlobal)?.let {
            // This resolves to the instance property below, not the companion field, so the label
            // gets the padded hh:mm:ss text.
            it.text = getString(R.string.tiempo_total, tiempoGlobal)
        }
    }

    // Tiempo global en formato hh:mm:ss, completando las horas si faltan
    private val tiempoGlobal: String
        get() {
            // "05:30" becomes "00:05:30", a three-part value is returned unchanged, and null
            // becomes "00:00:00".
            return if (Companion.tiempoGlobal == null) {
                "00:00:00"
            } else {
                if (Companion.tiempoGlobal!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray().size == 2)
                    "00:${Companion.tiempoGlobal}"
                else
                    Companion.tiempoGlobal.toString()
            }
        }

    /**
     * Recibe un número entero como parámetro y en caso
     * de ser menor a 10, se le agrega un 0 al inicio
     *
     * @param numero el número a formatear
     * @return el número formateado
     */
    private fun formatearNumero(numero: Int): String {
        // Pads only single-digit non-negative values, so 7 becomes "07" and 12 stays "12".
        return if (numero < 10) {
            "0$numero"
        } else numero.toString()
    }

    //////////////CONFIGURACIÓN DEL GRÁFICO
    private fun manejoGrafico() {
        // Appearance and legend are configured before the data is set, and the data step redraws
        // the chart at the end.
        personalizarGrafico()
        personalizarLeyendas()
        establecerDatosGrafico()
    }

    //TODO: Explicar en el Readme la importación del gráfico
    private fun personalizarGrafico() {
        findViewById<PieChart>(R.id.pieChart).let {
            it.setNoDataText(getString(R.string.no_existen_datos))
            it.setDrawEntryLabels(it.isDrawEntryLabelsEnabled)
            // Slices are drawn as shares of the total, which here is 100, so the raw score and its
            // percentage match.
            it.setUsePercentValues(true)
            //Descripción
            it.description.isEnabled = false
            //Ajuste de margenes
            it.setExtraOffsets(5f, 10f, 5f, 5f)
            it.dragDecelerationFrictionCoef = 0.95f
            it.setExtraOffsets(20f, 0f, 20f, 0f)
            //Configurando el hoyo(el círculo blanco en la mitad del gráfico)
            it.isDrawHoleEnabled = true
            it.setHoleColor(Color.WHITE)
            it.setTransparentCircleColor(Color.WHITE)
            it.setTransparentCircleAlpha(110)
            //Para cambiar el radio del hoyo y círculo transparente
            it.holeRadius = 58f
            it.transparentCircleRadius = 61f
            it.setDrawCenterText(true)
            it.rotationAngle = 0f
            it.isRotationEnabled = true
            it.isHighlightPerTapEnabled = true
            it.animateY(1400, Easing.EasingOption.EaseInOutQuad)
            //Las letras dentro del chart
            it.setEntryLabelColor(Color.WHITE)
            it.setEntryLabelTextSize(12f)
        }
    }

    private fun personalizarLeyendas() {
        findViewById<PieChart>(R.id.pieChart).legend.let {
            it.verticalAlignment = Legend.LegendVerticalAlignment.TOP
            it.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            it.orientation = Legend.LegendOrientation.VERTICAL
            it.setDrawInside(false)
            it.xEntrySpace = 7f
            it.yEntrySpace = 0f
            it.yOffset = 0f
        }
    }

    private fun establecerDatosGrafico() {
        val entries = ArrayList<PieEntry>()

        //TODO: Las palabras correctas e incorrectas poner en string.xml
        entries.add(PieEntry(puntuacion, "Correctas"))
        // The two entries always sum to 100, so puntuacion is expected in 0..100. For example, 75
        // gives slices of 75 and 25.
        entries.add(PieEntry(100 - puntuacion, "Incorrectas"))

        val dataset = PieDataSet(entries, "")
        //Solo si quieres mostrar un icono mas
        dataset.setDrawIcons(false)
        dataset.sliceSpace = 3f
        dataset.iconsOffset = MPPointF(0f, 40f)
        dataset.selectionShift = 5f

        // Asignar los colores
        dataset.setColors(
            ContextCompat.getColor(this, R.color.colorAccent),
            ContextCompat.getColor(this, R.color.red500)
        )
        dataset.valueLinePart1OffsetPercentage = 80f
        dataset.valueLinePart1Length = 0.2f
        dataset.valueLinePart2Length = 0.4f
        // Values are placed outside the slices, drawn with the leader line lengths set just above.
        dataset.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

        val data = PieData(dataset)
        // Adds a percent sign to each value, matching setUsePercentValues in personalizarGrafico.
        dataset.valueFormatter = PercentFormatter()
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.BLACK)
        findViewById<PieChart>(R.id.pieChart).setData(data)

        // Para las animaciones, además de seleccionar
        findViewById<PieChart>(R.id.pieChart).highlightValues(null)
        findViewById<PieChart>(R.id.pieChart).invalidate()

    }


    //////////////MANEJO DE EVENTOS
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            mostrarPublicidadPantallaCompleta()
        }
        // Reports every menu item as handled, not only Home.
        return true
    }

    /**
     * super is not called, so the activity closes only through mostrarPublicidadPantallaCompleta.
     */
    override fun onBackPressed() {
        mostrarPublicidadPantallaCompleta()
    }

    private fun mostrarPublicidadPantallaCompleta() {
        if (showAds && !errorLoadingAd) {
            // If the video is not loaded yet and has not failed, nothing happens and the user must
            // press again.
            if (mRewardedVideoAd.isLoaded)
                mRewardedVideoAd.show()
        } else
            finish()
    }

    //Para diferenciar entre un ejercicio de numérica, verbal u otro
    companion object {
        /**
         * Compared against the Constantes ids in instanciarVistas to choose the adapter.
         */
        var idTipoHabilidad = 0
        var tiempoGlobal: String? = null
        var puntuacion = 0f
        var idResultado = 0

        /**
         * Ids of the solved exercises passed to repositorio.obtenerResultados. Null leaves the
         * list empty.
         */
        var idEjerciciosResueltos: ArrayList<Int>? = null
        var cantMaxEjercicios = 0
        var subtituloToolbar: String? = ""
        /**
         * Read both when ads are loaded and when the screen is left, so its value must be the same
         * at both points.
         */
        var showAds = true
    }
}
