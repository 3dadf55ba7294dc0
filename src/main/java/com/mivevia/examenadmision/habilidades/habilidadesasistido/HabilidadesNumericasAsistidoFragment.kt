/*
 * Shows one multiple-choice exercise whose statement and five options are rendered as math, lets
 * the user pick one option, and reveals the correct option by fading in a mark next to it. Once
 * the view exists, `onViewCreated` wires the option listeners and fades out the five
 * correct-answer marks. The host then calls `mostrarDatosEjercicio` to fill in the texts, and
 * later calls `resolverOnClick`, which compares the stored answer with each option text to choose
 * which mark to show. Every method reaches its views through `requireView()`, so each must run
 * only while the fragment's view exists; otherwise it throws `IllegalStateException`.
 */
package com.mivevia.examenadmision.habilidades.habilidadesasistido

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.TblEjercicio
import katex.hourglass.`in`.mathlib.MathView

class HabilidadesNumericasAsistidoFragment : Fragment() {
    /**
     * Exercise last passed to `mostrarDatosEjercicio`, or null before the first call.
     * `resolverOnClick` reads it, so the answer it checks is always that of the exercise currently
     * on screen.
     */
    private var tblEjercicio: TblEjercicio? = null;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.contenido_hab_numericas_asistido, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        referenciarVistas();
        // The marks begin hidden by fading to alpha 0 over 1000 ms. This runs here because the
        // views only exist once `onViewCreated` is reached.
        fadeoutMarcaRespuestaCorrecta(1000);
    }

    companion object {
        fun newInstance() = HabilidadesNumericasAsistidoFragment();
    }

    /**
     * Both the radio button and the math view of each option lead to `radioButtonCheck`. Tapping
     * an option's text therefore selects it just as tapping its button does.
     */
    private fun referenciarVistas() {
        this.requireView().findViewById<RadioButton>(R.id.rbInciso1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                radioButtonOnClick(view!!);
            }});
        this.requireView().findViewById<RadioButton>(R.id.rbInciso2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                radioButtonOnClick(view!!);
            }});
        this.requireView().findViewById<RadioButton>(R.id.rbInciso3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                radioButtonOnClick(view!!);
            }});
        this.requireView().findViewById<RadioButton>(R.id.rbInciso4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                radioButtonOnClick(view!!);
            }});
        this.requireView().findViewById<RadioButton>(R.id.rbInciso5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                radioButtonOnClick(view!!);
            }});
        this.requireView().findViewById<MathView>(R.id.mvInciso1).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                onTouchMathView(view!!, event!!);
                // Returning true consumes every touch event, so the math view's own touch handling
                // never runs for these options.
                return true;
            }});
        this.requireView().findViewById<MathView>(R.id.mvInciso2).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                onTouchMathView(view!!, event!!);
                return true;
            }});
        this.requireView().findViewById<MathView>(R.id.mvInciso3).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                onTouchMathView(view!!, event!!);
                return true;
            }});
        this.requireView().findViewById<MathView>(R.id.mvInciso4).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                onTouchMathView(view!!, event!!);
                return true;
            }});
        this.requireView().findViewById<MathView>(R.id.mvInciso5).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                onTouchMathView(view!!, event!!);
                return true;
            }});
    }

    private fun onTouchMathView(v: View, event: MotionEvent) {
        // Only the finger-up event acts, so one tap (down then up) selects the option once.
        // `performClick` still fires the view's click and accessibility handling for that tap.
        if (event.action == MotionEvent.ACTION_UP) {
            v.performClick()
            radioButtonCheck(v);
        }
    }

    private fun radioButtonOnClick(v: View) {
        radioButtonCheck(v);
    }

    private fun radioButtonCheck(v: View){
        // Check only the option matching the touched radio button or math view
        var numeroInciso: Int = 0;
        // Example: a tap on `mvInciso3` gives `numeroInciso` 3. Any other id returns without
        // changing any button.
        when (v.id) {
            R.id.rbInciso1, R.id.mvInciso1 -> numeroInciso = 1;
            R.id.rbInciso2, R.id.mvInciso2 -> numeroInciso = 2;
            R.id.rbInciso3, R.id.mvInciso3 -> numeroInciso = 3;
            R.id.rbInciso4, R.id.mvInciso4 -> numeroInciso = 4;
            R.id.rbInciso5, R.id.mvInciso5 -> numeroInciso = 5;
            else -> return;
        }

        // Setting all five buttons, rather than only the chosen one, clears the previous choice,
        // so at most one option stays checked.
        requireView().findViewById<RadioButton>(R.id.rbInciso1).setChecked(numeroInciso == 1);
        requireView().findViewById<RadioButton>(R.id.rbInciso2).setChecked(numeroInciso == 2);
        requireView().findViewById<RadioButton>(R.id.rbInciso3).setChecked(numeroInciso == 3);
        requireView().findViewById<RadioButton>(R.id.rbInciso4).setChecked(numeroInciso == 4);
        requireView().findViewById<RadioButton>(R.id.rbInciso5).setChecked(numeroInciso == 5);
    }

    fun fadeoutMarcaRespuestaCorrecta(duration: Long) {
        // `animate()` starts on the next frame without an explicit `start()`. The marks stay in
        // the layout and are only made transparent.
        requireView().findViewById<ImageView>(R.id.ivCorrecto1).animate().alpha(0.0f).setDuration(duration);
        requireView().findViewById<ImageView>(R.id.ivCorrecto2).animate().alpha(0.0f).setDuration(duration);
        requireView().findViewById<ImageView>(R.id.ivCorrecto3).animate().alpha(0.0f).setDuration(duration);
        requireView().findViewById<ImageView>(R.id.ivCorrecto4).animate().alpha(0.0f).setDuration(duration);
        requireView().findViewById<ImageView>(R.id.ivCorrecto5).animate().alpha(0.0f).setDuration(duration);
    }

    /**
     * This stores the exercise and renders its texts, but it does not clear the checked option or
     * hide a shown mark. For a new exercise, `desmarcarRadioButton` and
     * `fadeoutMarcaRespuestaCorrecta` must be called separately.
     */
    fun mostrarDatosEjercicio(objEjercicio: TblEjercicio) {
        this.tblEjercicio = objEjercicio;

        requireView().findViewById<MathView>(R.id.mvEnunciado).setDisplayText(objEjercicio.enunciado);
        requireView().findViewById<MathView>(R.id.mvInciso1).setDisplayText(objEjercicio.inciso1);
        requireView().findViewById<MathView>(R.id.mvInciso2).setDisplayText(objEjercicio.inciso2);
        requireView().findViewById<MathView>(R.id.mvInciso3).setDisplayText(objEjercicio.inciso3);
        requireView().findViewById<MathView>(R.id.mvInciso4).setDisplayText(objEjercicio.inciso4);
        requireView().findViewById<MathView>(R.id.mvInciso5).setDisplayText(objEjercicio.inciso5);
    }

    /**
     * Unlike `radioButtonCheck`, this leaves no option selected.
     */
    fun desmarcarRadioButton() {
        requireView().findViewById<RadioButton>(R.id.rbInciso1).isChecked = false;
        requireView().findViewById<RadioButton>(R.id.rbInciso2).isChecked = false;
        requireView().findViewById<RadioButton>(R.id.rbInciso3).isChecked = false;
        requireView().findViewById<RadioButton>(R.id.rbInciso4).isChecked = false;
        requireView().findViewById<RadioButton>(R.id.rbInciso5).isChecked = false;
    }

    fun resolverOnClick() {
        // `respuesta` is compared for equality with the option texts in order, and the first match
        // wins. Example: with options "10", "11", "12", "13" and `respuesta` "12", mark 3 is
        // chosen. If `respuesta` equals none of options 1–4, mark 5 is shown without comparing it
        // to option 5.
        val ivCorrecto: ImageView = when (tblEjercicio?.respuesta) {
            tblEjercicio?.inciso1 -> requireView().findViewById<ImageView>(R.id.ivCorrecto1);
            tblEjercicio?.inciso2 -> requireView().findViewById<ImageView>(R.id.ivCorrecto2);
            tblEjercicio?.inciso3 -> requireView().findViewById<ImageView>(R.id.ivCorrecto3);
            tblEjercicio?.inciso4 -> requireView().findViewById<ImageView>(R.id.ivCorrecto4);
            else -> requireView().findViewById<ImageView>(R.id.ivCorrecto5);
        }
        resolverEjercicioAnimacion(ivCorrecto);
    }

    private fun resolverEjercicioAnimacion(view: ImageView) {
        // The mark fades to full opacity over 1000 ms, the reverse of
        // `fadeoutMarcaRespuestaCorrecta`. Nothing is attached to run when the fade ends.
        view.animate().alpha(1.0f).setDuration(1000)
    }
}
