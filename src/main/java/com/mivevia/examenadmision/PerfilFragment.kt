/*
 * Shows the profile tab: it reads the current Firebase user and fills the views either with that
 * user's name, email, photo and per-skill exercise counts, or with placeholder values. A single
 * button toggles the session. With a user held, it signs out of Google and then Firebase. With
 * none, it launches the Google sign-in intent, whose result returns in onActivityResult and is
 * exchanged for a Firebase credential. On success, firebaseAuthWithGoogle triggers a backup
 * through the repository and shows the user's data. The firebaseUser field is the state that picks
 * the button's branch: it is set on view creation and after sign-in, and cleared on sign-out.
 */
package com.mivevia.examenadmision

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.mainactivity.RepositorioConexionFirebase
import com.mivevia.examenadmision.mainactivity.RepositorioConexionFirebaseImpl

class PerfilFragment : Fragment(){
    /**
     * Assigned in onViewCreated; reading it before then throws, because it is lateinit.
     */
    internal lateinit var firebaseAuth: FirebaseAuth
    internal var firebaseUser: FirebaseUser? = null
    /**
     * Built by the repository in onViewCreated; the button handler reaches it only through safe
     * calls.
     */
    internal var googleSignInClient: GoogleSignInClient? = null
    /**
     * Request code that onActivityResult matches to tell the Google sign-in result apart from
     * other activity results.
     */
    internal val rcSignIn=1
    private lateinit var repositorio: RepositorioConexionFirebase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =inflater.inflate(R.layout.perfil_usuario, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here: repositorio must exist before it builds the sign-in client, and
        // firebaseAuth must be set before comprobarLogginUser reads currentUser. Every step needs
        // the view, which exists by the time onViewCreated runs.
        repositorio =RepositorioConexionFirebaseImpl(requireContext())
        googleSignInClient =repositorio.instanciarGoogleSignIn(requireContext())
        firebaseAuth= FirebaseAuth.getInstance()
        instanciarVistas()
        comprobarLogginUser()
    }

