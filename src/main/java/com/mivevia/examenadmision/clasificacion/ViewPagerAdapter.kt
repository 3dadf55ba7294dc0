package com.mivevia.examenadmision.clasificacion

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the ranking: each fragment with the title its tab shows, in the order they are added.
 */
class ViewPagerAdapter(manager: FragmentManager) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val lstFragmentos = ArrayList<Fragment>()
    private val lstTitulos = ArrayList<String>()

    override fun getItem(position: Int): Fragment = lstFragmentos[position]

    override fun getCount(): Int = lstFragmentos.size

    override fun getPageTitle(position: Int): CharSequence = lstTitulos[position]

    /**
     * The two lists grow together, so one position indexes both the fragment and its title; add
     * every tab before the pager first asks for the count.
     */
    fun addFragment(fragment: Fragment, title: String) {
        lstFragmentos.add(fragment)
        lstTitulos.add(title)
    }
}
