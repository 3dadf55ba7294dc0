// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Sign-In), which no
// registry serves here. The sign-in screen is not rebuilt: its result intent carries the chosen
// account in the extra EXTRA_CUENTA (a test puts it there); a result without one fails with
// ApiException. An account read back this way can then sign in to FirebaseAuth with its ID token.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    const val EXTRA_CUENTA = "com.google.android.gms.auth.api.signin.CUENTA"

    /** Accounts that came back from the sign-in screen, by ID token. */
    private val cuentas = mutableMapOf<String, GoogleSignInAccount>()

    /**
     * Both arguments are ignored; the library's client builds its sign-in from these options.
     */
    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient()

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val cuenta = data?.getSerializableExtra(EXTRA_CUENTA) as? GoogleSignInAccount
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED)))
        cuenta.idToken?.let { synchronized(cuentas) { cuentas[it] = cuenta } }
        return Tasks.forResult(cuenta)
    }

    internal fun cuentaConToken(idToken: String?): GoogleSignInAccount? =
        synchronized(cuentas) { cuentas[idToken ?: return null] }

    internal fun olvidarCuentas() = synchronized(cuentas) { cuentas.clear() }
}
