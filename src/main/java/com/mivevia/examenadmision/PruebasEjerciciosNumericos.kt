/*
 * Test screen that loads the numeric-skills layout and fills its statement and five answer-option
 * MathViews with fixed strings from resources. Each string is shown through the KaTeX-based
 * MathView, and nothing else is wired to the screen.
 */
package com.mivevia.examenadmision

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import katex.hourglass.`in`.mathlib.MathView

class PruebasEjerciciosNumericos : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contenido_hab_numericas)
        findViewById<MathView>(R.id.mvEnunciado).setDisplayText(getString(R.string.enunciadoPrueba))
        findViewById<MathView>(R.id.mvInciso1).setDisplayText(getString(R.string.inciso1))
        findViewById<MathView>(R.id.mvInciso2).setDisplayText(getString(R.string.inciso2))
        findViewById<MathView>(R.id.mvInciso3).setDisplayText(getString(R.string.inciso3))
        findViewById<MathView>(R.id.mvInciso4).setDisplayText(getString(R.string.inciso4))
        findViewById<MathView>(R.id.mvInciso5).setDisplayText(getString(R.string.inciso5))
    }
}
