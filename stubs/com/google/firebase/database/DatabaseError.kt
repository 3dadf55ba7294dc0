// Stand-in for com.google.firebase.database.DatabaseError and DatabaseException (Firebase Realtime
// Database).
package com.google.firebase.database

class DatabaseError internal constructor(val code: Int, val message: String) {
    /**
     * Real Firebase prefixes this message with "Firebase Database error: ".
     */
    fun toException(): DatabaseException = DatabaseException(message)

    companion object {
        const val USER_CODE_EXCEPTION = -11
    }
}

class DatabaseException(message: String) : RuntimeException(message)
