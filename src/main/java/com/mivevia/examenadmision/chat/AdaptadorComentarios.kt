/*
 * Shows a fixed list of comments, each with the user name, a circular profile photo loaded through
 * Glide, the comment text and a relative publication time. The constructor supplies the list and
 * the Glide RequestManager, and neither is replaced later. Row clicks pass the current comment to
 * onComentarioClicked, an open no-op for subclasses.
 */
package com.mivevia.examenadmision.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.mivevia.examenadmision.R
import kotlinx.android.synthetic.main.list_item_comentario.view.*
import java.util.Calendar
import java.util.Date

open class AdaptadorComentarios(
    private val activity: Context?,
    private val items: List<ObjComentarioFB>,
    private val glide: RequestManager) :
    RecyclerView.Adapter<AdaptadorComentarios.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {
                // A click during removal gives adapterPosition -1, for which getItem gives null.
                getItem(adapterPosition)?.let { comentario ->
                    onComentarioClicked(comentario) } } }

        fun bind(objeto: ObjComentarioFB, glide: RequestManager) {

            with(itemView) {
                // The safe call skips the name when the layout lacks this view.
                tvNombreUsuario?.let { textView ->
                    textView.text = objeto.nombreUsuario }

                // The photo cross-fades in and is cropped to a circle before it is shown.
                glide.load(objeto.uriFotoUsuario)
                    .transition( DrawableTransitionOptions.withCrossFade() )
                    .transform( CircleCrop() )
                    .into(ivPerfilUsuario)

                tvComentario.text = objeto.comentario
                tvHoraPublicacion.text = obtenerHoraPublicacion(objeto.fechaPublicacion) } }

        /**
         * A timestamp of 0 is treated as missing and gets a fixed placeholder text.
         */
        private fun obtenerHoraPublicacion(fechaLong: Long): String =
            if (fechaLong == 0L) {
                "-sin fecha-" }

            else {
                val fecha = Date(fechaLong)
                formatearHoraPublicacion(fecha) }

        private fun formatearHoraPublicacion(fecha: Date): String {
            val cal = Calendar.getInstance()

            // Elapsed time uses integer division with 30-day months and 12-month years. For
            // example, 90 minutes gives mHours 1 and shows "1 hora atrás.", and 45 days gives
            // mMonths 1 and shows "1 mes atrás.".
            val mMillis = (cal.timeInMillis - fecha.time)
            val mSeconds = mMillis / 1000
            val mMinutes = mSeconds / 60
            val mHours = mMinutes / 60
            val mDays = mHours / 24
            val mMonths = mDays / 30
            val mYears = mMonths / 12

            return when {
                // A timestamp later than the current clock yields an empty string.
                mMillis < 0 -> ""

                // The branches go from the largest unit down, so only the largest whole unit is
                // shown; values of 1, and 0 seconds, use the singular word.
                mYears >= 1 -> if (mYears > 1) "$mYears años atrás."
                else "$mYears año atrás."

                mMonths >= 1 -> if ( mMonths > 1) "$mMonths meses atrás."
                else "$mMonths mes atrás."

                mDays >= 1 -> if (mDays > 1) "$mDays días atrás."
                else "$mDays día atrás."

                mHours >= 1 -> if (mHours > 1) "$mHours horas atrás."
                else "$mHours hora atrás."

                mMinutes >= 1 -> if (mMinutes > 1) "$mMinutes minutos atrás."
                else "$mMinutes minuto atrás."

                else -> if (mSeconds > 1) "$mSeconds segundos atrás."
                else "$mSeconds segundo atrás."

            } } }

    fun getItem(position: Int): ObjComentarioFB? {
        // The range check covers -1 and any stale position, returning null instead of throwing.
        return if (position !in items.indices) null else items[position] }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(
            R.layout.list_item_comentario, parent, false)
        return ViewHolder(itemView) }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Indexes directly, since RecyclerView only binds positions below getItemCount.
        holder.bind(items[position], glide) }

    /**
     * The id is the position itself, so it follows the slot rather than the comment in it.
     */
    override fun getItemId(i: Int) = i.toLong()

    open fun onComentarioClicked(item: ObjComentarioFB) { } }
