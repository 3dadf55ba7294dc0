/*
 * Loads the preference screen from the preferencias XML and, once the view exists, attaches change
 * listeners to two preferences found by key. The exercise-count text preference accepts an edit
 * only when the text parses as an Int. The exam-type list preference enables that count field only
 * while "2" is selected, and disables it for any other value. The listeners are wired in
 * onViewCreated because onCreatePreferences has already built the hierarchy by then, so
 * findPreference can locate both keys.
 */
package com.mivevia.examenadmision.preferencias

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.R

class PreferenciasFragment : PreferenceFragmentCompat() {

    //region "COMPANION OBJECT"

    companion object {
        fun newInstance() = PreferenciasFragment()
    }

    //endregion

    //region "EVENTOS"

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // With a null rootKey the whole XML hierarchy is shown; a non-null key makes the fragment
        // show only the nested screen with that key.
        setPreferencesFromResource(R.xml.preferencias, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etCantEjercicios = findPreference<EditTextPreference>(
            Constantes.prefCantidadEjercicios
        )

        // The !! throws if the XML has no preference under this key.
        etCantEjercicios!!.onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                //Checar si se introdujo un numero
                val vNum = newValue?.toString()?.toIntOrNull()

                // A non-numeric value raises a toast and is not stored; the last count stays.
                if (vNum == null) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.error_cantidad_ejercicios),
                        Toast.LENGTH_LONG
                    ).show()
                }

                // Returning false tells the library to keep the stored value. For example, "12" is
                // accepted and saved, while "12a" or empty text gives null and is refused.
                return vNum != null
            }
        }

        val lstTipoEjercicio = findPreference<ListPreference>(Constantes.prefTiposExamenes)
        lstTipoEjercicio!!.onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                // A null newValue becomes the string "null" and falls into the else branch.
                when (newValue.toString()) {
                    "1" -> {
                        etCantEjercicios.isEnabled = false
                    }
                    "2" -> {
                        etCantEjercicios.isEnabled = true
                    }
                    else -> {
                        etCantEjercicios.isEnabled = false
                    }
                }
                return true
            }
        }

        // The listener fires only on user changes, so this check makes the field match the saved
        // choice when the screen first opens.
        if (lstTipoEjercicio.value == "2") {
            etCantEjercicios.isEnabled = true
        }
    }

    //endregion
}
