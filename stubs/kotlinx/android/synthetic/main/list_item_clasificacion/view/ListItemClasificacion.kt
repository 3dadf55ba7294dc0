// Stand-in for the view accessors that the Kotlin Android Extensions plugin generated from layout list_item_clasificacion (view.* form).
package kotlinx.android.synthetic.main.list_item_clasificacion.view
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivevia.examenadmision.R
val View.ivClasificacion: ImageView get() = findViewById(R.id.ivClasificacion)
val View.ivUsuario: ImageView get() = findViewById(R.id.ivUsuario)
val View.tvPorcentaje: TextView get() = findViewById(R.id.tvPorcentaje)
val View.tvNombre: TextView get() = findViewById(R.id.tvNombre)
val View.tvCantidadEjercicios: TextView get() = findViewById(R.id.tvCantidadEjercicios)
