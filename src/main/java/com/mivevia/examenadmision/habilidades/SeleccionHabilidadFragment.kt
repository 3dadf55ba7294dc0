/*
 * Shows five skill buttons and opens a practice activity for the chosen skill. When the view is
 * created, comprobarTipoExamen reads the exam type and exercise count from the default shared
 * preferences and stores the count both in cantidadEjercicios and in
 * ContenedorHabilidades.cantMaxEjercicios. The database is opened next, and only then are the
 * buttons wired. Each click uses existenDatos to check that enough exercises of that skill's type
 * exist. It then writes the skill id and count into fields reached through the target class name,
 * not into the intent, and starts the standard or the assisted container. If no intent was built,
 * an alert is shown. The options menu leads to settings, purchases and chat.
 */
package com.mivevia.examenadmision.habilidades

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager

import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.billing.ListadoComprasIntegradasActivity
import com.mivevia.examenadmision.chat.ChatActivity
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.ContenedorHabilidades
import com.mivevia.examenadmision.habilidades.habilidadesasistido.ContenedorHabilidadesAsistido

/**
 * The fragment is its own click listener for all five image buttons, so onClick picks the skill by
 * view id.
 */
class SeleccionHabilidadFragment : Fragment(), View.OnClickListener {
    companion object {
        fun newInstance() = SeleccionHabilidadFragment()
    }

    /**
     * Assigned in onViewCreated before any listener is attached, so existenDatos, reached only
     * from clicks, never reads it uninitialised.
     */
    private lateinit var appBD : AppBaseDatos

