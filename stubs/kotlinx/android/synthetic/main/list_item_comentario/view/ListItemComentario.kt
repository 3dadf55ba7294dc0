// Stand-in for the view accessors that the Kotlin Android Extensions plugin generated from layout list_item_comentario.
package kotlinx.android.synthetic.main.list_item_comentario.view
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivevia.examenadmision.R
val View.tvNombreUsuario: TextView? get() = findViewById(R.id.tvNombreUsuario)
val View.ivPerfilUsuario: ImageView get() = findViewById(R.id.ivPerfilUsuario)
val View.tvComentario: TextView get() = findViewById(R.id.tvComentario)
val View.tvHoraPublicacion: TextView get() = findViewById(R.id.tvHoraPublicacion)
