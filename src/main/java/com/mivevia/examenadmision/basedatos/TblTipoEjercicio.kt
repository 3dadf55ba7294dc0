package com.mivevia.examenadmision.basedatos

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Parent of the foreign keys in TblResultado and TblSubtipoEjercicio, so its rows must exist
 * before theirs.
 */
@Entity
class TblTipoEjercicio {

    /**
     * Not generated: the ids are the fixed skill ids of Constantes (1 Lecturas ... 5 Imágenes).
     */
    @PrimaryKey
    var idTipoEjercicio: Int = 0

    /**
     * Shown and mailed with each exercise; "Habilidades en imagenes" is the name the results
     * screen compares against.
     */
    var tipoEjercicio: String? = null
}