    private fun instanciarVistas(){
        requireView().findViewById<ConstraintLayout>(R.id.clInicioSesion).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The branch depends on the cached firebaseUser field, so it must be kept in step
                // with sign-in and sign-out; the Firebase instance is not asked again here.
                if (firebaseUser!=null)
                    googleSignInClient?.signOut()?.addOnCompleteListener(object : OnCompleteListener<Void?>{
                        override fun onComplete(task: Task<Void?>) {
                            // Firebase sign-out and view reset only run after the Google sign-out
                            // completes. Without that, the next sign-in could silently reuse the
                            // same Google account. The views are reset only if they still exist.
                            firebaseAuth.signOut()
                            firebaseUser=null
                            if (view!=null) mostrarDatosPorDefecto()
                        }
                    })
                else
                    startActivityForResult(googleSignInClient?.signInIntent,rcSignIn)
            }
        })
    }

    /**
     * Used both when no session exists at start and after sign-out. It hides the detail views,
     * puts back the default image and texts, resets every count to "0" and restores the link label
     * and background.
     */
    internal fun mostrarDatosPorDefecto() {
        cambiarVisibilidadVistas(View.GONE)
        requireView().findViewById<ImageView>(R.id.ivPerfil).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_default_person_image))
        requireView().findViewById<TextView>(R.id.tvNombre).text=getString(R.string.nombre_usuario)
        requireView().findViewById<TextView>(R.id.tvEmail).text=getString(R.string.email)
        requireView().findViewById<TextView>(R.id.tvPerfilNumericas).text="0"
        requireView().findViewById<TextView>(R.id.tvPerfilLecturas).text="0"
        requireView().findViewById<TextView>(R.id.tvPerfilAnaliticas).text="0"
        requireView().findViewById<TextView>(R.id.tvPerfilVebales).text="0"
        requireView().findViewById<TextView>(R.id.tvPerfilImagenes).text="0"
        requireView().findViewById<TextView>(R.id.tvInicioSesion).text=getString(R.string.vincular)
        cambiarEstadoSingInGoogle(R.drawable.estiloboton_material)
    }

    //El mensaje de vinculación se muestra justo cuando las demás vistas no son visibles
    private fun cambiarVisibilidadVistas(visibility:Int){
        // The message takes the opposite state of the others. For example, passing View.VISIBLE
        // makes the message INVISIBLE, which still holds its space; passing View.GONE, or any
        // other value, makes the message VISIBLE.
        requireView().findViewById<TextView>(R.id.tvMensajeVinculacion).visibility=if(visibility==View.VISIBLE) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvDescripcionEstadisticas).visibility=visibility
        requireView().findViewById<TextView>(R.id.tvEstadisticas).visibility=visibility
        requireView().findViewById<TextView>(R.id.tvNombre).visibility=visibility
        requireView().findViewById<TextView>(R.id.tvEmail).visibility=visibility
        requireView().findViewById<TextView>(R.id.tvPerfilNumericas).visibility=visibility
        requireView().findViewById<TextView>(R.id.tvPerfilLecturas).visibility=visibility
        requireView().findViewById<TextView>(R.id.tvPerfilAnaliticas).visibility=visibility
        requireView().findViewById<TextView>(R.id.tvPerfilVebales).visibility=visibility
        requireView().findViewById<TextView>(R.id.tvPerfilImagenes).visibility=visibility
    }

    /**
     * Reads currentUser when the view is created, so a session that Firebase already holds shows
     * at once, without a new sign-in.
     */
    private fun comprobarLogginUser(){
        firebaseUser=firebaseAuth.currentUser
        if (firebaseUser!=null) {
            mostrarDatosUsuario()
            cambiarEstadoSingInGoogle(R.drawable.estiloboton_material_rojo_redondeado)
        }
        else {
            mostrarDatosPorDefecto()
            cambiarEstadoSingInGoogle(R.drawable.estiloboton_material)
        }
    }

    /**
     * Expects firebaseUser to be set; with safe calls, a null user would leave the name and email
     * texts null. The photo is loaded with a cross-fade and cropped to a circle. The counts are
     * filled last, after the detail views are made visible.
     */
    private fun mostrarDatosUsuario(){
        cambiarVisibilidadVistas(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.tvNombre).text=firebaseUser?.displayName
        requireView().findViewById<TextView>(R.id.tvEmail).text=firebaseUser?.email
        GlideApp.with(requireContext())
                .load(firebaseUser?.photoUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(CircleCrop())
                .into(requireView().findViewById<ImageView>(R.id.ivPerfil))
        requireView().findViewById<TextView>(R.id.tvInicioSesion).text=getString(R.string.desvincular)
        cambiarEstadoSingInGoogle(R.drawable.estiloboton_material_rojo_redondeado)
        mostrarEstadisticas()
    }

    private fun cambiarEstadoSingInGoogle(drawableId:Int){
        requireView().findViewById<ConstraintLayout>(R.id.clInicioSesion).background= ContextCompat.getDrawable(requireContext(),drawableId)
        // Applied after every background change because setting a background drawable can replace
        // the view's padding; the values are in pixels, not dp.
        requireView().findViewById<ConstraintLayout>(R.id.clInicioSesion).setPadding(30,20,30,20)
    }

    /**
     * Runs one count query per skill id (1 to 5) and places each result into a formatted string
     * resource. The queries run synchronously in whichever thread calls this method, which here is
     * view setup or the sign-in callback.
     */
    private fun mostrarEstadisticas(){
        val database=AppBaseDatos.getInMemoryDatabase(requireContext())
        val cantNumericas= database.modeloHistorial().obtenerCantidadPorHabilidad(Constantes.IdNumericas)
        val cantLecturas= database.modeloHistorial().obtenerCantidadPorHabilidad(Constantes.IdLecturas)
        val cantAnaliticas= database.modeloHistorial().obtenerCantidadPorHabilidad(Constantes.IdAnaliticas)
        val cantVerbales= database.modeloHistorial().obtenerCantidadPorHabilidad(Constantes.IdVerbales)
        val cantImagenes=database.modeloHistorial().obtenerCantidadPorHabilidad(Constantes.IdImagenes)

        requireView().findViewById<TextView>(R.id.tvPerfilNumericas).text=getString(R.string.cantidadNumericos,cantNumericas)
        requireView().findViewById<TextView>(R.id.tvPerfilLecturas).text=getString(R.string.cantidadLecturas,cantLecturas)
        requireView().findViewById<TextView>(R.id.tvPerfilAnaliticas).text=getString(R.string.cantidadAnaliticas,cantAnaliticas)
        requireView().findViewById<TextView>(R.id.tvPerfilVebales).text=getString(R.string.cantidadVerbales,cantVerbales)
        requireView().findViewById<TextView>(R.id.tvPerfilImagenes).text=getString(R.string.cantidadImagenes,cantImagenes)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed sign-in screen gives a result other than RESULT_OK and is ignored
        // with no message; a null account is ignored too.
        if (resultCode== Activity.RESULT_OK && requestCode==rcSignIn){
            try {
                val task=GoogleSignIn.getSignedInAccountFromIntent(data)
                // getResult rethrows a failed task as ApiException, which the catch below turns
                // into an alert and a log line with the status code.
                val account=task.getResult(ApiException::class.java)
                if (account!=null)
                    firebaseAuthWithGoogle(account)
            }catch (e: ApiException){
                mostrarAlerta()
                Log.w("GoogleSingIn","signInResult:failed code=" + e.statusCode)
            }
        }
    }

    private fun mostrarAlerta(){
        // Cannot be dismissed by tapping outside; the positive button has no listener, so tapping
        // it only closes the dialog.
        AlertDialog.Builder(requireContext()).setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false).setTitle(R.string.tituloErrorInicioSesion)
                .setMessage(R.string.alertaErrorInicioSesion)
                .setPositiveButton(R.string.entiendo,null).show()
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount){
        // Only the Google ID token is used to build the Firebase credential; the access token is
        // passed as null.
        val credential=GoogleAuthProvider.getCredential(acct.idToken,null)
        // Registered with the activity, so it can still run after this fragment's view is gone,
        // for example once the user moved to another tab; the views are then left alone.
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(requireActivity(),object : OnCompleteListener<AuthResult>{
                    override fun onComplete(task: Task<AuthResult>) {
                        if (task.isSuccessful){
                            firebaseUser=firebaseAuth.currentUser
                            // The backup starts before the view check, so it runs even when the
                            // views are no longer there to update.
                            repositorio.respaldarResultadosObtenerCantidadEjerciciosResueltos()
                            if (view!=null) mostrarDatosUsuario()
                        }else if (context!=null){
                            Toast.makeText(requireContext(),"Error al autenticar",Toast.LENGTH_LONG).show()
                        }
                    }
                })
    }
}
