/*
 * An entity that caches one billing SKU per row, keyed by sku. DAOAugmentedSkuDetails preserves
 * canPurchase across refreshes, while the detail columns may stay null.
 */
package com.mivevia.examenadmision.basedatos

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@TypeConverters(ConvertidorTiposObjetosGestionCompras::class)
@Entity(tableName = "tblAugmentedSkuDetails")
data class TblAugmentedSkuDetails(
    val canPurchase: Boolean,
    @PrimaryKey val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
)
