/*
 * Checks the about screen's buttons and the acknowledgements list fed from Firebase. The Firebase
 * tree is emptied before and after each test, so records from one test never reach another. The
 * first test seeds two records, opens the about tab, follows each button through the intent it
 * starts, and then builds ListadoAgradecimientosActivity from that intent. The second test watches
 * the list while records under existing keys change.
 */
package com.mivevia.examenadmision.acercade

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.firebase.database.FirebaseDatabase
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.mainactivity.NavegacionApp
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NavegacionAcercaDeTest {

    /**
     * Both annotations run this one method, around every test; idling the looper lets pending
     * callbacks from the clear run.
     */
    @Before
    @After
    fun vaciarBaseFirebase() {
        FirebaseDatabase.getInstance().reference.setValue(null)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun losBotonesAbrenCorreoAgradecimientosLicenciasYPolitica() {
        val agradecimientos = FirebaseDatabase.getInstance().getReference("Agradecimientos")
        // The records are written before the list opens; the second one has an empty web page.
        agradecimientos.child("0").setValue(ObjAgradecimientosFB(0, "Ana", "Revisó los ejercicios", "https://ana.example"))
        agradecimientos.child("1").setValue(ObjAgradecimientosFB(1, "Luis", "Propuso lecturas", ""))

        val principal = NavegacionApp.abrir()
        val acercaDe = NavegacionApp.pestana(principal, R.id.AcercaDeFragment).requireView()
        val version = principal.packageManager.getPackageInfo(principal.packageName, 0).versionName
        assertEquals(principal.getString(R.string.version_app, version), acercaDe.findViewById<TextView>(R.id.tvAcercaDe).text.toString())
        // Clicks the view with the given id and returns the intent it started, or null if it
        // started none.
        val pulsar = { id: Int -> acercaDe.findViewById<View>(id).performClick(); shadowOf(principal).nextStartedActivity }

        val selector = pulsar(R.id.btnEnviarCorreo)
        assertEquals(Intent.ACTION_CHOOSER, selector.action)
        @Suppress("DEPRECATION")
        val correo = selector.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, correo.action)
        assertEquals("mailto:", correo.dataString)
        assertArrayEquals(arrayOf(principal.getString(R.string.correo_soporte)), correo.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(principal.getString(R.string.correo_asunto_general), correo.getStringExtra(Intent.EXTRA_SUBJECT))

        assertEquals(OssLicensesMenuActivity::class.java.name, pulsar(R.id.btnLicencias).component?.className)

        val politica = pulsar(R.id.btnPoliticaPrivacidad)
        assertEquals(Intent.ACTION_VIEW, politica.action)
        // Only the https scheme is checked, not the address.
        assertTrue(politica.dataString!!.startsWith("https://"))

        val aListado = pulsar(R.id.btnAgradecimientos)
        assertEquals(ListadoAgradecimientosActivity::class.java.name, aListado.component?.className)
        // Built from the intent the button started, so any extras it carries reach the list.
        val listado = Robolectric.buildActivity(ListadoAgradecimientosActivity::class.java, aListado).setup().visible().get()
        // One second of looper time lets the Firebase listener fill the adapter and the list lay
        // out its rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val lista = listado.findViewById<ListView>(R.id.lvAgradecimiento)
        // childCount counts only rows that are laid out; both rows fit, so index 0 and 1 follow
        // the adapter's order.
        assertEquals(2, lista.adapter.count)
        val filas = (0 until lista.childCount).map { lista.getChildAt(it) }
        val texto = { fila: View, id: Int -> fila.findViewById<TextView>(id) }
        assertEquals(listOf("Ana", "Luis"), filas.map { texto(it, R.id.tvNombreAgradecimiento).text.toString() })
        assertEquals("Revisó los ejercicios", texto(filas[0], R.id.tvDescripcionAgradecimiento).text.toString())
        assertEquals("https://ana.example", texto(filas[0], R.id.tvPaginaWebAgradecimiento).text.toString())
        // Without a web page the field is hidden.
        assertEquals(View.VISIBLE, texto(filas[0], R.id.tvPaginaWebAgradecimiento).visibility)
        assertEquals(View.GONE, texto(filas[1], R.id.tvPaginaWebAgradecimiento).visibility)
    }

    @Test
    fun unCambioReemplazaSuRegistroAunqueLaListaSeHayaReordenado() {
        val agradecimientos = FirebaseDatabase.getInstance().getReference("Agradecimientos")
        // Three records, with keys 0 to 2 that match their ids.
        listOf("Ana", "Luis", "Eva").forEachIndexed { i, nombre -> agradecimientos.child("$i").setValue(ObjAgradecimientosFB(i, nombre, "", "")) }
        val listado = Robolectric.buildActivity(ListadoAgradecimientosActivity::class.java).setup().visible().get()
        // Each call first idles one second so that changes reach the adapter, then reads the names
        // in adapter order.
        val nombres = {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val adaptador = listado.findViewById<ListView>(R.id.lvAgradecimiento).adapter
            (0 until adaptador.count).map { (adaptador.getItem(it) as ObjAgradecimientosFB).Nombre }
        }
        assertEquals(listOf("Ana", "Luis", "Eva"), nombres())
        // A changed record goes to the end of the list, so Luis is no longer at position 1.
        agradecimientos.child("0").setValue(ObjAgradecimientosFB(0, "Ana María", "", ""))
        assertEquals(listOf("Luis", "Eva", "Ana María"), nombres())
        // The record keyed 1 is now at position 0, so this change must replace it by key and not
        // whatever sits at index 1.
        agradecimientos.child("1").setValue(ObjAgradecimientosFB(1, "Luis Alberto", "", ""))
        assertEquals(listOf("Eva", "Ana María", "Luis Alberto"), nombres())
    }
}
