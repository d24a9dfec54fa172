// Stand-in for the Facebook SDK's purchase logger: it keeps purchases, sends nothing.
package com.facebook.k0.v

object d {
    val purchases = ArrayList<Triple<String, String, Boolean>>()

    fun f(purchase: String, skuDetails: String, isSubs: Boolean) {
        purchases.add(Triple(purchase, skuDetails, isSubs))
    }
}
