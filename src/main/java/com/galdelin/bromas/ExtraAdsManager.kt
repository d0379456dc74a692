/*
 * Holds one app-wide interstitial ad and shows it at most once per 90-second window. It also loads
 * banners that are shown only when an ad arrives. initManager must run first, as App.onCreate
 * does, because it fills the stored Application, the lateinit interstitialAd and the lateinit
 * request that showInterstitial relies on. Each showInterstitial call stores the caller's action
 * in onClose. The action runs at once when no ad is shown, or from the listener's onAdClosed after
 * the ad is dismissed. The last show time is kept under key "d" in the "PF" preferences.
 */
package com.galdelin.bromas

import android.app.Activity
import android.app.Application
import android.util.Log
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

import java.util.concurrent.atomic.AtomicReference

import org.joda.time.DateTime
import org.joda.time.Seconds

class ExtraAdsManager {
    companion object{

        /**
         * Kept so that showInterstitial can open shared preferences without a Context argument.
         */
        val app = AtomicReference<Application>()


        val interistial_admob = AtomicReference<String>()

        lateinit var interstitialAd: InterstitialAd
        lateinit var request : AdRequest

        /**
         * Replaced on every showInterstitial call and read by onAdClosed, so only the most recent
         * caller's action runs.
         */
        lateinit var onClose:() -> Unit
        fun initManager(app: Application ,interistial_admob:String){
            ExtraAdsManager.app.set(app)
            this.interistial_admob.set(interistial_admob)
            MobileAds.initialize(app, "")

            interstitialAd = InterstitialAd(this.app.get())

            // set the ad unit ID
            interstitialAd.adUnitId = interistial_admob

            request = AdRequest.Builder()
                    .build()

            interstitialAd.adListener = object : AdListener(){
                override fun onAdClosed() {

                    Log.d("Ads", "Ads close")
                    // Starts loading the next ad right after a close, so that a later
                    // showInterstitial finds one ready.
                    interstitialAd.loadAd(request)
                    onClose()
                }

                override fun onAdLeftApplication() {
                    super.onAdLeftApplication()

                    // Once the user has left the app through the ad, the pending action is
                    // dropped, so a later close runs nothing.
                    onClose = {}
                    Log.d("Ads", "Ads left application")
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.d("admob", "Admob Interistial loaded")
                }

            }

            interstitialAd.loadAd(request)
        }

        fun showInterstitial(action_close:() -> Unit){
            onClose = action_close

            val sp = app.get().getSharedPreferences("PF", Activity.MODE_PRIVATE)

            // A stored value of 0 means no show has been recorded yet, so the first call goes
            // straight to showing.
            if(sp.getLong("d", 0).toInt() == 0){
                sp.edit().putLong("d", DateTime().millis).commit()
                if(interstitialAd.isLoaded){
                    Log.d("AdMob", "Admob Interistial showed")
                    interstitialAd.show()
                }else{
                    // With no ad ready, another load is requested and the action runs at once. The
                    // time was already saved, so the next try still waits 90 seconds.
                    interstitialAd.loadAd(request)
                    action_close()
                }

            }else{
                // Example: saved at 10:00:00. A call at 10:01:40 gives 100, so an ad is shown. A
                // call at 10:01:00 gives 60, so only the action runs.
                val diff = Seconds.secondsBetween(DateTime(sp.getLong("d", 0)), DateTime()).seconds
                if(diff >= 90){
                    sp.edit().putLong("d", DateTime().millis).commit()
                    if(interstitialAd.isLoaded){
                        Log.d("AdMob", "Admob Interistial showed")
                        interstitialAd.show()

                    }
                    else{
                        interstitialAd.loadAd(request)
                        action_close()
                    }
                }else{
                    action_close()
                }
            }
        }

        fun loadBanner(banner: AdView){
            banner.loadAd(AdRequest.Builder().build())

            banner.adListener = object : AdListener(){
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    banner.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    banner.visibility = View.GONE
                }
            }
        }
    }
}
