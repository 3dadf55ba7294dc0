// Stand-in for Google Play Billing's BillingResult (billing service not rebuilt here): a response code and a message.
package com.android.billingclient.api

class BillingResult(val responseCode: Int = BillingClient.BillingResponseCode.OK, val debugMessage: String = "")
