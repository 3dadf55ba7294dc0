/*
 * Exercises ChatActivity against the in-process FirebaseDatabase and FirebaseAuth. Comments
 * written under the Chat node must appear oldest first with relative times, be posted only when
 * signed in, replace a row when edited in place, and insert a mention at the cursor on a row tap.
 * preparar clears the local database singleton, signs out and wipes the whole database root.
 * mostrados lays the list out tall enough that every row is a child and reads the rows in screen
 * order. leerChat reads the Chat node back once after idling the looper.
 */
package com.mivevia.examenadmision.chat

import android.content.Intent
import android.os.SystemClock
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.AppBaseDatos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Comments: ChatActivity lists the comments, posts one when signed in, mentions a user. */
@RunWith(RobolectricTestRunner::class)
class PerfilChatTest {
    /**
     * ahora is taken once when the test instance is created, and every seeded date is an offset
     * from it. Expectations such as "1 minuto atrás." assume the activity renders soon after.
     */
    private val ahora = System.currentTimeMillis()
    private val chat = FirebaseDatabase.getInstance().reference.child("Chat")

    @Before
    fun preparar() {
        // Clearing INSTANCE by reflection makes the next getInMemoryDatabase call create a new
        // database.
        AppBaseDatos::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        FirebaseAuth.getInstance().signOut()
        // Writing null at the root removes every node, including Chat.
        FirebaseDatabase.getInstance().reference.setValue(null)
    }

    private fun iniciarSesionComoAna() {
        // The photo URL given here is the one later found stored as uriFotoUsuario.
        val cuenta = GoogleSignInAccount("uid-ana", "token-ana", "ana@correo.test", "Ana", "https://fotos.test/ana.png")
        GoogleSignIn.getSignedInAccountFromIntent(Intent().putExtra(GoogleSignIn.EXTRA_CUENTA, cuenta))
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-ana", null))
    }

    private fun abrirChat(): ChatActivity {
        // visible() attaches the window so that the EditText gets real bounds; escribirYEnviar
        // relies on those bounds.
        val a = Robolectric.buildActivity(ChatActivity::class.java).setup().visible().get()
        ShadowLooper.idleMainLooper()
        return a
    }

