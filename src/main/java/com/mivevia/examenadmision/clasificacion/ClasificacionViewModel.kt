/*
 * Keeps a live ranking for one database path. The first call to getData attaches a child listener.
 * Each added or removed child updates an in-memory list of every entry, and the list is then
 * sorted by percentage, cut to the top entries and posted through LiveData. The listener is stored
 * so that onCleared can detach it.
 */
package com.mivevia.examenadmision.clasificacion

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.mivevia.examenadmision.Constantes
import com.mivevia.examenadmision.resultados.ObjPorcentajeAciertosFB

class ClasificacionViewModel(private val porcentajePath: String) : ViewModel() {
    /**
     * It holds no value until the first child arrives.
     */
    var lstMutableClasificacion: MutableLiveData<List<ObjPorcentajeAciertosFB>> = MutableLiveData()

    /**
     * Holds every received child; only the 50 highest percentages are published.
     */
    val lstClasificacion = ArrayList<ObjPorcentajeAciertosFB>()
    private val referencia = FirebaseDatabase.getInstance().getReference(porcentajePath)
    private var listener: ChildEventListener? = null

    fun getData(): LiveData<List<ObjPorcentajeAciertosFB>> {
        // The listener attaches on the first call only, and is removed when the model is cleared.
        if (listener == null) {
            // addChildEventListener returns the listener it was given, and keeping it lets
            // onCleared remove exactly that one.
            listener = referencia
                .addChildEventListener(object : ChildEventListener {
                    // Firebase calls this once for each existing child when the listener attaches,
                    // and again for each child added later. A path with 120 children is therefore
                    // sorted and posted 120 times during the first load, and postValue keeps only
                    // the latest value still waiting for delivery.
                    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                        if (snapshot.exists()) {
                            // getValue maps the snapshot's fields by name onto the class.
                            lstClasificacion.add(
                                snapshot.getValue(ObjPorcentajeAciertosFB::class.java)!!
                            )
                            // Percentages 40, 90 and 70 are posted as 90, 70, 40. When there are
                            // more entries than LiveData shows, the lower ones drop out of the
                            // posted list but stay in lstClasificacion.
                            this@ClasificacionViewModel.lstMutableClasificacion.postValue(
                                lstClasificacion.sortedByDescending { it.Porcentaje }.take(Constantes.LimiteClasificacion)
                            )
                        }
                    }

                    override fun onChildChanged(
                        snapshot: DataSnapshot,
                        previousChildName: String?
                    ) {
                    }

                    override fun onChildRemoved(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            // remove looks the entry up through the element type's equals,
                            // comparing it with the object freshly mapped from the removed
                            // snapshot.
                            lstClasificacion.remove(
                                snapshot.getValue(ObjPorcentajeAciertosFB::class.java)!!
                            )
                            this@ClasificacionViewModel.lstMutableClasificacion.postValue(
                                lstClasificacion.sortedByDescending { it.Porcentaje }.take(Constantes.LimiteClasificacion)
                            )
                        }
                    }

                    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
                    override fun onCancelled(error: DatabaseError) {
                        // The failure is only logged, and observers keep the last list that was
                        // posted.
                        Log.e("ContentValues", "postMessages:onCancelled", error.toException())
                    }
                })
        }
        return this.lstMutableClasificacion
    }

    override fun onCleared() {
        // Detaching the listener stops the database from calling into a model that has been
        // cleared.
        listener?.let { referencia.removeEventListener(it) }
    }
}
