// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity (play-services-oss-licenses,
// not served here): the screen that would list the open-source licences. It only shows its title.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mivevia.examenadmision.R

class OssLicensesMenuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.licencias_titulo)
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            setText(R.string.licencias_titulo)
        })
    }
}
