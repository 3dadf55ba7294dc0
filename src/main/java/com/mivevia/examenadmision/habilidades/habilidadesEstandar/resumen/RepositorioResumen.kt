/*
 * Defines how summary rows turn plain label strings into styled Spannable text.
 */
package com.mivevia.examenadmision.habilidades.habilidadesEstandar.resumen

import android.text.Spannable

interface RepositorioResumen {

    fun getSpannableNombreEjercicio(cadena: String) : Spannable

    fun getSpannableEstadoEjercicio(cadena: String) : Spannable

}
