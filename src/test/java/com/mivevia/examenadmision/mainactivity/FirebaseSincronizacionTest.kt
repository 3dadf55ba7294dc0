/*
 * Seeds Firebase with readings under "Lecturas" and exercises under "Habilidades", starts the app
 * as at launch, then checks Room and the dialogs shown. `iniciarApp` sets up SplashActivity and
 * then builds MainNavigation from the intent it started. It idles the main looper so the sync and
 * its notices complete. By dropping dialogs counted beforehand, it returns only those shown during
 * that start. Firebase is wiped before each test, while Room is not, so a second start within a
 * test sees what the first one stored. The tests cover a first sync with its notices, a later
 * start with no notices that still updates changed exercises, and a malformed exercise that drops
 * the whole batch.
 */
package com.mivevia.examenadmision.mainactivity

import android.app.Dialog
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.SplashActivity
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** On MainNavigation's start, readings and exercises put in Firebase land in Room. */
@RunWith(RobolectricTestRunner::class)
class FirebaseSincronizacionTest {
    private val contexto = RuntimeEnvironment.getApplication()
    /**
     * Root reference, taken once per test instance and used both to seed data and to wipe it.
     */
    private val raiz = FirebaseDatabase.getInstance().reference
    /**
     * A getter, so every use fetches the in-memory database again; the app's sync is expected to
     * have written into this same database.
     */
    private val bd get() = AppBaseDatos.getInMemoryDatabase(contexto)
    /**
     * Notice texts are resolved from resources and matched against each dialog's message view.
     */
    private val avisoInicio get() = contexto.getString(R.string.contenido_inicio_descarga_ejercicios)
    private val avisoExito get() = contexto.getString(R.string.contenido_ejercicios_agregados_exito)

    @Before
    fun vaciarFirebase() {
        // Only Firebase is emptied; Room keeps what earlier starts in the same test stored.
        raiz.setValue(null)
    }

    /** SplashActivity seeds the database and opens MainNavigation, as at launch. */
    private fun iniciarApp(): List<Dialog> {
        // ShadowDialog's list keeps growing across starts, so the count taken now lets the return
        // value hold only this start's dialogs.
        val previos = ShadowDialog.getShownDialogs().size
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // MainNavigation is given the exact intent Splash started, as Android would deliver it.
        Robolectric.buildActivity(MainNavigation::class.java, shadowOf(splash).nextStartedActivity).setup()
        // Lets the Firebase listeners, the Room writes and the dialog display run before anything
        // is checked.
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getShownDialogs().drop(previos)
    }

    /**
     * Null for a dialog without a standard message view, so such dialogs never match a notice.
     */
    private fun mensaje(dialogo: Dialog) = dialogo.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * `id` is typed Any so a test can store a non-numeric Id; the node has no "Indicador" key, and
     * the expected answer is the string "4".
     */
    private fun ejercicio(id: Any, enunciado: String) = mapOf(
        "Id" to id, "Enunciado" to enunciado, "Inciso1" to "3", "Inciso2" to "4", "Inciso3" to "5",
        "Inciso4" to "6", "Inciso5" to "7", "Respuesta" to "4", "IdTipoEjercicio" to 2, "IdLectura" to 0)

    @Test
    fun alIniciarLasLecturasYLosEjerciciosDeFirebaseLleganARoomConSusAvisos() {
        raiz.child("Lecturas").setValue(mapOf("L901" to mapOf(
            "IdLectura" to 901, "NombreLectura" to "Lectura en la nube", "Contenido" to "Texto de la nube")))
        raiz.child("Habilidades").setValue(mapOf("E9001" to ejercicio(9001, "¿Cuánto es 2 + 2?")))

        val dialogos = iniciarApp()

        val lectura = bd.modeloLectura().obtenerPorId(901)
        assertEquals("Lectura en la nube", lectura.nombreLectura)
        assertEquals("Texto de la nube", lectura.contenido)
        // Filtered by id because the seeded exercises share the same table.
        val ejercicio = bd.modeloEjercicio().obtenerTodo().single { it.id == 9001 }
        assertEquals("¿Cuánto es 2 + 2?", ejercicio.enunciado)
        assertEquals("4", ejercicio.respuesta)
        assertEquals(2, ejercicio.idTipoEjercicio)
        // No Indicador in Firebase: stored as 0 (unsolved).
        assertEquals(0, ejercicio.indicador)

        // `single` also requires that the start notice was shown exactly once.
        val inicio = dialogos.single { mensaje(it) == avisoInicio }
        assertTrue(dialogos.single { mensaje(it) == avisoExito }.isShowing)
        // The download notice closes itself after four seconds.
        assertTrue(inicio.isShowing)
        // Advances fake time by the four seconds after which the notice is expected to close.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertFalse(inicio.isShowing)
    }

    @Test
    fun enElSiguienteInicioNoHayAvisosYLosEjerciciosCambiadosSeActualizan() {
        raiz.child("Habilidades").setValue(mapOf("E9002" to ejercicio(9002, "Enunciado viejo")))
        // The first start stores the exercise; the text is then changed in Firebase before the
        // second start.
        iniciarApp()
        raiz.child("Habilidades/E9002/Enunciado").setValue("Enunciado nuevo")

        val dialogos = iniciarApp()

        // A completed first sync means a later start shows neither notice.
        assertTrue(dialogos.none { mensaje(it) == avisoInicio || mensaje(it) == avisoExito })
        // The changed field replaces the stored row instead of the existing id being skipped.
        assertEquals("Enunciado nuevo", bd.modeloEjercicio().obtenerTodo().single { it.id == 9002 }.enunciado)
    }

    @Test
    fun unEjercicioMalFormadoDescartaTodoElLoteYLosAvisosVuelvenEnElSiguienteInicio() {
        raiz.child("Habilidades").setValue(mapOf(
            "E9003" to ejercicio(9003, "Bien formado"), "E9004" to ejercicio("sin número", "Mal formado")))

        val dialogos = iniciarApp()

        // Even the well-formed exercise is missing, so the batch is stored all or nothing.
        assertTrue(bd.modeloEjercicio().obtenerTodo().none { it.id == 9003 })
        assertTrue(dialogos.none { mensaje(it) == avisoExito })
        // Since nothing was stored, the next start treats the download as still pending and shows
        // the start notice again.
        assertTrue(iniciarApp().any { mensaje(it) == avisoInicio })
    }
}
