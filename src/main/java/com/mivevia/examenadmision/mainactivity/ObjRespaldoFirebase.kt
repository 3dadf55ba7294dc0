/*
 * Result record holder; all-default fields give it a no-argument constructor.
 */
package com.mivevia.examenadmision.mainactivity

data class ObjRespaldoFirebase(
        var Fecha: Long? = 0,
        var IdTipoEjercicio: Int = 0,
        var Puntuacion: Float? = 0f,
        var TiempoResolucion: String? = "")
