// Stand-in for com.google.firebase.database.Transaction (Firebase Realtime Database): the handler
// a transaction runs on the current value, and its result.
package com.google.firebase.database

class Transaction private constructor() {
    interface Handler {
        fun doTransaction(mutableData: MutableData): Result
        fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?)
    }

    class Result internal constructor(internal val exito: Boolean, internal val valor: Any?)

    companion object {
        @JvmStatic
        fun success(resultData: MutableData): Result = Result(true, resultData.valor)

        @JvmStatic
        fun abort(): Result = Result(false, null)
    }
}
