/*
 * End-to-end Robolectric test of the results list after a verbal practice. It edits the exercises
 * in the in-memory database and answers two exercises through the PracticaApertura helpers. It
 * then builds ResultadosActivity from the Intent that the practice activity started, and checks
 * each row's number, selected answer and correct answer. Next it taps a row's comment icon,
 * confirms the dialog and inspects the mail Intent. Last, it taps a row and checks that its detail
 * is hidden. PracticaApertura.reiniciar runs before the test.
 */
package com.mivevia.examenadmision.resultados

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.habilidades.PracticaApertura
import com.mivevia.examenadmision.habilidades.PracticaApertura.elegir
import com.mivevia.examenadmision.habilidades.PracticaApertura.esperar
import com.mivevia.examenadmision.habilidades.PracticaApertura.principal
import com.mivevia.examenadmision.habilidades.PracticaApertura.pulsar
import com.mivevia.examenadmision.habilidades.PracticaApertura.practicar
import com.mivevia.examenadmision.habilidades.PracticaApertura.respuesta
import com.mivevia.examenadmision.habilidades.PracticaApertura.resumen
import com.mivevia.examenadmision.habilidades.PracticaApertura.volver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PracticaResultadosTest {

    @Before
    fun preparar() = PracticaApertura.reiniciar()

    @Test
    fun cadaEjercicioMuestraSuDetalleYPermiteComentarloPorCorreo() {
        // Two verbal exercises: the first right, the second wrong. Statements and options hold
        // dashes, as numeric ones often do.
        val principal = principal("2", "2")
        val modelo = AppBaseDatos.getInMemoryDatabase(principal).modeloEjercicio()
        // onEach changes the fetched exercises in place, and agregarEjercicios stores those same
        // objects. The answer gets the same dash prefix as the options, so it still equals
        // whichever option it equalled before.
        modelo.agregarEjercicios(modelo.obtenerEjerciciosPorTipo(Constantes.IdVerbales).onEach {
            it.enunciado += " - con guion"; it.inciso1 = "-${it.inciso1}"; it.inciso2 = "-${it.inciso2}"; it.inciso3 = "-${it.inciso3}"
            it.inciso4 = "-${it.inciso4}"; it.inciso5 = "-${it.inciso5}"; it.respuesta = "-${it.respuesta}" })
        val c = practicar(principal, R.id.ibtnVerbales)
        val enunciados = mutableListOf<String>()
        val correctas = mutableListOf<String>()
        // The first pass answers right and the second wrong. The correct answer and the statement
        // are read before elegir, so both belong to the exercise on screen before btnSigEjercicio
        // moves to the next one.
        for (acierto in listOf(true, false)) {
            correctas += respuesta(c)
            enunciados += PracticaApertura.texto(c, R.id.tvEnunciado)
            elegir(c, acierto)
            pulsar(c, R.id.btnSigEjercicio)
        }
        val (intento, r) = resumen(c)
        pulsar(r, R.id.btnFinalizarResumen)
        volver(c, intento, r)
        // The results screen is built from the next Intent that the practice activity c started,
        // not from a fresh Intent, so it gets whatever extras that Intent carries.
        val resultados = Robolectric.buildActivity(ResultadosActivity::class.java, shadowOf(c).nextStartedActivity).setup().get()
        esperar(10)
        // After the wait, the latest dialog is closed, so the list below can be measured and
        // clicked.
        ShadowDialog.getLatestDialog().dismiss()

        val lista = resultados.findViewById<RecyclerView>(R.id.rvResultados)
        // Measuring and laying out the list at an exact 2000 × 2000 px makes RecyclerView bind
        // both rows. findViewHolderForAdapterPosition returns null for a row that has not been
        // laid out, and the !! below would then throw.
        fun disponer() = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY).let {
            lista.measure(it, it); lista.layout(0, 0, 2000, 2000) }
        disponer()
        val filas = (0..1).map { lista.findViewHolderForAdapterPosition(it)!!.itemView }
        fun texto(fila: View, id: Int) = fila.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Ejercicio 1", "Ejercicio 2"), filas.map { texto(it, R.id.tvNoEjercicio) })
        assertEquals("Tu selección:", texto(filas[0], R.id.textView2))
        // tvRespuesta holds the correct answer in both rows, chosen or not, while tvSeleccion
        // matches it only in the row answered right.
        assertEquals(correctas, filas.map { texto(it, R.id.tvRespuesta) })
        assertEquals(correctas[0], texto(filas[0], R.id.tvSeleccion))
        assertNotEquals(correctas[1], texto(filas[1], R.id.tvSeleccion))

        filas[1].findViewById<View>(R.id.ivComentariosResultados).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        esperar(10)
        // The started Intent is a chooser that carries the SENDTO mail Intent in EXTRA_INTENT, so
        // the mail Intent is taken out from there.
        val correo = shadowOf(resultados).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, correo.action)
        assertEquals(resultados.getString(R.string.correo_soporte), correo.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        val cuerpo = correo.getStringExtra(Intent.EXTRA_TEXT)!!
        // Only the body text after "ENUNCIADO: " is compared, so anything before it goes
        // unchecked. For the wrong second exercise, the body holds the statement, the selection
        // and the correct answer on separate lines.
        assertEquals("${enunciados[1]}\nSELECCIÓN: ${texto(filas[1], R.id.tvSeleccion)}\nRESPUESTA: ${correctas[1]}", cuerpo.substringAfter("ENUNCIADO: "))

        // Tapping a row folds its detail away.
        filas[0].performClick()
        esperar(100)
        // The list is laid out again after the tap, so the view holder read below shows the row as
        // it stands after the click.
        disponer()
        assertEquals(View.GONE, lista.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.clDetalleResultado).visibility)
    }
}
