/*
 * Runs Room checks against the in-memory database that SplashActivity seeds. The first test checks
 * the seeded exercises and readings against what the screens that use them expect. The second runs
 * a 30-exercise practice through RepositorioHabilidadesImpl and reads the saved result back
 * through every query. The last two check the history and SKU DAOs, including the LiveData of SKU
 * details.
 */
package com.mivevia.examenadmision.basedatos

import android.widget.Chronometer
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.SplashActivity
import com.mivevia.examenadmision.habilidades.RepositorioHabilidadesImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseDatosTest {
    /**
     * Both are getters, so every use of db calls getInMemoryDatabase again.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = AppBaseDatos.getInMemoryDatabase(app)

    @Test
    fun splashSiembraCadaHabilidadYSusLecturas() {
        // Starting the splash screen is what seeds the database.
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        // Counted as the selection screen counts them: 30 is the default session.
        for (tipo in Constantes.IdLecturas..Constantes.IdImagenes) {
            assertTrue("tipo $tipo", db.modeloEjercicio().obtenerEjerciciosPorTipo(tipo).size >= 30)
        }
        val lecturas = db.modeloLectura().obtenerTodasLasLecturas()
        assertTrue(lecturas.isNotEmpty())
        for (lectura in lecturas) {
            assertFalse(lectura.contenido.isNullOrBlank())
            // Each reading needs at least 30 questions, enough for a default session.
            assertTrue(db.modeloLectura().obtenerIncisosPorIdLecturaAsistido(lectura.idLectura).size >= 30)
        }
        // Reading 0 only holds the other skills' exercises: it is never offered, even after a reset.
        db.modeloLectura().establecerTodosLosIndicadoresSinResolver(0)
        val trasReinicio = db.modeloLectura().obtenerTodasLasLecturas().map { it.idLectura }
        assertTrue(trasReinicio.isNotEmpty() && 0 !in trasReinicio)
        for (e in db.modeloEjercicio().obtenerTodo()) {
            // The !! fails on any null option; five distinct values means no option is repeated.
            val incisos = listOf(e.inciso1!!, e.inciso2!!, e.inciso3!!, e.inciso4!!, e.inciso5!!)
            assertEquals(5, incisos.distinct().size)
            assertTrue(e.respuesta in incisos)
            if (e.idTipoEjercicio == Constantes.IdImagenes) {
                // "text-drawable" statement and drawable options that exist.
                val partes = e.enunciado!!.split("-")
                // Exactly one dash, so the text comes first and the drawable name second.
                assertEquals(2, partes.size)
                for (nombre in incisos + partes[1]) {
                    // getIdentifier returns 0 when no drawable has that name; the name itself is
                    // the failure message.
                    assertNotEquals(nombre, 0, app.resources.getIdentifier(nombre, "drawable", app.packageName))
                }
            } else {
                // The results screen splits its mail text on "-".
                assertFalse((incisos + e.enunciado!!).any { it.contains("-") })
            }
        }
    }

    @Test
    fun resultadoDeLaPracticaVuelveConSuTipo() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The skill and the session size are set on the class before the repository is built.
        RepositorioHabilidadesImpl.idHabilidad = Constantes.IdNumericas
        RepositorioHabilidadesImpl.cantMaxEjercicios = 30
        val repositorio = RepositorioHabilidadesImpl(app)
        repositorio.inicializarBD()
        repositorio.obtenerListadoEjercicios()
        repositorio.iniciarCronometros(Chronometer(app))
        // Half right: the even ones with the answer, the odd ones with another option.
        for (i in 0 until 30) {
            val ejercicio = repositorio.establecerEjercicioActual(i)
            val eleccion = if (i % 2 == 0) ejercicio.respuesta
                else listOf(ejercicio.inciso1, ejercicio.inciso2).first { it != ejercicio.respuesta }
            repositorio.comprobarRespuesta(eleccion)
            repositorio.actualizarEjercicioResuelto(i, eleccion)
        }
        // 15 right out of 30 should save a score of 50.
        repositorio.guardarResultados()

        // The newest row of this type, by id, is the one just saved.
        val guardado = db.modeloResultado().obtenerTodosResultadosPorIdTipo(Constantes.IdNumericas).maxByOrNull { it.id }!!
        assertEquals("Habilidades numéricas", guardado.tipoEjercicio)
        assertEquals(50f, guardado.puntuacion!!, 0.01f)
        // The saved date is within the last minute.
        assertTrue(System.currentTimeMillis() - guardado.fecha!!.time < 60_000)
        val enTodo = db.modeloResultado().obtenerTodo().single { it.id == guardado.id }
        // obtenerTodo and obtenerPorId must return the same date and time as the by-type query.
        assertEquals(guardado.fecha, enTodo.fecha)
        assertEquals(guardado.tiempoResolucion, db.modeloResultado().obtenerPorId(guardado.id).tiempoResolucion)
    }

    @Test
    fun historialSinFilaDaCeroYNullYAgregarReemplaza() {
        val dao = db.modeloHistorial()
        dao.borrarTodo()
        // With no row, the count query gives 0 and the row query gives null.
        assertEquals(0, dao.obtenerCantidadPorHabilidad(Constantes.IdVerbales))
        val sinFila: TblHistorial? = dao.obtenerRegistroPorHabilidad(Constantes.IdVerbales)
        assertNull(sinFila)

        dao.agregar(TblHistorial().apply { idTipoHabilidad = Constantes.IdVerbales; cantidad = 30 })
        val fila = dao.obtenerRegistroPorHabilidad(Constantes.IdVerbales)
        fila.cantidad += 20
        // agregar with an existing row replaces it: the count goes from 30 to 50 and there is
        // still one row.
        dao.agregar(fila)
        assertEquals(50, dao.obtenerCantidadPorHabilidad(Constantes.IdVerbales))
        assertEquals(1, dao.obtenerTodo().size)
    }

    @Test
    fun skuInsertOrUpdateConservaElPermisoYAvisaALaLiveData() {
        // Room's queries and the LiveData's refreshes run on the calling thread during this test.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        val dao = db.modeloSku()
        val vivos = dao.getInappSkuDetails()
        val observador = Observer<List<TblAugmentedSkuDetails>> { }
        // With an observer attached, the LiveData refreshes after each write, so value can be
        // checked right away.
        vivos.observeForever(observador)
        try {
            assertNull(dao.getById("prueba_bd"))

            // The two-argument form creates a row that holds only the sku and canPurchase, with
            // every other field null.
            dao.insertOrUpdate("prueba_bd", false)
            assertEquals(TblAugmentedSkuDetails(false, "prueba_bd", null, null, null, null, null), dao.getById("prueba_bd"))

            val json = """{"productId":"prueba_bd","type":"inapp","price":"$1","title":"Prueba","description":"Uno"}"""
            // The details for an existing sku fill in the fields from the JSON and keep
            // canPurchase false.
            dao.insertOrUpdate(SkuDetails(json))
            val esperado = TblAugmentedSkuDetails(false, "prueba_bd", "inapp", "$1", "Prueba", "Uno", json)
            assertEquals(esperado, dao.getById("prueba_bd"))
            assertTrue(esperado in vivos.value!!)

            // Turning canPurchase on afterwards keeps the details and reaches the LiveData too.
            dao.insertOrUpdate("prueba_bd", true)
            assertTrue(dao.getById("prueba_bd")!!.canPurchase)
            assertTrue(vivos.value!!.single { it.sku == "prueba_bd" }.canPurchase)
        } finally {
            // Removing the observer and restoring the default executor keep later tests
            // unaffected.
            vivos.removeObserver(observador)
            ArchTaskExecutor.getInstance().setDelegate(null)
        }
    }
}
