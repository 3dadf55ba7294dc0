// Part of the stand-in for the Firebase Realtime Database (com.google.firebase.database): paths,
// the immutable tree of values, its ordering, and the mapping of objects to and from it.
package com.google.firebase.database

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.TreeMap

internal object Arbol {
    private val comparador = Comparator<String> { a, b -> compararClaves(a, b) }

    fun partir(path: String): List<String> = path.split("/").filter { it.isNotEmpty() }

    fun nodo(raiz: Any?, ruta: List<String>): Any? {
        var actual = raiz
        for (parte in ruta) actual = (actual as? Map<*, *>)?.get(parte) ?: return null
        return actual
    }

    /** Returns a new tree with valor at ruta; maps left without children disappear. */
    fun poner(raiz: Any?, ruta: List<String>, valor: Any?): Any? {
        if (ruta.isEmpty()) return valor
        val mapa = TreeMap<String, Any?>(comparador)
        (raiz as? Map<*, *>)?.forEach { (k, v) -> mapa["$k"] = v }
        val hijo = poner(mapa[ruta[0]], ruta.drop(1), valor)
        if (hijo == null) mapa.remove(ruta[0]) else mapa[ruta[0]] = hijo
        return if (mapa.isEmpty()) null else mapa
    }

    /** Keys that are integers come first, in numeric order; the rest follow as text. */
    fun compararClaves(a: String, b: String): Int {
        val na = a.toIntOrNull()?.takeIf { "$it" == a }
        val nb = b.toIntOrNull()?.takeIf { "$it" == b }
        return when {
            na != null && nb != null -> na.compareTo(nb)
            na != null -> -1
            nb != null -> 1
            else -> a.compareTo(b)
        }
    }

    /** Order of child values: missing, false, true, numbers, text, objects. */
    fun compararValores(a: Any?, b: Any?): Int {
        fun rango(v: Any?) = when (v) {
            null -> 0
            false -> 1
            true -> 2
            is Number -> 3
            is String -> 4
            else -> 5
        }
        val ra = rango(a)
        val rb = rango(b)
        if (ra != rb) return ra.compareTo(rb)
        return when (a) {
            is Number -> a.toDouble().compareTo((b as Number).toDouble())
            is String -> a.compareTo(b as String)
            else -> 0
        }
    }

    /** Any value the app writes, turned into the tree's form. */
    fun aArbol(valor: Any?): Any? = when (valor) {
        // Characters are stored here as text and arrays as indexed children, where Firebase's own
        // mapper refuses both with a DatabaseException.
        null -> null
        is String, is Boolean -> valor
        is Int, is Long, is Short, is Byte -> (valor as Number).toLong()
        is Float, is Double -> numero((valor as Number).toDouble())
        is Char -> valor.toString()
        is Enum<*> -> valor.name
        is Map<*, *> -> mapa(valor.entries.map { "${it.key}" to it.value })
        is Collection<*> -> mapa(valor.mapIndexed { i, v -> "$i" to v })
        is Array<*> -> mapa(valor.mapIndexed { i, v -> "$i" to v })
        else -> mapa(propiedades(valor.javaClass).map { (nombre, leer) -> nombre to leer(valor) })
    }

    private fun numero(d: Double): Any =
        if (d == Math.floor(d) && Math.abs(d) < 9.0E15) d.toLong() else d

    private fun mapa(entradas: List<Pair<String, Any?>>): Any? {
        val mapa = TreeMap<String, Any?>(comparador)
        for ((clave, v) in entradas) aArbol(v)?.let { mapa[clave] = it }
        return if (mapa.isEmpty()) null else mapa
    }

    /** JavaBeans property names from getters (getFechaPublicacion gives fechaPublicacion). */
    private fun propiedades(clase: Class<*>): List<Pair<String, (Any) -> Any?>> {
        // @Exclude and @PropertyName are not looked at, unlike in Firebase's mapper; each public
        // getter and public field is written under its plain name.
        val lista = mutableListOf<Pair<String, (Any) -> Any?>>()
        for (m in clase.methods) {
            if (Modifier.isStatic(m.modifiers) || m.parameterTypes.isNotEmpty() || m.name == "getClass") continue
            val nombre = when {
                m.name.startsWith("get") && m.name.length > 3 && m.returnType != Void.TYPE -> m.name.substring(3)
                m.name.startsWith("is") && m.name.length > 2 && m.returnType == java.lang.Boolean.TYPE -> m.name.substring(2)
                else -> continue
            }
            // Keeps a name that starts with two capitals as it is; Firebase's mapper lowercases
            // every leading capital, so getUID gives "uid" there but "UID" here.
            lista.add(decapitalizar(nombre) to { o: Any -> m.invoke(o) })
        }
        for (f in clase.fields) {
            if (Modifier.isStatic(f.modifiers) || lista.any { it.first == f.name }) continue
            lista.add(f.name to { o: Any -> f.get(o) })
        }
        return lista
    }

