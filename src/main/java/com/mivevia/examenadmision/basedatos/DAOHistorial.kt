package com.mivevia.examenadmision.basedatos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DAOHistorial {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun agregar(tblHistorial: TblHistorial)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun agregar(tblHistorial: List<TblHistorial>)

    @Query("SELECT * FROM Tbl_Historial ORDER BY idHistorial DESC")
    fun obtenerTodo(): List<TblHistorial>

    /**
     * With several rows for one skill, only the first value is returned; with none, Room cannot
     * give an Int and throws.
     */
    @Query("SELECT cantidad FROM Tbl_Historial WHERE idTipoHabilidad = :idTipoHabilidad")
    fun obtenerCantidadPorHabilidad(idTipoHabilidad : Int): Int

    /**
     * The non-null return type makes a missing row an error rather than null.
     */
    @Query("SELECT * FROM Tbl_Historial WHERE idTipoHabilidad = :idTipoHabilidad")
    fun obtenerRegistroPorHabilidad(idTipoHabilidad : Int): TblHistorial

    @Query("DELETE FROM Tbl_Historial")
    fun borrarTodo()

}
