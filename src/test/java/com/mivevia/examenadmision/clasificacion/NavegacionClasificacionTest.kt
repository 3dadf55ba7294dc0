/*
 * Opens the ranking tab of the main navigation over an in-process FirebaseDatabase and checks its
 * ViewPager of six tabs. The tests cover the tab titles, the empty global page, one category
 * ordered best first with place badges and plural exercise counts, a user joining while the page
 * is open, the cap at fifty, and the info dialog. lista taps a tab and returns its page's view.
 * fila scrolls to a position so its holder is laid out. The database root is wiped before and
 * after each test.
 */
package com.mivevia.examenadmision.clasificacion

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.FirebaseDatabase
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.mainactivity.MainNavigation
import com.mivevia.examenadmision.mainactivity.NavegacionApp
import com.mivevia.examenadmision.resultados.ObjPorcentajeAciertosFB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NavegacionClasificacionTest {

    /**
     * The same method runs both before and after each test.
     */
    @Before
    @After
    fun vaciarBaseFirebase() {
        FirebaseDatabase.getInstance().reference.setValue(null)
        ShadowLooper.idleMainLooper()
    }

    /**
     * This advances the main looper by one second, so delayed posts also run.
     */
    private fun esperar() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun abrirClasificacion(): Pair<MainNavigation, ContenedorClasificacion> {
        val principal = NavegacionApp.abrir()
        val contenedor = NavegacionApp.pestana(principal, R.id.ContenedorClasificacion) as ContenedorClasificacion
        esperar()
        return principal to contenedor
    }

    /** Taps the tab and returns the list that its page shows. */
    private fun lista(contenedor: ContenedorClasificacion, tab: Int): View {
        contenedor.requireView().findViewById<TabLayout>(R.id.tlClasificacion).getTabAt(tab)!!.view.performClick()
        esperar()
        val paginas = contenedor.requireView().findViewById<ViewPager>(R.id.vpClasificacion)
        assertEquals(tab, paginas.currentItem)
        return (paginas.adapter as ViewPagerAdapter).getItem(tab).requireView()
    }

    private fun fila(rv: RecyclerView, posicion: Int): View {
        // findViewHolderForAdapterPosition returns null for rows not laid out. The scroll and idle
        // come first so the !! does not throw.
        rv.scrollToPosition(posicion)
        esperar()
        return rv.findViewHolderForAdapterPosition(posicion)!!.itemView
    }

    @Test
    fun unaPestanaListaLosPorcentajesDelMejorAlPeorConSusMarcas() {
        // Twelve users in the numeric ranking, stored in an order unrelated to their percentages.
        val porcentajes = listOf(40f, 95.5f, 10f, 77f, 88.25f, 60f, 99f, 5f, 70f, 50f, 30f, 20f)
        val ref = FirebaseDatabase.getInstance().getReference(Constantes.porcentajeNumericasPath)
        // User i solved 10·i+2 exercises; for example, user 4 at 88.25% solved 42. The exception
        // is user 6, at 99%, who solved 1.
        porcentajes.forEachIndexed { i, p ->
            ref.child("uid$i").setValue(ObjPorcentajeAciertosFB("uid$i", "Usuario $i", "", p, if (i == 6) 1 else 10 * i + 2, 1))
        }
        val (principal, contenedor) = abrirClasificacion()
        val titulos = listOf(R.string.clasificaci_n_global, R.string.num_ricas, R.string.verbales,
            R.string.anal_ticas, R.string.lecturas, R.string.im_genes).map { principal.getString(it) }
        val tabs = contenedor.requireView().findViewById<TabLayout>(R.id.tlClasificacion)
        assertEquals(titulos, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The global tab reads its own path, which is empty.
        val global = lista(contenedor, 0)
        // A page with no adapter yet counts as zero items.
        assertEquals(0, global.findViewById<RecyclerView>(R.id.rvClasificacion).adapter?.itemCount ?: 0)
        assertEquals(View.VISIBLE, global.findViewById<TextView>(R.id.tvNoExistenDatos).visibility)

        val pagina = lista(contenedor, 1)
        assertEquals(View.GONE, pagina.findViewById<TextView>(R.id.tvNoExistenDatos).visibility)
        val rv = pagina.findViewById<RecyclerView>(R.id.rvClasificacion)
        assertEquals(porcentajes.size, rv.adapter!!.itemCount)
        // The expected order is by percentage, highest first. All values are distinct, so ties
        // never arise.
        val ordenados = porcentajes.withIndex().sortedByDescending { it.value }
        // Places 1 to 3 have their own badges, places 4 to 10 share ic_ranking_top_10, and places
        // 11 and 12 get the default. The 5% user, for example, is 12th and gets the default.
        val marcas = listOf(R.drawable.ic_ranking_top_1, R.drawable.ic_ranking_top_2, R.drawable.ic_ranking_top_3) +
            List(7) { R.drawable.ic_ranking_top_10 } + List(2) { R.drawable.ic_ranking_defecto }
        ordenados.forEachIndexed { posicion, (usuario, porcentaje) ->
            val vista = fila(rv, posicion)
            assertEquals("Usuario $usuario", vista.findViewById<TextView>(R.id.tvNombre).text.toString())
            // The text is built from the app's own string resource, so the expectation follows its
            // format.
            assertEquals(principal.getString(R.string.adicionSimboloPorcentaje, porcentaje),
                vista.findViewById<TextView>(R.id.tvPorcentaje).text.toString())
            val resueltos = if (usuario == 6) 1 else 10 * usuario + 2
            // The count uses the ejerciciosResueltos plural for each user's number.
            assertEquals(principal.resources.getQuantityString(R.plurals.ejerciciosResueltos, resueltos, resueltos),
                vista.findViewById<TextView>(R.id.tvCantidadEjercicios).text.toString())
            assertEquals("marca del lugar ${posicion + 1}", marcas[posicion],
                shadowOf(vista.findViewById<ImageView>(R.id.ivClasificacion).drawable).createdFromResId)
        }
        // The best user solved a single exercise: the singular form.
        assertEquals("1 ejercicio resuelto", fila(rv, 0).findViewById<TextView>(R.id.tvCantidadEjercicios).text.toString())

        // A user added while the tab is open joins the list in its place.
        ref.child("nuevo").setValue(ObjPorcentajeAciertosFB("nuevo", "Nuevo", "", 100f, 3, 1))
        esperar()
        assertEquals(porcentajes.size + 1, rv.adapter!!.itemCount)
        assertEquals("Nuevo", fila(rv, 0).findViewById<TextView>(R.id.tvNombre).text.toString())
    }

    @Test
    fun conMasDeCincuentaUsuariosMuestraLosCincuentaMejores() {
        // Stored from the worst to the best, so the best arrive last.
        val ref = FirebaseDatabase.getInstance().getReference(Constantes.porcentajeVerbalesPath)
        // Zero-padded keys uid00 to uid54 make key order match percentage order, worst to best.
        // The percentage of each user is i.
        for (i in 0 until 55) ref.child("uid%02d".format(i)).setValue(ObjPorcentajeAciertosFB("uid$i", "Usuario $i", "", i.toFloat(), 1, 1))
        val (_, contenedor) = abrirClasificacion()
        val rv = lista(contenedor, 2).findViewById<RecyclerView>(R.id.rvClasificacion)
        // Of 55 users only 50 are shown: users 54 down to 5. Users 0 to 4 are dropped.
        assertEquals(50, rv.adapter!!.itemCount)
        assertEquals("Usuario 54", fila(rv, 0).findViewById<TextView>(R.id.tvNombre).text.toString())
        assertEquals("Usuario 5", fila(rv, 49).findViewById<TextView>(R.id.tvNombre).text.toString())
    }

    @Test
    fun elMenuInfoMuestraElDialogoYCerrarLoQuita() {
        val (principal, _) = abrirClasificacion()
        // The info menu item opens a dialog. Its btnCerrar button must dismiss it.
        shadowOf(principal).clickMenuItem(R.id.info)
        esperar()
        val dialogo = ShadowDialog.getLatestDialog()
        assertTrue(dialogo.isShowing)
        dialogo.findViewById<Button>(R.id.btnCerrar).performClick()
        esperar()
        assertFalse(dialogo.isShowing)
    }
}
