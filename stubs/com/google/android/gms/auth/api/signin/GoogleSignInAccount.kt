// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In): the
// account the sign-in screen returns; it travels in the result intent.
package com.google.android.gms.auth.api.signin

import android.net.Uri
import java.io.Serializable

class GoogleSignInAccount(
    val id: String?,
    val idToken: String?,
    val email: String?,
    val displayName: String?,
    private val foto: String?
) : Serializable {
    val photoUrl: Uri?
        get() = foto?.let { Uri.parse(it) }
}
