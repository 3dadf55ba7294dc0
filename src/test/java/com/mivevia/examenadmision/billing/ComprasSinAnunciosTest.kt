/*
 * Checks that the no_ads entitlement hides the practice screen's AdView. It seeds the database as
 * at app start and sets ContenedorHabilidades' static fields. It confirms the banner is visible,
 * grants no_ads through the repository, and confirms the banner is gone in a newly built activity.
 * It then waits for the store product details to reach the database and checks that no_ads is
 * still not purchasable.
 */
package com.mivevia.examenadmision.billing

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.ads.AdView
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.utilidades.InicializadorBD
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.ContenedorHabilidades
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComprasSinAnunciosTest {

    @Before
    fun preparar() = ComprasPrueba.reiniciar()

    // No repository holding this test's database is left to the tests that run next.
    @After
    fun limpiar() = ComprasPrueba.reiniciar()

    /**
     * A fresh activity is built on every call, so the returned visibility reflects the entitlement
     * at the moment the activity is created.
     */
    private fun bannerDePractica(): Int {
        val actividad = Robolectric.buildActivity(ContenedorHabilidades::class.java).setup().get()
        return actividad.findViewById<AdView>(R.id.adView).visibility
    }

    @Test
    fun elBeneficioSinAnunciosOcultaElBannerDePractica() {
        val app = RuntimeEnvironment.getApplication()
        val bd = AppBaseDatos.getInMemoryDatabase(app)
        InicializadorBD().poblarBaseDatos(bd) // the seeding SplashActivity runs
        // The static fields are set before the first build.
        ContenedorHabilidades.idHabilidad = 2
        ContenedorHabilidades.cantMaxEjercicios = 2
        ContenedorHabilidades.actualizar = true
        // This baseline proves the later GONE comes from the grant and not from the seeding or the
        // setup.
        assertEquals(View.VISIBLE, bannerDePractica())

        val repositorio = BillingRepository.getInstance(app)
        repositorio.startDataSourceConnections()
        // join waits until the grant is written, so the next build reads it.
        runBlocking { repositorio.disburseNonConsumableEntitlement(ComprasPrueba.compra("no_ads", "t-1")).join() }

        assertEquals(View.GONE, bannerDePractica())
        // The store's product list arriving afterwards keeps the entitlement.
        ComprasPrueba.esperarHasta { bd.modeloSku().getById("donate_5") != null && bd.modeloSku().getById("no_ads")?.type != null }
        assertEquals(false, bd.modeloSku().getById("no_ads")!!.canPurchase)
    }
}
