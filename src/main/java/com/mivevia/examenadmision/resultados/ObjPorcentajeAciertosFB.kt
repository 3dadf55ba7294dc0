/*
 * Holds a user's identifier, name, photo URL, score percentage, solved-exercise count and a
 * counter.
 */
package com.mivevia.examenadmision.resultados

data class ObjPorcentajeAciertosFB(
        var UIDUsuario: String = "",
        var NombreUsuario: String = "",
        var URLFotoUsuario: String = "",
        var Porcentaje: Float = 0f,
        var CantEjerciciosResueltos: Int = 0,
        var Contador: Int = 0
)
