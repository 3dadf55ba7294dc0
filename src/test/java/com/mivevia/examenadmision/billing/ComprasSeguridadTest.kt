/*
 * Checks that purchases are accepted only with a valid signature. The first test goes through the
 * repository. It waits for the four products, registers an unsigned no_ads purchase with the test
 * billing client, queries purchases and reads the outcome from the log and the database. The
 * second test calls Security.verifyPurchase directly, using RSA key pairs generated on each run.
 * Each case changes exactly one input of an otherwise valid signature.
 */
package com.mivevia.examenadmision.billing

import android.app.Application
import android.util.Base64
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
class ComprasSeguridadTest {

    @Before
    fun preparar() = ComprasPrueba.reiniciar()

    // No repository holding this test's database is left to the tests that run next.
    @After
    fun limpiar() = ComprasPrueba.reiniciar()

    @Test
    fun compraSinFirmaRegistradaPorLaPruebaEsRechazada() {
        val app = RuntimeEnvironment.getApplication()
        val repositorio = BillingRepository.getInstance(app)
        // The test waits for all four products to be stored before registering the purchase. This
        // keeps the product list arriving late from mixing with the purchase query.
        repositorio.startDataSourceConnections()
        ComprasPrueba.esperarHasta {
            listOf("no_ads", "donate_1", "donate_2", "donate_5").all { AppBaseDatos.getInMemoryDatabase(app).modeloSku().getById(it) != null } }
        // compra uses an empty signature by default, so this purchase carries none.
        BillingClient.registrarCompraDePrueba(ComprasPrueba.compra("no_ads", "token-sin-firma"))

        repositorio.queryPurchasesAsync()

        // The test first waits for any "processPurchases non-consumables content" line. It then
        // requires that line to list nothing, which means the unsigned purchase was dropped before
        // processing.
        ComprasPrueba.esperarHasta {
            ShadowLog.getLogsForTag("Billing").any { it.msg.startsWith("processPurchases non-consumables content") }
        }
        assertTrue(ShadowLog.getLogsForTag("Billing").any { it.msg == "processPurchases non-consumables content []" })
        // The rejection leaves at least one entry under the Billing/Security tag.
        assertTrue(ShadowLog.getLogsForTag("Billing/Security").isNotEmpty())
        // no_ads stays purchasable because nothing was granted.
        assertTrue(AppBaseDatos.getInMemoryDatabase(app).modeloSku().getById("no_ads")!!.canPurchase)
    }

    @Test
    fun verificaSoloLaFirmaDeLosMismosDatosConLaMismaClave() {
        // otras is a second key pair, used to produce a well-formed signature made with the wrong
        // key.
        val generador = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }
        val claves = generador.generateKeyPair()
        val otras = generador.generateKeyPair()
        val clavePublica = Base64.encodeToString(claves.public.encoded, Base64.NO_WRAP)
        val datos = """{"productId":"no_ads","purchaseToken":"t","purchaseState":1}"""
        // firmar signs the string's bytes with SHA1withRSA. It encodes the result as Base64
        // without line breaks, the same encoding used for the public key.
        fun firmar(texto: String, conClaves: java.security.KeyPair) = Base64.encodeToString(
            Signature.getInstance("SHA1withRSA").run {
                initSign(conClaves.private); update(texto.toByteArray()); sign()
            }, Base64.NO_WRAP)

        // Only this case, with the same data, the same key and a valid signature, returns true.
        assertTrue(Security.verifyPurchase(clavePublica, datos, firmar(datos, claves)))
        // The signature is made over the original data while the checked data names donate_5, so
        // it must fail.
        assertFalse(Security.verifyPurchase(clavePublica, datos.replace("no_ads", "donate_5"), firmar(datos, claves)))
        assertFalse(Security.verifyPurchase(clavePublica, datos, firmar(datos, otras)))
        // An empty signature is refused even though the key and data are valid.
        assertFalse(Security.verifyPurchase(clavePublica, datos, ""))
        // Empty data is refused even with a correct signature over it.
        assertFalse(Security.verifyPurchase(clavePublica, "", firmar("", claves)))
        // The key the app ships with is a placeholder, so even a signed purchase is refused.
        assertFalse(Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", datos, firmar(datos, claves)))
        // Bytes that do not form an X.509 key make verifyPurchase return false rather than throw;
        // a thrown exception would fail the test.
        assertEquals(false, Security.verifyPurchase(Base64.encodeToString("no es X.509".toByteArray(), Base64.NO_WRAP),
            datos, firmar(datos, claves)))
    }
}
