package com.mivevia.examenadmision.basedatos.utilidades

import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.TblEjercicio
import com.mivevia.examenadmision.basedatos.TblLectura
import com.mivevia.examenadmision.basedatos.TblTipoEjercicio

/**
 * Fills an empty database with the exercise types, two readings with 30 questions each and 30
 * exercises of every other skill, enough for each skill to open with the default 30 exercises.
 * No text holds a "-": image statements use it to join the text and the drawable name.
 */
class InicializadorBD {

    fun poblarBaseDatos(db: AppBaseDatos) {
        // All seeding is one transaction, so a failure in any step leaves none of these rows
        // written.
        db.runInTransaction {
            // Readings go in before any exercise, because every exercise points at a reading by
            // foreign key.
            agregarTipos(db)
            agregarLecturas(db)
            db.modeloEjercicio().agregarEjercicios(
                ejerciciosNumericos() + ejerciciosAnaliticos() + ejerciciosVerbales() + ejerciciosImagenes())
        }
    }

    private fun agregarTipos(db: AppBaseDatos) {
        // "Habilidades en imagenes" is the exact name the results screen checks for image exercises.
        val tipos = listOf(Constantes.IdLecturas to "Habilidades en lecturas", Constantes.IdNumericas to "Habilidades numéricas",
            Constantes.IdAnaliticas to "Habilidades analíticas", Constantes.IdVerbales to "Habilidades verbales",
            Constantes.IdImagenes to "Habilidades en imagenes")
        for ((id, nombre) in tipos) {
            db.modeloTipoEjercicio().agregarTipoEjercicio(TblTipoEjercicio().apply {
                idTipoEjercicio = id
                tipoEjercicio = nombre
            })
        }
    }

    private fun agregarLecturas(db: AppBaseDatos) {
        // Every exercise must point at an existing reading (foreign key), so the exercises of the
        // other skills use reading 0. It starts marked as read (indicador 1) so it is not offered,
        // and no session picks id 0 as its first reading.
        db.modeloLectura().agregarLectura(TblLectura().apply {
            idLectura = 0
            nombreLectura = "Sin lectura"
            contenido = ""
            indicador = 1
        })
        agregarLectura(db, 1, "Capitales de América", capitales,
            { "$it tiene como capital ${capitales.getValue(it)}." },
            { "Según la lectura, ¿cuál es la capital de $it?" })
        agregarLectura(db, 2, "Elementos químicos", simbolos,
            { "$it, de número atómico ${numerosAtomicos.getValue(it)}, tiene como símbolo ${simbolos.getValue(it)}." },
            { "Según la lectura, ¿cuál es el símbolo químico del elemento ${it.lowercase()}?" })
    }

    /**
     * The reading is one sentence per entry of datos, and each entry gives one question whose
     * answer is its value.
     */
    private fun agregarLectura(db: AppBaseDatos, id: Int, nombre: String, datos: Map<String, String>,
                               oracion: (String) -> String, pregunta: (String) -> String) {
        db.modeloLectura().agregarLectura(TblLectura().apply {
            idLectura = id
            nombreLectura = nombre
            // Sentences are separated by a blank line.
            contenido = datos.keys.joinToString("\n\n") { oracion(it) }
        })
        val respuestas = datos.values.toList()
        // Question i has the value at index i as its answer and the next four values as wrong
        // options. With 30 capitals, question 28 offers values 28, 29, 0, 1 and 2.
        val preguntas = datos.keys.mapIndexed { i, clave ->
            ejercicioDeLista(Constantes.IdLecturas, pregunta(clave), respuestas, i).apply { idLectura = id }
        }
        db.modeloEjercicio().agregarEjercicios(preguntas)
    }

    /**
     * An exercise with its right option and four wrong ones; the options are turned by giro places
     * so the right one does not always come first.
     */
    private fun ejercicio(tipo: Int, enunciado: String, correcta: String, incorrectas: List<String>, giro: Int) =
        TblEjercicio().apply {
            // Rotating by giro % 5 keeps the turn within the five options. Giro 7 drops 2 and
            // appends them, so the right answer lands in inciso4. incorrectas must hold exactly
            // four entries: fewer makes incisos[4] throw, and more can push the right one out.
            val incisos = (listOf(correcta) + incorrectas).let { it.drop(giro % 5) + it.take(giro % 5) }
            this.enunciado = enunciado
            inciso1 = incisos[0]
            inciso2 = incisos[1]
            inciso3 = incisos[2]
            inciso4 = incisos[3]
            inciso5 = incisos[4]
            // The answer is stored as text and must equal one of the inciso strings exactly.
            respuesta = correcta
            idTipoEjercicio = tipo
            // Reading 0 is the placeholder; agregarLectura sets the real reading on its own
            // questions afterwards.
            idLectura = 0
        }

