/*
 * Connects the app to Google Play Billing, loads product details for a fixed list of in-app SKUs
 * into a database exposed as LiveData, launches purchase flows and handles their results. The
 * single instance comes from getInstance, and startDataSourceConnections must run before any
 * billing call because it builds the lateinit billingClient and assigns appBD;
 * endDataSourceConnections closes the client. When connection setup reports OK, SKU details are
 * queried and each is written to the database on an IO coroutine. Purchase updates and re-queries
 * feed processPurchases, which keeps signed PURCHASED items, splits them by consumablesSkus and
 * acknowledges the rest, and only a successful acknowledgement of "no_ads" writes an entitlement.
 */
package com.mivevia.examenadmision.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.TblAugmentedSkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements both listeners itself, so one object receives connection callbacks and purchase
 * updates; the private constructor forces creation through getInstance.
 */
class BillingRepository private constructor(private val application: Application) :
    PurchasesUpdatedListener, BillingClientStateListener {

    // Cliente de Play Billing y base de datos de skus
    private lateinit var billingClient: BillingClient
    /**
     * Assigned by startDataSourceConnections or by the lazy LiveData below, whichever runs first;
     * the IO coroutines read it later.
     */
    private lateinit var appBD: AppBaseDatos

    /**
     * Every SKU requested in querySkuDetailsAsync, all as in-app type.
     */
    private val skuList = listOf("no_ads", "donate_1", "donate_2", "donate_5") //In-app
    /**
     * Used by processPurchases to split valid purchases; a purchased SKU not listed here, such as
     * "no_ads", goes to acknowledgement instead.
     */
    private val consumablesSkus = listOf("donate_1", "donate_2", "donate_5") //In-app

    /** LiveData que almacena información útil sobre los skus */
    val inappSkuDetailsListLiveData: LiveData<List<TblAugmentedSkuDetails>> by lazy {
        // This check lets observers read the LiveData before startDataSourceConnections, since
        // reading an unassigned lateinit would throw; the lazy block runs once, so the LiveData
        // keeps the query from the appBD present at first access.
        if(!this::appBD.isInitialized) {
            this.appBD = AppBaseDatos.getInMemoryDatabase(application) //Context para ACCEDER A RECURSOS DE LA APP
        }
        appBD.modeloSku().getInappSkuDetails()
    }

    val logTag = "Billing"

    /**
     * Must be called before launchBillingFlow, queryPurchasesAsync or endDataSourceConnections,
     * because those use billingClient, which throws if it was never assigned.
     */
    fun startDataSourceConnections() {
        Log.d(logTag, "startDataSourceConnections")
        instantiateAndConnectToPlayBillingService()
        appBD = AppBaseDatos.getInMemoryDatabase(application)
    }

    /**
     * Throws if startDataSourceConnections never ran, since billingClient is lateinit.
     */
    fun endDataSourceConnections() {
        billingClient.endConnection()
        Log.d(logTag, "endDataSourceConnections")
    }

    /** Inicia dataClient y lo conecta a Play Billing */
    private fun instantiateAndConnectToPlayBillingService() {
        // Pending purchases are enabled, so they reach processPurchases with PENDING state and are
        // only logged there; setListener(this) routes purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(application.applicationContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        connectToPlayBillingService()
    }

    /**
     * Returns true when a new connection attempt was started and false when the client was already
     * ready; the result is ignored by every caller here, and the outcome arrives later in
     * onBillingSetupFinished.
     */
    private fun connectToPlayBillingService(): Boolean {
        Log.d(logTag, "connectToPlayBillingService")
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /*############################################################################################
    #####################################|  DATA SOURCE READ |#####################################
    ############################################################################################*/

    /** QUERIES */

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only OK leads on to the SKU query; BILLING_UNAVAILABLE and every other code are just
        // logged, with no retry from here, so no new rows reach the LiveData.
        when (billingResult.responseCode) {
            //Respuesta OK, entonces buscar los skus disponibles
            BillingClient.BillingResponseCode.OK -> {
                println("BILLING | startConnection | RESULT OK")
                querySkuDetailsAsync()
            }
            // Play Billing no disponible en este dispositivo
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.d(logTag, billingResult.debugMessage)

            }

            // resto de errores
            else -> { Log.d(logTag, billingResult.debugMessage) }
        }
    }

    /**
     * Reconnects at once on each disconnect with no delay or attempt limit; the isReady check
     * stops a second start when the client is already connected.
     */
    override fun onBillingServiceDisconnected() {
        Log.d(logTag, "onBillingServiceDisconnected")
        connectToPlayBillingService()
    }


    /** BUY FUNCTIONS */

    //Sobrecargas con parametros diferentes de esta función
    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: TblAugmentedSkuDetails) {
        // Rebuilds a SkuDetails from the JSON kept in the database row; a null originalJson makes
        // the call do nothing, with no error reported.
        augmentedSkuDetails.originalJson?.let {
            // The SkuDetails constructor parses the JSON and throws on malformed text; nothing
            // here catches it.
            val skuDetails = SkuDetails(it)
            launchBillingFlow(activity, skuDetails)
        }
    }

    private fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val billingFlowParams = skuDetails.let {
            BillingFlowParams.newBuilder().setSkuDetails(it).build()
        }
        // The returned result is discarded; the purchase outcome comes back through
        // onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }


    /** UPDATES AND ACKNOWLEDGE */

    //Respuesta de GooglePlay al HacerUnaCompra
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null list with OK does nothing; toSet drops duplicate entries before
                // processing.
                purchases?.let { processPurchases(it.toSet()) }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d(logTag, billingResult.debugMessage)
                // ========= hacer QueryPurchasesAsync aquí segun documentación!!
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // Only reconnects; the purchase attempt that produced this code is not retried.
                connectToPlayBillingService()
            }

            else -> {
                Log.i(logTag, billingResult.debugMessage)
            }
        }
    }

    private fun querySkuDetailsAsync() {
        val params = skuList?.let {
            SkuDetailsParams.newBuilder().setSkusList(it).setType(BillingClient.SkuType.INAPP)
        }
        //si params no es nulo
        params?.let {
            // An error code returns early and leaves the stored rows unchanged; a null or empty
            // list writes nothing.
            billingClient.querySkuDetailsAsync(it.build()) { billingResult, skuDetailsList ->
                // error y salir aquí si responseCode != BillingResponseCode.OK (0)
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    println("Can't querySkuDetailsAsync, responseCode: ${billingResult.debugMessage}")
                    return@querySkuDetailsAsync //Sale del callback del listener
                }
                // SkuDetails response
                skuDetailsList?.let {
                    if (it.isNotEmpty()) {
                        skuDetailsList.forEach { productDetails ->
                            CoroutineScope(Job() + Dispatchers.IO).launch {
                                appBD.modeloSku().insertOrUpdate(productDetails)
                            }
                        }
                        println("querySkuDetailsAsync, responseCode: ${billingResult.responseCode}")
                    }
                }
                return@querySkuDetailsAsync
            }
        }
    }

    /**
     * Despite its name, queryPurchases returns its result directly on the calling thread; a null
     * purchasesList yields an empty set, which processPurchases handles with no effect.
     */
    fun queryPurchasesAsync() {
        Log.d(logTag, "queryPurchasesAsync called")
        val purchasesResult = HashSet<Purchase>()
        var result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        Log.d(logTag, "queryPurchasesAsync INAPP results: ${result?.purchasesList?.size}")
        result.purchasesList?.apply { purchasesResult.addAll(this) }
        processPurchases(purchasesResult)
    }

    private fun processPurchases(purchasesResult: Set<Purchase>) =
        CoroutineScope(Job() + Dispatchers.IO).launch {
            Log.d(logTag, "processPurchases called")
            //Validar las firmas / segmento de compras antiguas
            val validPurchases = HashSet<Purchase>(purchasesResult.size)
            Log.d(logTag, "processPurchases newBatch content $purchasesResult")
            // Only PURCHASED items with a passing signature check are kept; PENDING ones are
            // logged, and any other state is dropped without a log.
            purchasesResult.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) { //La compra se pasó correctamente
                    if (isSignatureValid(purchase)) {
                        validPurchases.add(purchase)
                    }
                } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) { //La compra está pendiente, solo se registra
                    Log.d(logTag, "Received a pending purchase of SKU: ${purchase.sku}")
                }
            }
            // Ahora que las compras están validadas, separar en consumibles y no-consumibles
            val (consumables, nonConsumables) = validPurchases.partition {
                consumablesSkus.contains(it.sku)
            }
            Log.d(logTag, "processPurchases consumables content $consumables")
            Log.d(logTag, "processPurchases non-consumables content $nonConsumables")
            acknowledgeNonConsumablePurchasesAsync(nonConsumables)
        }

    /** Verificar la firma del recibo de compra con la clave pública de la aplicación.
     *  Esto es una buena práctica y no se debe omitir. */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        // The Boolean from Security.verifyPurchase over the key string, the purchase's original
        // JSON and its signature decides whether processPurchases keeps the purchase.
        return Security.verifyPurchase(
            "YOUR_BASE64_ENCODED_PUBLIC_KEY",
            purchase.originalJson,
            purchase.signature
        )
    }


    /** Reconoce (acknowledge) cada compra no consumible.
     *  Solo si el reconocimiento tiene éxito se entrega el beneficio de la compra.
     */
    private fun acknowledgeNonConsumablePurchasesAsync(nonConsumables: List<Purchase>) {
        // Each purchase gets its own acknowledge call whose callback arrives independently, so one
        // failure does not stop the others; an empty list makes no calls.
        nonConsumables.forEach { purchase ->
            val params =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                    .build()

            billingClient.acknowledgePurchase(params) { billingResult ->
                when (billingResult.responseCode) {
                    // The entitlement is written only on OK; on any other code it is logged and
                    // nothing is stored until a later query processes the purchase again.
                    BillingClient.BillingResponseCode.OK -> { //SOLO SI SON CORRECTAS DEBEMOS DISBURSE
                        disburseNonConsumableEntitlement(purchase)
                    }
                    else -> {
                        Log.d(
                            logTag,
                            "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.debugMessage}"
                        )
                    }
                }
            }
        }
    }

    private fun handleConsumablePurchasesAsync(consumables: List<Purchase>) {
        Log.d(logTag, "handleConsumablePurchasesAsync called")
        // Each purchase is consumed by its token, and only an OK result passes that same captured
        // purchase on to disburseConsumableEntitlements.
        consumables.forEach {
            Log.d(logTag, "handleConsumablePurchasesAsync foreach it is $it")
            val params =
                ConsumeParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
            billingClient.consumeAsync(params) { billingResult, purchaseToken ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> { //SOLO SI SON CORRECTAS DEBEMOS DISBURSE
                        disburseConsumableEntitlements(it)
                    }
                    else -> {
                        Log.w(logTag, billingResult.debugMessage)
                    }
                }
            }
        }
    }


    /****************************************************************************************************
    ***************************************** ACCION SEGUN COMPRA*****************************************
    *****************************************************************************************************/

    /** Entrega el beneficio no consumible "no_ads" guardándolo en la base de datos. */
    internal fun disburseNonConsumableEntitlement(purchase: Purchase) =
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // Only "no_ads" has a branch, storing its SKU through the two-argument insertOrUpdate
            // with false; any other SKU launches a coroutine that does nothing.
            when (purchase.sku) {
                "no_ads" -> {
                    appBD.modeloSku().insertOrUpdate(purchase.sku,false)
                }
            }
        }

    /** Los consumibles (donaciones) no otorgan ningún beneficio; solo se registran. */
    internal fun disburseConsumableEntitlements(purchase: Purchase) =
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // All three donation branches only print, and any other SKU matches no branch.
            when (purchase.sku) {
                "donate_1" -> {
                    println("Consumibles_No es necesario hacer nada")
                }
                "donate_2" -> {
                    println("Consumibles_No es necesario hacer nada")
                }
                "donate_5" -> {
                    println("Consumibles_No es necesario hacer nada")
                }
            }
        }


    /**********************************************************************************************
     ***************************************** PATRÓN SINGLETON ***********************************
     **********************************************************************************************/
    companion object {
        /**
         * Volatile makes a write from one thread visible to threads reading it outside the lock.
         */
        @Volatile private var instance: BillingRepository? = null

        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner one stops two threads that both saw null from creating two instances; the
         * application given on later calls is ignored.
         */
        fun getInstance(application: Application) =
            instance ?: synchronized(this) {
                instance ?: BillingRepository(application).also { instance = it }
            }
    }
}
