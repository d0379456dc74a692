// Plain stand-in for Google Mobile Ads, an ad service that is not rebuilt here. A load answers
// afterwards on the main thread with onAdLoaded; an interstitial is a plain full-screen page.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

open class AdListener {
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdLeftApplication() {}
    open fun onAdLoaded() {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

object MobileAds {
    fun initialize(context: Context, applicationCode: String) {}
}

private fun answer(loaded: () -> Unit) = Handler(Looper.getMainLooper()).post(loaded)

/** A banner: a plain strip with the word "Ad" on it. */
class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    var adListener: AdListener? = null

    init {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.YELLOW)
        setTextColor(Color.BLACK)
    }

    fun loadAd(request: AdRequest) = answer { adListener?.onAdLoaded() }

    /** Lets go of the listener, as a destroyed banner lets go of what it holds. */
    fun destroy() {
        adListener = null
    }
}

class InterstitialAd(private val context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) = answer {
        isLoaded = true
        adListener?.onAdLoaded()
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        AdActivity.shown = this
        context.startActivity(Intent(context, AdActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** The shown interstitial: tapping the ad leaves the application, Close (or Back) closes it. */
class AdActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ad = TextView(this)
        ad.text = "Ad"
        ad.textSize = 48f
        ad.gravity = Gravity.CENTER
        ad.setBackgroundColor(Color.CYAN)
        ad.setTextColor(Color.BLACK)
        ad.setOnClickListener {
            shown?.adListener?.onAdLeftApplication()
            close()
        }
        val close = Button(this)
        close.text = "Close"
        close.setOnClickListener { close() }
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(ad, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        page.addView(close)
        setContentView(page)
    }

    @Deprecated("Back closes the ad as Close does")
    override fun onBackPressed() = close()

    private fun close() {
        finish()
        shown?.adListener?.onAdClosed()
    }

    companion object {
        var shown: InterstitialAd? = null
    }
}
