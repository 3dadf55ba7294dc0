/*
 * An entity for one reading; exercises refer to it through their idLectura column.
 */
package com.mivevia.examenadmision.basedatos

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Tbl_Lecturas")
class TblLectura {

    /**
     * An id of 0 on insert lets SQLite assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    var idLectura: Int = 0

    var nombreLectura: String? = null

    var contenido: String? = null

    var indicador: Int = 0
}
