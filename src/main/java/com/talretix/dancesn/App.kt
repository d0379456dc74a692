/*
 * At launch, sets up ExtraAdsManager with the interstitial unit ID and then starts OneSignal.
 */
package com.talretix.dancesn

import android.app.Application

import com.galdelin.bromas.ExtraAdsManager
import com.onesignal.OneSignal

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        ExtraAdsManager.initManager(this, "ca-app-pub-0000000000000000/0000000000")
        OneSignal.startInit(this).init()
    }
}
