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
     * With several rows for one skill, only the first value is returned; with none, the result is
     * 0.
     */
    @Query("SELECT cantidad FROM Tbl_Historial WHERE idTipoHabilidad = :idTipoHabilidad")
    fun obtenerCantidadPorHabilidad(idTipoHabilidad : Int): Int

    /**
     * A missing row comes back as null despite the non-null return type.
     */
    @Query("SELECT * FROM Tbl_Historial WHERE idTipoHabilidad = :idTipoHabilidad")
    fun obtenerRegistroPorHabilidad(idTipoHabilidad : Int): TblHistorial

    @Query("DELETE FROM Tbl_Historial")
    fun borrarTodo()

}
