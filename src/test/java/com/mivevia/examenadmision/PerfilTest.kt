/*
 * Each test starts from a fresh seeded Room database, no Firebase user and an empty Firebase tree,
 * then hosts PerfilFragment either alone in a bare activity or inside the app's navigation.
 * Sign-in is driven by clicking the sign-in row, checking that a Google sign-in intent was sent,
 * and feeding a result back. After the main looper is idled, the tests check the views, the
 * Firebase user, and what the restore left in Room. The backup sits under RespaldoUsuarios, with
 * results keyed by uid and a timestamp, and counts keyed by uid.
 */
package com.mivevia.examenadmision

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.TblHistorial
import com.mivevia.examenadmision.basedatos.TblResultado
import com.mivevia.examenadmision.basedatos.utilidades.InicializadorBD
import com.mivevia.examenadmision.mainactivity.NavegacionApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Date

/** Profile: Google sign-in and sign-out on PerfilFragment, the counts, the backup restore. */
@RunWith(RobolectricTestRunner::class)
class PerfilTest {
    private lateinit var db: AppBaseDatos
    /**
     * The account that every successful sign-in returns; its uid names the backup nodes, and its
     * name and email are what the profile shows.
     */
    private val cuenta = GoogleSignInAccount("uid-ana", "token-ana", "ana@correo.test", "Ana", null)

    @Before
    fun preparar() {
        // The database is a process-wide singleton: start each test with a fresh one, seeded as
        // SplashActivity seeds it.
        AppBaseDatos::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Because INSTANCE was just cleared, this call builds a new database, so data written by
        // one test is never seen by the next.
        db = AppBaseDatos.getInMemoryDatabase(RuntimeEnvironment.getApplication())
        InicializadorBD().poblarBaseDatos(db)
        // No user is signed in at the start, and setting the root to null clears every backup, so
        // no other test's data can be restored.
        FirebaseAuth.getInstance().signOut()
        FirebaseDatabase.getInstance().reference.setValue(null)
    }

    private fun abrirPerfil(): AppCompatActivity {
        val actividad = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, and idling the looper runs what it posts,
        // so its views can be read as soon as this returns.
        actividad.supportFragmentManager.beginTransaction().add(android.R.id.content, PerfilFragment()).commitNow()
        ShadowLooper.idleMainLooper()
        return actividad
    }

