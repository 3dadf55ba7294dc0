/*
 * Reads readings from Tbl_Lecturas and reads or changes the Tbl_Ejercicios rows linked to a
 * reading through idLectura. Both updates change exercise rows, never the indicador column of
 * Tbl_Lecturas.
 */
package com.mivevia.examenadmision.basedatos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DAOLectura {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun agregarLectura(lectura: TblLectura)

    @Query("SELECT * FROM Tbl_Lecturas where idLectura = :id ORDER BY idLectura LIMIT 1")
    fun obtenerPorId(id: Int): TblLectura

    /**
     * Returns only exercises with indicador 1, newest first, up to cantMaxRegistros.
     */
    @Query("SELECT * FROM Tbl_Ejercicios where idLectura = :idLectura and indicador = 1 ORDER BY id DESC LIMIT :cantMaxRegistros")
    fun obtenerIncisosPorIdLectura(idLectura: Int, cantMaxRegistros: Int): List<TblEjercicio>

    @Query("SELECT * FROM Tbl_Ejercicios where idLectura = :idLectura ORDER BY id")
    fun obtenerIncisosPorIdLecturaAsistido(idLectura: Int): List<TblEjercicio>

    @Query("SELECT * FROM Tbl_Lecturas ORDER BY idLectura DESC")
    fun obtenerTodasLasLecturas(): List<TblLectura>

    @Query("UPDATE Tbl_Ejercicios SET indicador = :indicador WHERE id = :id")
    fun establecerLecturaResuelta(indicador: Int, id: Int)

    @Query("UPDATE Tbl_Ejercicios SET indicador = :indicador WHERE id > 0")
    fun establecerTodosLosIndicadoresSinResolver(indicador: Int)

}
