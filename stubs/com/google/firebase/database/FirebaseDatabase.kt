// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database), which no
// registry serves here: one in-memory tree of values per process, starting empty. Writes change it
// at once; listeners are told on the main Looper, as the real service does.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper

class FirebaseDatabase private constructor() {
    /** The whole tree: a leaf (String, Long, Double, Boolean), a sorted map of children, or null. */
    private var raiz: Any? = null
    private val registros = mutableListOf<Registro>()

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    /**
     * Path characters are not checked; Firebase rejects paths containing '.', '#', '$', '[' or
     * ']'.
     */
    fun getReference(path: String): DatabaseReference = DatabaseReference(this, Arbol.partir(path))

    @Synchronized
    internal fun leer(ruta: List<String>): Any? = Arbol.nodo(raiz, ruta)

    @Synchronized
    internal fun escribir(ruta: List<String>, valorArbol: Any?) {
        raiz = Arbol.poner(raiz, ruta, valorArbol)
        for (registro in registros.toList()) avisarCambios(registro)
    }

    /** Runs the handler on the current value and stores its result, then reports the outcome. */
    @Synchronized
    internal fun transaccion(ruta: List<String>, handler: Transaction.Handler) {
        // The handler runs once, on the current value; the real service may call it several times,
        // first with a cached or null value.
        val actual = Arbol.nodo(raiz, ruta)
        val resultado = try {
            handler.doTransaction(MutableData(actual))
        } catch (e: Exception) {
            publicar { handler.onComplete(DatabaseError(DatabaseError.USER_CODE_EXCEPTION, "${e.message}"), false, null) }
            return
        }
        if (resultado.exito) escribir(ruta, resultado.valor)
        val final = Arbol.nodo(raiz, ruta)
        publicar { handler.onComplete(null, resultado.exito, DataSnapshot(final)) }
    }

    @Synchronized
    internal fun unaVez(consulta: Query, listener: ValueEventListener) {
        val snapshot = DataSnapshot(consulta.vistaValor(raiz))
        publicar { listener.onDataChange(snapshot) }
    }

    @Synchronized
    internal fun registrarValor(consulta: Query, listener: ValueEventListener) {
        val vista = consulta.vistaValor(raiz)
        registros.add(Registro(consulta, listener, vista))
        publicar { listener.onDataChange(DataSnapshot(vista)) }
    }

    @Synchronized
    internal fun registrarHijos(consulta: Query, listener: ChildEventListener) {
        val hijos = consulta.hijos(raiz)
        registros.add(Registro(consulta, listener, hijos))
        hijos.forEachIndexed { i, (_, valor) ->
            val anterior = hijos.getOrNull(i - 1)?.first
            publicar { listener.onChildAdded(DataSnapshot(valor), anterior) }
        }
    }

    @Synchronized
    internal fun quitar(listener: Any) {
        registros.removeAll { it.listener === listener }
    }

    private fun avisarCambios(registro: Registro) {
        val listener = registro.listener
        if (listener is ValueEventListener) {
            val nueva = registro.consulta.vistaValor(raiz)
            if (nueva == registro.ultima) return
            registro.ultima = nueva
            publicar { listener.onDataChange(DataSnapshot(nueva)) }
        } else if (listener is ChildEventListener) {
            @Suppress("UNCHECKED_CAST")
            val viejos = (registro.ultima as List<Pair<String, Any?>>).toMap()
            val nuevos = registro.consulta.hijos(raiz)
            registro.ultima = nuevos
            val claves = nuevos.map { it.first }.toSet()
            for ((clave, valor) in viejos) {
                if (clave !in claves) publicar { listener.onChildRemoved(DataSnapshot(valor)) }
            }
            // onChildMoved is never sent, so a child that only changes position reports nothing.
            nuevos.forEachIndexed { i, (clave, valor) ->
                val anterior = nuevos.getOrNull(i - 1)?.first
                if (!viejos.containsKey(clave))
                    publicar { listener.onChildAdded(DataSnapshot(valor), anterior) }
                else if (viejos[clave] != valor)
                    publicar { listener.onChildChanged(DataSnapshot(valor), anterior) }
            }
        }
    }

    private fun publicar(aviso: () -> Unit) {
        Handler(Looper.getMainLooper()).post { aviso() }
    }

    private class Registro(val consulta: Query, val listener: Any, var ultima: Any?)

    companion object {
        private val instancia: FirebaseDatabase by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instancia
    }
}
