/*
 * Robolectric tests of the rules a standard skill practice follows. They check how the settings'
 * count sets the practice length, when the practice refuses to open for lack of exercises, how a
 * short reading shortens it, how the score is computed and stored in the local database and in
 * Firebase, and that rotating the screen keeps the session. Each test starts from a reset and
 * drives the app through the splash, the main screen and a skill button using the PracticaApertura
 * helpers. Most tests end a practice by opening its summary, tapping finish and handing the
 * summary's result back with volver, and only then read the stored score.
 */
package com.mivevia.examenadmision.habilidades

import android.content.Intent
import android.content.res.Configuration
import android.widget.Chronometer
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.ObjEjercicio
import com.mivevia.examenadmision.basedatos.TblEjercicio
import com.mivevia.examenadmision.basedatos.TblLectura
import com.mivevia.examenadmision.habilidades.PracticaApertura.elegir
import com.mivevia.examenadmision.habilidades.PracticaApertura.esperar
import com.mivevia.examenadmision.habilidades.PracticaApertura.principal
import com.mivevia.examenadmision.habilidades.PracticaApertura.pulsar
import com.mivevia.examenadmision.habilidades.PracticaApertura.practicar
import com.mivevia.examenadmision.habilidades.PracticaApertura.resumen
import com.mivevia.examenadmision.habilidades.PracticaApertura.texto
import com.mivevia.examenadmision.habilidades.PracticaApertura.volver
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.ContenedorHabilidades
import com.mivevia.examenadmision.mainactivity.MainNavigation
import com.mivevia.examenadmision.resultados.ObjPorcentajeAciertosFB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PracticaReglasTest {

    /**
     * Runs before every test, so no database rows, Firebase values or sign-in carry over from an
     * earlier test.
     */
    @Before
    fun preparar() = PracticaApertura.reiniciar()

    /**
     * Reads the message of the most recent dialog. The cast fails if that dialog is not an
     * androidx AlertDialog, and the !! fails if it has no message view.
     */
    private fun mensajeDialogo() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * The progress bar's max stands for the number of exercises the practice loaded.
     */
    private fun cantidad(c: ContenedorHabilidades) = c.findViewById<ProgressBar>(R.id.progressBar).max

    /**
     * A null nextStartedActivity after the tap proves the practice was never launched. Only the
     * alert was shown.
     */
    private fun avisaSinEjerciciosYNoAbre(principal: MainNavigation, boton: Int) {
        pulsar(principal, boton)
        esperar(10)
        assertEquals(principal.getString(R.string.contenidoAlertaSinEjercicios), mensajeDialogo())
        assertNull(shadowOf(principal).nextStartedActivity)
    }

    @Test
    fun laConfiguracionFijaCuantosEjerciciosTieneLaPractica() {
        // With exam type "2" and a count of "4", the numeric practice loads exactly 4 exercises.
        assertEquals(4, cantidad(practicar(principal("2", "4"), R.id.ibtnMatematica)))
        // Not a number: an error toast and the default 30.
        val principal = principal("2", "abc")
        // The toast is raised while principal builds the main screen with the bad count, so it is
        // checked before any button is tapped.
        assertEquals(principal.getString(R.string.error_cantidad_ejercicios), ShadowToast.getTextOfLatestToast())
        assertEquals(30, cantidad(practicar(principal, R.id.ibtnMatematica)))
        // Readings take at most 30 questions (each reading has 30).
        assertEquals(30, cantidad(practicar(principal("2", "40"), R.id.ibtnLecturas)))
    }

    @Test
    fun sinEjerciciosSuficientesAvisaYNoAbreLaPractica() {
        // 250 is lowered to 100, more than the 30 verbal exercises.
        val principal = principal("2", "250")
        // The static cap is read right after the main screen loads, which shows the clamp from 250
        // to 100 has already happened by then.
        assertEquals(100, ContenedorHabilidades.cantMaxEjercicios)
        avisaSinEjerciciosYNoAbre(principal, R.id.ibtnVerbales)
    }

    @Test
    fun elTopeDeLecturasNoCambiaLaCantidadDeLasDemasHabilidades() {
        // 70 is more than the 60 reading questions, but a reading practice only takes 30.
        assertEquals(30, cantidad(practicar(principal("2", "70"), R.id.ibtnLecturas)))
        // After a reading practice of 30, the 30 numeric exercises still fall short of 40.
        val principal = principal("2", "40")
        // The reading practice is opened but never finished. What the test checks is that its cap
        // of 30 does not replace the requested 40 for the numeric button that follows.
        practicar(principal, R.id.ibtnLecturas)
        avisaSinEjerciciosYNoAbre(principal, R.id.ibtnMatematica)
    }

    @Test
    fun unaLecturaConMenosPreguntasQueLasPedidasDaUnaPracticaDeEsasPreguntas() {
        val principal = principal()
        val bd = AppBaseDatos.getInMemoryDatabase(principal)
        // The only reading left unread has five questions.
        bd.modeloLectura().obtenerTodasLasLecturas().forEach { bd.modeloLectura().establecerLecturaResuelta(1, it.idLectura) }
        bd.modeloLectura().agregarLectura(TblLectura().apply { idLectura = 3; nombreLectura = "Breve"; contenido = "Cinco datos." })
        bd.modeloEjercicio().agregarEjercicios((1..5).map { i -> TblEjercicio().apply {
            enunciado = "Pregunta $i"; inciso1 = "a$i"; inciso2 = "b$i"; inciso3 = "c$i"; inciso4 = "d$i"; inciso5 = "e$i"
            // Each question's answer is its first option, a1 to a5, so elegir can find it by
            // statement and options.
            respuesta = "a$i"; idTipoEjercicio = Constantes.IdLecturas; idLectura = 3 } })
        val c = practicar(principal, R.id.ibtnLecturas)
        assertEquals(5, cantidad(c))
        // Five right answers out of five exercises should give a score of 100.
        repeat(5) { elegir(c, true); pulsar(c, R.id.btnSigEjercicio) }
        val (intento, r) = resumen(c)
        pulsar(r, R.id.btnFinalizarResumen)
        volver(c, intento, r)
        assertEquals(100f, bd.modeloResultado().obtenerTodo().single().puntuacion)
    }

    @Test
    fun sinLimiteElResultadoSeCalculaSobreLosEjerciciosCargados() {
        val principal = principal()
        // These are set on the class before the repository is created and loaded. A cap of 0 is
        // the uncapped case under test.
        RepositorioHabilidadesImpl.idHabilidad = Constantes.IdVerbales
        RepositorioHabilidadesImpl.cantMaxEjercicios = 0
        // inicializarBD runs before obtenerListadoEjercicios, so the listing reads from an open
        // database.
        val repositorio = RepositorioHabilidadesImpl(principal).apply { inicializarBD(); obtenerListadoEjercicios() }
        repositorio.iniciarCronometros(Chronometer(principal))
        // These steps follow the same order the screen uses: show an exercise, check the answer,
        // record the time, record the choice, then save.
        val ejercicio = repositorio.establecerEjercicioActual(0)
        repositorio.comprobarRespuesta(ejercicio.respuesta)
        repositorio.actualizarTiempoResolucion(0)
        repositorio.actualizarEjercicioResuelto(0, ejercicio.respuesta)
        repositorio.guardarResultados()
        val puntuacion = AppBaseDatos.getInMemoryDatabase(principal).modeloResultado().obtenerTodo().single().puntuacion
        // Only one of all the loaded exercises is answered right, so the score is 100 divided by
        // cantTotalEjercicios; with 30 loaded that is about 3.33.
        assertEquals(100f / RepositorioHabilidadesImpl.cantTotalEjercicios, puntuacion!!, 0.01f)
    }

    @Test
    fun girarLaPantallaNoReiniciaLaPractica() {
        val principal = principal("2", "3")
        pulsar(principal, R.id.ibtnVerbales)
        // The controller is kept so that configurationChange can be applied to this same activity.
        val controlador = Robolectric.buildActivity(ContenedorHabilidades::class.java, shadowOf(principal).nextStartedActivity).setup()
        val c = controlador.get()
        esperar(10)
        elegir(c, true); pulsar(c, R.id.btnSigEjercicio)
        val enunciado = texto(c, R.id.tvEnunciado)
        controlador.configurationChange(Configuration(c.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        esperar(10)
        // The same instance after rotation means the activity was not recreated. Exactly one
        // fragment in the container means no duplicate fragment was added.
        assertSame(c, controlador.get())
        assertEquals(1, c.supportFragmentManager.fragments.count { it.id == R.id.fragHabilidades })
        // Still on exercise 2 with the same statement shows the position and the exercise drawn
        // survived the rotation.
        assertEquals("Ejercicio 2", texto(c, R.id.tvNoEjercicio))
        assertEquals(enunciado, texto(c, R.id.tvEnunciado))
    }

    @Test
    fun puntuaLaUltimaEleccionYExigeResolverTodoAntesDeTerminar() {
        // Signs in so the practice's result is also written to the global percentage node for this
        // uid.
        val uid = "uid-ana"
        val cuenta = GoogleSignInAccount(uid, "token-ana", "ana@correo.com", "Ana", "https://fotos.example/ana.png")
        GoogleSignIn.getSignedInAccountFromIntent(Intent().putExtra(GoogleSignIn.EXTRA_CUENTA, cuenta))
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-ana", null))
        val global = FirebaseDatabase.getInstance().getReference("PorcentajeAciertos/Global/$uid")
        // Seeds a previous average of 80 over 2 sessions, with 60 exercises solved.
        global.setValue(ObjPorcentajeAciertosFB(uid, "Ana", "", 80f, 60, 2))

        val c = practicar(principal("2", "4"), R.id.ibtnVerbales)
        // Exercise 1 is answered wrong then right, so it counts as right because only the last
        // choice is scored.
        elegir(c, false); elegir(c, true); pulsar(c, R.id.btnSigEjercicio)
        // Exercise 2 is answered right then wrong and is marked. Exercise 3 is skipped by pressing
        // next without choosing.
        elegir(c, true); elegir(c, false); pulsar(c, R.id.ibtnMarcarEjercicio); pulsar(c, R.id.btnSigEjercicio)
        pulsar(c, R.id.btnSigEjercicio)
        // Exercise 4 is answered wrong then right, so its last choice is right.
        elegir(c, false); elegir(c, true); pulsar(c, R.id.btnSigEjercicio)

        var (intento, r) = resumen(c)
        val lista = r.findViewById<ListView>(R.id.lvResumen)
        // The skipped third exercise is the only row shown as unresolved, and only the second is
        // marked.
        assertEquals(listOf("Resuelto", "Resuelto", "Sin resolver", "Resuelto"), (0..3).map {
            lista.adapter.getView(it, null, lista).findViewById<TextView>(R.id.tvEstadoEjercicio).text.toString() })
        assertEquals(listOf(0, 1, 0, 0), (0..3).map { (lista.adapter.getItem(it) as ObjEjercicio).marcado })
        pulsar(r, R.id.btnFinalizarResumen)
        // Finishing is refused while an exercise is unanswered, and the summary stays open.
        assertEquals("Aún existen ejercicios sin resolver.", mensajeDialogo())
        assertFalse(r.isFinishing)

        // Back to the unanswered exercise from its row.
        lista.performItemClick(lista.adapter.getView(2, null, lista), 2, 2)
        volver(c, intento, r)
        assertEquals("Ejercicio 3", texto(c, R.id.tvNoEjercicio))
        // btnResumen opens the summary directly from exercise 3 without walking through exercise 4
        // again.
        elegir(c, false); elegir(c, true); pulsar(c, R.id.btnResumen)
        // The destructured vars are reassigned because a second summary activity is opened.
        resumen(c).let { intento = it.first; r = it.second }
        pulsar(r, R.id.btnFinalizarResumen)
        volver(c, intento, r)

        // Last choices are right, wrong, right and right, so the score is 3 out of 4, which is 75.
        assertEquals(75f, AppBaseDatos.getInMemoryDatabase(c).modeloResultado().obtenerTodo().single().puntuacion)
        var leido: DataSnapshot? = null
        global.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { leido = snapshot }
            override fun onCancelled(error: DatabaseError) {}
        })
        // Lets the single-value listener run on the main looper before the snapshot is read.
        esperar(10)
        // Averaged over the sessions it counts: (80 * 2 + 75) / 3.
        val promedio = leido!!.getValue(ObjPorcentajeAciertosFB::class.java)!!
        assertEquals(235f / 3, promedio.Porcentaje, 0.01f)
        // The session count goes from 2 to 3, and the exercises solved go from 60 to 60 + 4 = 64.
        assertEquals(listOf(3, 64), listOf(promedio.Contador, promedio.CantEjerciciosResueltos))
    }

    @Test
    fun unaRespuestaCorrectaCuentaUnaVezAunqueSeVuelvaAElla() {
        val c = practicar(principal("2", "3"), R.id.ibtnMatematica)
        elegir(c, true); pulsar(c, R.id.btnSigEjercicio)
        // A wrong choice on exercise 2, then back to exercise 1.
        elegir(c, false); pulsar(c, R.id.btnAnterior)
        // Exercise 1 again, its right option checked: tapping it once more is not a new right answer.
        elegir(c, true); pulsar(c, R.id.btnSigEjercicio); pulsar(c, R.id.btnSigEjercicio)
        // Exercise 3 is answered wrong, and next from the last exercise opens the summary.
        elegir(c, false); pulsar(c, R.id.btnSigEjercicio)
        val (intento, r) = resumen(c)
        pulsar(r, R.id.btnFinalizarResumen)
        volver(c, intento, r)

        val bd = AppBaseDatos.getInMemoryDatabase(c)
        // The session's three exercises carry indicador 1. Their correct flags are 1, 0 and 0, so
        // tapping exercise 1's right answer a second time did not add a second right answer.
        assertEquals(listOf(0, 0, 1), bd.modeloEjercicio().obtenerTodo().filter { it.indicador == 1 }.map { it.correcto }.sorted())
        // One right answer out of 3 gives about 33.33.
        assertEquals(100f / 3, bd.modeloResultado().obtenerTodo().single().puntuacion!!, 0.01f)
    }
}
