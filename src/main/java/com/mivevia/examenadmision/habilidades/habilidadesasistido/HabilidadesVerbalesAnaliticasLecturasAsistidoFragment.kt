/*
 * Shows one reading-comprehension exercise with five options and animates a mark beside the
 * correct one. Once the view exists, it wires the five radio buttons to a handler and fades all
 * five marks out over two seconds, so they start hidden. A host then calls mostrarDatosEjercicio,
 * which fills the statement and options from a TblEjercicio record and stores that record.
 * resolverOnClick reads the stored record's answer, so it must come after a fill. Every lookup
 * goes through requireView, so the public methods work only while the view exists.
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

class HabilidadesVerbalesAnaliticasLecturasAsistidoFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments. The fragment gets its exercise only through mostrarDatosEjercicio,
         * after its view is created.
         */
        fun newInstance() = HabilidadesVerbalesAnaliticasLecturasAsistidoFragment()
    }

    /**
     * Stays null until mostrarDatosEjercicio runs. While null, resolverOnClick compares a null
     * answer with the option texts, nothing matches, and the fifth mark is shown.
     */
    private var tblEjercicio: TblEjercicio? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.contenido_hab_verbales_analiticas_lecturas_asistido,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, once requireView can return the inflated layout instead
        // of throwing.
        referenciarVistas()

        // Fades the marks from their layout alpha to 0 over 2000 ms. resolverEjercicioAnimacion
        // later raises one of them back to 1.
        fadeoutMarcaRespuestaCorrecta(2000)
    }

    private fun referenciarVistas() {

        // Each listener passes the clicked view on, and radioButtonOnClick picks its branch from
        // that view's id.
        requireView().findViewById<RadioButton>(R.id.rbInciso1).setOnClickListener {
            radioButtonOnClick(it)
        }

        requireView().findViewById<RadioButton>(R.id.rbInciso2).setOnClickListener {
            radioButtonOnClick(it)
        }

        requireView().findViewById<RadioButton>(R.id.rbInciso3).setOnClickListener {
            radioButtonOnClick(it)
        }

        requireView().findViewById<RadioButton>(R.id.rbInciso4).setOnClickListener {
            radioButtonOnClick(it)
        }

        requireView().findViewById<RadioButton>(R.id.rbInciso5).setOnClickListener {
            radioButtonOnClick(it)
        }

    }

    // Keeps only the clicked option checked, since the buttons are not in a RadioGroup
    private fun radioButtonOnClick(v: View) {

        // An id other than the five changes nothing. For example, clicking rbInciso3 while
        // rbInciso1 is checked leaves only rbInciso3 checked.
        when (v.id) {

            R.id.rbInciso1 -> {
                requireView().findViewById<RadioButton>(R.id.rbInciso1)?.isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbInciso2)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso3)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso4)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso5)?.isChecked = false
            }
            R.id.rbInciso2 -> {
                requireView().findViewById<RadioButton>(R.id.rbInciso1)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso2)?.isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbInciso3)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso4)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso5)?.isChecked = false
            }

            R.id.rbInciso3 -> {
                requireView().findViewById<RadioButton>(R.id.rbInciso1)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso2)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso3)?.isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbInciso4)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso5)?.isChecked = false
            }

            R.id.rbInciso4 -> {
                requireView().findViewById<RadioButton>(R.id.rbInciso1)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso2)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso3)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso4)?.isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbInciso5)?.isChecked = false
            }

            R.id.rbInciso5 -> {
                requireView().findViewById<RadioButton>(R.id.rbInciso1)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso2)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso3)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso4)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbInciso5)?.isChecked = true
            }
        }
    }

    /**
     * Each ImageView's animator starts on the next frame. apply only sets the duration on it, and
     * the animator is not kept. A second call during a fade retargets the same alpha of 0 with the
     * new duration.
     */
    fun fadeoutMarcaRespuestaCorrecta(duration: Long) {

        requireView().findViewById<ImageView>(R.id.ivCorrecto1)
                .animate()
                .alpha(0f)
            .apply {
                this.duration = duration
            }

        requireView().findViewById<ImageView>(R.id.ivCorrecto2)
                .animate()
                .alpha(0f)
            .apply {
                this.duration = duration
            }

        requireView().findViewById<ImageView>(R.id.ivCorrecto3)
                .animate()
                .alpha(0f)
            .apply {
                this.duration = duration
            }

        requireView().findViewById<ImageView>(R.id.ivCorrecto4)
                .animate()
                .alpha(0f)
                .apply {
                    this.duration = duration
                }

        requireView().findViewById<ImageView>(R.id.ivCorrecto5)
                .animate()
                .alpha(0f)
                .apply {
                    this.duration = duration
                }
    }

    /**
     * Must be called after onViewCreated, because requireView throws IllegalStateException when
     * there is no view.
     */
    fun mostrarDatosEjercicio(objEjercicio: TblEjercicio) {

        tblEjercicio = objEjercicio

        val tvEnunciado = requireView().findViewById<TextView>(R.id.tvEnunciado)
        // The statement comes from the parameter and the options from the stored field, but both
        // refer to the same object just assigned.
        tvEnunciado.text = objEjercicio.enunciado

        requireView().findViewById<RadioButton>(R.id.rbInciso1).text = tblEjercicio?.inciso1
        requireView().findViewById<RadioButton>(R.id.rbInciso2).text = tblEjercicio?.inciso2
        requireView().findViewById<RadioButton>(R.id.rbInciso3).text = tblEjercicio?.inciso3
        requireView().findViewById<RadioButton>(R.id.rbInciso4).text = tblEjercicio?.inciso4
        requireView().findViewById<RadioButton>(R.id.rbInciso5).text = tblEjercicio?.inciso5

    }

    /**
     * Clears the selection but leaves the marks' alpha as it is. A mark shown by resolverOnClick
     * stays visible until fadeoutMarcaRespuestaCorrecta runs again.
     */
    fun desmarcarRadioButton() {
        requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = false
    }

    // Shows the mark next to the option whose text matches the answer; falls back to the fifth
    fun resolverOnClick() {

        val respuesta = tblEjercicio?.respuesta

        // The branches are tried in order using equality, and the first match wins. If two options
        // have the same text as the answer, the lower-numbered mark is used. For example, an
        // answer equal to rbInciso2's text selects ivCorrecto2. The user's checked option plays no
        // part here.
        val imageView = when (respuesta) {

            requireView().findViewById<RadioButton>(R.id.rbInciso1).text.toString() ->
                requireView().findViewById<ImageView>(R.id.ivCorrecto1)

            requireView().findViewById<RadioButton>(R.id.rbInciso2).text.toString() ->
                requireView().findViewById<ImageView>(R.id.ivCorrecto2)

            requireView().findViewById<RadioButton>(R.id.rbInciso3).text.toString() ->
                requireView().findViewById<ImageView>(R.id.ivCorrecto3)

            requireView().findViewById<RadioButton>(R.id.rbInciso4).text.toString() ->
                requireView().findViewById<ImageView>(R.id.ivCorrecto4)

            else -> requireView().findViewById<ImageView>(R.id.ivCorrecto5)

        }

        resolverEjercicioAnimacion(imageView)

    }

    /**
     * Animates alpha to 1 over 1000 ms, whatever the mark's current alpha is. Other marks are not
     * hidden here.
     */
    private fun resolverEjercicioAnimacion(view: ImageView) {

        view.animate().alpha(1f).apply {
            duration = 1000
        }

    }

}
