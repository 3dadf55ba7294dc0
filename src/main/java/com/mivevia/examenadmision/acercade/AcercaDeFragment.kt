/*
 * Shows the app's about screen: onCreateView inflates the layout, then onViewCreated fills in the
 * version line and wires up four buttons. Each button opens another activity: an email composer
 * picked through a chooser, the acknowledgements list, the open-source licenses menu, or a browser
 * with the privacy policy. When no app can handle a request, the error is caught so the screen
 * stays open; the email case shows a short toast, and the policy case only logs.
 */
package com.mivevia.examenadmision.acercade

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.mivevia.examenadmision.R

class AcercaDeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.acerca_de, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here rather than in onCreateView because instanciarVistas finds views through
        // requireView(), which throws until onCreateView has returned a view.
        instanciarVistas()
    }

    private fun instanciarVistas() {
        val tvAcercaDe = requireView().findViewById<TextView>(R.id.tvAcercaDe)
        // The result of obtenerVersionApp fills the format argument of the version_app resource,
        // for example "0" when the package lookup fails.
        tvAcercaDe.text = getString(R.string.version_app, obtenerVersionApp())

        val btnEnviarCorreo = requireView().findViewById<Button>(R.id.btnEnviarCorreo)
        btnEnviarCorreo.setOnClickListener {
            enviarCorreo()
        }

        val btnAgradecimientos = requireView().findViewById<Button>(R.id.btnAgradecimientos)
        btnAgradecimientos.setOnClickListener {
            mostrarAgradecimientos()
        }

        val btnLicencias = requireView().findViewById<Button>(R.id.btnLicencias)
        btnLicencias.setOnClickListener {
            mostrarLicencias()
        }

        val btnPoliticaPrivacidad = requireView().findViewById<Button>(R.id.btnPoliticaPrivacidad)
        btnPoliticaPrivacidad.setOnClickListener {
            // If the device has no browser, the exception lands in this catch and is only logged,
            // with nothing shown to the user.
            try {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.freeprivacypolicy.com/privacy/view/f1e7a61bdf0d20bd9b3fe5159e433951")
                )
                startActivity(browserIntent)
            } catch (ex: Exception) {
                Log.e("Política error", ex.message!!)
            }
        }
    }

    private fun enviarCorreo() {
        // ACTION_SENDTO with a bare "mailto:" URI limits the choice to apps that handle mail, and
        // the recipient comes from EXTRA_EMAIL, which must be an array even for one address.
        val i = Intent(Intent.ACTION_SENDTO)
        i.data = Uri.parse("mailto:")
        i.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(requireContext().getString(R.string.correo_soporte))
        )
        val strAsunto = requireContext().getString(R.string.correo_asunto_general)
        i.putExtra(Intent.EXTRA_SUBJECT, strAsunto)

        i.putExtra(Intent.EXTRA_TEXT, "Escriba sus comentarios...")

        try {
            // The chooser makes the user pick a client each time, and ActivityNotFoundException is
            // caught for devices where no app accepts the intent.
            requireContext().startActivity(Intent.createChooser(i, "Enviar correo..."))
        } catch (ane: ActivityNotFoundException) {
            Toast.makeText(
                requireContext(),
                "No existen clientes de correo instalados.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun mostrarAgradecimientos() {
        // An explicit intent opens the activity in this package that observes
        // AgradecimientosViewModel.
        val intent = Intent(requireContext(), ListadoAgradecimientosActivity::class.java)
        startActivity(intent)
    }

    private fun mostrarLicencias() {
        // OssLicensesMenuActivity comes from the Play services OSS licenses library and lists the
        // licenses of the app's dependencies.
        val intent = Intent(requireContext(), OssLicensesMenuActivity::class.java)
        startActivity(intent)
    }

    private fun obtenerVersionApp(): String {
        // "0" is what gets returned when the package lookup throws NameNotFoundException.
        var version = "0"
        try {
            // Flag value 0 requests only the basic package info, which already includes
            // versionName.
            version = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }

    companion object {
        /**
         * This factory takes no arguments because the fragment reads nothing from its arguments
         * bundle.
         */
        fun newInstance() = AcercaDeFragment()
    }
}
