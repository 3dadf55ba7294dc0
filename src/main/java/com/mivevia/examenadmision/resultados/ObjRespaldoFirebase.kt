/*
 * One result record: a Long date, exercise type id, score and solving time.
 */
package com.mivevia.examenadmision.resultados

data class ObjRespaldoFirebase(
        var Fecha: Long? = 0,
        var IdTipoEjercicio: Int = 0,
        var Puntuacion: Float = 0.0f,
        var TiempoResolucion: String? = ""
)
