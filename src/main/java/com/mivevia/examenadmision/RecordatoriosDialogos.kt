/*
 * Decides on each app launch whether to show a rating reminder and a donation reminder, using a
 * launch counter and a first-launch time kept in one SharedPreferences file. appLaunched
 * increments the counter, records the first-launch time once, then checks each reminder's opt-out
 * flag, launch threshold and elapsed days before showing its Dialog. The same Editor is handed to
 * both dialogs, and their buttons write the opt-out flag through it. A reminder closed with the
 * later button can appear again on a later launch, while a declined or acted-on one cannot. Both
 * reminders can show on the same launch.
 */
package com.mivevia.examenadmision

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Button
import android.widget.RatingBar
import com.mivevia.examenadmision.billing.ListadoComprasIntegradasActivity

class RecordatoriosDialogos
{
    private lateinit var appPackage: String
    // Para recordatorio de valoración
    private val daysUntilPromptRate: Int = 4
    // Thresholds are compared with >=, so the rating dialog first shows on the fourth launch that
    // is at least 4 days after the first launch.
    private val launchesUntilPromptRate: Int = 4
    // Para recordatorio de donación
    private val daysUntilPromptDonation: Int = 3
    private val launchesUntilPromptDonation: Int = 3

    // Call once per launch. It sets appPackage, which valorarApp reads, so it must
    // run before any dialog button is used.
    fun appLaunched(mContext: Context) {
        appPackage = mContext.packageName
        val prefs = mContext.getSharedPreferences(Constantes.prefNombreArchivo, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Incrementa el contador de inicios
        val launchCount = prefs.getLong(Constantes.prefLaunchCount, 0) + 1
        editor.putLong(Constantes.prefLaunchCount, launchCount)
        // Obtiene la fecha del primer inicio, o la pone si no existe
        var dateFirstLaunch = prefs.getLong(Constantes.prefDateFirstLaunch, 0)
        // A stored 0 means no first launch was recorded yet. This run saves the current time, and
        // every later day check measures from it.
        if (dateFirstLaunch == 0L) {
            dateFirstLaunch = System.currentTimeMillis()
            editor.putLong(Constantes.prefDateFirstLaunch, dateFirstLaunch)
        }

        if (!prefs.getBoolean(Constantes.prefNoMostrarDeNuevoRate, false)) {
            if (launchCount >= launchesUntilPromptRate) {
                // The Int product is 4*24*60*60*1000 = 345,600,000 ms, which fits in Int before
                // being added to the Long timestamp.
                if (System.currentTimeMillis() >= dateFirstLaunch + daysUntilPromptRate * 24 * 60 * 60 * 1000) {
                    showRateDialog(mContext, editor)
                }
            }
        }

        if (!prefs.getBoolean(Constantes.prefNoMostrarDeNuevoDonate, false)) {
            if (launchCount >= launchesUntilPromptDonation) {
                if (System.currentTimeMillis() >= dateFirstLaunch + (daysUntilPromptDonation * 24 * 60 * 60 * 1000)) {
                    showDonationDialog(mContext, editor)
                }
            }
        }
        // This persists the counter and first-launch time asynchronously. The dialogs later reuse
        // this editor and commit only their opt-out flags.
        editor.apply()
    }

    private fun showRateDialog(mContext: Context, editor: SharedPreferences.Editor) {
        val dialog = Dialog(mContext)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.valorar_app)

        val btnLuego = dialog.findViewById<Button>(R.id.btnLuego)
        btnLuego.setOnClickListener {
            dialog.dismiss()
        }

        val btnNoGracias = dialog.findViewById<Button>(R.id.btnNoGracias)
        btnNoGracias.setOnClickListener {
            noMostrarDeNuevo(editor)
            dialog.dismiss()
        }

        val ratingBar = dialog.findViewById<RatingBar>(R.id.ratingBar)
        // Any rating change, whatever the value or source, opens the store and sets the opt-out
        // flag. The listener's parameters go unused.
        ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            valorarApp(mContext)
            noMostrarDeNuevo(editor)
            dialog.dismiss()
        }

        val btnValorar = dialog.findViewById<Button>(R.id.btnValorar)
        btnValorar.setOnClickListener {
            valorarApp(mContext)
            noMostrarDeNuevo(editor)
            dialog.dismiss()
        }
        dialog.show()
    }

    // A null editor is ignored. Otherwise the rating opt-out is written synchronously, and
    // appLaunched never calls showRateDialog again.
    internal fun noMostrarDeNuevo(editor: SharedPreferences.Editor?) {
        if (editor != null) {
            editor.putBoolean(Constantes.prefNoMostrarDeNuevoRate, true)
            editor.commit()
        }
    }

    // Without an app store to open the link there is nothing to rate with, and the dialog just
    // closes.
    internal fun valorarApp(mContext: Context) {
        val url = "market://details?id=${appPackage}"
        try {
            mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    private fun showDonationDialog(mContext: Context, editor: SharedPreferences.Editor) {
        val dialog = Dialog(mContext)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.donaciones_recordatorio)

        val btnLuego = dialog.findViewById<Button>(R.id.btnLuegoDonacion)
        btnLuego.setOnClickListener {
            dialog.dismiss()
        }

        val btnNoGracias = dialog.findViewById<Button>(R.id.btnNoGraciasDonacion)
        btnNoGracias.setOnClickListener {
            noMostrarDeNuevoDonate(editor)
            dialog.dismiss()
        }

        val btnDonar = dialog.findViewById<Button>(R.id.btnClaroQueSiDonacion)
        btnDonar.setOnClickListener {
            // Opens the in-app purchases screen, then marks the donation reminder as answered.
            mContext.startActivity(Intent(mContext, ListadoComprasIntegradasActivity::class.java))
            noMostrarDeNuevoDonate(editor)
            dialog.dismiss()
        }

        dialog.show()
    }

    // Sets the donation flag that appLaunched checks, in the same way as noMostrarDeNuevo.
    internal fun noMostrarDeNuevoDonate(editor: SharedPreferences.Editor?) {
        if (editor != null) {
            editor.putBoolean(Constantes.prefNoMostrarDeNuevoDonate, true)
            editor.commit()
        }
    }
}
