/*
 * Keeps a live copy of the "Agradecimientos" node of Firebase Realtime Database and exposes it as
 * LiveData. obtenerRegistros attaches a single child listener. Its callbacks edit lstRegistros and
 * then post that same list to observers. onCleared detaches the listener when the ViewModel is
 * discarded.
 */
package com.mivevia.examenadmision.acercade

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase

class AgradecimientosViewModel : ViewModel() {
    /**
     * This always holds the lstRegistros instance itself rather than a copy, so observers see
     * later edits to that list.
     */
    private val lstMutableAgradecimientos = MutableLiveData<ArrayList<ObjAgradecimientosFB>>()
    /**
     * The listener callbacks edit this working list; items stay in arrival order, except that a
     * changed record moves to the end.
     */
    private val lstRegistros = ArrayList<ObjAgradecimientosFB>()
    private val referencia = FirebaseDatabase.getInstance().getReference("Agradecimientos")
    /**
     * This stays null until obtenerRegistros first runs, and it also works as the flag that
     * prevents a second registration.
     */
    private var listener: ChildEventListener? = null

    fun obtenerRegistros(): LiveData<ArrayList<ObjAgradecimientosFB>> {
        // The listener on "Agradecimientos" is added on the first call only and removed when the
        // model is cleared; a second listener would add every child twice.
        if (listener != null) return lstMutableAgradecimientos
        listener = referencia.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
                if (dataSnapshot.exists()) {
                    // Firebase first delivers every child that already exists through
                    // onChildAdded, so this callback builds the initial list as well as appending
                    // later additions.
                    lstRegistros.add(dataSnapshot.getValue(ObjAgradecimientosFB::class.java)!!)
                    lstMutableAgradecimientos.postValue(lstRegistros)
                }
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {
                if (dataSnapshot.exists()) {
                    val objActualizado = dataSnapshot.getValue(ObjAgradecimientosFB::class.java)
                    if (objActualizado != null) {
                        // Quita el registro con el mismo Indice y agrega el actualizado al final
                        lstRegistros.removeAll { it.Indice == objActualizado.Indice }
                        lstRegistros.add(objActualizado)

                        lstMutableAgradecimientos.postValue(lstRegistros)
                    }
                }
            }

            // Reordering is not reflected here; lstRegistros keeps its own arrival order.
            override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {}
            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // remove relies on data class equality, so it drops an entry only when its
                    // Indice, Nombre, Descripcion and Web all equal the removed snapshot's values.
                    lstRegistros.remove(dataSnapshot.getValue(ObjAgradecimientosFB::class.java))
                    lstMutableAgradecimientos.postValue(lstRegistros)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
        return lstMutableAgradecimientos
    }

    override fun onCleared() {
        // This detaches the same listener object that addChildEventListener returned, so no
        // callback writes into the list after the model is gone.
        listener?.let { referencia.removeEventListener(it) }
    }
}
