// Stand-in for com.google.firebase.database.DataSnapshot and MutableData (Firebase Realtime
// Database): a fixed value read from the in-memory tree, and the value a transaction works on.
package com.google.firebase.database

/**
 * Index-keyed nodes: map here, List in the library.
 */
class DataSnapshot internal constructor(private val valor: Any?) {
    /** Maps come back as HashMaps, numbers as Long or Double. */
    val value: Any?
        get() = Arbol.aPublico(valor)

    fun exists(): Boolean = valor != null

    fun <T> getValue(valueType: Class<T>): T? = Arbol.aClase(valor, valueType)
}

class MutableData internal constructor(internal var valor: Any?) {
    var value: Any?
        get() = Arbol.aPublico(valor)
        set(v) {
            valor = Arbol.aArbol(v)
        }

    fun <T> getValue(valueType: Class<T>): T? = Arbol.aClase(valor, valueType)
}
