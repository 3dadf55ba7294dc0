/*
 * Shows an image-based multiple-choice exercise with five options, each a radio button paired with
 * an image, and lets the host reveal which option is correct. The host passes a TblEjercicio to
 * mostrarDatosEjercicio, which keeps it in tblEjercicio and loads the statement text and images by
 * drawable name. resolverOnClick reads that stored exercise later, so it must be called after
 * mostrarDatosEjercicio or its !! throws. When the view is created, every option view gets the
 * shared click handler and the five correct-answer marks fade out. The public methods use
 * requireView, so the host may call them only while the fragment's view exists.
 */
package com.mivevia.examenadmision.habilidades.habilidadesasistido

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.TblEjercicio

class HabilidadesImagenesAsistidoFragment : Fragment() {

    /**
     * Null until mostrarDatosEjercicio sets it. resolverOnClick dereferences it with !!, so the
     * order of those two calls matters.
     */
    private var tblEjercicio: TblEjercicio? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return  inflater.inflate(R.layout.contenido_hab_imagenes_asistido, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        referenciarVistas()
        // Fades all five marks to alpha 0 over 2000 ms, whatever alpha the layout gives them, so
        // no mark is visible until resolverOnClick brings one back.
        fadeoutMarcaRespuestaCorrecta(2000)
    }

    /**
     * The ten views share one handler, which chooses the option by the clicked view's id, so radio
     * button n and image n land in the same branch.
     */
    private fun referenciarVistas() {
        val rbInciso1 = requireView().findViewById<RadioButton>(R.id.rbInciso1)
        rbInciso1.setOnClickListener {radioButtonOnClick(it)}
        val rbInciso2 = requireView().findViewById<RadioButton>(R.id.rbInciso2)
        rbInciso2.setOnClickListener {radioButtonOnClick(it)}
        val rbInciso3 = requireView().findViewById<RadioButton>(R.id.rbInciso3)
        rbInciso3.setOnClickListener {radioButtonOnClick(it)}
        val rbInciso4 = requireView().findViewById<RadioButton>(R.id.rbInciso4)
        rbInciso4.setOnClickListener {radioButtonOnClick(it)}
        val rbInciso5 = requireView().findViewById<RadioButton>(R.id.rbInciso5)
        rbInciso5.setOnClickListener {radioButtonOnClick(it)}


        val iv1 = requireView().findViewById<ImageView>(R.id.ivInciso1)
        // Tapping an image goes through the same handler and checks the radio button of its
        // option.
        iv1.setOnClickListener {radioButtonOnClick(it)}
        val iv2 = requireView().findViewById<ImageView>(R.id.ivInciso2)
        iv2.setOnClickListener {radioButtonOnClick(it)}
        val iv3 = requireView().findViewById<ImageView>(R.id.ivInciso3)
        iv3.setOnClickListener {radioButtonOnClick(it)}
        val iv4 = requireView().findViewById<ImageView>(R.id.ivInciso4)
        iv4.setOnClickListener {radioButtonOnClick(it)}
        val iv5 = requireView().findViewById<ImageView>(R.id.ivInciso5)
        iv5.setOnClickListener {radioButtonOnClick(it)}
        

    }

    /**
     * The radio buttons sit in separate places in the layout, so exclusivity is kept by hand:
     * exactly one of the five is checked after a click on a radio button or its image.
     */
    private fun radioButtonOnClick(v:View){
        // Every branch sets all five states explicitly, so clicking an already-checked option
        // leaves it checked. An id outside these ten matches no branch and changes nothing. For
        // example, a tap on ivInciso3 checks rbInciso3 and unchecks buttons 1, 2, 4 and 5.
        when (v.id){
            R.id.rbInciso1, R.id.ivInciso1 ->{
                requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = false
            }
            R.id.rbInciso2, R.id.ivInciso2 ->{
                requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = false
            }
            R.id.rbInciso3, R.id.ivInciso3 ->{
                requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = false
            }
            R.id.rbInciso4, R.id.ivInciso4 ->{
                requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = false
            }
            R.id.rbInciso5, R.id.ivInciso5 ->{
                requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = true
            }
        }
    }

