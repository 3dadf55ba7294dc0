/*
 * Reads and writes Tbl_Ejercicios rows, which are selected by type, by idLectura or by id. The
 * "Resueltos" queries select indicador = 1, and establecerEjerciciosSinResolver sets indicador to
 * 0. The transaction wrappers insert with REPLACE and return their input, so a row with an
 * existing id is overwritten entirely.
 */
package com.mivevia.examenadmision.basedatos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * Data Access Object for the Tbl_Ejercicios table.
 */
@Dao
interface DAOEjercicio {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun agregarEjercicios(lstEjercicios: List<TblEjercicio>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun agregarEjercicio(ejercicio: TblEjercicio)

    /**
     * An empty ids array produces IN (), which matches no rows.
     */
    @Query("UPDATE Tbl_Ejercicios SET indicador = 0 WHERE id IN (:ids)")
    fun establecerEjerciciosSinResolver(ids: IntArray)

    @Query("SELECT id FROM Tbl_Ejercicios where idTipoEjercicio = :idTipo and Tbl_Ejercicios.indicador = 1")
    fun obtenerIdsEjerciciosResueltos(idTipo: Int): IntArray

    /**
     * Although the parameter is named idTipo, it is compared against idLectura, not
     * idTipoEjercicio.
     */
    @Query("SELECT id FROM Tbl_Ejercicios where idLectura = :idTipo and Tbl_Ejercicios.indicador = 1")
    fun obtenerIdsEjerciciosLecturaResueltos(idTipo: Int): IntArray

    @Query("SELECT * FROM Tbl_Ejercicios ORDER BY id ASC")
    fun obtenerTodo(): List<TblEjercicio>

    @Query("SELECT * FROM Tbl_Ejercicios WHERE idTipoEjercicio = :idTipo ORDER BY id DESC")
    fun obtenerEjerciciosPorTipo(idTipo : Int): List<TblEjercicio>

    /**
     * Rows are mapped into ObjEjercicio. Its tipoEjercicio and isExpanded have no column in this
     * table, so they keep their defaults of null and true. Rows with idTipoEjercicio 0 are left
     * out.
     */
    @Query("SELECT * FROM Tbl_Ejercicios WHERE id IN(:ids) and idTipoEjercicio <> 0 ORDER BY idTipoEjercicio DESC")
    fun obtenerEjerciciosPorIds(ids : List<Int>): List<ObjEjercicio>

    @Transaction
    fun actualizarListadoEjercicios(lstEjercicios: List<TblEjercicio>) {
        agregarEjercicios(lstEjercicios)
    }

    @Transaction
    fun insertOrUpdateExercises(lstEjercicios: List<TblEjercicio>): List<TblEjercicio> {

        agregarEjercicios(lstEjercicios)
        return lstEjercicios
    }

    @Transaction
    fun insertOrUpdate(ejercicio: TblEjercicio): TblEjercicio {
        agregarEjercicio(ejercicio)
        return ejercicio
    }

    /**
     * LIMIT caps the count, so 10 returns at most the ten highest unresolved ids of that type; in
     * SQLite a negative limit means no limit.
     */
    @Query("SELECT * FROM Tbl_Ejercicios WHERE idTipoEjercicio = :idTipo and indicador = 0 ORDER BY id DESC LIMIT :cantRegistros")
    fun obtenerEjerciciosPorTipoSinResolver(idTipo : Int, cantRegistros: Int): List<TblEjercicio>

    @Query("SELECT * FROM Tbl_Ejercicios WHERE idTipoEjercicio = :idTipo and indicador = 0 ORDER BY id DESC")
    fun obtenerEjerciciosSinLimitePorTipoSinResolver(idTipo : Int): List<TblEjercicio>
}
