/*
 * Inserts exercise types, replacing any that share a primary key, and lists them all by ascending
 * id. DAOResultado joins on these rows to name each result's type.
 */
package com.mivevia.examenadmision.basedatos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Data Access Object for the Tbl_TiposEjercicios table.
 */
@Dao
interface DAOTipoEjercicio {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun agregarTipoEjercicio(tipoEjercicio: TblTipoEjercicio)

    @Query("SELECT * FROM Tbl_TiposEjercicios ORDER BY id ASC")
    fun obtenerTodo(): List<TblTipoEjercicio>

}
