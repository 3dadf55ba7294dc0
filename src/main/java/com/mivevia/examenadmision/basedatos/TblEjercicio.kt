/*
 * An entity holding one exercise: its statement, up to five options, the answer, the user's
 * selection and its links to a type and a reading.
 */
package com.mivevia.examenadmision.basedatos

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Tbl_Ejercicios")
class TblEjercicio {

    /**
     * With autoGenerate, an insert with id 0 gets a new id, while a non-zero id replaces that row
     * under REPLACE.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var enunciado: String? = null

    var inciso1: String? = null

    var inciso2: String? = null

    var inciso3: String? = null

    var inciso4: String? = null

    var inciso5: String? = null

    var respuesta: String? = null

    var seleccion: String? = null

    /**
     * The DAO queries treat 1 as resolved and set 0 to mark an exercise as unresolved.
     */
    var indicador: Int = 0

    var correcto: Int = 0

    var tiempoResolucion: String? = null

    var idTipoEjercicio: Int = 0

    var idLectura: Int = 0

    var marcado: Int = 0
}
