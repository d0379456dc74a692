package com.talretix.dancesn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v7.widget.RecyclerView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Gives Picasso's image loads, which run on its own threads, time to reach the main thread. */
fun letImagesLoad() = repeat(20) {
    Thread.sleep(50)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** One fresh row for each entry of the list, bound by its adapter. */
fun boundRows(list: RecyclerView): List<SoundsAdapter.TauntViewHolder> {
    val adapter = list.adapter as SoundsAdapter
    return (0 until adapter.itemCount).map { i -> adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) } }
}

/**
 * Not a test: starts the app under Robolectric as Android does (App from the manifest, then its
 * launcher activity), prints what the list shows row by row and writes target/screen.png.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className).asSubclass(MainActivity::class.java), launcher).setup().get()
        letImagesLoad()
        boundRows(activity.findViewById(R.id.rv)).forEachIndexed { i, row ->
            println("${i + 1}. ${row.textView.text} - ${row.description.text}")
        }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen.png")
    }
}
