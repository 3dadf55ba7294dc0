/*
 * Stores results in Tbl_Resultados and reads them back as ObjResultado, joined with
 * Tbl_TiposEjercicios to attach the type name. All of its list queries return the newest result,
 * with the highest id, first.
 */
package com.mivevia.examenadmision.basedatos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DAOResultado {

    /**
     * Returns the rowid of the row that was inserted or replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun agregarResultado(resultado: TblResultado) : Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun agregarResultados(resultados: List<TblResultado>)

    /**
     * The INNER JOIN drops any result whose idTipoEjercicio has no matching type row.
     */
    @Query("SELECT Tbl_Resultados.*, Tbl_TiposEjercicios.tipoEjercicio FROM Tbl_Resultados " +
           "INNER JOIN Tbl_TiposEjercicios ON Tbl_Resultados.idTipoEjercicio = Tbl_TiposEjercicios.id " +
           "ORDER BY Tbl_Resultados.id DESC")
    fun obtenerTodo() : List<ObjResultado>

    @Query("SELECT Tbl_Resultados.*, Tbl_TiposEjercicios.tipoEjercicio FROM Tbl_Resultados " +
            "INNER JOIN Tbl_TiposEjercicios ON Tbl_Resultados.idTipoEjercicio = Tbl_TiposEjercicios.id " +
            "WHERE Tbl_Resultados.idTipoEjercicio = :idTipo ORDER BY Tbl_Resultados.id DESC LIMIT :limite")
    /**
     * limite bounds the count, so 5 gives the five most recent results for that type.
     */
    fun obtenerResultadosPorIdTipo(idTipo : Int, limite: Int) : List<ObjResultado>

    @Query("SELECT * FROM Tbl_Resultados WHERE id = :id")
    fun obtenerPorId(id: Int): TblResultado

    @Query("SELECT Tbl_Resultados.*, Tbl_TiposEjercicios.tipoEjercicio FROM Tbl_Resultados " +
            "INNER JOIN Tbl_TiposEjercicios ON Tbl_Resultados.idTipoEjercicio = Tbl_TiposEjercicios.id " +
            "WHERE Tbl_Resultados.idTipoEjercicio = :idTipo ORDER BY Tbl_Resultados.id DESC")
    fun obtenerTodosResultadosPorIdTipo(idTipo : Int) : List<ObjResultado>

    /**
     * Deletes every result row but leaves Tbl_TiposEjercicios untouched.
     */
    @Query("DELETE FROM Tbl_Resultados")
    fun borrarTodo()

}
