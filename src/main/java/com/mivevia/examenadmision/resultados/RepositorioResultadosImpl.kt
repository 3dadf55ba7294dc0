package com.mivevia.examenadmision.resultados

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.ObjEjercicio

/**
 * Clase que se encarga de implementar los procesos que manejan los datos usados en la sección de
 * resultados de los ejercicios resueltos.
 */
internal class RepositorioResultadosImpl(private val context: Context) : RepositorioResultados {

    override fun mostrarAlertaInicial() {

        val preferencias = PreferenceManager.getDefaultSharedPreferences(context)

        //Si la preferencia está en falso, el usuario aún no pidió dejar de ver la alerta.
        if (!preferencias.getBoolean("preferencias_varias", false)) {

            AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setTitle(R.string.tituloComentarios)
                    .setMessage(R.string.contenidoAlertaComentarios)
                    .setPositiveButton("Entiendo", null)
                    .setNegativeButton("No mostrar de nuevo") { _, _ ->
                        val editor = preferencias.edit()
                        // This key is shared under a generic name, so any other code that writes
                        // "preferencias_varias" also turns this alert on or off.
                        editor.putBoolean("preferencias_varias", true)
                        editor.apply()
                    }.show()
        }

    }

    override fun respaldarResultadosEnFirebase(idResultado: Int) {
        val baseDatos = AppBaseDatos.getInMemoryDatabase(context)

        val firebaseDatabase = FirebaseDatabase.getInstance()
        val mFirebaseAuth = FirebaseAuth.getInstance()
        val usuario = mFirebaseAuth.currentUser

        // Without a signed-in user nothing is backed up, because the path depends on the uid.
        if(usuario != null) {
            val resultado = baseDatos.modeloResultado().obtenerPorId(idResultado)

            val myRef = firebaseDatabase.reference
                    .child(Constantes.respaldoResultadosPath)
                    .child(usuario.uid)

            // The key is the result's timestamp in milliseconds, so backing up the same result
            // again overwrites it instead of duplicating it. A null date gives the key "null",
            // shared by every undated result of this user.
            myRef.child(resultado.fecha?.time.toString()).setValue(ObjRespaldoFirebase(
                    resultado.fecha?.time,
                    resultado.idTipoEjercicio,
                    resultado.puntuacion,
                    resultado.tiempoResolucion
            ))
        }

    }

    override fun obtenerResultados(idEjerciciosResueltos: ArrayList<Int>): ArrayList<ObjEjercicio> {

        val baseDatos = AppBaseDatos.getInMemoryDatabase(context)

        //Traigo los ejercicios resueltos dada la lista de IDs.
        val lstOrdenado = baseDatos.modeloEjercicio().obtenerEjerciciosPorIds(idEjerciciosResueltos)

        //Se reordenan los ejercicios según el orden de la lista de IDs recibida.
        return reordenarEjercicios(lstOrdenado, idEjerciciosResueltos)

    }

    /**
     * This rebuilds the list in the order of the received IDs, because the query result order is
     * not taken as matching them.
     */
    private fun reordenarEjercicios(lstOrdenado: List<ObjEjercicio>, idEjerciciosResueltos: ArrayList<Int>): ArrayList<ObjEjercicio> {

        val ejerciciosResueltos = ArrayList<ObjEjercicio>()

        //Por cada ID, en el orden de la lista recibida...
        for (idEjercicio in idEjerciciosResueltos) {

            //se busca el ejercicio que tenga ese ID...
            for (ejercicio in lstOrdenado) {

                // The inner loop is linear, so reordering costs IDs × exercises. IDs with no
                // matching exercise are skipped. A repeated ID adds the same exercise again.
                if (idEjercicio == ejercicio.id) {

                    //y se agrega al final de la lista de ejerciciosResueltos.
                    ejerciciosResueltos.add(ejercicio)
                    // The break keeps only the first match, so each ID yields at most one entry.
                    break
                }
            }
        }

        return ejerciciosResueltos
    }

