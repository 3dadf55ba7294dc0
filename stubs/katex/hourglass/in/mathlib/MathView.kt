// Stand-in for the KaTeX MathView library (katex.hourglass.in.mathlib), which no registry here
// serves: a plain TextView that shows the TeX source it is given instead of typesetting it.
package katex.hourglass.`in`.mathlib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MathView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    fun setDisplayText(texto: String?) {
        text = texto
    }
}
