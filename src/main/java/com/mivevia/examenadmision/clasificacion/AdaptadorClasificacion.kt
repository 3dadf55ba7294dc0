/*
 * Binds ranking entries to RecyclerView rows, and each row shows a position badge, the user's
 * photo cropped to a circle, the percentage, the name and a pluralised count of solved exercises.
 * The adapter keeps the list in the order it is given and treats the row index as the rank, so the
 * caller has to sort the list before building the adapter. Views are inflated from the stored
 * context, and photos load through the RequestManager that the caller passes in.
 */
package com.mivevia.examenadmision.clasificacion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.resultados.ObjPorcentajeAciertosFB
import kotlinx.android.synthetic.main.list_item_clasificacion.view.*

class AdaptadorClasificacion(
    private val activity: Context,
    private val items: List<ObjPorcentajeAciertosFB>,
    private val glide: RequestManager
) : RecyclerView.Adapter<AdaptadorClasificacion.ViewHolder>() {

    // The list is fixed when the adapter is built, so a new ranking needs a new adapter, which is
    // what the fragment does on each update.
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.list_item_clasificacion, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(activity, items[position], position, glide)

    // The id is the position itself, so an id follows the rank and not the user who holds it.
    override fun getItemId(position: Int): Long = position.toLong()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // The position picks the badge, so it must be the index into the sorted items. For
        // example, position 4 (fifth place) gets the top-ten badge and position 10 (eleventh
        // place) gets the default one.
        fun bind(
            context: Context,
            objeto: ObjPorcentajeAciertosFB,
            position: Int,
            glide: RequestManager
        ) {
            itemView.ivClasificacion.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    when (position) {
                        // Positions 0 to 2 get their own badge; 3 to 9 share the top-ten badge.
                        0 -> R.drawable.ic_ranking_top_1
                        1 -> R.drawable.ic_ranking_top_2
                        2 -> R.drawable.ic_ranking_top_3
                        3 -> R.drawable.ic_ranking_top_10
                        4 -> R.drawable.ic_ranking_top_10
                        5 -> R.drawable.ic_ranking_top_10
                        6 -> R.drawable.ic_ranking_top_10
                        7 -> R.drawable.ic_ranking_top_10
                        8 -> R.drawable.ic_ranking_top_10
                        9 -> R.drawable.ic_ranking_top_10
                        else -> R.drawable.ic_ranking_defecto
                    }
                )
            )

            // Glide clears any earlier request on the same ImageView when a recycled row starts a
            // new load, so a row does not end up showing the previous user's photo.
            glide.load(objeto.URLFotoUsuario)
                .transition(withCrossFade())
                .transform(CircleCrop())
                .into(itemView.ivUsuario)

            // The percentage goes in as an argument to a string resource, so the resource decides
            // the symbol and where it goes.
            itemView.tvPorcentaje.text =
                context.getString(R.string.adicionSimboloPorcentaje, objeto.Porcentaje)

            itemView.tvNombre.text = objeto.NombreUsuario

            // The count is passed twice: the first picks the plural form for the locale, and the
            // second fills in the number shown. In English a count of 1 selects the singular form.
            itemView.tvCantidadEjercicios.text = context.resources.getQuantityString(
                R.plurals.ejerciciosResueltos,
                objeto.CantEjerciciosResueltos,
                objeto.CantEjerciciosResueltos
            )
        }
    }
}
