/*
 * Renders each ObjContentItem as a row from the list_item layout, filling name and description and
 * hiding the third text view. The view-holder pattern stores the looked-up TextViews in the row's
 * tag, so recycled rows skip findViewById. The layout resource id passed to ArrayAdapter is 0
 * because getView inflates its own layout.
 */
package com.mivevia.examenadmision.progreso

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.mivevia.examenadmision.R

class AdaptadorListadoGraficosBarra(
    context: Context,
    objects: List<ObjContentItem>
): ArrayAdapter<ObjContentItem>(
    context, 0, objects
) {

    /**
     * Caches the three TextViews of one inflated row.
     */
    private class ViewHolder {
        internal var tvName: TextView? = null
        internal var tvDesc: TextView? = null
        internal var tvNew: TextView? = null
    }

    override fun getView(pos: Int, mView : View?, parent: ViewGroup): View {
        val item = getItem(pos)
        val holder: ViewHolder?
        val vista: View

        if(mView == null) {
            holder = ViewHolder()

            vista = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false)

            holder.tvName = vista.findViewById(R.id.tvName)
            holder.tvDesc = vista.findViewById(R.id.tvDesc)
            holder.tvNew = vista.findViewById(R.id.tvNew)

            // The tag links the row to its holder. The cast on reuse assumes every recycled view
            // was inflated here.
            vista.tag = holder
        } else {
            vista = mView
            holder = vista.tag as ViewHolder
        }

        // When getItem returns null, a recycled row keeps its earlier text.
        if(item != null) {
            holder.tvName!!.text = item.name
            holder.tvDesc!!.text = item.desc
            holder.tvNew!!.visibility = View.GONE
        }

        return vista
    }

}
