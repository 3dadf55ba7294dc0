package com.mivevia.examenadmision.clasificacion

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.mivevia.examenadmision.resultados.ObjPorcentajeAciertosFB

class ClasificacionViewModel(private val porcentajePath: String) : ViewModel() {
    var lstMutableClasificacion: MutableLiveData<List<ObjPorcentajeAciertosFB>> = MutableLiveData()

    /**
     * Holds every received child; only the first 50 in arrival order are published, before any
     * sorting by percentage.
     */
    val lstClasificacion = ArrayList<ObjPorcentajeAciertosFB>()

    fun getData(): LiveData<List<ObjPorcentajeAciertosFB>> {
        // The listener attaches only while no value has been posted, so calls before the first
        // child arrives attach another listener and duplicate entries.
        if (this.lstMutableClasificacion.value == null) {
            FirebaseDatabase.getInstance().getReference(porcentajePath)
                .addChildEventListener(object : ChildEventListener {
                    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                        if (snapshot.exists()) {
                            // A non-existent or unmappable child throws here through the forced
                            // non-null.
                            lstClasificacion.add(
                                snapshot.getValue(ObjPorcentajeAciertosFB::class.java)!!
                            )
                            this@ClasificacionViewModel.lstMutableClasificacion.postValue(
                                lstClasificacion.take(50)
                            )
                        }
                    }

                    // Changes are ignored, so an updated percentage is not reflected until the
                    // view model is rebuilt.
                    override fun onChildChanged(
                        snapshot: DataSnapshot,
                        previousChildName: String?
                    ) {
                    }

                    override fun onChildRemoved(snapshot: DataSnapshot) {
                        if (snapshot.exists()) {
                            // Removal relies on data-class equality, so it matches only if every
                            // field equals the stored copy.
                            lstClasificacion.remove(
                                snapshot.getValue(ObjPorcentajeAciertosFB::class.java)!!
                            )
                            this@ClasificacionViewModel.lstMutableClasificacion.postValue(
                                lstClasificacion.take(50)
                            )
                        }
                    }

                    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
                    override fun onCancelled(error: DatabaseError) {
                        Log.e("ContentValues", "postMessages:onCancelled", error.toException())
                    }
                })
        }
        return this.lstMutableClasificacion
    }
}
