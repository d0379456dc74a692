/*
 * Exercises the app under Robolectric: startup ad and push setup, the sorted dance list with its
 * images, opening the player after an interstitial, ad pacing against a fixed clock, player
 * events, banners and the rate prompt. Work posted to the main looper, such as the ad stubs' load
 * answers, runs only when idle() or idleFor() is called, so checks made before that see the state
 * before any answer. Started activities are taken one at a time from the shadow application's
 * queue, oldest first.
 */
package com.talretix.dancesn

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.VideoView
import com.galdelin.bromas.ExtraAdsManager
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdView
import com.onesignal.OneSignal
import java.time.Duration
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val video = "android.resource://com.talretix.dancesn/raw/rockout"

    /**
     * Runs after each test so that a clock fixed by at() does not carry over into the next test.
     */
    @After
    fun realClock() = DateTimeUtils.setCurrentMillisSystem()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Removes and returns the oldest started intent, or null when none is waiting, so each call
     * sees a different activity.
     */
    private fun startedActivity(): Intent? = shadowOf(app).nextStartedActivity

    /** Taps the shown interstitial's Close button, or the ad itself. */
    private fun answerAd(close: Boolean) {
        // The ad must already have been started; the check below makes sure the next started
        // activity is the ad page and not the player.
        val shown = startedActivity()!!
        assertEquals(AdActivity::class.java.name, shown.component!!.className)
        val ad = Robolectric.buildActivity(AdActivity::class.java, shown).setup().get()
        // The ad page is one vertical layout: child 0 is the ad text, whose tap leaves the app,
        // and child 1 is the Close button.
        val page = ad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        page.getChildAt(if (close) 1 else 0).performClick()
    }

    /**
     * Pins Joda time to a fixed base plus the given seconds, so at(90) reads 1_700_000_090_000 ms,
     * exactly 90 s after at(0).
     */
    private fun at(seconds: Long) = DateTimeUtils.setCurrentMillisFixed(1_700_000_000_000L + seconds * 1000)

    /**
     * Counts every line logged under the admob tag, which these tests read as the number of ad
     * loads answered.
     */
    private fun loadsAnswered() = ShadowLog.getLogsForTag("admob").size

    /**
     * Key "d" in this file is read as the sign that an interstitial was asked for: it is zero
     * until something writes it.
     */
    private fun pacing() = app.getSharedPreferences("PF", Context.MODE_PRIVATE)

    private fun playScreen() = Robolectric.buildActivity(PlayActivity::class.java, Intent(app, PlayActivity::class.java).putExtra("uri", video))

    /**
     * The player view's first child is its VideoView, so this reaches the platform player inside
     * it.
     */
    private fun videoOf(screen: Activity) = shadowOf(screen.findViewById<ViewGroup>(R.id.player).getChildAt(0) as VideoView)

    @Test
    fun appStartLoadsTheInterstitialAndSetsUpPush() {
        // Lets the load started at app startup answer, so the interstitial reads as loaded.
        idle()
        assertEquals("ca-app-pub-0000000000000000/0000000000", ExtraAdsManager.interstitialAd.adUnitId)
        assertTrue(ExtraAdsManager.interstitialAd.isLoaded)
        assertSame(app, OneSignal.appContext)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun listShowsTheDancesSortedWithTheirImagesAndBanner() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Binds one holder per item instead of reading laid-out rows, so all 24 entries are
        // checked whatever the screen height.
        val rows = boundRows(main.findViewById(R.id.rv))
        val names = rows.map { it.textView.text.toString() }
        assertEquals(24, names.size)
        // Plain String.compareTo order, which is case-sensitive.
        assertEquals(names.sortedWith { a, b -> a.compareTo(b) }, names)
        assertTrue(names.indexOf("LOL") < names.indexOf("Mummy") && names.indexOf("Take the L") < names.indexOf("Tidy"))
        assertEquals("Are you ready to rock?!", rows[names.indexOf("Shuffling")].description.text)
        letImagesLoad()
        val images = listOf("best_mates", "boneless", "breaking", "dance_moves", "disco", "electroshuffle", "flapper", "floss",
            "fresh", "groovejam", "hootenanny", "hype", "makeitrain", "zombie", "orangejustice", "ridetheponey", "rock",
            "stepitup", "takethel", "therobot", "wiggle", "worm", "squat", "tidy")
        // The image names must follow the sorted row order; each row's pixel at (48, 48) must
        // match the same pixel of its drawable, and a failure names the row.
        rows.forEachIndexed { i, row ->
            val shown = (row.imageView.drawable as BitmapDrawable).bitmap.getPixel(48, 48)
            val id = app.resources.getIdentifier(images[i], "drawable", app.packageName)
            assertEquals(names[i], BitmapFactory.decodeResource(app.resources, id).getPixel(48, 48), shown)
        }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.adView).visibility)
    }

    @Test
    fun tappingARowOpensThePlayerWithItsVideoOnceTheAdCloses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rv)
        // Scrolls, then idles 100 ms so row 16 gets laid out; without that the holder lookup
        // returns null.
        list.scrollToPosition(16)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        list.findViewHolderForAdapterPosition(16)!!.itemView.performClick()
        // The player is only started after Close, so it is the next activity after the ad.
        answerAd(close = true)
        val play = startedActivity()!!
        assertEquals(PlayActivity::class.java.name, play.component!!.className)
        assertEquals(video, play.getStringExtra("uri"))
    }

    @Test
    fun interstitialsAreShownAtMostOnceIn90Seconds() {
        var runs = 0
        // No idle() has run yet, so no ad is loaded when this first request comes.
        at(0)
        ExtraAdsManager.showInterstitial { runs++ }
        assertEquals("no ad loaded yet: the action runs at once", 1, runs)
        idle()
        assertEquals("and a load was started beside the first", 2, loadsAnswered())
        // 60 s after the first request is inside the 90 s window, so the action runs at once (runs
        // 2) and no ad page is started.
        at(60)
        ExtraAdsManager.showInterstitial { runs++ }
        assertEquals(2, runs)
        assertNull(startedActivity())
        // At exactly 90 s the window has passed and the loaded ad is shown; the action waits, so
        // runs stays 2 until Close brings it to 3.
        at(90)
        ExtraAdsManager.showInterstitial { runs++ }
        assertEquals(2, runs)
        answerAd(close = true)
        assertEquals(3, runs)
        // 90 s after the shown ad, but the next ad has not answered yet, so the action runs at
        // once without an ad.
        at(180)
        ExtraAdsManager.showInterstitial { runs++ }
        assertEquals("the next ad is still loading", 4, runs)
        assertNull(startedActivity())
        idle()
        assertEquals(4, loadsAnswered())
    }

    @Test
    fun anAdThatLeavesTheAppDropsTheActionAndLoadsTheNext() {
        // Lets the startup load answer first, so this request shows an ad instead of running the
        // action.
        idle()
        var runs = 0
        ExtraAdsManager.showInterstitial { runs++ }
        // Tapping the ad itself leaves the app: the action is dropped, and once idle() runs a new
        // ad is loaded.
        answerAd(close = false)
        assertEquals(0, runs)
        idle()
        assertTrue(ExtraAdsManager.interstitialAd.isLoaded)
    }

    @Test
    fun playerScreenPlaysTheVideoUnderItsToolbarAndBanner() {
        // Only created, so the banner is still hidden; it shows once the screen is started,
        // resumed and made visible.
        val screen = playScreen().create()
        val activity = screen.get()
        val banner = activity.findViewById<View>(R.id.adView2)
        assertEquals(View.GONE, banner.visibility)
        screen.start().postCreate(null).resume().visible()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Player", activity.supportActionBar!!.title)
        assertEquals(MainActivity::class.java.name, activity.supportParentActivityIntent!!.component!!.className)
        // The Up item must be handled, so the call returns true.
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(android.R.id.home)))
        val player = videoOf(activity)
        assertEquals(video, player.videoURIString)
        // Calls the prepared callback directly; the player reacts by starting playback, which the
        // shadow records as START.
        player.onPreparedListener.onPrepared(null)
        assertEquals(ShadowVideoView.START, player.currentVideoState)
        screen.pause()
        assertEquals(ShadowVideoView.PAUSE, player.currentVideoState)
        screen.stop().destroy()
        assertEquals(ShadowVideoView.STOP, player.currentVideoState)
        // Destroying the screen must clear the banner's listener, so a closed screen is no longer
        // reachable from it.
        assertNull("the banner lets go of the closed screen", (banner as AdView).adListener)
    }

    @Test
    fun playerPauseErrorAndCompletionEachAskForAnInterstitial() {
        val screen = playScreen().setup()
        val player = videoOf(screen.get())
        player.onPreparedListener.onPrepared(null)
        screen.pause()
        // Pausing after playback started writes the pacing key.
        assertTrue(pacing().getLong("d", 0) != 0L)
        val events = listOf({ player.onErrorListener.onError(null, 1, 0) }, { player.onCompletionListener.onCompletion(null) })
        for (event in events) {
            // Clearing before each event ensures a nonzero "d" afterwards was written by that
            // event alone; 1 and 0 are arbitrary error codes.
            pacing().edit().clear().commit()
            event()
            assertTrue(pacing().getLong("d", 0) != 0L)
        }
    }

    @Test
    fun bannerShowsWhenItsAdLoadsAndHidesWhenLoadingFails() {
        val banner = AdView(app, null)
        banner.visibility = View.GONE
        // The banner starts hidden and must become visible once its load answer runs.
        ExtraAdsManager.loadBanner(banner)
        idle()
        assertEquals(View.VISIBLE, banner.visibility)
        // Error code 3 is just a failing load; any failure must hide the banner again.
        banner.adListener!!.onAdFailedToLoad(3)
        assertEquals(View.GONE, banner.visibility)
    }

    private fun ratePrompt(): AlertDialog? {
        // Resets the shadow's record so the dialog returned comes from this launch only; null
        // means no prompt was shown.
        ShadowAlertDialog.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun rateOpensTheStorePageAndIsNotAskedAgain() {
        val prompt = ratePrompt()!!
        assertEquals("Rate this app", shadowOf(prompt).title)
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val store = startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.talretix.dancesn"), store.data)
        // The Rate choice is remembered in the app's preferences, so a new launch in the same test
        // asks nothing.
        assertNull(ratePrompt())
    }

    @Test
    fun laterJustClosesThePromptThatIsAskedAgain() {
        val prompt = ratePrompt()!!
        // Later has no handler of its own: the dialog just closes and nothing is stored, so the
        // next launch asks again.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(!prompt.isShowing)
        assertNull(startedActivity())
        assertTrue(ratePrompt() != null)
    }
}
