/*
 * Runs one practice session for a skill. It loads a batch of exercises, or the sub-questions of a
 * reading, from the local database and hands the screen a shuffled copy of one exercise at a time.
 * It scores and times each answer, then saves the result locally and in Firebase. Callers set the
 * companion fields, call inicializarBD, then obtenerListadoEjercicios (after
 * establecerLecturaActual for readings), and only then work on the current exercise, since appBD,
 * lstObjEjercicio and objEjercicio are lateinit. objEjercicio points into lstObjEjercicio, so
 * answers and times written to it land in the list that guardarResultados persists.
 */
package com.mivevia.examenadmision.habilidades

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.widget.Chronometer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.TblEjercicio
import com.mivevia.examenadmision.basedatos.TblHistorial
import com.mivevia.examenadmision.basedatos.TblLectura
import com.mivevia.examenadmision.basedatos.TblResultado
import com.mivevia.examenadmision.habilidades.habilidadesEstandar.resumen.ResumenActivity
import com.mivevia.examenadmision.mainactivity.ObjRespaldoFirebaseHistorial
import com.mivevia.examenadmision.resultados.ObjPorcentajeAciertosFB
import com.mivevia.examenadmision.resultados.ResultadosActivity
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

class RepositorioHabilidadesImpl(private val context: Context) : RepositorioHabilidades {

    /**
     * Shared by every instance. idHabilidad and cantMaxEjercicios must be set before
     * obtenerListadoEjercicios reads them; for readings, establecerLecturaActual sets idLectura.
     */
    companion object{
        var idLectura: Int = 0
        var idHabilidad: Int = 0
        /**
         * 0 takes the unlimited branch, which loads the whole query result and stores its size in
         * cantTotalEjercicios. comprobarCantidadDatosBD may lower this value to what the database
         * can supply.
         */
        var cantMaxEjercicios: Int = 0
        /**
         * Only written on the unlimited branches; with a limit it keeps whatever value it had
         * before.
         */
        var cantTotalEjercicios: Int = 0
    }

    private lateinit var appBD: AppBaseDatos
    private lateinit var objEjercicio: TblEjercicio
    /**
     * The session's exercises, in the order the screen indexes them. objEjercicio is one of these
     * same objects, not a copy.
     */
    private lateinit var lstObjEjercicio: MutableList<TblEjercicio>
    private lateinit var lstLecturas: List<TblLectura>
    private var cronometroGlobal: Chronometer? = null
    private var cronometroIndividual: Chronometer? = null
    private var puntuacionGlobal = 0
    /**
     * Points for the current exercise, never below 0. actualizarPuntuacionGlobal moves them into
     * puntuacionGlobal and clears them.
     */
    private var puntuacion = 0
    /**
     * Starts at 0, so the first draw in establecerLecturaActual only rejects a reading whose id is
     * 0.
     */
    private var idLecturaAnterior = 0
    /**
     * Row id of the result inserted in guardarResultados; it stays 0 until then.
     */
    private var idResultado: Long = 0

    override fun inicializarBD() {
        // Must run before any other method here, since every query goes through appBD.
        appBD = AppBaseDatos.getInMemoryDatabase(context)
    }

    override fun obtenerListadoEjercicios() {

        // idHabilidad 1 is the reading skill. Its exercises come from the sub-questions of the
        // reading in idLectura, not from the exercise-type query.
        if (idHabilidad != Constantes.IdLecturas) {

            // With a limit, the query receives cantMaxEjercicios, and comprobarCantidadDatosBD
            // then checks whether fewer rows came back.
            if (cantMaxEjercicios != 0) {
                lstObjEjercicio = appBD.modeloEjercicio()
                        .obtenerEjerciciosPorTipoSinResolver(idHabilidad, cantMaxEjercicios).toMutableList()

            } else {
                lstObjEjercicio = appBD.modeloEjercicio()
                        .obtenerEjerciciosSinLimitePorTipoSinResolver(idHabilidad).toMutableList()

                cantTotalEjercicios = lstObjEjercicio.size
            }
        } else {
            if (cantMaxEjercicios != 0) {
                lstObjEjercicio = appBD.modeloLectura()
                        .obtenerIncisosPorIdLectura(idLectura, cantMaxEjercicios).toMutableList()
            } else {
                lstObjEjercicio = appBD.modeloLectura()
                        .obtenerIncisosPorIdLecturaAsistido(idLectura).toMutableList()

                cantTotalEjercicios = lstObjEjercicio.size
            }
        }
        // Runs after every branch, so a short or empty batch leads to the reset-and-reload step.
        comprobarCantidadDatosBD()
    }

