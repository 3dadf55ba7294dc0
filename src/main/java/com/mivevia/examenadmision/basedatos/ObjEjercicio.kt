/*
 * A plain holder with the Tbl_Ejercicios columns plus the tipoEjercicio name, filled by
 * DAOEjercicio.obtenerEjerciciosPorIds. It is not an entity, so Room only reads into it.
 * isExpanded has no column and starts as true.
 */
package com.mivevia.examenadmision.basedatos

class ObjEjercicio (
    var id: Int = 0,

    var enunciado: String? = null,

    var inciso1: String? = null,

    var inciso2: String? = null,

    var inciso3: String? = null,

    var inciso4: String? = null,

    var inciso5: String? = null,

    var respuesta: String? = null,

    var seleccion: String? = null,

    var indicador: Int = 0,

    var correcto: Int = 0,

    var tiempoResolucion: String? = null,

    var idTipoEjercicio: Int = 0,

    var tipoEjercicio: String? = null,

    var idLectura: Int = 0,

    var marcado: Int = 0,

    var isExpanded: Boolean = true
)
