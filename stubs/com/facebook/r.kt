// Stand-in for the Facebook SDK's settings: it keeps nothing.
package com.facebook

enum class a0 { APP_EVENTS }

object r {
    fun G(enabled: Boolean) {}

    fun d(behavior: a0) {}
}
