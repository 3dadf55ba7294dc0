/*
 * An entity storing a cantidad per idTipoHabilidad. idTipoHabilidad is not a key, so nothing
 * prevents several rows for one skill.
 */
package com.mivevia.examenadmision.basedatos

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Tbl_Historial")
class TblHistorial {

    @PrimaryKey(autoGenerate = true)
    var idHistorial: Int = 0

    var cantidad: Int = 0

    var idTipoHabilidad: Int = 0
}
