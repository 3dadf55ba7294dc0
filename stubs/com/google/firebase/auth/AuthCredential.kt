// Stand-in for com.google.firebase.auth.AuthCredential and GoogleAuthProvider (Firebase
// Authentication): a Google ID token to sign in with.
package com.google.firebase.auth

open class AuthCredential internal constructor(internal val idToken: String?)

object GoogleAuthProvider {
    /**
     * accessToken is dropped here, unlike the library.
     */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}
