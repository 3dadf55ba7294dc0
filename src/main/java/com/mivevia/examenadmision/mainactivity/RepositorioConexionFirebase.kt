/*
 * Interface that MainNavigation uses through RepositorioConexionFirebaseImpl; its onCreate calls
 * only conectarConBasedatosFirebase, passing the activity itself.
 */
package com.mivevia.examenadmision.mainactivity

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.mivevia.examenadmision.chat.ObjComentarioFB

interface RepositorioConexionFirebase {
    fun agregarComentario(objComentario: ObjComentarioFB)
    fun conectarConBasedatosFirebase(activity: MainNavigation)
    /**
     * Takes and returns nothing, so implementations work only from their own state.
     */
    fun respaldarResultadosObtenerCantidadEjerciciosResueltos()
    /**
     * Returns a client bound to the given context.
     */
    fun instanciarGoogleSignIn(context: Context): GoogleSignInClient
}
