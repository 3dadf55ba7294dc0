/*
 * Shows the in-app products stored by BillingRepository in a list and starts the purchase flow for
 * a tapped item. The repository's data-source connections open in onCreate and close in onDestroy,
 * and the list follows the repository's LiveData for as long as the activity lives.
 */
package com.mivevia.examenadmision.billing

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivevia.examenadmision.R
import com.mivevia.examenadmision.basedatos.TblAugmentedSkuDetails

/**
 * Lista los productos integrados (sin anuncios y donaciones) que BillingRepository guarda en la
 * base de datos; al tocar uno se inicia su flujo de compra.
 */
class ListadoComprasIntegradasActivity : AppCompatActivity() {

    private lateinit var billingRepository: BillingRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.listado_compras_integradas)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.compras_titulo)

        billingRepository = BillingRepository.getInstance(application)
        // Paired with endDataSourceConnections in onDestroy.
        billingRepository.startDataSourceConnections()

        // Solo los productos habilitados (canPurchase) reciben el toque: el adaptador deshabilita
        // el resto.
        val adaptador = object : SkuDetailsAdapter() {
            override fun onSkuDetailsClicked(item: TblAugmentedSkuDetails) {
                billingRepository.launchBillingFlow(this@ListadoComprasIntegradasActivity, item)
            }
        }
        val rvCompras = findViewById<RecyclerView>(R.id.rvCompras)
        rvCompras.layoutManager = LinearLayoutManager(this)
        rvCompras.adapter = adaptador

        // Observed with the activity as owner, so updates stop when it is destroyed; a null list
        // is skipped and the last one stays shown.
        billingRepository.inappSkuDetailsListLiveData.observe(this, Observer {
            it?.let { adaptador.setSkuDetailsList(it) }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow just closes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        billingRepository.endDataSourceConnections()
    }
}
