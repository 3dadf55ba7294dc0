// Stand-in for the view accessors that the Kotlin Android Extensions plugin generated from layout listado_clasificacion.
package kotlinx.android.synthetic.main.listado_clasificacion
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mivevia.examenadmision.R
/**
 * Never cached, unlike the plugin's per-fragment view cache.
 */
val Fragment.rvClasificacion: RecyclerView get() = requireView().findViewById(R.id.rvClasificacion)
val Fragment.tvNoExistenDatos: TextView get() = requireView().findViewById(R.id.tvNoExistenDatos)
