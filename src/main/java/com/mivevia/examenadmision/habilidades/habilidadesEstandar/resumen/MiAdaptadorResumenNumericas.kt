/*
 * Summary rows that show only the exercise number, solved state and flag, with no statement, using
 * list_item_resumen_numericas. Rows are recycled through a ViewHolder stored in the view tag, and
 * each bind rewrites every field. Text styling comes from a RepositorioResumen created from the
 * adapter's context.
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

class MiAdaptadorResumenNumericas (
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
     * A position outside the list throws instead of returning null.
     */
    override fun getItem(position: Int): ObjEjercicio? {
        return lstObjEjercicios[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var vista = convertView

        val fila: ObjEjercicio? = getItem(position)
        val holder: ViewHolder

        if (vista == null) {
            holder = ViewHolder()

            vista = LayoutInflater.from(context).inflate(R.layout.list_item_resumen_numericas, parent, false)

            holder.tvNoEjercicio = vista.findViewById(R.id.tvNoEjercicioResumenNumericas)
            holder.tvEstado = vista.findViewById(R.id.tvEstadoNumericas)
            holder.ivMarca = vista.findViewById(R.id.ivMarcaResumenNumericas)
            holder.ivMarca!!.tag = position

            vista.tag = holder

        } else {
            // The cast relies on every recycled view having been inflated here with a ViewHolder
            // tag.
            holder = vista.tag as ViewHolder
        }

        if (fila != null) {
            // Rows are numbered from 1, so position 4 shows the noEjercicio string formatted with
            // 5.
            holder.tvNoEjercicio!!.text = repositorio
                .getSpannableNombreEjercicio(context.resources.getString(R.string.noEjercicio, position + 1))

            // Only indicador equal to 1 is treated as solved.
            holder.tvEstado!!.text = repositorio.getSpannableEstadoEjercicio(
                if (fila.indicador == 1) context.getString(R.string.resuelto) else context.getString(R.string.sin_resolver)
            )

            // The flag is reset on every bind, so recycled rows show the current item's marcado
            // value.
            holder.ivMarca!!.setBackgroundResource(if (fila.marcado == 1) R.drawable.ic_flag_activo else R.drawable.ic_flag_no_activo)
        }

        return vista
    }

    /* ViewHolder de la fila */
    private class ViewHolder {
        internal var tvNoEjercicio: TextView? = null
        internal var tvEstado: TextView? = null
        internal var ivMarca: ImageView? = null
    }
}
