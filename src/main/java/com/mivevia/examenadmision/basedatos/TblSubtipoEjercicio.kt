package com.mivevia.examenadmision.basedatos

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(
    foreignKeys = [ForeignKey(entity = TblTipoEjercicio::class, parentColumns = ["idTipoEjercicio"],
        childColumns = ["idTipoEjercicio"])]
)
/**
 * The foreign key checks only idTipoEjercicio; tipoEjercicio here is a plain text copy.
 */
class TblSubtipoEjercicio {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * Must name an existing row of TblTipoEjercicio once foreign keys are on.
     */
    var idTipoEjercicio: Int = 0

    var tipoEjercicio: String? = null

    var subtipoEjercicio: String? = null
}
