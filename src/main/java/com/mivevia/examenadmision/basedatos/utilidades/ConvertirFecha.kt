package com.mivevia.examenadmision.basedatos.utilidades

import androidx.room.TypeConverter
import java.util.Date

/**
 * Stores a Date as its epoch milliseconds; null stays null both ways.
 */
class ConvertirFecha {

    /**
     * A stored 0 comes back as the epoch instant, not as null.
     */
    @TypeConverter
    fun toDate(valor: Long?): Date? = valor?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(fecha: Date?): Long? = fecha?.time
}
