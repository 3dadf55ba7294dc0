// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google Sign-In): what
// the sign-in asks for.
package com.google.android.gms.auth.api.signin

class GoogleSignInOptions private constructor(internal val idTokenPara: String?, internal val email: Boolean) {

    class Builder(options: GoogleSignInOptions) {
        private var idTokenPara = options.idTokenPara
        private var email = options.email

        fun requestIdToken(serverClientId: String): Builder = apply { idTokenPara = serverClientId }

        fun requestEmail(): Builder = apply { email = true }

        fun build(): GoogleSignInOptions = GoogleSignInOptions(idTokenPara, email)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, false)
    }
}
