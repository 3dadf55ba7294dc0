/*
 * Shows one exercise as a statement with five option buttons and reports the option the user taps.
 * The host calls mostrarDatosEjercicio after the view exists, and a tap must not come before that
 * call. A tap's option text goes through establecerRespuestaSeleccionada, which asks the
 * repository to check it only when it differs from the last answer. It also publishes the answer
 * in ContenedorHabilidades. desmarcarRadioButton and marcarRadioButtonEjercicioResuelto let the
 * host clear or restore the checked button without a tap.
 */
package com.mivevia.examenadmision.habilidades.habilidadesEstandar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.TblEjercicio
import com.mivevia.examenadmision.habilidades.RepositorioHabilidades

class HabilidadesVerbalesAnaliticasFragment : Fragment() {
    /**
     * Assigned from outside the fragment; it must be set before the first tap that changes the
     * answer, because establecerRespuestaSeleccionada reads it.
     */
    lateinit var repositorioHabilidades: RepositorioHabilidades
    /**
     * Set only in mostrarDatosEjercicio; a tap before that call throws
     * UninitializedPropertyAccessException when radioButtonOnClick reads an option.
     */
    private lateinit var tblEjercicio: TblEjercicio

    /**
     * The last answer seen for the current exercise, compared against each tap to decide whether a
     * check is needed.
     */
    private var respuestaAnterior: String? = ""

    companion object {

        /**
         * Takes no arguments; the exercise arrives later through mostrarDatosEjercicio.
         */
        fun newInstance(): HabilidadesVerbalesAnaliticasFragment {
            return HabilidadesVerbalesAnaliticasFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.contenido_hab_verbales_analiticas_lecturas, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because eventosVistas uses requireView, which
        // throws until the view has been returned.
        eventosVistas()
    }

    private fun eventosVistas() {

        requireView().findViewById<RadioButton>(R.id.rbInciso1).setOnClickListener { v -> radioButtonOnClick(v) }
        requireView().findViewById<RadioButton>(R.id.rbInciso2).setOnClickListener { v -> radioButtonOnClick(v) }
        requireView().findViewById<RadioButton>(R.id.rbInciso3).setOnClickListener { v -> radioButtonOnClick(v) }
        requireView().findViewById<RadioButton>(R.id.rbInciso4).setOnClickListener { v -> radioButtonOnClick(v) }
        requireView().findViewById<RadioButton>(R.id.rbInciso5).setOnClickListener { v -> radioButtonOnClick(v) }
    }

    /**
     * Sends the tapped button's option text, not its id. Any id besides the first four maps to
     * inciso5, which covers rbInciso5, the only other button with this listener.
     */
    private fun radioButtonOnClick(v: View) {
        establecerRespuestaSeleccionada(
            when (v.id) {
                R.id.rbInciso1 -> tblEjercicio.inciso1
                R.id.rbInciso2 -> tblEjercicio.inciso2
                R.id.rbInciso3 -> tblEjercicio.inciso3
                R.id.rbInciso4 -> tblEjercicio.inciso4
                else -> tblEjercicio.inciso5
            }
        )
    }

    /**
     * Uses requireView, so it is only valid after onViewCreated; it resets respuestaAnterior to
     * the stored selection, so re-tapping an already saved answer is not checked again.
     */
    fun mostrarDatosEjercicio(objEjercicio: TblEjercicio) {
        tblEjercicio = objEjercicio
        respuestaAnterior = objEjercicio.seleccion

        requireView().findViewById<TextView>(R.id.tvEnunciado).text = tblEjercicio.enunciado
        requireView().findViewById<RadioButton>(R.id.rbInciso1).text = tblEjercicio.inciso1
        requireView().findViewById<RadioButton>(R.id.rbInciso2).text = tblEjercicio.inciso2
        requireView().findViewById<RadioButton>(R.id.rbInciso3).text = tblEjercicio.inciso3
        requireView().findViewById<RadioButton>(R.id.rbInciso4).text = tblEjercicio.inciso4
        requireView().findViewById<RadioButton>(R.id.rbInciso5).text = tblEjercicio.inciso5

    }

    /**
     * For example, with a stored selection "B", tapping "B" calls nothing, tapping "C" calls
     * comprobarRespuesta("C"), and tapping "C" again calls nothing.
     */
    private fun establecerRespuestaSeleccionada(respuestaSeleccionada: String?) {
        // The answer is only checked when the selection differs from the previous one on this
        // exercise (its stored selection when shown)
        if (respuestaAnterior != respuestaSeleccionada) {
            repositorioHabilidades.comprobarRespuesta(respuestaSeleccionada)
        }
        respuestaAnterior = respuestaSeleccionada
        // Updated on every tap, including repeats that skipped the check.
        ContenedorHabilidades.respuestaSeleccionada = respuestaSeleccionada
    }

    /**
     * Clears only the buttons; respuestaAnterior is set again when the next exercise is shown.
     */
    fun desmarcarRadioButton() {
        requireView().findViewById<RadioGroup>(R.id.radioGroup).clearCheck()
        requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = false
        requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = false
    }

    /**
     * Checks the first button whose text equals seleccion, so with duplicate option texts only the
     * earlier button is checked. If no text matches, nothing changes. Setting isChecked does not
     * fire the click listeners, so no answer check runs.
     */
    fun marcarRadioButtonEjercicioResuelto(seleccion: String?) {

        when (seleccion) {
            requireView().findViewById<RadioButton>(R.id.rbInciso1).text ->
                requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = true
            requireView().findViewById<RadioButton>(R.id.rbInciso2).text ->
                requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = true
            requireView().findViewById<RadioButton>(R.id.rbInciso3).text ->
                requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = true
            requireView().findViewById<RadioButton>(R.id.rbInciso4).text ->
                requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = true
            requireView().findViewById<RadioButton>(R.id.rbInciso5).text ->
                requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = true
        }
    }
}
