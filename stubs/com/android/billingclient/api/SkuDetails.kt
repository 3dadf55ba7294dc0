// Stand-in for Google Play Billing's SkuDetails (billing service not rebuilt here): fields read from its JSON.
// toString() is "SkuDetails: " followed by the JSON, which DAOAugmentedSkuDetails.insertOrUpdate strips.
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(private val originalJson: String) {
    private val json = JSONObject(originalJson)

    val sku: String get() = json.optString("productId")
    val type: String get() = json.optString("type")
    val price: String get() = json.optString("price")
    val title: String get() = json.optString("title")
    val description: String get() = json.optString("description")

    override fun toString() = "SkuDetails: $originalJson"
}
