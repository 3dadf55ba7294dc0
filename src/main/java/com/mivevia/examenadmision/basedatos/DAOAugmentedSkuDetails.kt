/*
 * Caches billing SKUs in tblAugmentedSkuDetails and keeps a per-SKU canPurchase flag alongside the
 * details from the billing library's SkuDetails. Both insertOrUpdate overloads look the row up by
 * sku inside a transaction, so the read and the write happen as one unit. The flag overload
 * changes only that column, while the SkuDetails overload rewrites the whole row and carries the
 * stored flag over.
 */
package com.mivevia.examenadmision.basedatos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.android.billingclient.api.SkuDetails

@Dao
interface DAOAugmentedSkuDetails {
    /**
     * Because this returns LiveData, observers are notified again whenever the table changes.
     */
    @Query("SELECT * FROM tblAugmentedSkuDetails")
    fun getInappSkuDetails(): LiveData<List<TblAugmentedSkuDetails>>

    @Query("SELECT * FROM tblAugmentedSkuDetails where sku = :sku")
    fun getById(sku: String): TblAugmentedSkuDetails?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(skuDetails: TblAugmentedSkuDetails)

    @Query("UPDATE tblAugmentedSkuDetails SET canPurchase = :canPurchase WHERE sku = :sku")
    fun update(sku: String, canPurchase: Boolean)


    @Transaction
    fun insertOrUpdate(sku: String, canPurchase: Boolean) {
        val skuDetails: TblAugmentedSkuDetails? = getById(sku)
        // A new row gets only canPurchase and sku; the detail columns stay null until the
        // SkuDetails overload fills them.
        if (skuDetails != null) update(sku, canPurchase) else insert(TblAugmentedSkuDetails(canPurchase, sku,null,null,
            null,null,null))
    }

    @Transaction
    fun insertOrUpdate(skuDetails: SkuDetails): SkuDetails? {
        val tblSkuDetails: TblAugmentedSkuDetails? = getById(skuDetails.sku)
        // Si no hay tblSkuDetails, creo uno. Y el canPurchase viene por defecto true.
        var canPurchase = true
        if (tblSkuDetails != null){
            canPurchase = tblSkuDetails.canPurchase
        }
        // Keeps the text after the 12-character "SkuDetails: " prefix of toString().
        val originalJson = skuDetails.toString().substring("SkuDetails: ".length)
        // REPLACE overwrites the entire row, so the stored canPurchase has to be read first;
        // otherwise it would reset to true.
        insert(
            TblAugmentedSkuDetails(canPurchase, skuDetails.sku, skuDetails.type, skuDetails.price, skuDetails.title, skuDetails.description, originalJson)
        )
        return skuDetails
    }

}
