// Plain stand-in for OneSignal, a push service that is not served: init() sets push up for the
// app, with no server.
package com.onesignal

import android.content.Context

object OneSignal {
    /** The application that push is set up for, once init() has run. */
    var appContext: Context? = null
        private set

    @JvmStatic
    fun startInit(context: Context) = Builder(context)

    class Builder internal constructor(private val context: Context) {
        fun init() {
            appContext = context.applicationContext
        }
    }
}
