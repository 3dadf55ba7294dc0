/*
 * Shows one image exercise: a prompt with text and an image, plus five options, each a radio
 * button paired with an image. The host must set repositorioHabilidades and call
 * mostrarDatosEjercicio before any tap, because the click handlers read tblEjercicio and the
 * repository. A tap on a radio button or its image resolves to that option's string. The string
 * goes to the repository for checking, unless it equals the previous answer. It is also stored in
 * ContenedorHabilidades, and then the matching button is checked while the other four are cleared.
 * desmarcarRadioButton and marcarRadioButtonEjercicioResuelto let the host clear or restore the
 * marks.
 */
package com.mivevia.examenadmision.habilidades.habilidadesEstandar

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
import com.mivevia.examenadmision.habilidades.RepositorioHabilidades

// Fragment con las imagenes para habilidades. (5 incisos con imagen por pregunta)
class HabilidadesImagenesFragment : Fragment(){

    companion object {
        fun newInstance(): HabilidadesImagenesFragment {
            return HabilidadesImagenesFragment()
        }
    }

    /**
     * Set by the host before any option is tapped; being lateinit, reading it unset on the first
     * new answer throws.
     */
    lateinit var repositorioHabilidades: RepositorioHabilidades
    /**
     * Assigned only in mostrarDatosEjercicio, so a tap before that call throws.
     */
    private lateinit var tblEjercicio: TblEjercicio

