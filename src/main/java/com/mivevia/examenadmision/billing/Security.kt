package com.mivevia.examenadmision.billing

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Verificación de la firma de las compras: los datos firmados por Google Play se comprueban con la
 * clave pública (X.509, en Base64) de la aplicación. Cualquier entrada vacía o fallo da false.
 */
object Security {

    private const val TAG = "Billing/Security"
    private const val ALGORITMO_CLAVE = "RSA"
    private const val ALGORITMO_FIRMA = "SHA1withRSA"

    /** true solo si signature es la firma de signedData con la clave privada de base64PublicKey. */
    fun verifyPurchase(base64PublicKey: String?, signedData: String?, signature: String?): Boolean {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.")
            return false
        }
        return try {
            // These !! cannot fail: TextUtils.isEmpty is true for null, so null inputs have
            // already returned.
            val clave = generarClavePublica(base64PublicKey!!)
            verificar(clave, signedData!!, signature!!)
        } catch (e: Exception) {
            Log.w(TAG, "Purchase verification failed: ${e.message}")
            false
        }
    }

    // Lanza IllegalArgumentException si el Base64 no es válido e InvalidKeySpecException si la
    // clave no es X.509.
    private fun generarClavePublica(claveCodificada: String): PublicKey {
        val claveDecodificada = Base64.decode(claveCodificada, Base64.DEFAULT)
        return KeyFactory.getInstance(ALGORITMO_CLAVE).generatePublic(X509EncodedKeySpec(claveDecodificada))
    }

    private fun verificar(clavePublica: PublicKey, signedData: String, signature: String): Boolean {
        // Base64.decode throws IllegalArgumentException on malformed input, which verifyPurchase
        // catches.
        val firma = Base64.decode(signature, Base64.DEFAULT)
        val verificador = Signature.getInstance(ALGORITMO_FIRMA)
        verificador.initVerify(clavePublica)
        // Kotlin's toByteArray encodes as UTF-8; these bytes must be exactly the ones that were
        // signed.
        verificador.update(signedData.toByteArray())
        if (!verificador.verify(firma)) {
            Log.w(TAG, "Signature verification failed.")
            return false
        }
        return true
    }
}