    /**
     * Public, so the host can hide the marks again. Each call starts a new alpha animation on
     * every mark, with the duration in milliseconds; no explicit start is needed.
     */
    fun fadeoutMarcaRespuestaCorrecta(duration: Long){
        requireView().findViewById<ImageView>(R.id.ivCorrecto1).animate().alpha(0.0f).setDuration(duration)
        requireView().findViewById<ImageView>(R.id.ivCorrecto2).animate().alpha(0.0f).setDuration(duration)
        requireView().findViewById<ImageView>(R.id.ivCorrecto3).animate().alpha(0.0f).setDuration(duration)
        requireView().findViewById<ImageView>(R.id.ivCorrecto4).animate().alpha(0.0f).setDuration(duration)
        requireView().findViewById<ImageView>(R.id.ivCorrecto5).animate().alpha(0.0f).setDuration(duration)
    }

    /**
     * Clears all five buttons, leaving no option chosen. The correct-answer marks are not touched.
     */
    fun desmarcarRadioButton() {
        requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = false
    }

    fun resolverOnClick() {
        // The comparisons below use ==, so a null answer matches only an option whose name is also
        // null.
        val respuesta: String? = tblEjercicio!!.respuesta

        // The answer is matched against the image names of the shown options; if it matches
        // none of the first four, the fifth mark is shown, even when nothing matches.
        val iv: ImageView =
            if(respuesta == tblEjercicio!!.inciso1)
                requireView().findViewById(R.id.ivCorrecto1)
            else if (respuesta == tblEjercicio!!.inciso2)
                requireView().findViewById(R.id.ivCorrecto2)
            else if (respuesta == tblEjercicio!!.inciso3)
                requireView().findViewById(R.id.ivCorrecto3)
            else if (respuesta == tblEjercicio!!.inciso4)
                requireView().findViewById(R.id.ivCorrecto4)
            else
                requireView().findViewById(R.id.ivCorrecto5)
        // Only the chosen mark is animated; the other marks keep whatever alpha they currently
        // have.
        resolverEjercicioAnimacion(iv)
    }

    /**
     * Brings the mark from its current alpha to fully opaque over 1000 ms.
     */
    private fun resolverEjercicioAnimacion(iv: ImageView){
        iv.animate().alpha(1.0f).setDuration(1000)
    }

    /**
     * Must run after onViewCreated because every lookup goes through requireView. It also stores
     * the exercise that resolverOnClick reads.
     */
    fun mostrarDatosEjercicio(objEjercicio:TblEjercicio){
        tblEjercicio = objEjercicio
        // The statement holds the text and the image name, separated by "-"
        val tv = requireView().findViewById<TextView>(R.id.tvEnunciadoImagenesAsistido)
        // For example, "Which comes next?-serie_a" splits into "Which comes next?" and "serie_a",
        // and the text shows the first part. dropLastWhile removes trailing empty pieces, so
        // "text-img-" still gives two parts. A statement with no "-" yields one part, so the index
        // 1 on the next line throws.
        tv.text = objEjercicio.enunciado!!.split("-".toRegex()).dropLastWhile{it.isEmpty()}.toTypedArray()[0]

        // The second part of the statement is used as a drawable name. A third part, if present,
        // is ignored.
        requireView().findViewById<ImageView>(R.id.ivEnunciadoAsistido).setImageResource(getIdImagen(tblEjercicio!!.enunciado!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]))
        // Each option field is a drawable name, and the same string is later compared with
        // respuesta in resolverOnClick.
        requireView().findViewById<ImageView>(R.id.ivInciso1).setImageResource(getIdImagen(objEjercicio.inciso1!!))
        requireView().findViewById<ImageView>(R.id.ivInciso2).setImageResource(getIdImagen(objEjercicio.inciso2!!))
        requireView().findViewById<ImageView>(R.id.ivInciso3).setImageResource(getIdImagen(objEjercicio.inciso3!!))
        requireView().findViewById<ImageView>(R.id.ivInciso4).setImageResource(getIdImagen(objEjercicio.inciso4!!))
        requireView().findViewById<ImageView>(R.id.ivInciso5).setImageResource(getIdImagen(objEjercicio.inciso5!!))
    }

    /**
     * getIdentifier looks up the name among the drawables of this app's package and returns 0 when
     * none has that name.
     */
    private fun getIdImagen(nombreImagen: String):Int{
        return resources.getIdentifier(nombreImagen, "drawable",requireContext().packageName)
    }

    companion object {

        /**
         * Takes no arguments and sets no bundle, so the exercise data arrives only through a later
         * call to mostrarDatosEjercicio.
         */
        fun newInstance(): HabilidadesImagenesAsistidoFragment {

            return HabilidadesImagenesAsistidoFragment()

        }
    }
}