    override fun modificarEjercicioMarcado(valor: Int) {
        // Writes to the shared list element, not to the copy returned by
        // establecerEjercicioActual, so the mark reaches actualizarListadoEjercicios.
        objEjercicio.marcado = valor
    }

    private fun comprobarCantidadDatosBD() {
        // If fewer exercises come back than were asked for, or none at all, the solved ones for
        // this skill or reading are marked unsolved again and the list is loaded once more. The
        // call is recursive; it stops once this check passes, or once no solved exercise is left
        // to reset, and the session then takes as many exercises as there are.
        if (lstObjEjercicio.size < 1 || lstObjEjercicio.size < cantMaxEjercicios) {

            val idEjercicios = if (idHabilidad == Constantes.IdLecturas) {
                appBD.modeloEjercicio().obtenerIdsEjerciciosLecturaResueltos(idLectura)
            } else {
                appBD.modeloEjercicio().obtenerIdsEjerciciosResueltos(idHabilidad)
            }
            if (idEjercicios.isEmpty()) {
                // For example, asking for 10 when only 6 come back and none are left to reset
                // keeps the 6 and sets cantMaxEjercicios to 6, so the check passes from then on.
                cantMaxEjercicios = lstObjEjercicio.size
                return
            }

            // The reset has to come before the reload so the next query can return these exercises
            // again; the reload calls back into this check.
            appBD.modeloEjercicio().establecerEjerciciosSinResolver(idEjercicios)
            obtenerListadoEjercicios()
        }
    }

    override fun obtenerTodasLasLecturas() {
        obtenerLecturas()
        // If no reading comes back, the indicators are reset with 0 and the list is read once
        // more. If it is still empty, lstLecturas stays empty.
        if (lstLecturas.isEmpty()) {
            appBD.modeloLectura().establecerTodosLosIndicadoresSinResolver(0)
            obtenerLecturas()
        }
    }

    private fun obtenerLecturas() {
        lstLecturas = appBD.modeloLectura().obtenerTodasLasLecturas()
    }

    override fun comprobarNoAdsComprado(): Boolean {
        // Returns the stored canPurchase flag of the "no_ads" entry, and true when that entry is
        // missing.
        return appBD.modeloSku().getById("no_ads")?.canPurchase ?: true
    }

    override fun comprobarRespuesta(respSeleccionada: String?) {
        // Compares the answer text, not its position, so the shuffle in establecerEjercicioActual
        // does not change the outcome. For example, correct, wrong, wrong takes puntuacion 0 to 1,
        // then 0, then 0.
        if (objEjercicio.respuesta == respSeleccionada)
            aumentarPuntuacion()
        else
            disminuirPuntuacion()
    }

    private fun aumentarPuntuacion() {
        puntuacion++
    }

    private fun disminuirPuntuacion() {
        if (puntuacion > 0)
            puntuacion--
    }

    override fun establecerEjercicioActual(indice: Int): TblEjercicio {
        // Negative indices are clamped to 0; an index past the end still throws from the list.
        val indice = if (indice < 0) 0 else indice
        objEjercicio = lstObjEjercicio[indice]

        // Fills in a permutation of 0..4. For example, [3, 0, 4, 1, 2] makes the copy's inciso1
        // the original inciso4 and its inciso2 the original inciso1.
        val arrOrdenIncisos = ArrayList<Int>()

        // Orden aleatorio de los cinco incisos
        for (i in 0..4) {
            arrOrdenIncisos.add(aleatorizarIndices(arrOrdenIncisos))
        }

        // A fresh object, so the shuffle never touches the stored exercise. respuesta is copied as
        // text and still matches whichever slot now holds it.
        val ejercicio = TblEjercicio()
        ejercicio.inciso1 = obtenerIncisoOriginal(arrOrdenIncisos[0])
        ejercicio.inciso2 = obtenerIncisoOriginal(arrOrdenIncisos[1])
        ejercicio.inciso3 = obtenerIncisoOriginal(arrOrdenIncisos[2])
        ejercicio.inciso4 = obtenerIncisoOriginal(arrOrdenIncisos[3])
        ejercicio.inciso5 = obtenerIncisoOriginal(arrOrdenIncisos[4])
        ejercicio.id = objEjercicio.id
        ejercicio.enunciado = objEjercicio.enunciado
        ejercicio.respuesta = objEjercicio.respuesta
        ejercicio.seleccion = objEjercicio.seleccion
        ejercicio.indicador = objEjercicio.indicador
        ejercicio.correcto = objEjercicio.correcto
        ejercicio.tiempoResolucion = objEjercicio.tiempoResolucion
        ejercicio.idTipoEjercicio = objEjercicio.idTipoEjercicio
        ejercicio.idLectura = objEjercicio.idLectura
        ejercicio.marcado = objEjercicio.marcado

        return ejercicio
    }

