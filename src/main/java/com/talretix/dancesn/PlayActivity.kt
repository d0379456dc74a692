/*
 * Plays one bundled video, taken from the "uri" extra, in an EasyVideoPlayer and shows a banner in
 * adView2. When playback pauses, fails or completes, it asks ExtraAdsManager for an interstitial
 * with an empty action. The 90-second throttle alone decides whether an ad actually appears. The
 * activity's lifecycle drives the player: onPause pauses it and onDestroy releases it along with
 * the banner.
 */
package com.talretix.dancesn

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.afollestad.easyvideoplayer.EasyVideoCallback
import com.afollestad.easyvideoplayer.EasyVideoPlayer
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.galdelin.bromas.ExtraAdsManager

import kotlinx.android.synthetic.main.activity_mainf.*

class PlayActivity : AppCompatActivity(), EasyVideoCallback {

    override fun onStarted(player: EasyVideoPlayer?) {

    }

    override fun onRetry(player: EasyVideoPlayer?, source: Uri?) {
    }

    override fun onPaused(player: EasyVideoPlayer?) {
        // The action is empty, so the only effect is a possible interstitial. Playback is not
        // resumed or changed.
        ExtraAdsManager.showInterstitial{

        }
    }

    override fun onPreparing(player: EasyVideoPlayer?) {

    }

    override fun onError(player: EasyVideoPlayer?, e: Exception?) {
        e!!.printStackTrace()
        ExtraAdsManager.showInterstitial{

        }
    }

    override fun onBuffering(percent: Int) {
    }

    override fun onSubmit(player: EasyVideoPlayer?, source: Uri?) {

    }

    override fun onPrepared(player: EasyVideoPlayer?) {

    }

    override fun onCompletion(player: EasyVideoPlayer?) {
        ExtraAdsManager.showInterstitial{

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mainf)
        toolbar.title = "Player"
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        player.setCallback(this)
        // The extra is the android.resource URI that SoundsAdapter builds for a raw resource.
        player.setSource(Uri.parse(intent.getStringExtra("uri")))
        // This listener only reveals the banner. Nothing hides it on failure, so it keeps its
        // layout visibility if no ad loads.
        adView2.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                adView2.visibility = View.VISIBLE
            }
        }
        // The listener is attached before the request, so an early onAdLoaded is not missed.
        adView2.loadAd(AdRequest.Builder().build())
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released here and not in onPause, so pausing and returning can resume the
        // same source.
        player.release()
        adView2.destroy()
    }

}
