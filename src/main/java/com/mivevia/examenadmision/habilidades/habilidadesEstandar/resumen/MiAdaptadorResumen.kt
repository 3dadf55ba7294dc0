/*
 * Fills an AdapterView with one summary row per ObjEjercicio, showing the exercise number, its
 * statement, whether it is solved and its flag marker. getView inflates list_item_resumen only
 * when no recycled row is given, caches the child views in a ViewHolder kept in the row's tag, and
 * then rewrites every field from the item at that position. The number and state texts are styled
 * by a RepositorioResumen built from the same context.
 */
package com.mivevia.examenadmision.habilidades.habilidadesEstandar.resumen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.ObjEjercicio

class MiAdaptadorResumen(
    context: Context,
    private val lstObjEjercicios: List<ObjEjercicio>
) : ArrayAdapter<ObjEjercicio>(context, 0, lstObjEjercicios) {

    private val repositorio: RepositorioResumen = RepositorioResumenImpl(context)

    /**
     * The row count comes from the constructor list, so an empty list shows no rows.
     */
    override fun getCount(): Int {
        return lstObjEjercicios.size
    }

    /**
     * Indexes the list directly, so a position outside 0 until size throws
     * IndexOutOfBoundsException instead of returning null.
     */
    override fun getItem(position: Int): ObjEjercicio? {
        return lstObjEjercicios[position]
    }

    /**
     * Ids are the row positions, so an item's id changes if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var vista = convertView

        val fila: ObjEjercicio? = getItem(position)
        val holder: ViewHolder

        // Only a newly inflated row needs findViewById lookups; a recycled row already carries its
        // holder in its tag.
        if (vista == null) {
            holder = ViewHolder()

            vista = LayoutInflater.from(context).inflate(R.layout.list_item_resumen, parent, false)

            holder.tvNoEjercicio = vista.findViewById(R.id.tvNoEjercicioResumen)
            holder.tvNoEjercicio!!.tag = position
            holder.tvEnunciado = vista.findViewById(R.id.tvEnunciadoResumen)
            holder.tvEstado = vista.findViewById(R.id.tvEstadoEjercicio)
            holder.ivMarca = vista.findViewById(R.id.ivMarcaResumen)
            holder.ivMarca!!.tag = position

            vista.tag = holder

        } else {
            // The cast relies on every recycled view having been inflated by this method with a
            // ViewHolder tag.
            holder = vista.tag as ViewHolder
        }

        if (fila != null) {
            // Numbering starts at 1: position 0 formats noEjercicio with 1.
            holder.tvNoEjercicio!!.text = repositorio
                .getSpannableNombreEjercicio(context.resources.getString(R.string.noEjercicio, position + 1))

            holder.tvEnunciado!!.text = fila.enunciado

            // Only indicador equal to 1 counts as solved; any other value shows sin_resolver.
            holder.tvEstado!!.text = if (fila.indicador == 1)
                repositorio.getSpannableEstadoEjercicio(context.getString(R.string.resuelto))
            else
                repositorio.getSpannableEstadoEjercicio(context.getString(R.string.sin_resolver))

            // The flag is set on every bind, so a recycled row never keeps the previous item's
            // flag.
            holder.ivMarca!!.setBackgroundResource(if (fila.marcado == 1) R.drawable.ic_flag_activo else R.drawable.ic_flag_no_activo)
        }

        return vista
    }

    /* ViewHolder de la fila */
    private class ViewHolder {
        /**
         * Null until getView fills it, and the later !! expects the layout to contain each id.
         */
        internal var tvNoEjercicio: TextView? = null
        internal var tvEnunciado: TextView? = null
        internal var tvEstado: TextView? = null
        internal var ivMarca: ImageView? = null
    }
}
