// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Google Sign-In): gives the
// intent that opens the sign-in screen, and signs the Google account out.
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    fun signOut(): Task<Void?> {
        GoogleSignIn.olvidarCuentas()
        return Tasks.forResult(null)
    }
}
