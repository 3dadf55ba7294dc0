// Stand-in for Google Play Billing's BillingClient (billing service not rebuilt here). It connects at once,
// lists the requested products with a local title/price/description, and answers every purchase flow
// unpaid (USER_CANCELED). queryPurchases returns only what a test put in with registrarCompraDePrueba;
// nothing in the app calls that hook. Answers arrive on the main thread, as the service's do.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        private var pendientesHabilitadas = false
        fun enablePendingPurchases() = apply { pendientesHabilitadas = true }
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * A missing listener is accepted here, and purchase answers are then dropped. Play
         * Billing's builder throws IllegalArgumentException when no listener was set.
         */
        fun build(): BillingClient {
            require(pendientesHabilitadas) { "Pending purchases must be enabled" }
            return BillingClient(listener)
        }
    }

    private val principal = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        principal.post {
            isReady = true
            stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
        }
    }

    fun endConnection() {
        isReady = false
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, responseListener: SkuDetailsResponseListener) {
        principal.post {
            if (!isReady) {
                responseListener.onSkuDetailsResponse(
                    BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null)
                return@post
            }
            val lista = params.skusList.map { SkuDetails(jsonProducto(it, params.skuType)) }.toMutableList()
            responseListener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK, ""), lista)
        }
    }

    /** Opens no payment sheet: the flow always ends unpaid. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected")
        principal.post {
            listener?.onPurchasesUpdated(
                BillingResult(BillingResponseCode.USER_CANCELED, "No payment service in this build"), null)
        }
        return BillingResult(BillingResponseCode.OK, "")
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult {
        if (!isReady) return Purchase.PurchasesResult(
            BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null)
        return Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK, ""), comprasDePrueba.toMutableList())
    }

    /**
     * Unlike Play Billing, this answers even when the client is not connected, judged only by
     * whether the token was registered.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, responseListener: AcknowledgePurchaseResponseListener) {
        val resultado = resultadoPorToken(params.purchaseToken)
        principal.post { responseListener.onAcknowledgePurchaseResponse(resultado) }
    }

    /**
     * Consuming leaves the purchase in comprasDePrueba, so queryPurchases still returns it. In
     * Play Billing, a consumed item drops out of the owned purchases.
     */
    fun consumeAsync(params: ConsumeParams, responseListener: ConsumeResponseListener) {
        val resultado = resultadoPorToken(params.purchaseToken)
        principal.post { responseListener.onConsumeResponse(resultado, params.purchaseToken ?: "") }
    }

    private fun resultadoPorToken(token: String?): BillingResult =
        if (comprasDePrueba.any { it.purchaseToken == token }) BillingResult(BillingResponseCode.OK, "")
        else BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token")

    private fun jsonProducto(sku: String, tipo: String): String {
        // A SKU missing from PRODUCTOS still yields details, with an empty price and its own id as
        // description: "x" becomes the title "x (Examen de Admisión)". Play would leave an unknown
        // SKU out of the list.
        val (titulo, precio, descripcion) = PRODUCTOS[sku]
            ?: Triple(sku, "", sku)
        return JSONObject()
            .put("productId", sku)
            .put("type", tipo)
            .put("price", precio)
            .put("title", "$titulo (Examen de Admisión)")
            .put("description", descripcion)
            .toString()
    }

    companion object {
        private val PRODUCTOS = mapOf(
            "no_ads" to Triple("Sin anuncios", "US$ 2.99", "Quita los anuncios de la aplicación"),
            "donate_1" to Triple("Donación pequeña", "US$ 0.99", "Apoya el desarrollo con una donación"),
            "donate_2" to Triple("Donación mediana", "US$ 1.99", "Apoya el desarrollo con una donación"),
            "donate_5" to Triple("Donación grande", "US$ 4.99", "Apoya el desarrollo con una donación")
        )

        private val comprasDePrueba = mutableListOf<Purchase>()

        fun newBuilder(context: Context) = Builder(context)

        /** Test hook only: records a purchase that queryPurchases will return. */
        fun registrarCompraDePrueba(purchase: Purchase) { comprasDePrueba.add(purchase) }

        /** Test hook only: forgets the purchases recorded by tests. */
        fun borrarComprasDePrueba() { comprasDePrueba.clear() }
    }
}
