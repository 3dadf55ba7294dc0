/*
 * Shows one multiple-choice exercise with five options rendered in MathViews, and lets the user
 * pick an option by tapping either its RadioButton or its MathView. Both kinds of tap turn the
 * view id into that option's text from tblEjercicio and pass it to
 * establecerRespuestaSeleccionada, which checks it through repositorioHabilidades and publishes it
 * to ContenedorHabilidades. Then radioButtonCheck leaves only the matching button checked.
 * repositorioHabilidades must be assigned and mostrarDatosEjercicio called before the first tap,
 * because both properties are lateinit and the handlers read them.
 */
package com.mivevia.examenadmision.habilidades.habilidadesEstandar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.TblEjercicio
import com.mivevia.examenadmision.habilidades.RepositorioHabilidades
import katex.hourglass.`in`.mathlib.MathView

class HabilidadesNumericasFragment: Fragment() {

    /**
     * Public so the owner can assign it. Reading it before assignment throws, which happens on the
     * first tap that changes the answer.
     */
    lateinit var repositorioHabilidades: RepositorioHabilidades
    /**
     * Holds the exercise on screen. Only mostrarDatosEjercicio sets it, and every tap handler and
     * marcarRadioButtonEjercicioResuelto read it.
     */
    private lateinit var tblEjercicio: TblEjercicio
    /**
     * Holds the last selection for the current exercise, compared with each new tap to skip repeat
     * checks. It is overwritten from the exercise's seleccion whenever a new exercise is shown.
     */
    private var respuestaAnterior: String? = ""

    companion object {
        fun newInstance(): HabilidadesNumericasFragment =
            HabilidadesNumericasFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.contenido_hab_numericas, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because referenciarVistas uses requireView, which
        // throws until onCreateView has returned the view.
        referenciarVistas()
    }

    private fun referenciarVistas() {
        // Referenciar RadioButton
        val rbInciso1 = requireView().findViewById<RadioButton>(R.id.rbInciso1)
        rbInciso1.setOnClickListener { radioButtonOnClick(it) }

        val rbInciso2 = requireView().findViewById<RadioButton>(R.id.rbInciso2)
        rbInciso2.setOnClickListener { radioButtonOnClick(it) }

        val rbInciso3 = requireView().findViewById<RadioButton>(R.id.rbInciso3)
        rbInciso3.setOnClickListener { radioButtonOnClick(it) }

        val rbInciso4 = requireView().findViewById<RadioButton>(R.id.rbInciso4)
        rbInciso4.setOnClickListener { radioButtonOnClick(it) }

        val rbInciso5 = requireView().findViewById<RadioButton>(R.id.rbInciso5)
        rbInciso5.setOnClickListener { radioButtonOnClick(it) }


        // Referenciar MathView
        val mvInciso1 = requireView().findViewById<MathView>(R.id.mvInciso1)
        // The lambda returns true and so consumes every touch event, which means the MathView
        // itself receives none of them.
        mvInciso1.setOnTouchListener{ v: View, event: MotionEvent -> onTouchMathView(v, event); true }

        val mvInciso2 = requireView().findViewById<MathView>(R.id.mvInciso2)
        mvInciso2.setOnTouchListener{ v: View, event: MotionEvent -> onTouchMathView(v, event); true }

        val mvInciso3 = requireView().findViewById<MathView>(R.id.mvInciso3)
        mvInciso3.setOnTouchListener{ v: View, event: MotionEvent -> onTouchMathView(v, event); true }

        val mvInciso4 = requireView().findViewById<MathView>(R.id.mvInciso4)
        mvInciso4.setOnTouchListener{ v: View, event: MotionEvent -> onTouchMathView(v, event); true }

        val mvInciso5 = requireView().findViewById<MathView>(R.id.mvInciso5)
        mvInciso5.setOnTouchListener{ v: View, event: MotionEvent -> onTouchMathView(v, event); true }
    }

    private fun onTouchMathView(v: View, event: MotionEvent) {
        // Acting only on ACTION_UP makes one tap count once, instead of once for each down, move
        // and up event.
        if (event.action == MotionEvent.ACTION_UP) {
            // Calls performClick because the listener consumes the touch, so the click still
            // reaches accessibility services.
            v.performClick()
            // Any id outside the first four falls to inciso5. Only the five MathViews are wired to
            // this handler.
            val inciso = when(v.id) {
                R.id.mvInciso1 -> tblEjercicio.inciso1
                R.id.mvInciso2 -> tblEjercicio.inciso2
                R.id.mvInciso3 -> tblEjercicio.inciso3
                R.id.mvInciso4 -> tblEjercicio.inciso4
                else -> tblEjercicio.inciso5
            }
            establecerRespuestaSeleccionada(inciso)
            radioButtonCheck(v)
        }
    }

