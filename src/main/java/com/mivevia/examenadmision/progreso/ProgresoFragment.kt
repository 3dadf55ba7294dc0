/*
 * Shows the progress screen and turns its three image buttons into launchers for three progress
 * activities: time, multiple chart and bar-chart list. Each button starts its own activity with a
 * plain Intent and passes no extras. The listeners are attached in onActivityCreated, which runs
 * after onCreateView has returned the inflated layout, so view is non-null when eventosVistas
 * looks up the buttons.
 */
package com.mivevia.examenadmision.progreso

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.progreso.graficos.ListadoGraficosBarraActivity
import com.mivevia.examenadmision.progreso.graficos.graficomultiple.GraficoMultipleActivity

class ProgresoFragment : Fragment() {

    //region "COMPANION OBJECT"

    companion object {
        fun newInstance() = ProgresoFragment()
    }

    //endregion

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? { // Inflate the layout for this fragment
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.progreso, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        eventosVistas()
    }

    private fun eventosVistas() {
        // view!! depends on onCreateView having returned a view; calling this before then would
        // throw.
        view!!.findViewById<ImageButton>(R.id.ibtnTiempo).setOnClickListener {
            startActivity(Intent(requireContext(), ProgresoTiempoActivity::class.java))
        }

        view!!.findViewById<ImageButton>(R.id.ibtnPastel).setOnClickListener {
            startActivity(Intent(requireContext(), GraficoMultipleActivity::class.java))
        }

        view!!.findViewById<ImageButton>(R.id.ibtnBarra).setOnClickListener {
            startActivity(Intent(requireContext(), ListadoGraficosBarraActivity::class.java))
        }
    }
}