    /**
     * Holds the last answer given, or the exercise's saved selection (empty when none); it is
     * compared to skip checking the same answer again.
     */
    private var respuestaAnterior: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.contenido_hab_imagenes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wiring waits until the view exists, since referenciarVistas uses requireView.
        referenciarVistas()
    }

    private fun referenciarVistas() {
        // Each radio button and its image share one handler, so tapping either one picks the same
        // option.
        requireView().findViewById<RadioButton>(R.id.rbInciso1).setOnClickListener{radioButtonOnClick(it)}
        requireView().findViewById<RadioButton>(R.id.rbInciso2).setOnClickListener{radioButtonOnClick(it)}
        requireView().findViewById<RadioButton>(R.id.rbInciso3).setOnClickListener{radioButtonOnClick(it)}
        requireView().findViewById<RadioButton>(R.id.rbInciso4).setOnClickListener{radioButtonOnClick(it)}
        requireView().findViewById<RadioButton>(R.id.rbInciso5).setOnClickListener{radioButtonOnClick(it)}
        requireView().findViewById<ImageView>(R.id.ivInciso1).setOnClickListener{radioButtonOnClick(it)}
        requireView().findViewById<ImageView>(R.id.ivInciso2).setOnClickListener{radioButtonOnClick(it)}
        requireView().findViewById<ImageView>(R.id.ivInciso3).setOnClickListener{radioButtonOnClick(it)}
        requireView().findViewById<ImageView>(R.id.ivInciso4).setOnClickListener{radioButtonOnClick(it)}
        requireView().findViewById<ImageView>(R.id.ivInciso5).setOnClickListener{radioButtonOnClick(it)}
    }

    /**
     * Maps the tapped view to the current exercise's option string; any id other than options one
     * to four falls through to inciso5. Each option must be non-null, or the !! throws.
     */
    private fun radioButtonOnClick(v: View) {
        val respuesta: String = when (v.id) {
            R.id.rbInciso1, R.id.ivInciso1 -> tblEjercicio.inciso1!!
            R.id.rbInciso2, R.id.ivInciso2 -> tblEjercicio.inciso2!!
            R.id.rbInciso3, R.id.ivInciso3 -> tblEjercicio.inciso3!!
            R.id.rbInciso4, R.id.ivInciso4 -> tblEjercicio.inciso4!!
            else -> {
                tblEjercicio.inciso5!!
            }
        }

        establecerRespuestaSeleccionada(respuesta)
        // The marks are set by hand from the view id, so only the tapped option ends up checked.
        radioButtonCheck(v)
    }

    private fun radioButtonCheck(v: View) {
            // Example: tapping ivInciso3 gives 3, so rbInciso3 is checked and rbInciso1, 2, 4 and
            // 5 are cleared; an unknown id returns without touching any button.
            val valorRadio = when(v.id)
            {
                R.id.rbInciso1, R.id.ivInciso1 -> 1
                R.id.rbInciso2, R.id.ivInciso2 -> 2
                R.id.rbInciso3, R.id.ivInciso3 -> 3
                R.id.rbInciso4, R.id.ivInciso4 -> 4
                R.id.rbInciso5, R.id.ivInciso5 -> 5

                else -> {
                    return
                }
            }

            requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = valorRadio == 1
            requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = valorRadio == 2
            requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = valorRadio == 3
            requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = valorRadio == 4
            requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = valorRadio == 5
        }

    private fun establecerRespuestaSeleccionada(respuestaSeleccionada: String){

        // The answer is checked only when it changes on this exercise (its stored selection when
        // shown), so tapping the same option again, or its image after its radio button, is not
        // checked twice.
        if (respuestaAnterior != respuestaSeleccionada){
            repositorioHabilidades.comprobarRespuesta(respuestaSeleccionada)
        }
        respuestaAnterior = respuestaSeleccionada
        // Stored even when the answer was not sent for checking.
        ContenedorHabilidades.respuestaSeleccionada = respuestaSeleccionada
    }

    fun mostrarDatosEjercicio(objEjercicio: TblEjercicio) {
        tblEjercicio = objEjercicio
        // Seeding with the saved selection means tapping the option already answered does not send
        // it for checking again.
        respuestaAnterior = objEjercicio.seleccion ?: ""
        // enunciado holds the prompt text and an image name separated by "-": for "Which
        // follows-fig_a" the text shows "Which follows" and the drawable fig_a is loaded below.
        // Fewer than two pieces makes index 1 throw.
        requireView().findViewById<TextView>(R.id.tvEnunciadoImagenes).text = tblEjercicio.enunciado!!.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()[0]

        requireView().findViewById<ImageView>(R.id.ivEnunciado).setImageResource(getIdImagen(tblEjercicio.enunciado!!.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()[1]))

        // Each option string is also a drawable name, so the same value names the image and is the
        // answer sent for checking.
        requireView().findViewById<ImageView>(R.id.ivInciso1).setImageResource(getIdImagen(tblEjercicio.inciso1!!))
        requireView().findViewById<ImageView>(R.id.ivInciso2).setImageResource(getIdImagen(tblEjercicio.inciso2!!))
        requireView().findViewById<ImageView>(R.id.ivInciso3).setImageResource(getIdImagen(tblEjercicio.inciso3!!))
        requireView().findViewById<ImageView>(R.id.ivInciso4).setImageResource(getIdImagen(tblEjercicio.inciso4!!))
        requireView().findViewById<ImageView>(R.id.ivInciso5).setImageResource(getIdImagen(tblEjercicio.inciso5!!))
    }

    private fun getIdImagen(nombreImagen: String) : Int{
        // Looks up a drawable by name at runtime; a name with no matching resource gives 0.
        return resources.getIdentifier(nombreImagen, "drawable", requireContext().packageName)
    }

    /**
     * Clears only the marks; respuestaAnterior and ContenedorHabilidades keep their values.
     */
    fun desmarcarRadioButton() {
        requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = false
    }

    /**
     * Checks the first option equal to seleccion and leaves the other buttons as they are, so a
     * selection matching no option changes nothing. It reads tblEjercicio, so
     * mostrarDatosEjercicio must run first.
     */
    fun marcarRadioButtonEjercicioResuelto(seleccion: String?) {
        if (seleccion == tblEjercicio.inciso1){
            requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = true
        }else if (seleccion == tblEjercicio.inciso2){
            requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = true
        }else if (seleccion == tblEjercicio.inciso3){
            requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = true
        }else if (seleccion == tblEjercicio.inciso4){
            requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = true
        }else if (seleccion == tblEjercicio.inciso5){
            requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = true
        }
    }
}
