/*
 * Hosts the ranking screen: a ViewPager holds six ClasificacionFragment pages, and a TabLayout
 * linked to it gives each page a titled tab. The view is inflated in onCreateView, and the pager
 * and tabs are wired in onViewCreated, once the view exists for requireView to find. The toolbar
 * gets an info item; a selection either goes back through the activity's back handling or opens a
 * closable info dialog.
 */
package com.mivevia.examenadmision.clasificacion

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mivevia.examenadmision.R

class ContenedorClasificacion : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the info item
        // would not appear in the toolbar.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.contenedor_clasificacion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than to
        // the activity's.
        val adapter = ViewPagerAdapter(childFragmentManager)
        // Tab order follows the order of addFragment calls; every page is the same fragment type,
        // told apart by the position it gets in its arguments.
        adapter.addFragment(ClasificacionFragment.newInstance(0), requireContext().getString(R.string.clasificaci_n_global))
        adapter.addFragment(ClasificacionFragment.newInstance(1), requireContext().getString(R.string.num_ricas))
        adapter.addFragment(ClasificacionFragment.newInstance(2), requireContext().getString(R.string.verbales))
        adapter.addFragment(ClasificacionFragment.newInstance(3), requireContext().getString(R.string.anal_ticas))
        adapter.addFragment(ClasificacionFragment.newInstance(4), requireContext().getString(R.string.lecturas))
        adapter.addFragment(ClasificacionFragment.newInstance(5), requireContext().getString(R.string.im_genes))

        requireView().findViewById<ViewPager>(R.id.vpClasificacion).adapter = adapter
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to run
        // after the adapter is assigned to the pager.
        requireView().findViewById<TabLayout>(R.id.tlClasificacion).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vpClasificacion))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.info, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                //Retornar a la Activity principal
                requireActivity().onBackPressed()
            }
            R.id.info -> {
                showDialog()
            }
        }
        // Returning true for every item, including ones not matched above, marks any selection as
        // handled here.
        return true
    }

    /**
     * The dialog has no title and is cancelable, so back or an outside tap also closes it, not
     * only btnCerrar.
     */
    private fun showDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.info_clasificacion)
        val btnCerrar = dialog.findViewById<Button>(R.id.btnCerrar)
        btnCerrar.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
