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

class AdaptadorImagenes(private val context: Context, private val mDataset: ArrayList<ObjEjercicio>) : RecyclerView.Adapter<AdaptadorImagenes.ViewHolder>() {

    //Variable para configurar los datos de la UI
    private var repositorio: RepositorioResultados? = null

    /**
     * The repository is created here, so bind receives null until the first view holder exists;
     * bind dereferences it with !! and depends on this order.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdaptadorImagenes.ViewHolder {
        //Inicializar la variable para procesar los datos
        repositorio = RepositorioResultadosImpl(context)

        // create a new view
        val adapterLayout = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_resultados_imagenes, parent, false)
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, as it
        // requires.
        return ViewHolder(adapterLayout)
    }

    override fun onBindViewHolder(holder: AdaptadorImagenes.ViewHolder, position: Int) {
        //Obtener el elemento de la posicion
        val objeto = mDataset[position]

        //Enviarlo al ViewHolder para llenar los datos
        holder.bind(context, objeto, position, repositorio)

        //Agregar el evento click al ViewHolder
        holder.itemView.setOnClickListener {
            //Invertir la bandera de expandido
            mDataset[position].isExpanded = !mDataset[position].isExpanded

            //Notificar el cambio de posicion expandida
            notifyItemChanged(position)
        }
    }

    /**
     * The count follows the list directly, so changing the list needs a matching notify call.
     */
    override fun getItemCount(): Int {
        return mDataset.size
    }

    /**
     * Views are looked up on every bind; nothing is cached in the holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Permite llenar a los valores de la lista segun los datos correspondientes
         *
         * @param context -> Contexto
         * @param objeto -> Ejercicio con los datos correspondientes
         * @param position -> Posicion actual del elemento
         * @param repositorio -> Clase que implementa el repositorio
         */
        fun bind(context: Context?, objeto: ObjEjercicio, position: Int, repositorio: RepositorioResultados?) {
            //Establecer la visibilidad del detalle segun el estado expandido
            val layoutExpanded = itemView.findViewById<ConstraintLayout>(R.id.clDetalleResultado)
            // Rebinding reapplies the expanded state from the data item, since recycled views keep
            // the visibility of whatever item they showed before.
            layoutExpanded.visibility = when (objeto.isExpanded) {
                true -> View.VISIBLE
                else -> View.GONE
            }

            //Asignar la posicion del ejercicio
            itemView.findViewById<TextView>(R.id.tvNoEjercicio).text = context!!.resources.getString(R.string.noEjercicio, position + 1)

            //Validar si el ejercicio es correcto o no
            when (objeto.correcto) {
                // Only the value 1 counts as correct; any other value, including 0 or unexpected
                // codes, gets the incorrect style.
                1 -> itemView.findViewById<TextView>(R.id.tvNoEjercicio).setBackgroundResource(R.drawable.estilo_material_correcto)
                else -> itemView.findViewById<TextView>(R.id.tvNoEjercicio).setBackgroundResource(R.drawable.estilo_material_incorrecto)
            }

            // The separator is a literal hyphen; "-" has no special meaning in a regex outside a
            // character class.
            val regex = "-".toRegex()

            //Dar formato al texto de la primera etiqueta
            itemView.findViewById<TextView>(R.id.textView1).text = repositorio!!.getSpannable(itemView.findViewById<TextView>(R.id.textView1).text.toString(), itemView.findViewById<TextView>(R.id.textView1).text.length)

            //Dar formato al texto de la segunda etiqueta
            itemView.findViewById<TextView>(R.id.textView2).text = repositorio.getSpannable(itemView.findViewById<TextView>(R.id.textView2).text.toString(), itemView.findViewById<TextView>(R.id.textView2).text.length)

            //Dar formato al texto de la tercera etiqueta
            itemView.findViewById<TextView>(R.id.textView3).text = repositorio.getSpannable(itemView.findViewById<TextView>(R.id.textView3).text.toString(), itemView.findViewById<TextView>(R.id.textView3).text.length)

            //Dar formato al texto de la cuarta etiqueta
            itemView.findViewById<TextView>(R.id.textView4).text = repositorio.getSpannable(itemView.findViewById<TextView>(R.id.textView4).text.toString(), itemView.findViewById<TextView>(R.id.textView4).text.length)

            //Asigna la descripcion del ejercicio
            val partesEnunciado = objeto.enunciado!!.split(regex).dropLastWhile { it.isEmpty() }.toTypedArray()
            // enunciado must hold at least one "-"; split gives the description at index 0 and the
            // image name at index 1, so "texto-img_a" yields "texto" and "img_a", while text with
            // no "-" throws at index 1 below.
            itemView.findViewById<TextView>(R.id.textView11).setText(partesEnunciado[0])

            //Asignar el id de la imagen del enunciado referencia
            val imagenEnunciadoDrawable = getIdImagen(context, partesEnunciado[1])
            itemView.findViewById<ImageView>(R.id.ivEnunciado).setImageResource(imagenEnunciadoDrawable)

            //Asignar el id de la imagen de la seleccion
            val imagenSeleccionDrawable = getIdImagen(context, objeto.seleccion)
            // A missing seleccion or respuesta resolves to id 0 and shows no image.
            itemView.findViewById<ImageView>(R.id.ivSeleccion).setImageResource(imagenSeleccionDrawable)

            //Asignar el id de la imagen de la respuesta
            val imagenRespuestaDrawable = getIdImagen(context, objeto.respuesta)
            itemView.findViewById<ImageView>(R.id.ivRespuesta).setImageResource(imagenRespuestaDrawable)

            //Asignar el tiempo formateado a un texto
            itemView.findViewById<TextView>(R.id.tvTiempo).text = repositorio.formatearTiempo(objeto.tiempoResolucion!!)

            //Agregar evento click para enviar un correo con los datos del ejercicio
            itemView.findViewById<ImageView>(R.id.ivComentariosResultados).setOnClickListener {
                // The mail body joins the fields with a separator no text holds; the "-" between
                // the statement's text and image name becomes one too, so both arrive apart.
                repositorio.enviarCorreo(listOf(objeto.id, objeto.tipoEjercicio, objeto.enunciado!!.replace("-", Constantes.separadorDatosCorreo), objeto.seleccion, objeto.respuesta)
                    .joinToString(Constantes.separadorDatosCorreo))
            }
        }

        /**
         * Permite obtener el id de la imagen por medio de su nombre
         *
         * @param context -> Contexto
         * @param nombreImagen -> Nombre de la imagen
         *
         * @return Id de la imagen en el android system
         */
        private fun getIdImagen(context: Context, nombreImagen: String?): Int {
            // Resolves a drawable by name at runtime; an unknown or null name returns 0, and
            // setImageResource with 0 leaves the ImageView empty instead of failing.
            return context.resources.getIdentifier(nombreImagen ?: return 0, "drawable", context.applicationContext.packageName)
        }
    }
}