    private fun radioButtonOnClick(v: View) {
        val inciso = when(v.id) {
            R.id.rbInciso1 -> tblEjercicio.inciso1
            R.id.rbInciso2 -> tblEjercicio.inciso2
            R.id.rbInciso3 -> tblEjercicio.inciso3
            R.id.rbInciso4 -> tblEjercicio.inciso4
            R.id.rbInciso5 -> tblEjercicio.inciso5
            R.id.mvInciso1 -> tblEjercicio.inciso1
            R.id.mvInciso2 -> tblEjercicio.inciso2
            R.id.mvInciso3 -> tblEjercicio.inciso3
            R.id.mvInciso4 -> tblEjercicio.inciso4
            else -> tblEjercicio.inciso5
        }
        establecerRespuestaSeleccionada(inciso)
        radioButtonCheck(v)
    }

    private fun radioButtonCheck(v: View) {
        // Maps either a radio id or a MathView id to its option number. An unknown id returns
        // without touching any button.
        val inciso = when(v.id) {
            R.id.rbInciso1 -> 1
            R.id.rbInciso2 -> 2
            R.id.rbInciso3 -> 3
            R.id.rbInciso4 -> 4
            R.id.rbInciso5 -> 5
            R.id.mvInciso1 -> 1
            R.id.mvInciso2 -> 2
            R.id.mvInciso3 -> 3
            R.id.mvInciso4 -> 4
            R.id.mvInciso5 -> 5
            else -> return
        }
        // Sets all five buttons so that exactly one stays checked. For example, a tap on mvInciso3
        // gives 3, which checks rbInciso3 and clears the other four.
        requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = inciso == 1
        requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = inciso == 2
        requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = inciso == 3
        requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = inciso == 4
        requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = inciso == 5

    }

    /**
     * comprobarRespuesta runs only when the selection differs from the one before on this
     * exercise (its stored selection when shown), so tapping the same option again is not checked
     * twice. The selection is still stored and passed to ContenedorHabilidades on every tap.
     */
    private fun establecerRespuestaSeleccionada(respuestaSeleccionada: String?) {
        if (respuestaAnterior != respuestaSeleccionada)
            // The !! requires non-null option text here: a null text that differs from the
            // previous selection throws.
            repositorioHabilidades.comprobarRespuesta(respuestaSeleccionada!!)
        respuestaAnterior = respuestaSeleccionada
        ContenedorHabilidades.respuestaSeleccionada = respuestaSeleccionada
    }

    /**
     * Must run before any tap and before marcarRadioButtonEjercicioResuelto, since they read
     * tblEjercicio. It replaces only the texts and the remembered selection, not which button is
     * checked.
     */
    fun mostrarDatosEjercicio(objEjercicio: TblEjercicio) {
        tblEjercicio = objEjercicio
        respuestaAnterior = objEjercicio.seleccion

        val mvEnunciado: MathView = requireView().findViewById(R.id.mvEnunciado)
        mvEnunciado.setDisplayText(tblEjercicio.enunciado)

        val mvInciso1: MathView = requireView().findViewById(R.id.mvInciso1)
        mvInciso1.setDisplayText(tblEjercicio.inciso1)

        val mvInciso2: MathView = requireView().findViewById(R.id.mvInciso2)
        mvInciso2.setDisplayText(tblEjercicio.inciso2)

        val mvInciso3: MathView = requireView().findViewById(R.id.mvInciso3)
        mvInciso3.setDisplayText(tblEjercicio.inciso3)

        val mvInciso4: MathView = requireView().findViewById(R.id.mvInciso4)
        mvInciso4.setDisplayText(tblEjercicio.inciso4)

        val mvInciso5: MathView = requireView().findViewById(R.id.mvInciso5)
        mvInciso5.setDisplayText(tblEjercicio.inciso5)
    }

    /**
     * Clears only the buttons; respuestaAnterior is set again when the next exercise is shown.
     */
    fun desmarcarRadioButton() {
        val rbInciso1: RadioButton = requireView().findViewById(R.id.rbInciso1)
        rbInciso1.isChecked = false

        val rbInciso2: RadioButton = requireView().findViewById(R.id.rbInciso2)
        rbInciso2.isChecked = false

        val rbInciso3: RadioButton = requireView().findViewById(R.id.rbInciso3)
        rbInciso3.isChecked = false

        val rbInciso4: RadioButton = requireView().findViewById(R.id.rbInciso4)
        rbInciso4.isChecked = false

        val rbInciso5: RadioButton = requireView().findViewById(R.id.rbInciso5)
        rbInciso5.isChecked = false
    }

    /**
     * Compares seleccion with the option texts in order, using string equality, and checks the
     * first match. If two options share the same text, only the earlier button is checked. It
     * never unchecks a button, so a null or unmatched seleccion leaves the buttons as they were.
     * It calls neither comprobarRespuesta nor updates respuestaAnterior.
     */
    fun marcarRadioButtonEjercicioResuelto(seleccion: String?) {
        when (seleccion) {
            tblEjercicio.inciso1 -> requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = true
            tblEjercicio.inciso2 -> requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = true
            tblEjercicio.inciso3 -> requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = true
            tblEjercicio.inciso4 -> requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = true
            tblEjercicio.inciso5 -> requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = true
        }
    }
}
