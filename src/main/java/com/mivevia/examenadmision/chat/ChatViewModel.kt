package com.mivevia.examenadmision.chat

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.mivevia.examenadmision.Constantes

/**
 * Holds the last 50 chat comments by fechaPublicacion and republishes the whole list on every
 * child event.
 */
class ChatViewModel : ViewModel() {

    //mutablelivedaata: se utiliza para mantener la data en memoria
    var registrosMutables: MutableLiveData<ArrayList<ObjComentarioFB>> = MutableLiveData()
    val lstRegistros = ArrayList<ObjComentarioFB>()
    private var consultaComentarios: Query? = null
    private var listenerComentarios: ChildEventListener? = null


    fun getData(): LiveData<ArrayList<ObjComentarioFB>> {
        // The listener is attached only once per instance, on the first call, and removed when
        // the model is cleared.
        if (listenerComentarios == null) {
            val listenerComentarios = object : ChildEventListener {
                override fun onChildAdded(dataSnapshot: DataSnapshot, prev: String?) {
                    if (dataSnapshot.exists()) {
                        lstRegistros.add(dataSnapshot.getValue(ObjComentarioFB::class.java)!!)
                        // The same list instance is posted each time, so observers receive a
                        // mutable list that later events keep changing.
                        registrosMutables.postValue(lstRegistros)
                    }
                }

                override fun onChildChanged(dataSnapshot: DataSnapshot, prev: String?) {
                    if (dataSnapshot.exists()) {
                        // The changed snapshot holds the new values, so the old entry is found by
                        // the user and date that make up the comment's key.
                        val editado = dataSnapshot.getValue(ObjComentarioFB::class.java)!!
                        lstRegistros.removeAll { it.getUIDUsuario() == editado.getUIDUsuario() && it.fechaPublicacion == editado.fechaPublicacion }
                        lstRegistros.add(editado)
                        registrosMutables.postValue(lstRegistros)
                    }
                }

                // A child dropping out of the last-50 window also arrives here, so the list never
                // exceeds the query limit.
                override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        lstRegistros.remove(dataSnapshot.getValue(ObjComentarioFB::class.java)!!)
                        registrosMutables.postValue(lstRegistros)
                    }
                }

                // Moves are ignored because the activity sorts by fechaPublicacion itself.
                override fun onChildMoved(dataSnapshot: DataSnapshot, prev: String?) {}

                override fun onCancelled(databaseError: DatabaseError) {
                    // Getting Post failed, log a message
                    Log.e("ContentValues", "postMessages:onCancelled", databaseError.toException())
                }
            }

            // inicializando bd
            val database = FirebaseDatabase.getInstance()

            // crear referencia "chat" para asignar el listener y ordenar por fecha,
            //traer ultimos 50 registros
            val consultaComentarios = database.getReference(Constantes.ChatFB)
                    .orderByChild("fechaPublicacion")
                    .limitToLast(50)

            this.listenerComentarios = consultaComentarios.addChildEventListener(listenerComentarios)
            this.consultaComentarios = consultaComentarios
        }
        return registrosMutables
    }

    override fun onCleared() {
        listenerComentarios?.let { consultaComentarios?.removeEventListener(it) }
    }
}
