// Small replacement for the extras library, which is not served: asks in a dialog to rate the app.
// Rate opens the app's store page and the question is not asked again; Later just closes it.
package leoperez.com.extras

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri

class ExtrasUtil {
    companion object {
        fun rathisApp(activity: Activity) {
            val prefs = activity.getSharedPreferences("rate", Context.MODE_PRIVATE)
            if (prefs.getBoolean("rated", false)) return
            AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("Enjoying the app? Please take a moment to rate it.")
                .setPositiveButton("Rate") { _, _ ->
                    prefs.edit().putBoolean("rated", true).apply()
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
                }
                .setNegativeButton("Later", null)
                .show()
        }
    }
}
