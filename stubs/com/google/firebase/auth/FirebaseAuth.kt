// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication), which no registry
// serves here: signing in with the credential of a Google account that came back from the sign-in
// screen makes that account the current user; signOut clears it. Nobody is signed in by itself.
package com.google.firebase.auth

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val cuenta = GoogleSignIn.cuentaConToken(credential.idToken)
            ?: return Tasks.forException(Exception("The credential does not belong to a signed-in Google account"))
        // uid here is the Google account id; the library assigns its own.
        val usuario = FirebaseUser(cuenta.id ?: "${cuenta.idToken}", cuenta.displayName, cuenta.email, cuenta.photoUrl)
        currentUser = usuario
        return Tasks.forResult(AuthResult(usuario))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instancia: FirebaseAuth by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = instancia
    }
}