    override fun enviarCorreo(datos: String) {

        AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Enviar correo")
                .setMessage("¿Quiere enviar comentarios sobre el ejercicio seleccionado?")
                .setPositiveButton("Sí") { _, _ ->
                    adjuntarDatosCorreo(datos)
                }.setNegativeButton("No", null).show()

    }

    /**
     * Método que se encarga de mostrar un selector de aplicaciones de correo electrónico para que
     * se pueda enviar un comentario.
     */
    private fun adjuntarDatosCorreo(datos: String) {
        // ACTION_SENDTO with "mailto:" limits the choices to email apps.
        val correo = Intent(Intent.ACTION_SENDTO)
        correo.data = Uri.parse("mailto:")
        correo.putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.correo_soporte)))
        correo.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.correo_asunto_ejercicios))
        correo.putExtra(Intent.EXTRA_TEXT, obtenerDatosCorreo(datos))

        try {
            context.startActivity(Intent.createChooser(correo, "Enviar correo..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, "No existen clientes de correo instalados.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun obtenerDatosCorreo(data: String): String {

        //Los datos vienen separados por Constantes.separadorDatosCorreo: idEjercicio, tipo,
        // enunciado, ...; la selección y la respuesta están en las posiciones 4 y 5 para
        // "Habilidades en imagenes" (texto e imagen del enunciado van aparte), y 3 y 4 en otro caso.

        val datos = data.split(Constantes.separadorDatosCorreo).dropLastWhile { it.isEmpty() }.toTypedArray()

        val idEjercicio = datos[0]
        val tipoEjercicio = datos[1]
        val enunciado = datos[2]
        var alternativaSeleccionada = ""
        var alternativaCorrecta = ""

        if (tipoEjercicio == "Habilidades en imagenes") {
            // Indexes 4 and 5 are read only for "Habilidades en imagenes". Fewer fields after the
            // split throw ArrayIndexOutOfBoundsException.
            alternativaSeleccionada = datos[4]
            alternativaCorrecta = datos[5]
        } else {
            alternativaSeleccionada = datos[3]
            alternativaCorrecta = datos[4]
        }


        // The block below the marker is the data needed to identify the exercise, so the user is
        // asked to leave it unchanged.
        return "---Escriba sus comentarios aquí---\n\n\n\n"+
                "---No modifique estos datos, por favor---\n"+
                "IDENTIFICADOR: " + idEjercicio + "\n" +
                "HABILIDAD: " + tipoEjercicio + "\n" +
                "ENUNCIADO: " + enunciado + "\n" +
                "SELECCIÓN: " + alternativaSeleccionada + "\n" +
                "RESPUESTA: " + alternativaCorrecta
    }

    override fun formatearTiempo(tiempo: String): String {

        // dropLastWhile removes trailing empty parts, so "5:7:" counts as two parts.
        val tiempoTranscurrido = tiempo.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // "5:7" has two parts and is treated as minutes and seconds, giving "00:05:07".
        if (tiempoTranscurrido.size == 2) {
            return "00:" + formatearParaDosDigitos(tiempoTranscurrido[0]) + ":" + formatearParaDosDigitos(tiempoTranscurrido[1])
        }

        // Input with one part, or no ':' at all, throws here. Parts longer than two digits are
        // kept as they are.
        return (formatearParaDosDigitos(tiempoTranscurrido[0])
                + ":" + formatearParaDosDigitos(tiempoTranscurrido[1])
                + ":" + formatearParaDosDigitos(tiempoTranscurrido[2]))
    }

    /**
     * Si los tiempos viene en formato 9, se debe convertir a 09.
     *
     * @param num Valor a formatear.
     * @return String con el número formateado.
     */
    private fun formatearParaDosDigitos(num: String): String {
        // Only a single character is padded. An empty part stays empty, and "123" is not cut.
        return if (num.length == 1) "0$num" else num
    }

    override fun getSpannable(cadena: String, limite: Int): Spannable {

        val s = SpannableString(cadena)

        // limite must lie within 0..cadena.length, or setSpan throws IndexOutOfBoundsException.
        // Both spans cover the same prefix.
        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimaryDark)),
                0, limite, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        s.setSpan(RelativeSizeSpan(1.2f), 0, limite, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        return s

    }
}
