// Stand-in for Google Play Billing's Purchase (billing service not rebuilt here): fields read from its JSON
// ("productId", "purchaseToken", "purchaseState" holding a PurchaseState value) plus the signature given.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val sku: String get() = json.optString("productId")
    val purchaseToken: String get() = json.optString("purchaseToken")
    /**
     * Returns the stored value as is. The library gives PENDING for JSON 4 and PURCHASED
     * otherwise.
     */
    val purchaseState: Int get() = json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE)

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: MutableList<Purchase>?) {
        val responseCode: Int get() = billingResult.responseCode
    }

    override fun toString() = "Purchase. Json: $originalJson"
}
