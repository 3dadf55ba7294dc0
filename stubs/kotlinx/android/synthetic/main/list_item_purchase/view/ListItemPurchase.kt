// Stand-in for the view accessors that the Kotlin Android Extensions plugin generated from layout list_item_purchase.
package kotlinx.android.synthetic.main.list_item_purchase.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivevia.examenadmision.R

val View.tv_sku_title: TextView get() = findViewById(R.id.tv_sku_title)
val View.tv_sku_description: TextView get() = findViewById(R.id.tv_sku_description)
val View.tv_sku_price: TextView get() = findViewById(R.id.tv_sku_price)
val View.tv_sku_image: ImageView get() = findViewById(R.id.tv_sku_image)
