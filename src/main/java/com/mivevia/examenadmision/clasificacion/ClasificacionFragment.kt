/*
 * Shows one ranking tab. A position argument chooses which percentage path of the database to
 * read, and a ClasificacionViewModel built for that path supplies the list. Each list it emits
 * rebuilds the adapter and shows or hides the empty-state text. Create the fragment with
 * newInstance, because prepararVistas reads the argument through requireArguments, which throws
 * when no arguments were set. The synthetic view accessors are used only from onViewCreated, after
 * the layout has been inflated.
 */
package com.mivevia.examenadmision.clasificacion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.GlideApp
import com.mivevia.examenadmision.R
import kotlinx.android.synthetic.main.listado_clasificacion.*

class ClasificacionFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.listado_clasificacion, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepararVistas()
    }

    private fun prepararVistas() {
        // Positions 0 to 4 map to their own paths; any other value, including 5, falls through to
        // the images path.
        val posicion = requireArguments().getInt(argumentPosition, 0)
        val pathPrincipal = when (posicion) {
            0 -> Constantes.porcentajeGlobalPath
            1 -> Constantes.porcentajeNumericasPath
            2 -> Constantes.porcentajeVerbalesPath
            3 -> Constantes.porcentajeAnaliticasPath
            4 -> Constantes.porcentajeLecturasPath
            else -> Constantes.porcentajeImagenesPath
        }
        // The view model comes from a provider, so it outlives the view and keeps its one listener
        // until the fragment is destroyed.
        val clasificacionViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ClasificacionViewModel(pathPrincipal) as T
        }).get(ClasificacionViewModel::class.java)
        // The observer is tied to the view's lifecycle, so a recreated view subscribes again
        // without piling up observers, and it receives the last list the LiveData already holds.
        clasificacionViewModel.getData().observe(viewLifecycleOwner, Observer { lstClasificacion ->
            // Highest percentage first
            rvClasificacion.adapter =
                AdaptadorClasificacion(
                    requireContext(),
                    lstClasificacion.sortedBy { it.Porcentaje }.reversed(),
                    GlideApp.with(requireContext())
                )

            // Only the size of the list matters here, so the unsorted list is enough.
            tvNoExistenDatos.visibility = if (lstClasificacion.isEmpty()) View.VISIBLE else View.GONE
        })
        // The layout manager is set once per view, while the adapter is replaced on every
        // emission.
        rvClasificacion.layoutManager = LinearLayoutManager(context)
    }

    companion object {
        private const val argumentPosition = "argument_position"

        /**
         * Keeping the position in the arguments lets it survive when the system recreates the
         * fragment.
         */
        fun newInstance(position: Int): ClasificacionFragment = ClasificacionFragment().apply {
            arguments = Bundle().apply { putInt(argumentPosition, position) }
        }
    }
}
