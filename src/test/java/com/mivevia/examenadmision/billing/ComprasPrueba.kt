package com.mivevia.examenadmision.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/** Helpers for the purchases tests: fresh singletons, waiting for IO work, a purchase's JSON. */
object ComprasPrueba {

    /** Each test gets its own database and repository, and no purchase left by another test. */
    fun reiniciar() {
        // The singletons are reached through their private fields. The open database is closed
        // before the field is nulled, so the next `getInMemoryDatabase` builds a new one.
        val bd = AppBaseDatos::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (bd.get(null) as AppBaseDatos?)?.close()
        bd.set(null, null)
        BillingRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Drops the purchases that `registrarCompraDePrueba` left on `BillingClient`.
        BillingClient.borrarComprasDePrueba()
    }

    /** Runs the main looper until the condition holds; IO coroutines and Room run on other threads. */
    fun esperarHasta(condicion: () -> Boolean) {
        // Polls for up to 5 s with 20 ms pauses. The main looper is idled before each check so
        // posted callbacks have run.
        val limite = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < limite) {
            ShadowLooper.idleMainLooper()
            if (condicion()) return
            Thread.sleep(20)
        }
        fail("Condition not reached in 5 s")
    }

    /**
     * The purchase JSON holds only product, token and the `PURCHASED` state.
     */
    fun compra(sku: String, token: String, firma: String = "") = Purchase(
        JSONObject().put("productId", sku).put("purchaseToken", token)
            .put("purchaseState", Purchase.PurchaseState.PURCHASED).toString(), firma)
}
