/*
 * Builds SplashActivity, takes the intent it started and builds MainNavigation from that intent,
 * then lets queued main-thread work run and prints the title, any dialog still showing, the bottom
 * tabs with the checked one in brackets, and the texts inside the navigation host. juntarTextos
 * walks the view tree depth first, so the texts print in layout order.
 */
package com.mivevia.examenadmision

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mivevia.examenadmision.mainactivity.MainNavigation
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The start: runs the app in its host, Robolectric, as Android would (launcher activity first,
 * then the activity it starts) and prints what the main screen shows. Not a test; run it
 * with `mvn -q test -Dtest=Arranque`.
 */
@RunWith(RobolectricTestRunner::class)
class Arranque {
    @Test
    fun arrancar() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // This is the intent the splash passed to startActivity; using it as the main activity's
        // launch intent lets its extras reach MainNavigation.
        val intento = shadowOf(splash).nextStartedActivity
        println("SplashActivity started ${intento.component?.className}; finishing: ${splash.isFinishing}")
        val principal = Robolectric.buildActivity(MainNavigation::class.java, intento).setup().visible().get()
        // Runs posted work, so dialogs and fragments the main activity queues exist before
        // anything is read.
        ShadowLooper.idleMainLooper()
        println("Title: ${principal.supportActionBar?.title ?: principal.title}")
        // A dialog that was already dismissed is skipped; only one still showing is printed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialogo ->
            val textos = ArrayList<String>()
            juntarTextos(dialogo.window!!.decorView, textos)
            println("Dialog: ${textos.joinToString(" | ")}")
        }
        val menu = principal.findViewById<BottomNavigationView>(R.id.bottom_nav_view).menu
        println("Tabs: " + (0 until menu.size()).joinToString(", ") {
            val item = menu.getItem(it)
            if (item.isChecked) "[${item.title}]" else item.title.toString()
        })
        val textos = ArrayList<String>()
        juntarTextos(principal.findViewById(R.id.nav_host_fragment), textos)
        println("Screen: ${textos.joinToString(" | ")}")
    }

    private fun juntarTextos(vista: View, textos: MutableList<String>) {
        // A view that is not visible is skipped together with all of its children.
        if (vista.visibility != View.VISIBLE) return
        // A TextView with blank text falls through to its content description, as any other view
        // does, which picks up icon-only views.
        if (vista is TextView && vista.text.isNotBlank()) textos.add(vista.text.toString())
        else if (vista.contentDescription?.isNotBlank() == true) textos.add(vista.contentDescription.toString())
        if (vista is android.view.ViewGroup) for (i in 0 until vista.childCount) juntarTextos(vista.getChildAt(i), textos)
    }
}
