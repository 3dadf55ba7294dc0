/*
 * Startup screen that initializes the ads SDK, makes sure the exercise-type table has rows, then
 * opens MainNavigation and finishes itself. These steps run synchronously in onCreate in that
 * order, so seeding completes before the main screen starts.
 */
package com.mivevia.examenadmision

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.TblTipoEjercicio
import com.mivevia.examenadmision.basedatos.utilidades.InicializadorBD
import com.mivevia.examenadmision.mainactivity.MainNavigation

class SplashActivity : AppCompatActivity() {
    private var appBD: AppBaseDatos? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instanciarAnuncios()
        manejoBD()
        mostrarActividadPrincipal()
    }

    private fun instanciarAnuncios() {
        MobileAds.initialize(this, getString(R.string.adsAppId))
    }

    private fun manejoBD() {
        inicializarBD()
        obtenerDatosBD()
    }

    private fun inicializarBD() {
        appBD = AppBaseDatos.getInMemoryDatabase(this)
    }

    private fun obtenerDatosBD() {
        // If the database is null, nothing is queried or seeded, and startup still continues.
        appBD?.let {
            comprobarCantidadDatosBD(it.modeloTipoEjercicio().obtenerTodo())
        }
    }

    // Si la base de datos está vacía, la rellena y vuelve a consultarla
    private fun comprobarCantidadDatosBD(lstTipoEjercicio: List<TblTipoEjercicio>) {
        if (lstTipoEjercicio.isEmpty()) {
            ingresarDatosBD()
            // The re-query passes through comprobarCantidadDatosBD again, so seeding repeats until
            // obtenerTodo returns a row.
            obtenerDatosBD()
        }
    }

    private fun ingresarDatosBD() {
        appBD?.let {
            InicializadorBD().poblarBaseDatos(it)
        }
    }

    private fun mostrarActividadPrincipal() {
        val intento = Intent(this, MainNavigation::class.java)
        startActivity(intento)
        // Removes the splash from the back stack.
        finish()
    }
}
