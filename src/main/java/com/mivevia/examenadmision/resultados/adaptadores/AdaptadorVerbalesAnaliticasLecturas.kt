/*
 * Lists verbal, analytical and reading exercise results, one row per ObjEjercicio, with the same
 * tap-to-expand flow as the numeric adapter. Here the statement, selection, answer and time are
 * plain TextView text. The repository is not made with the adapter; it is set each time a holder
 * is created, and bind needs it to be set. Tapping a row flips isExpanded on the dataset item and
 * rebinds that row.
 */
package com.mivevia.examenadmision.resultados.adaptadores

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.ObjEjercicio
import com.mivevia.examenadmision.resultados.RepositorioResultados
import com.mivevia.examenadmision.resultados.RepositorioResultadosImpl

class AdaptadorVerbalesAnaliticasLecturas(
    private val context: Context,
    private val mDataset: ArrayList<ObjEjercicio>
) : RecyclerView.Adapter<AdaptadorVerbalesAnaliticasLecturas.ViewHolder>() {

    /**
     * Null until the first onCreateViewHolder. RecyclerView always creates a holder before binding
     * it, so bind sees it set.
     */
    private var repositorio: RepositorioResultados? = null

    class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            context: Context?,
            objeto: ObjEjercicio,
            position: Int,
            repositorio: RepositorioResultados?
        ) {
            val layout = itemView.findViewById<ConstraintLayout>(R.id.clDetalleResultado)
            // Both cases set visibility, because a reused view may carry the state of the row it
            // showed before.
            layout.visibility = if (objeto.isExpanded) View.VISIBLE else View.GONE

            itemView.findViewById<TextView>(R.id.tvNoEjercicio).text =
                context!!.resources.getString(R.string.noEjercicio, position + 1)

            // Only correcto == 1 picks the correct style; every other value is shown as incorrect.
            itemView.findViewById<TextView>(R.id.tvNoEjercicio).setBackgroundResource(
                if (objeto.correcto == 1) R.drawable.estilo_material_correcto
                else R.drawable.estilo_material_incorrecto
            )

            // After this !!, Kotlin smart-casts the parameter to non-null, so the later calls need
            // no further checks.
            itemView.findViewById<TextView>(R.id.textView1).text =
                repositorio!!.getSpannable(
                    itemView.findViewById<TextView>(R.id.textView1).text.toString(),
                    itemView.findViewById<TextView>(R.id.textView1).text.length
                )

            itemView.findViewById<TextView>(R.id.textView2).text =
                repositorio.getSpannable(
                    itemView.findViewById<TextView>(R.id.textView2).text.toString(),
                    itemView.findViewById<TextView>(R.id.textView2).text.length
                )

            itemView.findViewById<TextView>(R.id.textView3).text =
                repositorio.getSpannable(
                    itemView.findViewById<TextView>(R.id.textView3).text.toString(),
                    itemView.findViewById<TextView>(R.id.textView3).text.length
                )

            itemView.findViewById<TextView>(R.id.textView4).text =
                repositorio.getSpannable(
                    itemView.findViewById<TextView>(R.id.textView4).text.toString(),
                    itemView.findViewById<TextView>(R.id.textView4).text.length
                )

            // Set as plain text with no math rendering, which suits this layout's TextViews.
            itemView.findViewById<TextView>(R.id.tvEnunciado).text = objeto.enunciado
            itemView.findViewById<TextView>(R.id.tvSeleccion).text = objeto.seleccion
            itemView.findViewById<TextView>(R.id.tvRespuesta).text = objeto.respuesta
            // tiempoResolucion must not be null. There is no default here, so a missing time
            // throws when the row is bound.
            itemView.findViewById<TextView>(R.id.tvTiempo).text =
                repositorio.formatearTiempo(objeto.tiempoResolucion!!)

            itemView.findViewById<ImageView>(R.id.ivComentariosResultados).setOnClickListener {
                // Fields are joined with a separator no text holds, so hyphens within fields
                // stay part of them.
                repositorio.enviarCorreo(listOf(objeto.id, objeto.tipoEjercicio, objeto.enunciado, objeto.seleccion, objeto.respuesta)
                    .joinToString(Constantes.separadorDatosCorreo))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdaptadorVerbalesAnaliticasLecturas.ViewHolder {
        // Each new holder replaces the stored instance. Later binds use whichever instance is
        // current at that time.
        repositorio = RepositorioResultadosImpl(context)

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_restultados_verbales_analiticas_lecturas, parent, false)

        return ViewHolder(view)
    }

    /**
     * The toggle changes the item in the dataset, so its state outlives view reuse.
     * notifyItemChanged makes bind run again for this position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, mDataset[position], position, repositorio)
        holder.itemView.setOnClickListener {
            mDataset[position].isExpanded = !mDataset[position].isExpanded
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = mDataset.size
}
