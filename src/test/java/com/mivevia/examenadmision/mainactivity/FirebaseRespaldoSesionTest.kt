/*
 * Drives a numeric practice session through the repository and the results screen with a signed-in
 * Google and Firebase user, then reads the database back to check what was backed up. Before each
 * test the database root is wiped, any user is signed out and SplashActivity is set up as at
 * launch. `sesionNumerica` calls the repository in a fixed order: it sets the exercise count,
 * prepares the database, sets the skill and loads the list, starts the chronometers, then for each
 * exercise checks the answer, records its time and marks it solved. After that it saves and
 * bundles the results and builds ResultadosActivity. `leer` makes each asynchronous read
 * synchronous by idling the main looper. The first test checks the shape of the first backup and
 * then the averages over three sessions. The second checks that a session with no user writes
 * nothing.
 */
package com.mivevia.examenadmision.mainactivity

import android.content.Intent
import android.widget.Chronometer
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.SplashActivity
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.habilidades.RepositorioHabilidadesImpl
import com.mivevia.examenadmision.resultados.ObjPorcentajeAciertosFB
import com.mivevia.examenadmision.resultados.ResultadosActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A finished practice session backs up its result, its count and its percentages in Firebase. */
@RunWith(RobolectricTestRunner::class)
class FirebaseRespaldoSesionTest {
    /**
     * Robolectric's application context; the repository, the activities and the in-memory Room
     * database checked here all share it.
     */
    private val contexto = RuntimeEnvironment.getApplication()
    /**
     * Used as the account id and as the child key under every backup branch, so every read goes to
     * "<branch>/uid".
     */
    private val uid = "uid-ana"

    @Before
    fun prepararApp() {
        // Setting the root to null deletes every branch, so the counts and averages below start
        // from nothing in each test.
        FirebaseDatabase.getInstance().reference.setValue(null)
        // Signing out here means a test that skips `iniciarSesion` runs with no user, which is
        // what the second test relies on.
        FirebaseAuth.getInstance().signOut()
        // Built only for its side effects at launch, before any session runs.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
    }

    /**
     * The account's display name and photo URL are the values the percentage records are expected
     * to carry; the credential is built from the same token string.
     */
    private fun iniciarSesion() {
        val cuenta = GoogleSignInAccount(uid, "token-ana", "ana@correo.com", "Ana", "https://fotos.example/ana.png")
        GoogleSignIn.getSignedInAccountFromIntent(Intent().putExtra(GoogleSignIn.EXTRA_CUENTA, cuenta))
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-ana", null))
    }

    /** Two numeric exercises, answered as ContenedorHabilidades does, then the results screen. */
    private fun sesionNumerica(aciertos: Int) {
        // A static field, set before the repository is built, so each session in a test holds
        // exactly the two exercises the loop answers.
        RepositorioHabilidadesImpl.cantMaxEjercicios = 2
        val repositorio = RepositorioHabilidadesImpl(contexto)
        repositorio.inicializarBD()
        // Set before the list is loaded; the saved result is expected to carry this skill id and
        // to feed the numeric percentage branch.
        RepositorioHabilidadesImpl.idHabilidad = Constantes.IdNumericas
        repositorio.obtenerListadoEjercicios()
        repositorio.iniciarCronometros(Chronometer(contexto))
        for (i in 0 until 2) {
            val ejercicio = repositorio.establecerEjercicioActual(i)
            // The first `aciertos` exercises get their stored answer and the rest get "otra". For
            // example, aciertos = 1 gives one right answer of two, which the assertions read as a
            // score of 50.
            val respuesta = if (i < aciertos) ejercicio.respuesta else "otra"
            repositorio.comprobarRespuesta(respuesta)
            // Time and solved state are recorded per exercise after its check, in the order the
            // session screen is described as using.
            repositorio.actualizarTiempoResolucion(i)
            repositorio.actualizarEjercicioResuelto(i, respuesta)
        }
        // Saved only after the loop, so the score covers both answers.
        repositorio.guardarResultados()
        repositorio.obtenerBundleParaResultados()
        // A static flag, cleared before the activity is built so that its setup already sees it.
        ResultadosActivity.showAds = false
        Robolectric.buildActivity(ResultadosActivity::class.java).setup()
        // Advances fake time by one second so work posted by the results screen runs before the
        // test reads Firebase.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun leer(ruta: String): DataSnapshot {
        var leido: DataSnapshot? = null
        // A one-shot listener; its callback only stores the snapshot.
        FirebaseDatabase.getInstance().getReference(ruta).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                leido = snapshot
            }