    /**
     * Holds 0 until comprobarTipoExamen runs, then a value from 1 to 100 for the personalised type
     * or 30 for any other type.
     */
    private var cantidadEjercicios:Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.seleccion_habilidad, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the database is opened and before listeners exist, so the count is fixed
        // before any click can read it.
        comprobarTipoExamen()
        appBD = AppBaseDatos.getInMemoryDatabase(requireContext())
        eventosVistas()
    }

    private fun comprobarTipoExamen(){
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Only the personalised exam type reads a user-chosen count; any other stored type uses 30
        // with no toast.
        if(sharedPreferences.getString(Constantes.prefTiposExamenes, "1")==Constantes.personalizado.toString()){
            // A blank or non-numeric "etCantEjercicios" gives null, which falls back to 30 with an
            // error toast. Values above 100 are clamped, so "250" becomes 100, and values below 1
            // become 1.
            val cantidad = sharedPreferences.getString(Constantes.prefCantidadEjercicios, "1")?.trim()?.toIntOrNull()
            if(cantidad != null){
                cantidadEjercicios=cantidad
                if(cantidadEjercicios>100){
                    cantidadEjercicios=100
                }
                if(cantidadEjercicios<1){
                    cantidadEjercicios=1
                }
            }else{
                cantidadEjercicios=30
                Toast.makeText(requireContext(), getString(R.string.error_cantidad_ejercicios), Toast.LENGTH_LONG).show()
            }
        }else{
            cantidadEjercicios=30
        }
        // The standard container can see the count even before a click; onClick writes it again in
        // case the readings branch lowered it earlier.
        ContenedorHabilidades.cantMaxEjercicios = cantidadEjercicios
    }

    private fun eventosVistas() {
        requireView().findViewById<ImageButton>(R.id.ibtnMatematica).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.ibtnLecturas).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.ibtnAnalitica).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.ibtnVerbales).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.ibtnImagenes).setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        // Stays null unless the matched branch finds enough exercises, which makes the null check
        // at the end the single place that chooses between starting an activity and the alert.
        var intentResult:Intent? = null
        // The exam type is read afresh on each click, while the count is the value fixed when the
        // view was created.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Every practice starts from the configured count; the readings branch may lower it.
        ContenedorHabilidades.cantMaxEjercicios = cantidadEjercicios
        when(view?.id){
            R.id.ibtnMatematica->{
                if(existenDatos(Constantes.IdNumericas)){
                    // "prefLstTipos" equal to "3" selects the assisted container; every other
                    // value uses the standard one. The id given to idHabilidad must match the
                    // type checked by existenDatos.
                    if(sharedPreferences.getString(Constantes.prefTiposExamenes, "1")==Constantes.asistido.toString()) {
                        ContenedorHabilidadesAsistido.idHabilidad = Constantes.IdNumericas
                        intentResult = Intent(requireContext(), ContenedorHabilidadesAsistido::class.java)
                    }else{
                        ContenedorHabilidades.idHabilidad = Constantes.IdNumericas
                        intentResult = Intent(requireContext(), ContenedorHabilidades::class.java)
                    }
                }
            }
            R.id.ibtnLecturas->{
                // A reading session takes at most 30 questions, so at most 30 must exist.
                if(existenDatos(Constantes.IdLecturas, minOf(cantidadEjercicios, 30))){
                    if(sharedPreferences.getString(Constantes.prefTiposExamenes, "1")==Constantes.asistido.toString()) {
                        ContenedorHabilidadesAsistido.idHabilidad = Constantes.IdLecturas
                        intentResult = Intent(requireContext(), ContenedorHabilidadesAsistido::class.java)
                    }else {
                        // In non-assisted mode the Lecturas count is capped at 30 before opening;
                        // cantidadEjercicios itself stays as configured for the other buttons.
                        if(cantidadEjercicios>30){
                            ContenedorHabilidades.cantMaxEjercicios=30
                        }
                        ContenedorHabilidades.idHabilidad = Constantes.IdLecturas
                        intentResult = Intent(requireContext(), ContenedorHabilidades::class.java)
                    }

                }
            }
            R.id.ibtnAnalitica->{
                if(existenDatos(Constantes.IdAnaliticas)){
                    if(sharedPreferences.getString(Constantes.prefTiposExamenes, "1")==Constantes.asistido.toString()) {
                        ContenedorHabilidadesAsistido.idHabilidad = Constantes.IdAnaliticas
                        intentResult = Intent(requireContext(), ContenedorHabilidadesAsistido::class.java)
                    }else {
                        ContenedorHabilidades.idHabilidad = Constantes.IdAnaliticas
                        intentResult = Intent(requireContext(), ContenedorHabilidades::class.java)
                    }
                }
            }
            R.id.ibtnVerbales->{
                if(existenDatos(Constantes.IdVerbales)){
                    if(sharedPreferences.getString(Constantes.prefTiposExamenes, "1")==Constantes.asistido.toString()) {
                        ContenedorHabilidadesAsistido.idHabilidad = Constantes.IdVerbales
                        intentResult = Intent(requireContext(), ContenedorHabilidadesAsistido::class.java)
                    }else {
                        ContenedorHabilidades.idHabilidad = Constantes.IdVerbales
                        intentResult = Intent(requireContext(), ContenedorHabilidades::class.java)
                    }
                }
            }
            R.id.ibtnImagenes->{
                if(existenDatos(Constantes.IdImagenes)){
                    if(sharedPreferences.getString(Constantes.prefTiposExamenes, "1")==Constantes.asistido.toString()) {
                        ContenedorHabilidadesAsistido.idHabilidad = Constantes.IdImagenes
                        intentResult = Intent(requireContext(), ContenedorHabilidadesAsistido::class.java)
                    }else {
                        ContenedorHabilidades.idHabilidad = Constantes.IdImagenes
                        intentResult = Intent(requireContext(), ContenedorHabilidades::class.java)
                    }
                }
            }
        }

        // Both a failed existenDatos check and a view id matching no branch leave the intent null,
        // so both show the same alert.
        if(intentResult!= null) {
            startActivity(intentResult)
        }else{
           mostrarAlertaNoExistenEjercicios()
        }

    }

    // There must be at least as many exercises of the type as the configured amount
    private fun existenDatos(idTipo:Int, cantidad:Int = cantidadEjercicios):Boolean{
        // Loads every exercise of the type and only uses the list size. For example, 45 stored
        // exercises against a configured 50 make the check fail.
        val countEjercicios = appBD.modeloEjercicio().obtenerEjerciciosPorTipo(idTipo).size
        // With the default of 30, a type holding 29 exercises is rejected and 30 passes.
        return countEjercicios >= cantidad
    }

    private fun mostrarAlertaNoExistenEjercicios(){
        // The positive button has a null listener, so tapping it only closes the dialog, and
        // setCancelable(true) also lets back or an outside tap dismiss it.
        val newDialog = AlertDialog.Builder(requireContext())
        newDialog
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(true)
            .setTitle(R.string.tituloAlertaSinEjercicios)
            .setMessage(R.string.contenidoAlertaSinEjercicios)
            .setPositiveButton(R.string.entiendo,null)
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflated items are handled by id in onOptionsItemSelected.
        inflater.inflate(R.menu.noads_configuracion, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem):Boolean {
        when(item.itemId) {
            // The navigation controller is found from the contentSeleccion layout inside this
            // fragment's view, so it works only while that view exists.
            R.id.menu_configuracion -> Navigation.findNavController(requireView().findViewById<ConstraintLayout>(R.id.contentSeleccion))
                .navigate(R.id.preferenciasFragment_dest)
            R.id.menu_donate ->{
                // Purchases open as a separate activity rather than a navigation destination, so
                // they leave this fragment's back stack untouched.
                startActivity(Intent(requireContext(),ListadoComprasIntegradasActivity::class.java))
            }
            R.id.menu_comentarios -> startActivity(Intent(requireContext(), ChatActivity::class.java))
        }
       // Returns true for every item, including ids not matched above, so any selection is
       // reported as consumed.
       return true
    }

}
