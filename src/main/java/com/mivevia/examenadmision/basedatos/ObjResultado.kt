/*
 * A result row plus the joined tipoEjercicio name, as returned by DAOResultado's join queries.
 */
package com.mivevia.examenadmision.basedatos

import java.util.Date

class ObjResultado {

    var id: Int = 0

    var fecha: Date? = null

    var puntuacion: Float? = null

    var tiempoResolucion: String? = null

    var idTipoEjercicio : Int = 0

    var tipoEjercicio : String? = null
}
