package com.mivevia.examenadmision.mainactivity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.RecordatoriosDialogos

/**
 *   Esta clase responde al arranque de la app y es la clase principal.
 */
class MainNavigation : AppCompatActivity() {

    private lateinit var repositorio: RepositorioConexionFirebase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_coordinator)
        // The dialog is built before the repository and navigation are set up; it is shown only
        // until the user taps "No mostrar de nuevo".
        mostrarAlertaInicial()
        // The repository must exist before the connection call on the next line, since it is
        // lateinit and reading it earlier throws.
        repositorio = RepositorioConexionFirebaseImpl(this)
        repositorio.conectarConBasedatosFirebase(this)
        // Configurar la barra bottomNavMenu
        setupBottomNavMenu()
        // NotificationChannel exists only from API 26 (O), so older devices skip channel creation
        // and get no channel at all.
        crearCanalNotificaciones()
        RecordatoriosDialogos().appLaunched(this)
    }

    private fun mostrarAlertaInicial() {
        // variable para que solo se muestre la alerta la primera vez
        val preferencias = getSharedPreferences(Constantes.prefNombreArchivo, Context.MODE_PRIVATE)
        // A missing key reads as false, so a fresh install always shows the dialog.
        if (!preferencias.getBoolean(Constantes.prefNoMostrarDeNuevoMain, false)) {
            AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setTitle(R.string.tituloAlertaMain)
                .setMessage(R.string.contenidoAlertaMain)
                .setPositiveButton("Entiendo", null)
                .setNegativeButton("No mostrar de nuevo", object : DialogInterface.OnClickListener {
                    // Only this button stores the flag; "Entiendo" leaves it unset, so the dialog
                    // returns on the next launch.
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Recordar en el futuro no mostrar mas esta ventana
                        // actualizar activador para que solo aparezca esta_ventana una vez
                        val editor = preferencias.edit()
                        editor.putBoolean(Constantes.prefNoMostrarDeNuevoMain, true)
                        // apply() writes asynchronously; the flag is visible in memory at once
                        // even before it reaches disk.
                        editor.apply()
                    }
                })
                .show()
        }
    }

    private fun setupBottomNavMenu() {
        // The nav host fragment must already be inflated by setContentView, or the lookup throws.
        // Its view does not exist yet in onCreate, so the controller is taken from the fragment.
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        NavigationUI.setupActionBarWithNavController(this, navController)
        NavigationUI.setupWithNavController(findViewById<BottomNavigationView>(R.id.bottom_nav_view), navController)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Up navigation is delegated to the same controller that drives the action bar, keeping
        // back-stack state consistent.
        return navController.navigateUp()
    }

    /**
     * Crear canal de notificaciones.
     */
    private fun crearCanalNotificaciones() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.notification_firebase_channel_id)
            val channelName = getString(R.string.notification_firebase_channel_name)
            val notificationManager = getSystemService(NotificationManager::class.java)
            val channel = NotificationChannel(
                channelId, channelName,
                NotificationManager.IMPORTANCE_LOW
            )
            // Creating a channel with an existing id does not duplicate it, so running this on
            // every launch is harmless.
            notificationManager?.createNotificationChannel(channel)
        }
    }

}
