/*
 * Drives the purchases list activity under Robolectric and checks it against the repository's
 * in-memory database. abrirListado builds the activity, polls the main looper until the adapter
 * holds four products, then measures and lays out the RecyclerView so its rows exist as child
 * views. fila searches those rows by title. The tests read row text, enabled state and price
 * colour after nothing happens, after a tap, and after a no_ads grant made before the list opens.
 * ComprasPrueba.reiniciar runs before and after every test, so each test starts with no database,
 * repository or registered purchases.
 */
package com.mivevia.examenadmision.billing

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ComprasListadoTest {

    @Before
    fun preparar() = ComprasPrueba.reiniciar()

    // No repository holding this test's database is left to the tests that run next.
    @After
    fun limpiar() = ComprasPrueba.reiniciar()

    /**
     * The four items arrive through background work, so the wait must come first. Without the
     * explicit measure and layout at 1080×1920 the list would have no children, and fila would
     * find nothing.
     */
    private fun abrirListado(): Pair<ListadoComprasIntegradasActivity, RecyclerView> {
        val actividad = Robolectric.buildActivity(ListadoComprasIntegradasActivity::class.java).setup().get()
        val rv = actividad.findViewById<RecyclerView>(R.id.rvCompras)
        ComprasPrueba.esperarHasta { rv.adapter!!.itemCount == 4 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return actividad to rv
    }

    /**
     * Only rows attached as children are searched, and titles must match exactly, including the
     * trailing space. If no row matches, first throws NoSuchElementException.
     */
    private fun fila(rv: RecyclerView, titulo: String): View =
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_sku_title).text.toString() == titulo }

    @Test
    fun listaLosProductosGuardadosPorElRepositorio() {
        val (actividad, rv) = abrirListado()
        val bd = AppBaseDatos.getInMemoryDatabase(actividad)
        // The four ids are filtered by presence in the database and then sorted, so the order of
        // the query list does not matter.
        assertEquals(listOf("donate_1", "donate_2", "donate_5", "no_ads"),
            listOf("no_ads", "donate_1", "donate_2", "donate_5").filter { bd.modeloSku().getById(it) != null }.sorted())
        // The store title loses its "(app name)" part; price and description come from the row.
        val sinAnuncios = fila(rv, "Sin anuncios ")
        // The expected price is read from the stored row rather than written as a literal, so the
        // test follows whatever the database holds.
        assertEquals(bd.modeloSku().getById("no_ads")!!.price,
            sinAnuncios.findViewById<TextView>(R.id.tv_sku_price).text.toString())
        assertEquals("Quita los anuncios de la aplicación",
            sinAnuncios.findViewById<TextView>(R.id.tv_sku_description).text.toString())
        assertTrue(sinAnuncios.isEnabled)
        assertEquals(actividad.getString(R.string.compras_titulo), actividad.title)
    }

    @Test
    fun tocarUnProductoTerminaSinPagoYNoOtorgaNada() {
        val (actividad, rv) = abrirListado()
        // The tap starts the purchase flow. Completion is detected only through the "Billing" log
        // line, since this build has no payment service.
        fila(rv, "Sin anuncios ").performClick()
        ComprasPrueba.esperarHasta {
            ShadowLog.getLogsForTag("Billing").any { it.msg == "No payment service in this build" }
        }
        val noAds = AppBaseDatos.getInMemoryDatabase(actividad).modeloSku().getById("no_ads")!!
        // After that path, no_ads is still purchasable, no activity was launched and the row stays
        // enabled.
        assertTrue(noAds.canPurchase)
        assertNull(shadowOf(actividad).nextStartedActivity)
        assertTrue(fila(rv, "Sin anuncios ").isEnabled)
    }

    @Test
    fun noAdsCompradoSeMuestraDeshabilitado() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val repositorio = BillingRepository.getInstance(app)
        repositorio.startDataSourceConnections()
        // join inside runBlocking waits until the grant has been written, so the list opened next
        // reads the owned state.
        kotlinx.coroutines.runBlocking {
            repositorio.disburseNonConsumableEntitlement(ComprasPrueba.compra("no_ads", "t-1")).join()
        }
        val (_, rv) = abrirListado()
        val sinAnuncios = fila(rv, "Sin anuncios ")
        assertEquals(false, sinAnuncios.isEnabled)
        // An owned product shows its price in the imgDisableHint colour.
        assertEquals(androidx.core.content.ContextCompat.getColor(app, R.color.imgDisableHint),
            sinAnuncios.findViewById<TextView>(R.id.tv_sku_price).currentTextColor)
        // Only the owned product is disabled; the other products stay enabled.
        assertTrue(fila(rv, "Donación pequeña ").isEnabled)
    }
}