    /**
     * Draws again until it finds an index not yet in arrOrdenIncisos. Every call comes from a list with fewer
     * than five entries, so a free index always exists.
     */
    private fun aleatorizarIndices(arrOrdenIncisos: ArrayList<Int>): Int {
        var num: Int
        do {
            num = Random().nextInt(5)
        } while (arrOrdenIncisos.contains(num))

        return num
    }

    /**
     * Any index other than 0 to 3 maps to inciso5.
     */
    private fun obtenerIncisoOriginal(indice: Int) = when (indice) {
        0 -> objEjercicio.inciso1
        1 -> objEjercicio.inciso2
        2 -> objEjercicio.inciso3
        3 -> objEjercicio.inciso4
        else -> objEjercicio.inciso5
    }

    /**
     * Picks a random reading whose id differs from the one picked last time. It also publishes
     * that id through idLectura for the exercise queries.
     */
    override fun establecerLecturaActual(): TblLectura {
        var objLectura: TblLectura
        do {
            val rand = Random()
            val indiceRandom = rand.nextInt(lstLecturas.size)
            objLectura = lstLecturas[indiceRandom]
        } while (idLecturaAnterior == objLectura.idLectura)

        // Remembered so the next call rejects this reading. idLectura is the copy that
        // obtenerListadoEjercicios, comprobarCantidadDatosBD and guardarResultados read.
        idLecturaAnterior = objLectura.idLectura
        idLectura = objLectura.idLectura

        return objLectura
    }

    override fun iniciarCronometros(global: Chronometer) {
        cronometroGlobal = global
        // This chronometer is never placed on screen; only its base is read, to time each
        // exercise.
        cronometroIndividual = Chronometer(context)

        // Only the individual base is set to now; the global chronometer keeps the base it already
        // had.
        reiniciarCronometroIndividual()

        cronometroGlobal?.start()
        cronometroIndividual?.start()
    }

    override fun actualizarTiempoResolucion(indice: Int) {
        // On a revisit the new time is added to the stored one, minutes with minutes and seconds
        // with seconds. For example, stored "01:30" plus a current "02:05" gives "3:35", with no
        // zero padding.
        if (objEjercicio.tiempoResolucion != null) {
            val arrTiempoResolucionGuardado: Array<String>? =
                    objEjercicio.tiempoResolucion?.split(":")!!.dropLastWhile { it.isEmpty() }.toTypedArray()
            val tiempoCronometroActual =
                    obtenerTiempoCronometroIndividual().split(":").dropLastWhile { it.isEmpty() }.toTypedArray()

            if (arrTiempoResolucionGuardado != null) {
                val minutosSumados = tiempoCronometroActual[0].toInt() + arrTiempoResolucionGuardado[0].toInt()
                val segundosSumados = tiempoCronometroActual[1].toInt() + arrTiempoResolucionGuardado[1].toInt()

                objEjercicio.tiempoResolucion = "$minutosSumados:$segundosSumados"
                lstObjEjercicio[indice] = objEjercicio
            }

        } else {
            // On the first visit the elapsed time is stored as "mm:ss".
            objEjercicio.tiempoResolucion = obtenerTiempoCronometroIndividual()
        }

        // obtenerTiempoCronometroIndividual has already reset the base; this sets it again so the
        // next exercise starts from zero.
        reiniciarCronometroIndividual()
    }

    override fun actualizarEjercicioResuelto(indice: Int, incisoSeleccionado: String?) {
        // The points are folded in even when incisoSeleccionado is null; only the fields below
        // depend on a selection.
        actualizarPuntuacionGlobal()

        if (incisoSeleccionado != null) {
            // indicador, seleccion and correcto reach the database only when
            // actualizarListadoEjercicios writes the list.
            objEjercicio.indicador = 1
            objEjercicio.seleccion = incisoSeleccionado
            objEjercicio.correcto = definirIncisoCorrectoSinoIncorrecto(incisoSeleccionado)

            lstObjEjercicio[indice] = objEjercicio
        }
    }