    private fun texto(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun visible(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    /** Clicks the sign-in button and answers the sign-in screen with the given result. */
    private fun iniciarSesion(a: Activity, resultado: Int, datos: Intent?) {
        a.findViewById<View>(R.id.clInicioSesion).performClick()
        // The intent that the fragment launched for a result; receiveResult then hands it the
        // given code and data as the sign-in screen would.
        val pedido = shadowOf(a).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", pedido.intent.action)
        shadowOf(a).receiveResult(pedido.intent, resultado, datos)
        // Lets the asynchronous sign-in and restore run to completion before the caller checks
        // anything.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun iniciarSesionRestaurarRespaldoYCerrarSesion() {
        // Local data from before signing in, and a backup of this account in Firebase.
        db.modeloHistorial().agregar(TblHistorial().apply { idTipoHabilidad = Constantes.IdNumericas; cantidad = 3 })
        db.modeloResultado().agregarResultado(TblResultado().apply {
            fecha = Date(1000L); idTipoEjercicio = Constantes.IdNumericas; puntuacion = 80f; tiempoResolucion = "00:10" })
        val respaldo = FirebaseDatabase.getInstance().reference.child("RespaldoUsuarios")
        // The backed-up result's key and fecha are both 2000, so after the restore it can be told
        // apart from the local result at 1000.
        respaldo.child("Resultados/uid-ana/2000").setValue(mapOf(
            "fecha" to 2000L, "idTipoEjercicio" to Constantes.IdLecturas, "puntuacion" to 50.5, "tiempoResolucion" to "01:00"))
        // The counts sit under arbitrary child keys; each child holds a skill id and its count.
        respaldo.child("ConteoEjerciciosResueltos/uid-ana").setValue(mapOf(
            "a" to mapOf("idTipoEjercicio" to Constantes.IdNumericas, "cantidad" to 7),
            "b" to mapOf("idTipoEjercicio" to Constantes.IdLecturas, "cantidad" to 4)))

        val a = abrirPerfil()
        assertEquals("Iniciar sesión con Google", texto(a, R.id.tvInicioSesion))
        assertTrue(visible(a, R.id.tvMensajeVinculacion))
        // Before sign-in the per-skill counts are hidden and the link message is shown in their
        // place.
        assertTrue(!visible(a, R.id.tvPerfilNumericas))

        iniciarSesion(a, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_CUENTA, cuenta))

        assertEquals("uid-ana", FirebaseAuth.getInstance().currentUser?.uid)
        assertEquals("Ana", texto(a, R.id.tvNombre))
        assertEquals("ana@correo.test", texto(a, R.id.tvEmail))
        assertEquals("Cerrar sesión", texto(a, R.id.tvInicioSesion))
        assertTrue(visible(a, R.id.tvPerfilNumericas) && !visible(a, R.id.tvMensajeVinculacion))
        // The counts are read from Room right after sign-in starts the restore.
        assertEquals("Numéricas: 3", texto(a, R.id.tvPerfilNumericas))
        // A skill with no history row shows 0.
        assertEquals("Imágenes: 0", texto(a, R.id.tvPerfilImagenes))
        // Room now holds the backup: both results (the local one went up to Firebase and came
        // back after Room was emptied), and the counts from Firebase in place of the local ones.
        assertEquals(listOf(1000L, 2000L), db.modeloResultado().obtenerTodo().map { it.fecha!!.time }.sorted())
        // Firebase stores 50.5 as a double; it comes back as 50.5f, which a Float holds exactly.
        assertEquals(50.5f, db.modeloResultado().obtenerTodo().first { it.fecha!!.time == 2000L }.puntuacion)
        assertEquals(7, db.modeloHistorial().obtenerCantidadPorHabilidad(Constantes.IdNumericas))
        assertEquals(4, db.modeloHistorial().obtenerCantidadPorHabilidad(Constantes.IdLecturas))
        // Only the backup's two rows remain: the numeric count is 7, not 3 or 10, so the local row
        // was replaced and not added to.
        assertEquals(2, db.modeloHistorial().obtenerTodo().size)

        // Opening the profile again, the session is kept and the restored counts show.
        val b = abrirPerfil()
        assertEquals("Ana", texto(b, R.id.tvNombre))
        // A new fragment reads Room again and now sees the restored values.
        assertEquals("Numéricas: 7", texto(b, R.id.tvPerfilNumericas))
        assertEquals("Lecturas: 4", texto(b, R.id.tvPerfilLecturas))

        // The same button now signs out and the placeholders come back.
        b.findViewById<View>(R.id.clInicioSesion).performClick()
        ShadowLooper.idleMainLooper()
        // The second click on the same row signs out instead of launching sign-in.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("Iniciar sesión con Google", texto(b, R.id.tvInicioSesion))
        assertEquals("Nombre de usuario", texto(b, R.id.tvNombre))
        // After sign-out the count shows a bare 0 with no skill label.
        assertEquals("0", texto(b, R.id.tvPerfilNumericas))
        assertTrue(!visible(b, R.id.tvPerfilNumericas) && visible(b, R.id.tvMensajeVinculacion))
        // Signing out launched no new sign-in screen.
        assertNull(shadowOf(b).nextStartedActivityForResult)
    }

    @Test
    fun inicioSinCuentaMuestraAlertaYCanceladoNoHaceNada() {
        val a = abrirPerfil()
        // RESULT_CANCELED is ignored even when the data carries an account: no alert is shown and
        // no user is signed in.
        iniciarSesion(a, Activity.RESULT_CANCELED, Intent().putExtra(GoogleSignIn.EXTRA_CUENTA, cuenta))
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(FirebaseAuth.getInstance().currentUser)

        // RESULT_OK without an account extra counts as a failed sign-in and shows an alert.
        iniciarSesion(a, Activity.RESULT_OK, Intent())
        val alerta = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alerta.isShowing)
        assertEquals("Error al iniciar sesión", alerta.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("Iniciar sesión con Google", texto(a, R.id.tvInicioSesion))
    }

    @Test
    fun salirDelPerfilAntesDeQueTermineElInicioDeSesionNoFalla() {
        // Here the fragment runs inside the app's navigation, so it can be replaced while sign-in
        // is still pending.
        val principal = NavegacionApp.abrir()
        NavegacionApp.pestana(principal, R.id.PerfilFragment)
        principal.findViewById<View>(R.id.clInicioSesion).performClick()
        val pedido = shadowOf(principal).nextStartedActivityForResult
        // The looper is not idled here, so sign-in is still in progress when the user navigates
        // away.
        shadowOf(principal).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_CUENTA, cuenta))
        // The user moves on, and the profile's view is gone, before sign-in completes.
        val host = principal.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.AcercaDeFragment)
        // executePendingTransactions makes the navigation take effect, destroying the profile's
        // view, before the queued sign-in work runs.
        host.childFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        // Sign-in still completes without a crash, and the profile, when opened again, shows the
        // signed-in user.
        assertEquals("uid-ana", FirebaseAuth.getInstance().currentUser?.uid)
        val perfil = NavegacionApp.pestana(principal, R.id.PerfilFragment).requireView()
        assertEquals("Ana", perfil.findViewById<TextView>(R.id.tvNombre).text.toString())
    }

    @Test
    fun unRespaldoConUnResultadoIlegibleConservaLosResultadosLocales() {
        db.modeloResultado().agregarResultado(TblResultado().apply {
            fecha = Date(1000L); idTipoEjercicio = Constantes.IdNumericas; puntuacion = 80f; tiempoResolucion = "00:10" })
        // A backed-up result without its date.
        FirebaseDatabase.getInstance().reference.child("RespaldoUsuarios/Resultados/uid-ana/2000").setValue(mapOf(
            "idTipoEjercicio" to Constantes.IdLecturas, "puntuacion" to 50.5, "tiempoResolucion" to "01:00"))
        // Sign-in itself succeeds even though the backup holds a broken record.
        iniciarSesion(abrirPerfil(), Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_CUENTA, cuenta))
        assertEquals("uid-ana", FirebaseAuth.getInstance().currentUser?.uid)
        // Only the local result remains: the undated record makes the restore leave Room's results
        // as they were, without emptying them and without importing the other fields.
        assertEquals(listOf(1000L), db.modeloResultado().obtenerTodo().map { it.fecha!!.time })
    }
}
