// Written by hand in place of the Kotlin Android Extensions plugin, which does not load in
// kotlin-maven-plugin: the views of layout activity_mainf that PlayActivity uses.
package kotlinx.android.synthetic.main.activity_mainf

import android.app.Activity
import android.support.v7.widget.Toolbar
import com.afollestad.easyvideoplayer.EasyVideoPlayer
import com.google.android.gms.ads.AdView
import com.talretix.dancesn.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.player: EasyVideoPlayer get() = findViewById(R.id.player)
val Activity.adView2: AdView get() = findViewById(R.id.adView2)
