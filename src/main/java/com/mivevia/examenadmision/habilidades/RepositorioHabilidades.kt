/*
 * Declares the operations behind the skills exercise flow: setting up the database, choosing the
 * current exercise or reading, timing with a Chronometer, checking and recording answers, and
 * preparing results and summary bundles. Most methods return Unit, so any data they produce has to
 * be held by the implementation rather than returned.
 */
package com.mivevia.examenadmision.habilidades

import android.widget.Chronometer
import com.mivevia.examenadmision.basedatos.TblEjercicio
import com.mivevia.examenadmision.basedatos.TblLectura

interface RepositorioHabilidades {
    fun inicializarBD()

    fun establecerEjercicioActual(indice: Int): TblEjercicio

    /**
     * The nullable return lets an implementation report that there is no current reading.
     */
    fun establecerLecturaActual(): TblLectura?

    fun iniciarCronometros(global: Chronometer)

    fun obtenerTodasLasLecturas()

    fun comprobarRespuesta(respSeleccionada: String?)

    fun obtenerListadoEjercicios()

    fun comprobarNoAdsComprado(): Boolean

    fun modificarEjercicioMarcado(valor: Int)

    fun actualizarTiempoResolucion(indice: Int)

    fun actualizarEjercicioResuelto(
        indice: Int,
        incisoSeleccionado: String?
    )

    fun actualizarListadoEjercicios()

    fun obtenerBundleParaResultados()

    fun guardarResultados()

    fun actualizarHistorialFB()

    fun obtenerBundleParaResumen()

}
