/*
 * Lists the results of numeric exercises, one row per ObjEjercicio. Each row shows its number,
 * colored by whether the answer was right, and a detail block that appears only when the item's
 * isExpanded flag is set. Tapping a row flips that flag in the dataset and asks the adapter to
 * rebind the row, so bind redraws it as open or closed. One repository instance, made with the
 * adapter, is passed to every bind call: it styles four labels, formats the solving time and sends
 * the comment message. The statement, selection, answer and time are drawn with MathView.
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

import katex.hourglass.`in`.mathlib.MathView

class AdaptadorNumericas(
    private val context: Context,
    private val mDataset: ArrayList<ObjEjercicio>
) : RecyclerView.Adapter<AdaptadorNumericas.ViewHolder>() {

    /**
     * Built once from the adapter's context, so every row shares this instance.
     */
    private var repositorio: RepositorioResultados = RepositorioResultadosImpl(context)

    class ViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {

        fun bind(
            context: Context?,
            objeto: ObjEjercicio,
            position: Int,
            repositorio: RepositorioResultados
        ) {
            val layout = itemView.findViewById<ConstraintLayout>(R.id.clDetalleResultado)
            // Rows are recycled, so both cases must set visibility. GONE, unlike INVISIBLE, makes
            // a closed row take no space.
            layout.visibility = if (objeto.isExpanded) View.VISIBLE else View.GONE

            // Position starts at zero, so row 0 reads as exercise 1. The context must not be null
            // here, or the !! throws.
            itemView.findViewById<TextView>(R.id.tvNoEjercicio).text =
                context!!.resources.getString(R.string.noEjercicio, position + 1)

            // Only the value 1 counts as correct; 0 or any other code gets the incorrect style.
            if (objeto.correcto == 1) {
                itemView.findViewById<TextView>(R.id.tvNoEjercicio)
                    .setBackgroundResource(R.drawable.estilo_material_correcto)
            } else {
                itemView.findViewById<TextView>(R.id.tvNoEjercicio)
                    .setBackgroundResource(R.drawable.estilo_material_incorrecto)
            }

            // Each label's current text and its full length go to getSpannable, and the result
            // replaces the text in the same view.
            itemView.findViewById<TextView>(R.id.textView1).text =
                repositorio.getSpannable(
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

            itemView.findViewById<MathView>(R.id.mvEnunciado).setDisplayText(objeto.enunciado)
            itemView.findViewById<MathView>(R.id.mvSeleccion).setDisplayText(objeto.seleccion)
            itemView.findViewById<MathView>(R.id.mvRespuesta).setDisplayText(objeto.respuesta)
            // A null solving time becomes "00:00:00" before formatting, so rows with no recorded
            // time still show a value.
            itemView.findViewById<MathView>(R.id.mvTiempo)
                .setDisplayText(repositorio.formatearTiempo(objeto.tiempoResolucion ?: "00:00:00"))

            itemView.findViewById<ImageView>(R.id.ivComentariosResultados).setOnClickListener {
                // The message joins id, type, statement, selection and answer with a separator no
                // text holds, so a minus sign inside a field stays part of it.
                repositorio.enviarCorreo(listOf(objeto.id, objeto.tipoEjercicio, objeto.enunciado, objeto.seleccion, objeto.respuesta)
                    .joinToString(Constantes.separadorDatosCorreo))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdaptadorNumericas.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_resultados_numericas, parent, false)

        return ViewHolder(view)
    }

    /**
     * The flag is kept on the dataset item, not on the holder, so a row keeps its open or closed
     * state when its view is reused. notifyItemChanged rebinds just this row, which reapplies the
     * visibility.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, mDataset[position], position, repositorio)
        holder.itemView.setOnClickListener {
            mDataset[position].isExpanded = !mDataset[position].isExpanded
            notifyItemChanged(position)
        }
    }

    /**
     * The adapter keeps the list it was given, not a copy, so outside changes to it need a
     * matching notify call.
     */
    override fun getItemCount(): Int = mDataset.size
}
