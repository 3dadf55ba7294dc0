/*
 * Shows the chat comments held by ChatViewModel in a list anchored to the bottom, and lets a
 * signed-in user post new ones. onCreate sets up the ad banner, the send-touch handler and the
 * LiveData observer. onStart then picks up the signed-in Firebase user, which decides whether
 * sending is allowed and supplies the avatar and the author of outgoing comments. Each emitted
 * list is sorted by fechaPublicacion and wrapped in a new adapter. A click on an item inserts its
 * author's name at the cursor and colors it.
 */
package com.mivevia.examenadmision.chat

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.mivevia.examenadmision.GlideApp
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import com.mivevia.examenadmision.basedatos.TblAugmentedSkuDetails
import com.mivevia.examenadmision.mainactivity.RepositorioConexionFirebase
import com.mivevia.examenadmision.mainactivity.RepositorioConexionFirebaseImpl
import java.util.regex.Matcher
import java.util.regex.Pattern

class ChatActivity : AppCompatActivity() {

    private lateinit var firebaseAuth: FirebaseAuth
    /**
     * Stays null until onStart finds a signed-in user, and only that assignment sets it; the !!
     * reads below depend on it having been set.
     */
    private var firebaseUser: FirebaseUser? = null
    private lateinit var repositorio: RepositorioConexionFirebase
    /**
     * Replaced by a new instance on every LiveData emission instead of being updated in place.
     */
    private lateinit var adapter: AdaptadorComentarios

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity)
        cargarAnuncio()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.comentarios)
        firebaseAuth = FirebaseAuth.getInstance()
        repositorio = RepositorioConexionFirebaseImpl(this)
        eventosVistas()
        // One ChatViewModel, kept by ViewModelProvider, holds the only query listener of this
        // screen; it is removed when the screen is closed.
        listadoViewModel()
    }

    override fun onStart() {
        super.onStart()
        val currentUser: FirebaseUser? = firebaseAuth.currentUser
        if (currentUser != null) {
            firebaseUser = currentUser
            mostrarDatosIniciales()
        }
    }

    private fun cargarAnuncio() {
        // The banner is loaded when the "no_ads" row is missing or its canPurchase is true, and
        // hidden only when canPurchase is false.
        val database = AppBaseDatos.getInMemoryDatabase(this)
        val tblNoAdsDetails: TblAugmentedSkuDetails? = database.modeloSku().getById("no_ads")
        if (comprobarNoAdsComprado(tblNoAdsDetails)) {
            val adRequest = AdRequest.Builder()
                .build()
            findViewById<AdView>(R.id.adViewChat).loadAd(adRequest)
        } else {
            findViewById<AdView>(R.id.adViewChat).visibility = View.GONE
        }
    }

    private fun comprobarNoAdsComprado(tblNoAdsDetails: TblAugmentedSkuDetails?) : Boolean {
        // A missing row counts as true, so with no stored row the ad still loads.
        return tblNoAdsDetails?.canPurchase ?: true
    }

    private fun mostrarDatosIniciales(){
        // Called only from onStart right after firebaseUser was assigned, which keeps this !! from
        // throwing.
        GlideApp.with(this)
                .load(firebaseUser!!.photoUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(CircleCrop()).into(findViewById<ImageView>(R.id.ivPerfilUsuario))
    }

    private fun listadoViewModel() {
        val model: ChatViewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
        // sortedWith builds a new list, so the model's shared ArrayList keeps its arrival order.
        // Ascending dates put the newest comment last.
        model.getData().observe(this, Observer { list ->
            val sortedList = list.sortedWith(compareBy({ it.fechaPublicacion }))
            // The anonymous subclass routes every item click back into this activity's mention
            // logic.
            adapter = object : AdaptadorComentarios(this, sortedList, GlideApp.with(this)) {
                override fun onComentarioClicked(item: ObjComentarioFB) {
                    onComentarioClick(item)
                }
            }
            findViewById<RecyclerView>(R.id.rvComentarios).adapter = adapter
            // The empty-state text follows the size of the emitted list itself.
            findViewById<TextView>(R.id.tvNoExistenDatos)
                    .visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        })
        // With stackFromEnd and the ascending sort, the newest comments are visible first, at the
        // bottom.
        val layoutManagerComentarios = LinearLayoutManager(this).apply {
            stackFromEnd = true
        }
        findViewById<RecyclerView>(R.id.rvComentarios).layoutManager = layoutManagerComentarios
    }

    internal fun onComentarioClick(comentario: ObjComentarioFB) {
        val cursorPosition = findViewById<EditText>(R.id.etComentario).selectionStart
        // Example: in "hola mundo" with the cursor at 5, the text before is "hola " and the text
        // after is "mundo"; inserting "Ana" gives "hola Anamundo".
        val textoAntesCursor = findViewById<EditText>(R.id.etComentario).text.subSequence(0, cursorPosition)
        val textoDespuesCursor = findViewById<EditText>(R.id.etComentario).text.subSequence(cursorPosition,
                findViewById<EditText>(R.id.etComentario).text.length)
        // Rebuilding from plain strings drops any earlier color spans, so only occurrences of this
        // name are colored again afterwards.
        findViewById<EditText>(R.id.etComentario).setText(SpannableStringBuilder("$textoAntesCursor${comentario.nombreUsuario}$textoDespuesCursor"))
        cambiarColorMencion(comentario.nombreUsuario, cursorPosition)
    }

    private fun cambiarColorMencion(nombreUsuario: String, cursorPosition : Int){
        val span: Spannable? = findViewById<EditText>(R.id.etComentario).text
        // The user name is matched literally, not as a regular expression
        val patronNombre = Pattern.compile(Pattern.quote(nombreUsuario))
        // span is the field's own Editable, so each match, including earlier mentions of the same
        // name, gets the accent color set directly on the live text.
        val coincidencias: Matcher? = patronNombre.matcher(span)
        while (coincidencias?.find() == true) {
            val start: Int = coincidencias.start()
            val end: Int = coincidencias.end()
            span?.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<EditText>(R.id.etComentario).setText(SpannableStringBuilder(span))
        // Puts the cursor right after the inserted name: 5 + 3 = 8 in the example above.
        findViewById<EditText>(R.id.etComentario).setSelection(cursorPosition + nombreUsuario.length)
    }

    private fun eventosVistas(){
        // The field handles normal touches itself, and only a release over its right compound
        // drawable is treated as a send.
        findViewById<EditText>(R.id.etComentario).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // A touch on the right compound drawable sends the comment
                if (event.rawX >=
                        (findViewById<EditText>(R.id.etComentario).right - findViewById<EditText>(R.id.etComentario).compoundDrawables[2].bounds.width())) {
                    // Keeps click and accessibility handling consistent with a touch this listener
                    // consumes.
                    v.performClick()
                    if (firebaseUser != null) {
                        enviarComentario()
                    }
                    else {
                        alertaSinInicarSesion()
                    }
                    // Consuming the release stops the field from also handling it as a normal tap.
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }
    }

    private fun alertaSinInicarSesion() {
        val toastSinLogin = Toast.makeText(this, getString(R.string.alertaSesionNoIniciada), Toast.LENGTH_SHORT)
        toastSinLogin.show()
    }

    private fun enviarComentario() {
        // An empty field posts nothing, but the field is cleared in both cases.
        if (findViewById<EditText>(R.id.etComentario).text.isNotEmpty()) {
            repositorio.agregarComentario(obtenerObjetoComentarioActualizado())
        }
        findViewById<EditText>(R.id.etComentario).text = SpannableStringBuilder("")
    }

    private fun obtenerObjetoComentarioActualizado() : ObjComentarioFB{
        val mensaje = findViewById<EditText>(R.id.etComentario).text.toString()
        // displayName!! throws for an account without a display name, while a missing photo URL
        // becomes an empty string.
        val idUsuario = firebaseUser!!.uid
        val nombreUsuario = firebaseUser!!.displayName
        val perfilUsuario = firebaseUser!!.photoUrl?.toString() ?: ""
        // Milliseconds since the epoch; ChatViewModel orders its query by this same field, and the
        // observer sorts by it.
        val fechaPublicacion = obtenerHoraActual()
        return ObjComentarioFB(mensaje,idUsuario, nombreUsuario!!, perfilUsuario, fechaPublicacion)
    }

    private fun obtenerHoraActual() : Long {
        //retornando hora en long para propositos de filtros de consultas
        return System.currentTimeMillis()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow behaves like back. Every item returns true, so all menu
            // selections are reported as handled.
            super.onBackPressed()
        }
        return true
    }
}
