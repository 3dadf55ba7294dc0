// Stand-in for the view accessors that the Kotlin Android Extensions plugin generated from layout
// contenedor_habilidades.
package kotlinx.android.synthetic.main.contenedor_habilidades

import android.app.Activity
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.mivevia.examenadmision.R

/**
 * Each access calls findViewById anew in this stub, unlike the code the Kotlin Android Extensions
 * plugin generates, which caches found views for each Activity.
 */
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.btnAnterior: Button get() = findViewById(R.id.btnAnterior)
val Activity.btnResumen: Button get() = findViewById(R.id.btnResumen)
val Activity.btnSigEjercicio: Button get() = findViewById(R.id.btnSigEjercicio)
val Activity.btnVerLectura: Button get() = findViewById(R.id.btnVerLectura)
val Activity.cronometro: Chronometer get() = findViewById(R.id.cronometro)
val Activity.fragHabilidades: FrameLayout get() = findViewById(R.id.fragHabilidades)
val Activity.ibtnMarcarEjercicio: ImageButton get() = findViewById(R.id.ibtnMarcarEjercicio)
val Activity.ivNuevo: ImageView get() = findViewById(R.id.ivNuevo)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.tvNoEjercicio: TextView get() = findViewById(R.id.tvNoEjercicio)
