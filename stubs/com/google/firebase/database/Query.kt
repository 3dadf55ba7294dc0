// Stand-in for com.google.firebase.database.Query and DatabaseReference (Firebase Realtime Database):
// a location in the in-memory tree of FirebaseDatabase, optionally ordered by a child and limited
// to the last entries.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val bd: FirebaseDatabase,
    internal val ruta: List<String>,
    private val ordenHijo: List<String>?,
    private val ultimos: Int?
) {
    fun orderByChild(path: String): Query = Query(bd, ruta, Arbol.partir(path), ultimos)

    fun limitToLast(limit: Int): Query = Query(bd, ruta, ordenHijo, limit)

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = bd.unaVez(this, listener)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        bd.registrarValor(this, listener)
        return listener
    }

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        bd.registrarHijos(this, listener)
        return listener
    }

    fun removeEventListener(listener: ChildEventListener) = bd.quitar(listener)

    /** The children this query sees, in its order and within its limit. */
    internal fun hijos(raiz: Any?): List<Pair<String, Any?>> {
        val nodo = Arbol.nodo(raiz, ruta) as? Map<*, *> ?: return emptyList()
        var lista = nodo.entries.map { "${it.key}" to it.value }
        ordenHijo?.let { orden ->
            lista = lista.sortedWith { a, b ->
                val porValor = Arbol.compararValores(Arbol.nodo(a.second, orden), Arbol.nodo(b.second, orden))
                if (porValor != 0) porValor else Arbol.compararClaves(a.first, b.first)
            }
        }
        ultimos?.let { lista = lista.takeLast(it) }
        return lista
    }

    /** The value this query sees: the node itself, or only its ordered and limited children. */
    internal fun vistaValor(raiz: Any?): Any? {
        if (ordenHijo == null && ultimos == null) return Arbol.nodo(raiz, ruta)
        val hijos = hijos(raiz)
        return if (hijos.isEmpty()) null else LinkedHashMap<String, Any?>().apply { hijos.forEach { put(it.first, it.second) } }
    }
}

class DatabaseReference internal constructor(bd: FirebaseDatabase, ruta: List<String>) :
    Query(bd, ruta, null, null) {

    fun child(path: String): DatabaseReference = DatabaseReference(bd, ruta + Arbol.partir(path))

    /** Objects are stored as maps of their JavaBeans properties; null removes the node. */
    fun setValue(value: Any?): Task<Void?> {
        bd.escribir(ruta, Arbol.aArbol(value))
        // The task returned here is already complete, unlike Firebase, whose setValue task
        // completes only once the server commits the write.
        return Tasks.forResult(null)
    }

    fun runTransaction(handler: Transaction.Handler) = bd.transaccion(ruta, handler)
}
