/*
 * Turns each ObjAgradecimientosFB into a row of the acknowledgements list, with a name, a
 * description and an optional web field. Rows are recycled: a new row is inflated only when the
 * ListView passes no old one. Its three TextViews are cached in a ViewHolder stored in the row's
 * tag, so later binds skip findViewById.
 */
package com.mivevia.examenadmision.acercade

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.mivevia.examenadmision.R

class AdaptadorAgradecimientos(
    context: Context,
    objects: List<ObjAgradecimientosFB>
) :
    ArrayAdapter<ObjAgradecimientosFB>(context, 0, objects) {

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var convertView = view
        val item = getItem(position)
        var holder: ViewHolder

        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.list_item_agradecimientos, parent, false)
            holder.tvNombre = convertView!!.findViewById(R.id.tvNombreAgradecimiento)
            holder.tvDescripcion = convertView.findViewById(R.id.tvDescripcionAgradecimiento)
            holder.tvWeb = convertView.findViewById(R.id.tvPaginaWebAgradecimiento)
            // LinkMovementMethod lets a tap follow any clickable link spans in the web text.
            holder.tvWeb!!.movementMethod = LinkMovementMethod.getInstance()
            convertView.tag = holder
        } else {
            // A recycled row always carries the ViewHolder that was set when this adapter first
            // inflated it.
            holder = convertView.tag as ViewHolder
        }

        if (item != null) {
            holder.tvNombre!!.text = item.Nombre
            holder.tvDescripcion!!.text = item.Descripcion

            // Sin página web se oculta el campo
            if (item.Web.isNullOrEmpty()) {
                holder.tvWeb!!.visibility = View.GONE
            } else {
                // Visibility is set back to VISIBLE explicitly because a recycled row may have
                // been hidden for an earlier item that had no web page.
                holder.tvWeb!!.visibility = View.VISIBLE
                holder.tvWeb!!.text = item.Web
            }
        }

        return convertView
    }

    private inner class ViewHolder {
        internal var tvNombre: TextView? = null
        internal var tvDescripcion: TextView? = null
        internal var tvWeb: TextView? = null
    }
}
