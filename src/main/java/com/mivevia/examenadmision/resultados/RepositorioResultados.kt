/*
 * Declares results operations: making a Spannable, formatting time, emailing data, showing an
 * initial alert and backing up one result by id.
 */
package com.mivevia.examenadmision.resultados

import android.text.Spannable

import com.mivevia.examenadmision.basedatos.ObjEjercicio


interface RepositorioResultados {
    /**
     * Returns exercise records for the given solved-exercise ids.
     */
    fun obtenerResultados(idEjerciciosResueltos: ArrayList<Int>): ArrayList<ObjEjercicio>
    fun getSpannable(cadena: String, limite: Int): Spannable
    fun formatearTiempo(tiempo: String): String
    fun enviarCorreo(datos: String)
    fun mostrarAlertaInicial()
    fun respaldarResultadosEnFirebase(idResultado: Int)
}