            // Nothing is stored on cancellation, so a cancelled read fails as a null dereference
            // on return.
            override fun onCancelled(error: DatabaseError) {}
        })
        // The callback is delivered on the main looper; idling it makes `leido` set before
        // returning.
        ShadowLooper.idleMainLooper()
        // Throws if no data callback arrived while the looper was idled.
        return leido!!
    }

    /**
     * Maps the node at branch/uid onto ObjPorcentajeAciertosFB; fails when that node is absent.
     */
    private fun porcentaje(rama: String) = leer("$rama/$uid").getValue(ObjPorcentajeAciertosFB::class.java)!!

    @Test
    fun sesionesTerminadasRespaldanResultadoConteoYPorcentajesPromediados() {
        iniciarSesion()

        sesionNumerica(aciertos = 1)

        @Suppress("UNCHECKED_CAST")
        val resultados = leer("${Constantes.respaldoResultadosPath}/$uid").value as Map<String, Map<String, Any>>
        // Results are keyed by date, and `single` requires exactly one entry after the first
        // session.
        val (fecha, resultado) = resultados.entries.single()
        // The key, parsed as a number, equals the stored "fecha" field.
        assertEquals(fecha.toLong(), resultado["fecha"])
        assertEquals(50f, (resultado["puntuacion"] as Number).toFloat())
        assertEquals(Constantes.IdNumericas.toLong(), resultado["idTipoEjercicio"])
        assertTrue(resultado["tiempoResolucion"] is String)
        // Compared with the local Room count instead of a constant, so the expectation follows
        // whatever history rows the database already holds.
        val cantidadLocal = AppBaseDatos.getInMemoryDatabase(contexto).modeloHistorial()
            .obtenerCantidadPorHabilidad(Constantes.IdNumericas)
        assertEquals(mapOf("idTipoEjercicio" to Constantes.IdNumericas.toLong(), "cantidad" to cantidadLocal.toLong()),
            leer("${Constantes.conteoEjerciciosResueltosPath}/$uid/${Constantes.IdNumericas}").value)
        for (rama in listOf(Constantes.porcentajeGlobalPath, Constantes.porcentajeNumericasPath)) {
            // Global and numeric branches hold the same record after one session: 50 percent, with
            // 2 exercises solved and a counter of 1.
            assertEquals(ObjPorcentajeAciertosFB(uid, "Ana", "https://fotos.example/ana.png", 50f, 2, 1), porcentaje(rama))
        }

        // Sessions scoring 100 and 0, so together with the first the expected average is (50 + 100
        // + 0) / 3 = 50.
        sesionNumerica(aciertos = 2)
        sesionNumerica(aciertos = 0)

        // Each session adds its own date-keyed entry rather than overwriting the last one.
        assertEquals(3, (leer("${Constantes.respaldoResultadosPath}/$uid").value as Map<*, *>).size)
        for (rama in listOf(Constantes.porcentajeGlobalPath, Constantes.porcentajeNumericasPath)) {
            // The average of 50, 100 and 0 over the three sessions counted in Contador.
            val acumulado = porcentaje(rama)
            assertEquals(50f, acumulado.Porcentaje)
            assertEquals(3, acumulado.Contador)
            // 3 sessions of 2 exercises each.
            assertEquals(6, acumulado.CantEjerciciosResueltos)
        }
        // Only numeric sessions ran, so the verbal branch is never created.
        assertFalse(leer("${Constantes.porcentajeVerbalesPath}/$uid").exists())
    }

    @Test
    fun sinUsuarioLaSesionNoRespaldaNadaEnFirebase() {
        // No `iniciarSesion`, so the session runs signed out, as set up by the setup method.
        sesionNumerica(aciertos = 2)

        // Checks the top-level branch names directly, so nothing at any depth below them passes.
        assertFalse(leer("RespaldoUsuarios").exists())
        assertFalse(leer("PorcentajeAciertos").exists())
    }
}
