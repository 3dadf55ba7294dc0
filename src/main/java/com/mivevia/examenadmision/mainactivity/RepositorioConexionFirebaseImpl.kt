/*
 * Copies reading texts and exercises from the Firebase Realtime Database into the local database,
 * and syncs the signed-in user's results and solved-exercise counts both ways.
 * conectarConBasedatosFirebase starts two independent one-time reads: "Lecturas" goes into the
 * reading table and "Habilidades" into the exercise table. A shared-preferences flag decides
 * whether download dialogs appear, and it is cleared after the first exercise download is parsed.
 * respaldarResultadosObtenerCantidadEjerciciosResueltos uploads every local result under the
 * user's UID, reads that path back to replace the local results, and keeps a live listener that
 * replaces the local history. agregarComentario writes one chat comment. appBD is set once in
 * init, and mainNavigationWeakRef is set before the exercise read whose callback uses it.
 */
package com.mivevia.examenadmision.mainactivity

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.TblEjercicio
import com.mivevia.examenadmision.basedatos.TblHistorial
import com.mivevia.examenadmision.basedatos.TblLectura
import com.mivevia.examenadmision.basedatos.TblResultado
import com.mivevia.examenadmision.chat.ObjComentarioFB

import java.lang.ref.WeakReference
import java.util.Date

/**
 * All Firebase reads here are asynchronous, so their callbacks run later, and the local tables
 * change only when those callbacks complete.
 */
class RepositorioConexionFirebaseImpl(private val context: Context) : RepositorioConexionFirebase {
    /**
     * A weak reference lets the screen be collected while a Firebase read is pending; each dialog
     * path checks both get() and isFinishing before building a dialog on it.
     */
    private var mainNavigationWeakRef: WeakReference<MainNavigation>? = null
    /**
     * If init fails, this stays unset and every later access throws
     * UninitializedPropertyAccessException; only the callers wrapped in try blocks catch it.
     */
    private lateinit var appBD : AppBaseDatos

    init {
        try{
            appBD= AppBaseDatos.getInMemoryDatabase(context)
        }catch(e: Exception){
            Log.e("Err BD","Error instanciando la BD")
        }
    }

    /**
     * The two reads below are started back to back and may finish in either order; nothing here
     * waits for one before the other.
     */
    override fun conectarConBasedatosFirebase(mainNavigation : MainNavigation) {
        //Obtenemos la instancia de nuestro dataBase de firebase
        val dataBase = FirebaseDatabase.getInstance()

        conectarConLecturasEnFB(dataBase)
        conectarConEjerciciosEnFB(dataBase, mainNavigation )
    }

