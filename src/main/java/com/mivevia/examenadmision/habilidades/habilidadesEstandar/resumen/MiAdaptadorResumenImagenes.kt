/*
 * Summary rows for exercises whose statement carries an image, using list_item_resumen_imagenes.
 * Recycling and ViewHolder caching follow the same pattern as the plain summary adapter. The
 * statement string is split on a hyphen: the first part becomes the row text, and the second is
 * looked up by name as a drawable for the row's ImageView.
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

class MiAdaptadorResumenImagenes(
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
     * A position outside the list throws rather than returning null.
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

            vista = LayoutInflater.from(context).inflate(R.layout.list_item_resumen_imagenes, parent, false)

            holder.tvNoEjercicio = vista.findViewById(R.id.tvNoEjercicioResumenImagenes)
            holder.tvEstado = vista.findViewById(R.id.tvEstadoImagenes)
            holder.ivMarca = vista.findViewById(R.id.ivMarcaResumenImagenes)
            holder.ivMarca!!.tag = position
            holder.tvEnunciado = vista.findViewById(R.id.tvEnunciadoResumenImagenes)
            holder.ivEnunciado = vista.findViewById(R.id.ivEnunciadoResumenImagenes)

            vista.tag = holder

        } else {
            // The cast relies on every recycled view having been inflated here with a ViewHolder
            // tag.
            holder = vista.tag as ViewHolder
        }

        if (fila != null) {
            holder.tvNoEjercicio!!.text = repositorio
                .getSpannableNombreEjercicio(context.resources.getString(R.string.noEjercicio, position + 1))

            // Trailing empty parts are dropped after splitting on "-". For example,
            // "texto-img_uno" gives the text "texto" and the image name "img_uno", and "a-b-c"
            // gives "a" and "b". A statement with no hyphen has no index 1, and a null statement
            // fails at !!.
            holder.tvEnunciado!!.text = fila.enunciado!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            holder.ivEnunciado!!.setImageResource(getIdImagen(fila.enunciado!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]))

            // Only indicador equal to 1 selects resuelto; any other value selects sin_resolver.
            holder.tvEstado!!.text = repositorio.getSpannableEstadoEjercicio(
                if (fila.indicador == 1) context.getString(R.string.resuelto) else context.getString(R.string.sin_resolver)
            )

            // The flag is set on every bind, so recycled rows never keep a stale flag.
            holder.ivMarca!!.setBackgroundResource(if (fila.marcado == 1) R.drawable.ic_flag_activo else R.drawable.ic_flag_no_activo)
        }

        return vista
    }

    /**
     * Resolves a drawable by name in the application's package, and returns 0 when no drawable has
     * that name.
     */
    private fun getIdImagen(nombreImagen: String): Int {
        return context.resources.getIdentifier(
            nombreImagen,
            "drawable",
            context.applicationContext.packageName)
    }

    /* ViewHolder de la fila */
    private class ViewHolder {
        /**
         * Null until getView fills it from the inflated row.
         */
        internal var tvNoEjercicio: TextView? = null
        internal var tvEnunciado: TextView? = null
        internal var tvEstado: TextView? = null
        internal var ivEnunciado: ImageView? = null
        internal var ivMarca: ImageView? = null
    }
}