    /**
     * The answer is opciones[i]; the four options after it (cyclically) are the wrong ones.
     */
    private fun ejercicioDeLista(tipo: Int, enunciado: String, opciones: List<String>, i: Int) =
        ejercicio(tipo, enunciado, opciones[i], (1..4).map { opciones[(i + it) % opciones.size] }, i)

    /**
     * A numeric answer; the wrong options lie around it, paso apart (all stay positive here).
     */
    private fun ejercicioNumerico(tipo: Int, enunciado: String, respuesta: Int, paso: Int, i: Int) =
        ejercicio(tipo, enunciado, respuesta.toString(), listOf(1, 2, -1, -2).map { (respuesta + it * paso).toString() }, i)

    private fun ejerciciosNumericos() = (1..30).map { i ->
        when (i % 3) {
            // With i = 3 this gives 6 × 7 = 42, with options 44, 46, 40 and 38.
            0 -> { val a = i + 3; val b = i % 7 + 4
                ejercicioNumerico(Constantes.IdNumericas, "¿Cuánto es $a × $b?", a * b, 2, i) }
            // With i = 1 this gives 29 + 34 = 63, with options 73, 83, 53 and 43.
            1 -> { val a = 17 * i + 12; val b = 9 * i + 25
                ejercicioNumerico(Constantes.IdNumericas, "¿Cuánto es $a + $b?", a + b, 10, i) }
            else -> { val p = listOf(10, 20, 25, 50)[i % 4]; val n = 40 * i
                // n is a multiple of 40, so p * n / 100 is exact for every p in the list. With i =
                // 2, p = 25 and n = 80, giving 20.
                ejercicioNumerico(Constantes.IdNumericas, "¿Cuánto es el $p % de $n?", p * n / 100, 2, i) }
        }
    }

    /**
     * Number series: arithmetic ones for odd i, doubling or tripling ones for even i.
     */
    private fun ejerciciosAnaliticos() = (1..30).map { i ->
        val terminos = if (i % 2 == 1) {
            // With i = 1 the step is 4, giving 3, 7, 11, 15 and answer 19.
            val paso = i % 4 + 3
            (0..4).map { i + 2 + it * paso }
        } else {
            // The fold raises razon to the power k. With i = 2 this gives 3, 6, 12, 24 and answer
            // 48; with i = 4 it gives 5, 15, 45, 135 and answer 405.
            val razon = if (i % 4 == 0) 3 else 2
            (0..4).map { k -> (i % 5 + 1) * (1..k).fold(1) { acc, _ -> acc * razon } }
        }
        // With paso 1 the wrong options are the answer ±1 and ±2.
        ejercicioNumerico(Constantes.IdAnaliticas, "¿Qué número sigue en la serie ${terminos.take(4).joinToString(", ")}, …?",
            terminos[4], 1, i)
    }

    private fun ejerciciosVerbales(): List<TblEjercicio> {
        val sinonimos = listOf("rápido" to "veloz", "feliz" to "contento", "hermoso" to "bello", "enorme" to "gigantesco",
            "comenzar" to "iniciar", "terminar" to "concluir", "antiguo" to "viejo", "obtener" to "conseguir",
            "mirar" to "observar", "regresar" to "volver", "elegir" to "escoger", "ayudar" to "auxiliar",
            "tranquilo" to "sereno", "miedo" to "temor", "cabello" to "pelo")
        val antonimos = listOf("alto" to "bajo", "frío" to "caliente", "claro" to "oscuro", "abrir" to "cerrar",
            "aceptar" to "rechazar", "rico" to "pobre", "lleno" to "vacío", "ganar" to "perder", "entrar" to "salir",
            "fuerte" to "débil", "dulce" to "amargo", "temprano" to "tarde", "comprar" to "vender", "amor" to "odio",
            "verdad" to "mentira")
        // Each list supplies the second words of its own pairs as options. ejercicioDeLista needs
        // at least five distinct values, or the wrap-around makes a wrong option repeat the
        // answer; each list holds 15.
        return sinonimos.mapIndexed { i, (palabra, _) ->
            ejercicioDeLista(Constantes.IdVerbales, "Elige el sinónimo de ${palabra.uppercase()}", sinonimos.map { it.second }, i)
        } + antonimos.mapIndexed { i, (palabra, _) ->
            ejercicioDeLista(Constantes.IdVerbales, "Elige el antónimo de ${palabra.uppercase()}", antonimos.map { it.second }, i)
        }
    }

