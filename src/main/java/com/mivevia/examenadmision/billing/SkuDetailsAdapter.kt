/*
 * Shows purchasable SKU details in a RecyclerView, with one inflated row per entry.
 * setSkuDetailsList replaces the whole list and triggers a full rebind. onBindViewHolder then
 * fetches the entry through getItem, and the holder's bind fills in the title, description, price
 * and image before restyling the row by whether it can be purchased. Row clicks send the bound
 * entry to onSkuDetailsClicked, an open no-op meant for subclasses.
 */
package com.mivevia.examenadmision.billing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.TblAugmentedSkuDetails
import kotlinx.android.synthetic.main.list_item_purchase.view.*

open class SkuDetailsAdapter : RecyclerView.Adapter<SkuDetailsAdapter.SkuDetailsViewHolder>() {

    // Starts empty, so getItemCount is 0 until setSkuDetailsList supplies data.
    private var skuDetailsList: List<TblAugmentedSkuDetails> = emptyList()

    inner class SkuDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so the click refers to the entry now in
                // that slot, not the one the holder was created for.
                getItem(adapterPosition)?.let { skuDetails ->
                    onSkuDetailsClicked(skuDetails) } } }

        fun bind(skuDetails: TblAugmentedSkuDetails?) {
            skuDetails?.let {
                with(itemView) {
                    tv_sku_title.text = it.title?.let {
                        // The title is cut just before its first "(", so "No ads (App)" has index
                        // 7 and becomes "No ads " with the trailing space kept.
                        val index = it.indexOf("(")
                        it.substring(0, index) }
                    tv_sku_description.text = it.description
                    tv_sku_price.text = it.price
                    tv_sku_image.setImageResource(
                        getSkuDrawableId(it.sku, this) )
                    // A disabled row view does not run its click listener, so SKUs that cannot be
                    // purchased ignore taps.
                    isEnabled = it.canPurchase
                    onDisabled(it.canPurchase, this) } } }

        // Enabled rows get a white background, separate colors for title, description and price,
        // and an image with no color filter; disabled rows share one color across all text.
        private fun onDisabled(enabled: Boolean, itemView: View){
            val context = itemView.context

            if(enabled){
                itemView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.white))

                itemView.tv_sku_title.setTextColor(
                    ContextCompat.getColor(context, R.color.colorPrimaryDark) )

                itemView.tv_sku_description.setTextColor(
                    ContextCompat.getColor(context, R.color.text_color) )

                itemView.tv_sku_price.setTextColor(
                    ContextCompat.getColor(context, R.color.colorAccent) )

                itemView.tv_sku_image.colorFilter = null

            }else{
                itemView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.textDisabledHint) )

                val disabledColor = ContextCompat.getColor(context, R.color.imgDisableHint)

                // This replaces the SKU image set in bind, so it only holds because onDisabled
                // runs after setImageResource.
                itemView.tv_sku_image.setImageResource(R.drawable.no_ads_purchased)
                itemView.tv_sku_title.setTextColor(disabledColor)
                itemView.tv_sku_description.setTextColor(disabledColor)
                itemView.tv_sku_price.setTextColor(disabledColor)

            } }

        // Drawable resource whose name equals the SKU id
        private fun getSkuDrawableId(skuName: String?, view: View): Int {
            // The lookup is by resource name at runtime, and getIdentifier returns 0 when no
            // drawable has that name.
            return view.resources.getIdentifier(skuName,
                "drawable", view.context.packageName ) } }

    fun getItem(position: Int): TblAugmentedSkuDetails? {
        return if (skuDetailsList.isEmpty()) null else skuDetailsList[position] }

    override fun getItemCount() = skuDetailsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuDetailsAdapter.SkuDetailsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_purchase, parent, false)
        return SkuDetailsViewHolder(itemView) }

    override fun onBindViewHolder(holder: SkuDetailsViewHolder, position: Int) {
        holder.bind( getItem(position) ) }

    fun setSkuDetailsList(list: List<TblAugmentedSkuDetails>) {
        // Kotlin list equality compares contents element by element, so an equal list causes no
        // redraw, while any change redraws every row.
        if (list != skuDetailsList) {
            skuDetailsList = list
            notifyDataSetChanged() } }

    open fun onSkuDetailsClicked(item: TblAugmentedSkuDetails) { } }