    //Conectamos con la fuente de datos de la BD de Firebase para obtener los valores
    private fun conectarConLecturasEnFB(dataBase: FirebaseDatabase) {
        val myRef = dataBase.reference

        // Leer las lecturas desde Firebase
        myRef.child("Lecturas").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A null value means the node is absent or empty, so nothing is written locally.
                if (dataSnapshot.value == null) {
                    return
                }
                // The cast only checks that the value is a Map; a node holding a plain value
                // throws here and the message is printed.
                try {
                    //guardamos en la BD local las lecturas obtenidas
                    guardarLecturasDeFirebaseEnBD(dataSnapshot.value as Map<String, Any>)

                } catch (e: Exception) {
                    println("Excepción Firebase: " + e.message)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                println("The read failed: " + databaseError.code)
            }
        })
    }

    //Guardamos en la BD local las lecturas obtenidas de Firebase
    private fun guardarLecturasDeFirebaseEnBD(datosFB : Map<String, Any>) {
        try {
            // One TblLectura instance is reused, and each pass overwrites its fields before
            // agregarLectura is called.
            val lecturaObtenida = TblLectura()
            //Recorremos cada lectura para guardarla en la tabla SQLITE
            for (entry in datosFB.entries){
                // The outer keys are not used; each child of "Lecturas" must itself be a field
                // map, or the cast throws and ends the loop.
                val sublectura = entry.value as Map<String, Any>

                // Going through a string accepts any number without decimals, for example 7
                // becomes "7" and then 7. A missing key gives "null", which throws
                // NumberFormatException; the catch below then stops the loop, leaving the entries
                // already added in place.
                lecturaObtenida.idLectura =  "${sublectura["IdLectura"]}".toInt()
                // A missing field is stored as the text "null", not as an empty value.
                lecturaObtenida.nombreLectura = sublectura["NombreLectura"].toString()
                lecturaObtenida.contenido = sublectura["Contenido"].toString()
                appBD.modeloLectura().agregarLectura(lecturaObtenida)
                Log.e("Lectura",lecturaObtenida.idLectura.toString())
            }
        }catch(e : Exception){
            Log.e("Excepción al recuperar",e.message ?: "")
        }
    }

    private fun conectarConEjerciciosEnFB(dataBase: FirebaseDatabase,mainNavigation :MainNavigation) {
        this.mainNavigationWeakRef = WeakReference(mainNavigation)

        val preferencias = context.getSharedPreferences( Constantes.prefNombreArchivo, Context.MODE_PRIVATE)
        // The default of true shows the dialogs on every run until guardarEjerciciosFirebaseEnBD
        // writes false.
        val mostrarDialogosDescarga :Boolean = preferencias.getBoolean(Constantes.prefNoMostrarDeNuevoProgreso,true)

        if(mostrarDialogosDescarga)
            mainNavigationWeakRef?.let {
                if(it.get() != null && !it.get()!!.isFinishing){
                    val dialogo = AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true)
                        .setTitle(context.getString(R.string.titulo_inicio_descarga_ejercicios))
                        .setMessage(context.getString(R.string.contenido_inicio_descarga_ejercicios))
                        .setPositiveButton("Entiendo",null).show()

                    // The handler uses the current thread's looper and closes the start dialog by
                    // itself after the delay below.
                    val handler = Handler()
                    val runnable = Runnable {
                        if (dialogo.isShowing) {
                            dialogo.dismiss()
                        }
                    }

                    // Removing the pending runnable on any dismissal means a dialog closed by the
                    // user does not leave a queued callback behind.
                    dialogo.setOnDismissListener {
                        handler.removeCallbacks(runnable)
                    }

                    // The delay is 4000 ms, so the dialog closes after four seconds unless the
                    // user closes it first.
                    handler.postDelayed(
                        runnable,
                        4000
                    )
                }
            }

        val eRef = dataBase.reference.child("Habilidades")
        // Leer los ejercicios desde Firebase
        eRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value == null) {
                    return
                }
                try {
                    // The flag value read before the request is passed on, so the success dialog
                    // follows the same decision as the start dialog.
                    guardarEjerciciosFirebaseEnBD(dataSnapshot.value!! as Map<String, Any>,
                        preferencias,mostrarDialogosDescarga)

                } catch (e: Exception) {
                    println("Excepción Lecturas FB: " + e.message)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                println("The read failed: " + databaseError.code)
            }
        })
    }

    /**
     * The whole exercise list is parsed before anything else happens. If any entry fails to parse,
     * the exception ends the method before the success dialog, the flag write and the insert, so
     * the flag stays true and the dialogs come back next time.
     */
    private fun guardarEjerciciosFirebaseEnBD( objetoFB: Map<String, Any>,
                                               preferencias: SharedPreferences,
                                               mostrarDialogosDescarga : Boolean) {
        val listaEjercicios = mutableListOf<TblEjercicio>()

        for(key in objetoFB.keys ) {
            // The Firebase keys are ignored; the exercise id comes from the "Id" field inside each
            // entry.
            val ejercicio = objetoFB[key] as Map<String, Any>

            listaEjercicios.add(getTblEjercicioFromObjFirebase(ejercicio))
        }

        if(mostrarDialogosDescarga){
            mainNavigationWeakRef?.let {
                if(it.get() != null && !it.get()!!.isFinishing){
                    AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true)
                        .setTitle(context.getString(R.string.ejercicio_agregados_exito))
                        .setMessage(context.getString(R.string.contenido_ejercicios_agregados_exito))
                        .setPositiveButton("Entiendo",null).show()
                }
            }

            // After this, later sessions read false and skip both the start and the success
            // dialogs; apply() writes the change asynchronously.
            val editor = preferencias.edit()
            editor.putBoolean(Constantes.prefNoMostrarDeNuevoProgreso, false)
            editor.apply()
        }

        // All exercises are handed over in a single call, and only after every entry has parsed.
        appBD.modeloEjercicio().insertOrUpdateExercises(listaEjercicios)
    }

    /**
     * "Id", "IdTipoEjercicio" and "IdLectura" must hold whole numbers; a value like 3.0 becomes
     * "3.0" and toInt throws. Missing text fields turn into "null". "Indicador" is optional: when
     * absent it becomes "0" and then 0, and when it holds 2 it becomes 2.
     */
    private fun getTblEjercicioFromObjFirebase(objFB : Map<*,*>)  :TblEjercicio{
        return TblEjercicio().apply {
            id =  "${objFB["Id"]}".toInt()
            enunciado = "${objFB["Enunciado"]}"
            inciso1 = "${objFB["Inciso1"]}"
            inciso2 = "${objFB["Inciso2"]}"
            inciso3= "${objFB["Inciso3"]}"
            inciso4 = "${objFB["Inciso4"]}"
            inciso5 = "${objFB["Inciso5"]}"
            respuesta = "${objFB["Respuesta"]}"
            idTipoEjercicio ="${objFB["IdTipoEjercicio"]}".toInt()
            idLectura ="${objFB["IdLectura"]}".toInt()
            indicador = (if ( objFB["Indicador"] != null ) "${objFB["Indicador"]}" else "0").toInt()
        }
    }

    //Creamos un objeto googleSignIn para autentificar contra Firebase
    override fun instanciarGoogleSignIn(context : Context) : GoogleSignInClient{

        // Configurar el Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(context.getString(R.string.server_client_id)).requestEmail().build()

        // The ID token requested with the server client id, together with the e-mail, is what the
        // sign-in result carries for authenticating against Firebase.
        return GoogleSignIn.getClient(context, gso)
    }

    //Respaldamos los resultados en Firebase y obtenemos desde ahí los resultados y la cantidad de ejercicios resueltos
    override fun respaldarResultadosObtenerCantidadEjerciciosResueltos() {
        val dataBase = FirebaseDatabase.getInstance()
        val auth = FirebaseAuth.getInstance()

        // With no signed-in user, nothing is uploaded, read or listened to.
        val currentUser = auth.currentUser ?: return

        //respaldamos en firebase los datos
        val resultados = appBD.modeloResultado().obtenerTodo()

        //Obtenemos el "UID" (identificador unico) del usuario de firebase autenticado
        val uid = currentUser.uid

        // Leer los resultados de la aplicación desde firebase
        val myRef = dataBase.reference

        // Both the uploads and the read-back use the same path: the results root, then the user's
        // UID.
        val apuntadorPathResultados = myRef.child(Constantes.respaldoResultadosPath)
            .child(uid)

        //respaldamos los resultados en firebase
        for(resultado in resultados){
            //definimos su indetificador (fecha), habilidad, nota y tiempo del ejercicio
            val kFecha = resultado.fecha
            val kIdTipoEjercicio = resultado.idTipoEjercicio
            val kPuntuacion =  resultado.puntuacion
            val kTiempoResolucion =  resultado.tiempoResolucion

            // Each result is keyed by its date in milliseconds, so two results with the same
            // millisecond overwrite each other, and results without a date all share the key
            // "null". These writes are not awaited before the read below is registered.
            apuntadorPathResultados
                .child("${kFecha?.time}")
                .setValue(ObjRespaldoFirebase(kFecha?.time,kIdTipoEjercicio,kPuntuacion,kTiempoResolucion))
        }

        // Obtenemos los resultados desde Firebase e insertamos en room
        apuntadorPathResultados.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value == null) {
                    return
                }
                try {
                    //guardamos en room los resultados obtenidos
                    guardarResultadosEnRoomObtenidosDesdeFirebase(dataSnapshot.value!! as Map<String, Any>)

                } catch (e: Exception) {
                    println("Excepción Firebase: " + e.message)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                println("The read failed: " + databaseError.code)
            }

        })

        // Obtenemos la cantidad de histórico de ejercicios resueltos de la aplicación desde firebase
        val apuntadorPathConteoEjercicios = myRef.child(Constantes.conteoEjerciciosResueltosPath)
            .child(uid)

        // Unlike the other reads, this listener stays attached and fires again whenever the counts
        // change. Nothing in this class removes it, and every call of the method attaches one
        // more.
        apuntadorPathConteoEjercicios.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value == null) {
                    return
                }
                try {
                    //Actualizamos en room la cantidad de histórico obtenido en firebase
                    guardarCantidadEjerciciosResueltosObtenidosDesdeFirebase(dataSnapshot.value!! as Map<String, Any>)

                } catch (e: Exception) {
                    println("Excepción Firebase: " + e.message)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                println("The read failed: " + databaseError.code)
            }
        })
    }

    /**
     * Each stored result is a map whose "fecha" holds milliseconds. For example, "puntuacion" 8
     * becomes "8" and then 8.0f. Any entry that fails to parse ends the method in the catch before
     * the local table is touched.
     */
    private fun guardarResultadosEnRoomObtenidosDesdeFirebase(objetoFB: Map<String, Any>){
        val listaResultados = mutableListOf<TblResultado>()

        try {
            //Recorremos cada resultado para guardarlo en la tabla SQLITE
            for (kResultadoFirebase in objetoFB.keys) {
                val resultadoObtenido = objetoFB[kResultadoFirebase] as Map<String, Any>

                val fecha = "${resultadoObtenido["fecha"]}"
                val idTipoEjercicio = "${resultadoObtenido["idTipoEjercicio"]}"
                val puntuacion = "${resultadoObtenido["puntuacion"]}"

                listaResultados.add(TblResultado().apply {
                    // A missing "fecha" becomes "null", and toLong throws.
                    this.fecha = Date(fecha.toLong())
                    this.idTipoEjercicio = idTipoEjercicio.toInt()
                    this.puntuacion = puntuacion.toFloat()

                    // This is a direct cast, not a string conversion, so a "tiempoResolucion"
                    // stored as a number throws ClassCastException.
                    this.tiempoResolucion = resultadoObtenido["tiempoResolucion"] as String
                })
            }

            // As with the history, the local results are cleared only after every entry has been
            // parsed, so a malformed entry leaves them in place.
            appBD.modeloResultado().borrarTodo()
            // The delete and the insert are separate calls, and the new list replaces the whole
            // local results table.
            appBD.modeloResultado().agregarResultados(listaResultados)
        }catch(e : Exception){

            Log.e("Excepción al recuperar",e.message ?: "")
        }
    }

    /**
     * Each entry carries "idTipoEjercicio" and "cantidad"; the whole set replaces the local
     * history table.
     */
    private fun guardarCantidadEjerciciosResueltosObtenidosDesdeFirebase(objetoFB: Map<String, Any>){
        val listaCantidadEjerciciosResueltos = mutableListOf<TblHistorial>()

        try {
            //Recorremos cada conteo para guardarlo en la tabla SQLITE
            for(kConteoEjercicios in objetoFB.keys){

                //Obtenemos el objeto
                val objConteoEjercicioFB = objetoFB[kConteoEjercicios] as Map<String, Any>

                val idTipoEjercicio = "${objConteoEjercicioFB["idTipoEjercicio"]}"
                val cantidadEjerciciosResueltos = "${objConteoEjercicioFB["cantidad"]}"

                listaCantidadEjerciciosResueltos.add(TblHistorial().apply {
                    // The remote exercise type id is stored in the local field idTipoHabilidad.
                    this .idTipoHabilidad = idTipoEjercicio.toInt()
                    this .cantidad = cantidadEjerciciosResueltos.toInt()
                })
            }

            // The history is cleared only after every entry has been parsed, so a malformed entry
            // leaves the previous counts in place.
            appBD.modeloHistorial().borrarTodo()
            // The new counts are inserted only after the delete, so this table ends up holding
            // only the remote counts.
            appBD.modeloHistorial().agregar(listaCantidadEjerciciosResueltos)

        }catch (e :Exception){
            Log.e("Error historial",e.message ?: "")
        }
    }

    /**
     * The key joins the user's UID and the publication time with "|", so a second comment from the
     * same user with the same time replaces the first.
     */
    override fun agregarComentario(objComentario: ObjComentarioFB) {
        //Obtenemos la instancia de nuestro dataBase de firebase
        val dataBase = FirebaseDatabase.getInstance()

        // Escribimos el comentario recibido en el nodo Chat, con clave "UID del usuario|fecha de publicación"
        val nodoComentarios = dataBase
            .reference
            .child(Constantes.ChatFB)
            .child("${objComentario.getUIDUsuario()}|${objComentario.fechaPublicacion}")
            .setValue(objComentario)

        // This holds the write task returned by setValue, not a database reference. Success does
        // nothing, and a failure only prints its message.
        nodoComentarios
            .addOnSuccessListener {

            }
            .addOnFailureListener {
                println(it.message)
            }
    }
}