    /** The shown comments, top to bottom, as "name: text | time". */
    private fun mostrados(a: ChatActivity): List<String> {
        val rv = a.findViewById<RecyclerView>(R.id.rvComentarios)
        // A height of 4000 lets every row be laid out. The rows are sorted by top because child
        // order need not match screen order.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { it.top }.map {
            "${it.findViewById<TextView>(R.id.tvNombreUsuario).text}: ${it.findViewById<TextView>(R.id.tvComentario).text}" +
                " | ${it.findViewById<TextView>(R.id.tvHoraPublicacion).text}"
        }
    }

    /** Types the text and lifts a finger on the send drawable at the right of the field. */
    private fun escribirYEnviar(a: ChatActivity, texto: String) {
        val et = a.findViewById<EditText>(R.id.etComentario)
        et.setText(texto)
        // A zero width would put the touch at a negative x, outside the field.
        assertTrue(et.right > 0)
        val t = SystemClock.uptimeMillis()
        // Only an ACTION_UP is dispatched, with no preceding down, so sending must react to the up
        // event alone.
        et.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, et.right - 2f, 10f, 0))
        ShadowLooper.idleMainLooper()
    }

    private fun leerChat(): Map<*, *>? {
        var valor: Map<*, *>? = null
        chat.addListenerForSingleValueEvent(object : ValueEventListener {
            // The value is null when Chat has no children, which sinSesionMuestraAvisoYNoEnvia
            // relies on.
            override fun onDataChange(snapshot: DataSnapshot) { valor = snapshot.value as Map<*, *>? }
            override fun onCancelled(error: DatabaseError) {}
        })
        ShadowLooper.idleMainLooper()
        return valor
    }

    @Test
    fun comentarConSesionApareceEnOrdenDeFecha() {
        // Zoe's comment is 90,000,000 ms old, which is 25 hours and shows as "1 día atrás.".
        // Luis's is 2 hours old. Key order would put Luis first, so Zoe at the top shows that the
        // list orders by fechaPublicacion.
        chat.child("luis").setValue(ObjComentarioFB("Segundo", "uid-luis", "Luis", "", ahora - 2 * 3_600_000L))
        chat.child("zoe").setValue(ObjComentarioFB("Primero", "uid-zoe", "Zoe", "", ahora - 90_000_000L))
        iniciarSesionComoAna()
        val a = abrirChat()
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvNoExistenDatos).visibility)
        assertEquals(listOf("Zoe: Primero | 1 día atrás.", "Luis: Segundo | 2 horas atrás."), mostrados(a))

        escribirYEnviar(a, "Hola a todos")

        assertEquals("", a.findViewById<EditText>(R.id.etComentario).text.toString())
        val lista = mostrados(a)
        assertEquals(3, lista.size)
        // The new comment is the newest, so it sits last. Only its prefix is checked because its
        // time text is not fixed.
        assertTrue(lista[2], lista[2].startsWith("Ana: Hola a todos | "))
        // Stored under "uid|date", with the names the list reads back.
        val guardado = leerChat()!!.entries.single { "${it.key}".startsWith("uid-ana|") }
        val valores = guardado.value as Map<*, *>
        // The key must equal the author uid, a bar and the same fechaPublicacion stored in the
        // value.
        assertEquals("uid-ana|${valores["fechaPublicacion"]}", guardado.key)
        assertEquals("https://fotos.test/ana.png", valores["uriFotoUsuario"])

        // An empty comment is not sent.
        escribirYEnviar(a, "")
        // Sending empty text writes nothing, so Chat still holds three entries.
        assertEquals(3, leerChat()!!.size)
    }

    @Test
    fun sinSesionMuestraAvisoYNoEnvia() {
        val a = abrirChat()
        // With an empty Chat node the empty-state view is shown.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvNoExistenDatos).visibility)

        escribirYEnviar(a, "Hola")

        // Without a session the toast appears, nothing is written and the typed text is kept.
        assertEquals("Inicia sesión en tu perfil para comentar", ShadowToast.getTextOfLatestToast())
        assertNull(leerChat())
        assertEquals("Hola", a.findViewById<EditText>(R.id.etComentario).text.toString())
    }

    @Test
    fun tocarComentarioMencionaAlUsuarioEnElCursor() {
        chat.child("luis").setValue(ObjComentarioFB("Buen día", "uid-luis", "Luis", "", ahora - 60_000L))
        val a = abrirChat()
        val et = a.findViewById<EditText>(R.id.etComentario)
        et.setText("Hola , gracias")
        // Position 5 is just after "Hola ". The name "Luis" is inserted there, filling positions 5
        // to 9, and the cursor moves to 9. The coloured span covers exactly 5 to 9.
        et.setSelection(5)
        // The list is laid out here only so that child 0 exists to be clicked.
        mostrados(a)
        a.findViewById<RecyclerView>(R.id.rvComentarios).getChildAt(0).performClick()

        assertEquals("Hola Luis, gracias", et.text.toString())
        assertEquals(9, et.selectionStart)
        val marca = et.text.getSpans(0, et.text.length, ForegroundColorSpan::class.java).single()
        assertEquals(5, et.text.getSpanStart(marca))
        assertEquals(9, et.text.getSpanEnd(marca))

        // A tap on a row that has no place in the list (as during a relayout) changes nothing.
        val rv = a.findViewById<RecyclerView>(R.id.rvComentarios)
        // A holder created but never bound has no adapter position, so its click must be ignored.
        rv.adapter!!.createViewHolder(rv, 0).itemView.performClick()
        assertEquals("Hola Luis, gracias", et.text.toString())
    }

    @Test
    fun unComentarioEditadoReemplazaAlAnterior() {
        // The key uses the same uid|date form that posting uses. The second setValue therefore
        // overwrites the same child, and the list must update that row instead of adding one.
        val clave = "uid-luis|${ahora - 60_000L}"
        chat.child(clave).setValue(ObjComentarioFB("Hola", "uid-luis", "Luis", "", ahora - 60_000L))
        val a = abrirChat()
        assertEquals(listOf("Luis: Hola | 1 minuto atrás."), mostrados(a))
        chat.child(clave).setValue(ObjComentarioFB("Hola a todos", "uid-luis", "Luis", "", ahora - 60_000L))
        // Idling delivers the change to the activity's listener before the rows are read.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Luis: Hola a todos | 1 minuto atrás."), mostrados(a))
    }

    @Test
    fun horaDePublicacionSinFechaYAniosAtras() {
        // A date of 0 shows "-sin fecha-". 365 days shows "1 año atrás.". 310,000 ms is 5 min 10
        // s, which shows "5 minutos atrás.", so minutes are counted in whole units. The undated
        // comment sorts first as the oldest.
        chat.child("a").setValue(ObjComentarioFB("Viejo", "u1", "Eva", "", 0L))
        chat.child("b").setValue(ObjComentarioFB("Antiguo", "u2", "Leo", "", ahora - 365L * 86_400_000L))
        chat.child("c").setValue(ObjComentarioFB("Reciente", "u3", "Sol", "", ahora - 310_000L))
        val a = abrirChat()
        assertEquals(listOf("Eva: Viejo | -sin fecha-", "Leo: Antiguo | 1 año atrás.", "Sol: Reciente | 5 minutos atrás."),
            mostrados(a))
    }
}
