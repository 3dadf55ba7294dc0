/*
 * The default values give Firebase's getValue the no-argument constructor it needs to map a child
 * onto these fields.
 */
package com.mivevia.examenadmision.acercade

data class ObjAgradecimientosFB(
        var Indice: Int = 0,
        var Nombre: String? = null,
        var Descripcion: String? = null,
        var Web: String? = null
)