    private fun actualizarPuntuacionGlobal() {
        puntuacionGlobal += puntuacion
        puntuacion = 0
    }

    private fun definirIncisoCorrectoSinoIncorrecto(incisoSeleccionado: String): Int {
        return if (incisoSeleccionado == objEjercicio.respuesta) 1 else 0
    }

    private fun obtenerTiempoCronometroIndividual(): String {
        // Without iniciarCronometros the elapsed time is 0, giving "00:00".
        val elapsedMillis = if (cronometroIndividual != null)
            SystemClock.elapsedRealtime() - cronometroIndividual!!.base
        else
            0L

        reiniciarCronometroIndividual()

        // For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02:05". Locale.US
        // keeps ASCII digits, so the later split and toInt can parse the result.
        return String.format(Locale.US, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(elapsedMillis),
                TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedMillis))
        )
    }

    private fun reiniciarCronometroIndividual() {
        cronometroIndividual?.base = SystemClock.elapsedRealtime()
    }

    override fun guardarResultados() {
        try {
            val objResultado = TblResultado()
            objResultado.fecha = Calendar.getInstance().time
            objResultado.puntuacion = obtenerPorcentajeRespuestasCorrectas()
            objResultado.idTipoEjercicio = objEjercicio.idTipoEjercicio
            // Chronometer text reads "MM:SS" under an hour and "H:MM:SS" after that;
            // getTiempoPromedio tells them apart by the number of pieces.
            objResultado.tiempoResolucion = getTiempoPromedio(cronometroGlobal?.text.toString())

            // Inserted first so idResultado is set before obtenerBundleParaResultados reads it.
            idResultado = appBD.modeloResultado().agregarResultado(objResultado)

            if (idHabilidad == Constantes.IdLecturas)
                appBD.modeloLectura().establecerLecturaResuelta(1, idLectura)

            // Persists the answers, selections and times of the whole list, then adds the session
            // to the local history and to both Firebase nodes, in that order.
            actualizarListadoEjercicios()
            actualizarHistorialFB()
            actualizarPorcentajeAciertosFB()

        } catch (e: Exception) {
            Log.e("Consolidado guardar", e.message ?: "")
        }
    }

    override fun actualizarListadoEjercicios() {
        appBD.modeloEjercicio().actualizarListadoEjercicios(lstObjEjercicio)
    }

    private fun obtenerCantidadEjerciciosResueltos(): Int {
        // Returns the size of the session list, so it counts every exercise in it, answered or
        // not.
        return lstObjEjercicio.size
    }

    /**
     * Returns the average time per exercise as hh:mm:ss. For example, "10:00" with 5 exercises
     * gives 600 s * 1000 / 5 = 120000 ms, which is "00:02:00".
     */
    private fun getTiempoPromedio(tiempoGlobal: String): String {
        val arrTiempoGlobal = tiempoGlobal.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
        val hora: Int
        val segundos: Int
        val minutos: Int

        if (arrTiempoGlobal.size == 3) {
            hora = arrTiempoGlobal[0].toInt()
            minutos = arrTiempoGlobal[1].toInt()
            segundos = arrTiempoGlobal[2].toInt()

        } else {
            hora = 0
            minutos = arrTiempoGlobal[0].toInt()
            segundos = arrTiempoGlobal[1].toInt()
        }

        val tiempoSinSegundos = hora * 3600 + minutos * 60
        val milisegundosTotales = (tiempoSinSegundos + segundos) * 1000
        // Integer division truncates. For example, 100 s over 3 exercises gives 100000 / 3 = 33333
        // ms, shown as "00:00:33".
        val milisegundosPromedio = milisegundosTotales / lstObjEjercicio.size

        val segundosPromedio = milisegundosPromedio / 1000 % 60
        val minutosPromedio = milisegundosPromedio / (60 * 1000) % 60
        // Hours wrap at 24.
        val horasPromedio = milisegundosPromedio / (60 * 60 * 1000) % 24

        return formatearNumero(horasPromedio) + ":" +
                formatearNumero(minutosPromedio) + ":" +
                formatearNumero(segundosPromedio)
    }

    /**
     * Pads single digits: 5 becomes "05", while 12 stays "12".
     */
    private fun formatearNumero(numero: Int): String = if (numero < 10) "0$numero" else "$numero"

    /**
     * Hands data over through static fields of ResultadosActivity. Call it after
     * guardarResultados, or idResultado is still 0.
     */
    override fun obtenerBundleParaResultados() {
        ResultadosActivity.idResultado = idResultado.toInt()
        ResultadosActivity.idTipoHabilidad = idHabilidad
        ResultadosActivity.idEjerciciosResueltos = obtenerIdsEjercicios()
        ResultadosActivity.tiempoGlobal = cronometroGlobal?.text.toString()
        ResultadosActivity.puntuacion = obtenerPorcentajeRespuestasCorrectas()
        // Uses the list size rather than cantMaxEjercicios, so the unlimited case reports the real
        // count.
        ResultadosActivity.cantMaxEjercicios = lstObjEjercicio.size
        ResultadosActivity.subtituloToolbar = establecerSubtituloToolbarResultados()
    }

    override fun obtenerBundleParaResumen() {
        ResumenActivity.idTipoHabilidad = idHabilidad
        ResumenActivity.idEjercicios = obtenerIdsEjercicios()
    }

    private fun obtenerIdsEjercicios(): ArrayList<Int> {
        val arrIdsEjercicio = ArrayList<Int>()
        // Keeps the list's order.
        lstObjEjercicio.mapTo(arrIdsEjercicio) { it.id }
        return arrIdsEjercicio
    }

    /**
     * The percentage is taken over the exercises of the session, which is also right when
     * cantMaxEjercicios is 0 (no limit). For example, 7 points out of 10 gives 70.0.
     */
    private fun obtenerPorcentajeRespuestasCorrectas(): Float {
        return ((puntuacionGlobal.toFloat() / lstObjEjercicio.size.toFloat()) * 100)
    }

    private fun establecerSubtituloToolbarResultados(): String {
        return when (idHabilidad) {
            Constantes.IdLecturas -> context.getString(R.string.habilidades_en_lecturas)
            Constantes.IdNumericas -> context.getString(R.string.habilidades_num_ricas)
            Constantes.IdAnaliticas -> context.getString(R.string.habilidades_anal_ticas)
            Constantes.IdVerbales -> context.getString(R.string.habilidades_verbales)
            Constantes.IdImagenes -> context.getString(R.string.habilidades_en_im_genes)
            else -> "sin asignar"
        }
    }

    override fun actualizarHistorialFB() {
        // One history row per skill holds a running total. For example, a stored 40 plus a session
        // of 10 gives 50, which is also sent to Firebase.
        var objHistorial = appBD.modeloHistorial().obtenerRegistroPorHabilidad(idHabilidad)

        if (objHistorial == null) {
            objHistorial = TblHistorial()
            objHistorial.idTipoHabilidad = idHabilidad
        }

        objHistorial.cantidad = objHistorial.cantidad + obtenerCantidadEjerciciosResueltos()
        appBD.modeloHistorial().agregar(objHistorial)
        respaldarHistorialFB(objHistorial.cantidad)
    }

    private fun respaldarHistorialFB(cantidad: Int) {
        val database = FirebaseDatabase.getInstance()
        val auth = FirebaseAuth.getInstance()
        val usuarioFB = auth.currentUser

        if (usuarioFB != null) {
            // The node sits at conteoEjerciciosResueltosPath/uid/idHabilidad. setValue overwrites
            // it with the local total, so the cloud copy mirrors the device count; nothing is sent
            // without a signed-in user.
            val myRef = database.reference.child(Constantes.conteoEjerciciosResueltosPath)
                    .child(usuarioFB.uid)
                    .child(idHabilidad.toString())

            myRef.setValue(ObjRespaldoFirebaseHistorial(idHabilidad, cantidad))
        }
    }

    private fun actualizarPorcentajeAciertosFB() {
        val auth = FirebaseAuth.getInstance()
        val usuarioFB = auth.currentUser

        // Without a signed-in user, neither percentage node is updated.
        if (usuarioFB != null) {
            val database = FirebaseDatabase.getInstance()
            val root = database.reference

            root.child(Constantes.porcentajeGlobalPath)
                    .child(usuarioFB.uid)
                    .runTransaction(object : Transaction.Handler {
                        override fun doTransaction(mutableData: MutableData): Transaction.Result {

                            // The profile fields only go into a new node; an existing node keeps
                            // the name and photo it already holds.
                            val objPorcentajeAciertos =
                                    ObjPorcentajeAciertosFB().also {
                                        it.UIDUsuario = usuarioFB.uid
                                        it.NombreUsuario = usuarioFB.displayName ?: ""
                                        it.URLFotoUsuario = usuarioFB.photoUrl?.toString() ?: ""
                                    }

                            if (mutableData.value != null) {
                                val value = mutableData.getValue(ObjPorcentajeAciertosFB::class.java)

                                value?.let {
                                    val porcentajeActual = obtenerPorcentajeRespuestasCorrectas()
                                    // For example, a stored Porcentaje of 80 with Contador 2, plus
                                    // a current 50, gives (80 * 2 + 50) / 3 = 70.
                                    val promedio =
                                            (it.Porcentaje * it.Contador + porcentajeActual) / (it.Contador + 1)

                                    // Contador counts sessions; CantEjerciciosResueltos holds the
                                    // running total of exercises.
                                    ++it.Contador
                                    it.Porcentaje = promedio
                                    it.CantEjerciciosResueltos += obtenerCantidadEjerciciosResueltos()

                                    mutableData.value = it
                                }
                            } else {
                                objPorcentajeAciertos.Contador = 1
                                objPorcentajeAciertos.Porcentaje = obtenerPorcentajeRespuestasCorrectas()
                                objPorcentajeAciertos.CantEjerciciosResueltos = obtenerCantidadEjerciciosResueltos()

                                mutableData.value = objPorcentajeAciertos
                            }

                            return Transaction.success(mutableData)
                        }

                        override fun onComplete(databaseError: DatabaseError?, b: Boolean, dataSnapshot: DataSnapshot?) {
                            // databaseError and the commit flag are not examined; a failed
                            // transaction only prints this line.
                            println("Transaction completed")
                        }
                    })

            // The same update is repeated on the branch for the current skill. Any idHabilidad
            // other than 1 to 4 goes to the images branch.
            val rama = when (idHabilidad) {
                Constantes.IdLecturas -> Constantes.porcentajeLecturasPath
                Constantes.IdNumericas -> Constantes.porcentajeNumericasPath
                Constantes.IdAnaliticas -> Constantes.porcentajeAnaliticasPath
                Constantes.IdVerbales -> Constantes.porcentajeVerbalesPath
                else -> Constantes.porcentajeImagenesPath
            }

            // A separate transaction for the skill branch. It runs on its own, so it can commit
            // while the global one fails, or the other way round.
            root.child(rama)
                    .child(usuarioFB.uid)
                    .runTransaction(object : Transaction.Handler {
                        // Same averaging as the global node, applied to this skill's branch only.
                        override fun doTransaction(mutableData: MutableData): Transaction.Result {

                            val objPorcentajeAciertos =
                                    ObjPorcentajeAciertosFB().also {
                                        it.UIDUsuario = usuarioFB.uid
                                        it.NombreUsuario = usuarioFB.displayName ?: ""
                                        it.URLFotoUsuario = usuarioFB.photoUrl?.toString() ?: ""
                                    }

                            if (mutableData.value != null) {
                                val value = mutableData.getValue(ObjPorcentajeAciertosFB::class.java)

                                value?.let {
                                    val porcentajeActual = obtenerPorcentajeRespuestasCorrectas()
                                    val promedio =
                                            (it.Porcentaje * it.Contador + porcentajeActual) / (it.Contador + 1)

                                    ++it.Contador
                                    it.Porcentaje = promedio
                                    it.CantEjerciciosResueltos += obtenerCantidadEjerciciosResueltos()

                                    mutableData.value = it
                                }
                            } else {
                                objPorcentajeAciertos.Contador = 1
                                objPorcentajeAciertos.Porcentaje = obtenerPorcentajeRespuestasCorrectas()
                                objPorcentajeAciertos.CantEjerciciosResueltos = obtenerCantidadEjerciciosResueltos()

                                mutableData.value = objPorcentajeAciertos
                            }

                            return Transaction.success(mutableData)
                        }

                        override fun onComplete(databaseError: DatabaseError?, b: Boolean, dataSnapshot: DataSnapshot?) {
                            println("Transaction completed")
                        }
                    })
        }
    }
}