    /** The JavaBeans rule: "UIDUsuario" stays as it is, "Fecha" becomes "fecha". */
    private fun decapitalizar(nombre: String): String =
        if (nombre.length > 1 && nombre[0].isUpperCase() && nombre[1].isUpperCase()) nombre
        else nombre[0].lowercaseChar() + nombre.substring(1)

    /** The tree's form turned into plain values: HashMaps, Strings, Longs, Doubles, Booleans. */
    fun aPublico(valor: Any?): Any? =
        if (valor is Map<*, *>) HashMap<String, Any?>().apply { valor.forEach { (k, v) -> put("$k", aPublico(v)) } }
        else valor

    /** Reads a tree value as the given class: leaves converted, objects through setters or fields. */
    @Suppress("UNCHECKED_CAST")
    fun <T> aClase(valor: Any?, clase: Class<T>): T? {
        if (valor == null) return null
        val v: Any? = when (clase) {
            // Any leaf is turned into its text, where Firebase's mapper fails when a number or
            // boolean is read as a String.
            String::class.java -> if (valor is Map<*, *>) fallo(valor, clase) else valor.toString()
            java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> valor as? Boolean ?: fallo(valor, clase)
            // toInt wraps a Long outside the 32-bit range, where Firebase's mapper throws instead.
            java.lang.Integer.TYPE, java.lang.Integer::class.java -> numeroDe(valor, clase).toInt()
            java.lang.Long.TYPE, java.lang.Long::class.java -> numeroDe(valor, clase).toLong()
            java.lang.Double.TYPE, java.lang.Double::class.java -> numeroDe(valor, clase).toDouble()
            java.lang.Float.TYPE, java.lang.Float::class.java -> numeroDe(valor, clase).toFloat()
            java.lang.Short.TYPE, java.lang.Short::class.java -> numeroDe(valor, clase).toShort()
            java.lang.Byte.TYPE, java.lang.Byte::class.java -> numeroDe(valor, clase).toByte()
            else -> {
                val publico = aPublico(valor)
                if (clase.isInstance(publico)) publico
                else if (valor is Map<*, *>) objeto(valor, clase)
                else fallo(valor, clase)
            }
        }
        return v as T
    }

    private fun numeroDe(valor: Any, clase: Class<*>): Number = valor as? Number ?: fallo(valor, clase)

    private fun fallo(valor: Any, clase: Class<*>): Nothing =
        throw DatabaseException("Can't convert ${valor.javaClass.simpleName} to ${clase.simpleName}")

    private fun <T> objeto(mapa: Map<*, *>, clase: Class<T>): T {
        val constructor = try {
            clase.getDeclaredConstructor().apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
            throw DatabaseException("${clase.simpleName} has no constructor without arguments")
        }
        val objeto = constructor.newInstance()
        val asignados = mutableSetOf<String>()
        for (m: Method in clase.methods) {
            if (Modifier.isStatic(m.modifiers) || !m.name.startsWith("set") || m.name.length <= 3 || m.parameterTypes.size != 1) continue
            val nombre = decapitalizar(m.name.substring(3))
            val clave = claveDe(mapa, nombre) ?: continue
            val v = aClase(mapa[clave], m.parameterTypes[0]) ?: continue
            m.invoke(objeto, v)
            asignados.add(nombre)
        }
        for (f in clase.fields) {
            if (Modifier.isStatic(f.modifiers) || Modifier.isFinal(f.modifiers) || f.name in asignados) continue
            val clave = claveDe(mapa, f.name) ?: continue
            aClase(mapa[clave], f.type)?.let { f.set(objeto, it) }
        }
        return objeto
    }

    /** The key for a property: the same name, or failing that the same name in another case. */
    private fun claveDe(mapa: Map<*, *>, nombre: String): Any? =
        if (mapa.containsKey(nombre)) nombre else mapa.keys.firstOrNull { "$it".equals(nombre, ignoreCase = true) }
}
