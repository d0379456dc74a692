/*
 * Lists SoundDance entries in a RecyclerView, each row showing a name, a description and a
 * drawable looked up by its name string. Tapping a row first goes through
 * ExtraAdsManager.showInterstitial. PlayActivity then opens either at once or after the
 * interstitial closes. The holder is an inner class so that it can read taunts at its current
 * adapterPosition.
 */
package com.talretix.dancesn

import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.galdelin.bromas.ExtraAdsManager
import com.squareup.picasso.Picasso

import org.jetbrains.anko.startActivity

class SoundsAdapter(private val taunts: List<SoundDance>) : RecyclerView.Adapter<SoundsAdapter.TauntViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): TauntViewHolder {
        //Inflate the layout, initialize the View Holder
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_row, viewGroup, false)
        return TauntViewHolder(v)
    }

    override fun onBindViewHolder(tauntViewHolder: TauntViewHolder, i: Int) {
        //Use the provided View Holder on the onCreateViewHolder method to populate the current row on the RecyclerView
        tauntViewHolder.textView.text = taunts[i].name
        tauntViewHolder.description.text = taunts[i].description
        with(tauntViewHolder.imageView) {
            // Resolves the drawable by name at runtime. getIdentifier returns 0 when no drawable
            // with that name exists.
            val res = context.resources.getIdentifier(taunts[i].image, "drawable", context.packageName)
            // The placeholder is shown while Picasso loads the image.
            Picasso.with(context).load(res).placeholder(R.drawable.stepitup).into(this)
        }
    }

    override fun getItemCount(): Int {
        //Returns the number of elements in the RecyclerView
        return taunts.size
    }

    inner class TauntViewHolder(v : View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        val imageView: ImageView = v.findViewById(R.id.circle)
        val textView: TextView = v.findViewById(R.id.textView)
        val description: TextView = v.findViewById(R.id.description)

        init {
            // The whole row is the click target, not just the image or the text.
            v.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            ExtraAdsManager.showInterstitial {
                val p = "android.resource://${v.context.packageName}/raw/${taunts[adapterPosition].video}"
                Log.d("video", p)
                // Passes the string as the "uri" extra that PlayActivity.onCreate parses.
                v.context.startActivity<PlayActivity>(
                        "uri" to p
                )
            }
        }
    }


}