    /**
     * Ten figures (five colours, circle and square), three questions about each. The statement is
     * "text-drawable" and every option is a drawable name, as the image screens read them.
     */
    private fun ejerciciosImagenes(): List<TblEjercicio> {
        val colores = listOf("rojo", "azul", "verde", "amarillo", "morado")
        val formas = listOf("circulo", "cuadrado")
        // The % wraps the indexes, so c + it never overruns. For example, figura(1, 6) is
        // img_cuadrado_azul.
        fun figura(forma: Int, color: Int) = "img_${formas[forma % 2]}_${colores[color % 5]}"
        val lista = mutableListOf<TblEjercicio>()
        // lista.size is read before each add, so giro runs from 0 to 29 and the answer's position
        // keeps shifting.
        for (f in 0..1) for (c in 0..4) {
            val modelo = figura(f, c)
            // Same figure among the other colours of its shape.
            lista += ejercicio(Constantes.IdImagenes, "Elige la figura igual al modelo-$modelo",
                modelo, (1..4).map { figura(f, c + it) }, lista.size)
            // Same colour, other shape, among the other colours of the model's shape.
            lista += ejercicio(Constantes.IdImagenes, "Elige la figura del mismo color y distinta forma-$modelo",
                figura(f + 1, c), (1..4).map { figura(f, c + it) }, lista.size)
            // Same shape, another colour, among figures of the other shape.
            lista += ejercicio(Constantes.IdImagenes, "Elige la figura de la misma forma y distinto color-$modelo",
                figura(f, c + 1), (2..5).map { figura(f + 1, c + it) }, lista.size)
        }
        return lista
    }

    /**
     * linkedMapOf keeps insertion order, and that order fixes both the reading's sentence order
     * and each question's options.
     */
    private val capitales = linkedMapOf(
        "Argentina" to "Buenos Aires", "Bahamas" to "Nasáu", "Barbados" to "Bridgetown", "Belice" to "Belmopán",
        "Bolivia" to "Sucre", "Brasil" to "Brasilia", "Canadá" to "Ottawa", "Chile" to "Santiago",
        "Colombia" to "Bogotá", "Costa Rica" to "San José", "Cuba" to "La Habana", "Dominica" to "Roseau",
        "Ecuador" to "Quito", "El Salvador" to "San Salvador", "Estados Unidos" to "Washington",
        "Guatemala" to "Ciudad de Guatemala", "Guyana" to "Georgetown", "Haití" to "Puerto Príncipe",
        "Honduras" to "Tegucigalpa", "Jamaica" to "Kingston", "México" to "Ciudad de México", "Nicaragua" to "Managua",
        "Panamá" to "Ciudad de Panamá", "Paraguay" to "Asunción", "Perú" to "Lima",
        "República Dominicana" to "Santo Domingo", "Surinam" to "Paramaribo", "Trinidad y Tobago" to "Puerto España",
        "Uruguay" to "Montevideo", "Venezuela" to "Caracas")

    private val simbolos = linkedMapOf(
        "Hidrógeno" to "H", "Helio" to "He", "Litio" to "Li", "Berilio" to "Be", "Boro" to "B", "Carbono" to "C",
        "Nitrógeno" to "N", "Oxígeno" to "O", "Flúor" to "F", "Neón" to "Ne", "Sodio" to "Na", "Magnesio" to "Mg",
        "Aluminio" to "Al", "Silicio" to "Si", "Fósforo" to "P", "Azufre" to "S", "Cloro" to "Cl", "Argón" to "Ar",
        "Potasio" to "K", "Calcio" to "Ca", "Hierro" to "Fe", "Cobre" to "Cu", "Zinc" to "Zn", "Plata" to "Ag",
        "Estaño" to "Sn", "Yodo" to "I", "Oro" to "Au", "Mercurio" to "Hg", "Plomo" to "Pb", "Uranio" to "U")

    /**
     * zip pairs by position, so the numbers must stay in the same order as the keys of simbolos.
     * Hierro, the 21st key, gets 26.
     */
    private val numerosAtomicos = simbolos.keys.zip(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
        18, 19, 20, 26, 29, 30, 47, 50, 53, 79, 80, 82, 92)).toMap()
}
