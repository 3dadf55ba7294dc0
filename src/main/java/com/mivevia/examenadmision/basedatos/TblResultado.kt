package com.mivevia.examenadmision.basedatos

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.mivevia.examenadmision.basedatos.utilidades.ConvertirFecha
import java.util.Date

/**
 * One finished practice session. The date is stored as epoch milliseconds through ConvertirFecha.
 */
@TypeConverters(ConvertirFecha::class)
@Entity(
    foreignKeys = [ForeignKey(entity = TblTipoEjercicio::class, parentColumns = ["idTipoEjercicio"],
        childColumns = ["idTipoEjercicio"])]
)
/**
 * Under the default NO_ACTION rule, a TblTipoEjercicio row still referenced by a result cannot be
 * deleted or have its id changed.
 */
class TblResultado {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var fecha: Date? = null

    var idTipoEjercicio: Int = 0

    /**
     * Percentage of right answers; the column is REAL NOT NULL.
     */
    var puntuacion: Float = 0f

    var tiempoResolucion: String? = null
}
