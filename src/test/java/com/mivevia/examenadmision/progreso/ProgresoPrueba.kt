package com.mivevia.examenadmision.progreso

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.TblResultado
import com.mivevia.examenadmision.basedatos.TblTipoEjercicio
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.Date

/** Helpers shared by this area's tests. */
object ProgresoPrueba {
    /**
     * Fetched on every access rather than held in a field.
     */
    val bd get() = AppBaseDatos.getInMemoryDatabase(RuntimeEnvironment.getApplication())

    /** No saved results; the five skill types exist, since the result queries join with them. */
    fun limpiar() {
        // Results are cleared each time; types are inserted only when the table is empty, so
        // repeated calls never duplicate them.
        bd.modeloResultado().borrarTodo()
        if (bd.modeloTipoEjercicio().obtenerTodo().isEmpty())
            for (id in 1..5)
                bd.modeloTipoEjercicio().agregarTipoEjercicio(TblTipoEjercicio().apply { idTipoEjercicio = id; tipoEjercicio = "Tipo $id" })
    }

    /** Saves a result as the practice flow does: date, score, skill and average time per exercise. */
    fun guardar(idTipo: Int, puntuacion: Float = 50f, tiempo: String = "00:01:00", fecha: Date = Date()) {
        // `tiempo` uses the "00:01:00" form.
        bd.modeloResultado().agregarResultado(TblResultado().also {
            it.fecha = fecha
            it.puntuacion = puntuacion
            it.idTipoEjercicio = idTipo
            it.tiempoResolucion = tiempo
        })
    }

    fun fecha(anio: Int, mes: Int, dia: Int): Date =
        Calendar.getInstance().apply { clear(); set(anio, mes - 1, dia, 12, 0) }.time

    /** Shows ProgresoFragment, taps one of its buttons and returns the intent it starts. */
    fun pulsarEnProgreso(idBoton: Int): Intent {
        // A bare AppCompatActivity hosts the fragment, so MainNavigation isn't needed.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // `commitNow` creates the fragment's views before the click.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ProgresoFragment.newInstance()).commitNow()
        host.findViewById<View>(idBoton).performClick()
        // The intent is returned, not launched; `abrir` starts it.
        return shadowOf(host).nextStartedActivity
    }

    /** Starts the activity an intent names, as Android would. */
    fun <T : Activity> abrir(clase: Class<T>, intento: Intent): T {
        // Fails early if the button opened a different activity.
        assertEquals(clase.name, intento.component?.className)
        val actividad = Robolectric.buildActivity(clase, intento).setup().visible().get()
        ShadowLooper.idleMainLooper()
        return actividad
    }
}
