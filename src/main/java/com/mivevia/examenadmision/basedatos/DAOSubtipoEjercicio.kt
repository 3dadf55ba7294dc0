package com.mivevia.examenadmision.basedatos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * Data Access Object for the exercise subtypes table.
 */
@Dao
interface DAOSubtipoEjercicio {

    /**
     * REPLACE overwrites a subtype that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun agregarSubtipoEjercicio(tipoEjercicio: TblSubtipoEjercicio)

}
