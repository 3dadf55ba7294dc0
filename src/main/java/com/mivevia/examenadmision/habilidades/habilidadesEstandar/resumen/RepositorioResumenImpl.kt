/*
 * Builds styled Spannable labels for the summary adapters. Exercise names get the colorPrimaryDark
 * color and 1.2 times the normal size. State labels are coloured colorAccent or red500 depending
 * on whether they equal the resuelto string, and they also get 1.2 times the size. The context is
 * held only to read colours and strings.
 */
package com.mivevia.examenadmision.habilidades.habilidadesEstandar.resumen

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

import androidx.core.content.ContextCompat

import com.mivevia.examenadmision.R

class RepositorioResumenImpl(private val context: Context) : RepositorioResumen {

    override fun getSpannableNombreEjercicio(cadena: String): Spannable {
        val spannableNombreEjercicio: Spannable =
            SpannableString(cadena)

        // Both spans cover the whole string, from 0 to its length.
        spannableNombreEjercicio.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimaryDark
                )
            ), 0, cadena.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Text is drawn at 120% of the TextView's size, so 20sp text appears at 24sp.
        spannableNombreEjercicio.setSpan(
            RelativeSizeSpan(1.2f), 0, cadena.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableNombreEjercicio
    }

    override fun getSpannableEstadoEjercicio(cadena: String): Spannable {
        val spannableEstadoEjercicio: Spannable =
            SpannableString(cadena)

        // The decision compares the text itself with the resuelto resource. Callers must therefore
        // pass exactly that string to get the accent colour, and any other text, including
        // sin_resolver, is coloured red.
        if (cadena == context.getString(R.string.resuelto)) {
            spannableEstadoEjercicio.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.colorAccent
                    )
                ),
                0, cadena.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            spannableEstadoEjercicio.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.red500
                    )
                ),
                0, cadena.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The same 1.2 size factor is applied whichever colour was chosen.
        spannableEstadoEjercicio.setSpan(
            RelativeSizeSpan(1.2f), 0, cadena.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableEstadoEjercicio
    }
}
