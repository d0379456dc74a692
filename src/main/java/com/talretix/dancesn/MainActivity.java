/*
 * Shows a scrolling list of dance sound entries and loads a banner ad into the screen's ad view.
 * onCreate inflates the layout, then runs the setup steps in a fixed order: setData fills and
 * sorts the shared list, setRecyclerView hands that list to a SoundsAdapter, and only then are the
 * banner and the ExtrasUtil call run. shareVideo turns a raw resource name into an
 * android.resource URI and offers it through a share chooser.
 */
package com.talretix.dancesn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.galdelin.bromas.ExtraAdsManager;

import leoperez.com.extras.ExtrasUtil;

@SuppressLint("WrongConstant")
public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SoundsAdapter adapter;
    private RelativeLayout layout_video;
    private AppCompatButton closeButton;
    private RelativeLayout layout_blur;
    private VideoView videoView;
    private int CLICK_COUNT = 0;

    /**
     * The backing data for the list. setData fills it, and setRecyclerView passes this same list
     * object to the adapter, so it must be filled before the adapter is built.
     */
    private List<SoundDance> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.rv);

        // setData must run before setRecyclerView. Otherwise the adapter is built while the list
        // is still empty and unsorted, and nothing tells it to refresh afterwards.
        setData();
        setRecyclerView();
        
        setupAdmob();
        ExtrasUtil.Companion.rathisApp(this);
    }

    /**
     * Uses a vertical LinearLayoutManager built from the application context, with the default
     * add, remove and move animations.
     */
    private void setRecyclerView() {
        recyclerView.setItemAnimator( new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Declares that the RecyclerView's own size does not depend on how many items the adapter
        // holds, which lets layout skip re-measuring when items change.
        recyclerView.setHasFixedSize(true);
        adapter = new SoundsAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each entry gives, in order, a display name, a sound file name with a four-character
     * extension, an image name, a description and a price label.
     */
    private void setData() {
        list.add(new SoundDance(
                "Applause",
                "best_mates.mp3",
                "best_mates",
               "Who's your best mate?",
               "Season 3: Tier 63"));

        list.add(new SoundDance(
                "Baby Shark'",
                "breaking_break.mp3",
                "breaking",
                "Bust a move!",
                "800 V-Bucks"));

        list.add(new SoundDance(
                "Chicken",
                "dance_moves.mp3",
                "dance_moves",
                "Express yourself on the battlefield.",
                "Default"));

        list.add(new SoundDance(
                "Dangerous Game",
                "electroshuffle.mp3",
                "electroshuffle",
                "Express yourself on the battlefield.",
                "800 V-Bucks"));

        list.add(new SoundDance(
                "Flowers of Love",
                "flapper.mp3",
                "flapper",
                "It's the bee's knees!",
                "500 V-Bucks"));

        list.add(new SoundDance(
                "Hello",
                "floss.mp3",
                "floss",
                "Express yourself on the battlefield.",
                "Season 2: Tier 49"));

        list.add(new SoundDance(
                "Jaguar Dance",
                "fresh.mp3",
                "fresh",
                "Express yourself on the battlefield.",
                "800 V-Bucks"));

        list.add(new SoundDance(
                "Push up",
                "makeitrain.mp3",
                "makeitrain",
                "Better grab an umbrella!",
                "500 V-Bucks"));

        list.add(new SoundDance(
                "Shoryuken",
                "ridetheponey.mp3",
                "ridetheponey",
                "Express yourself on the battlefield.",
                "Season 2: Tier 20"));

        list.add(new SoundDance(
                "Step it up",
                "stepitup.mp3",
                "stepitup",
                "Do a little jig.",
                "500 V-Bucks"));

        list.add(new SoundDance(
                "Take the L",
                "takethel.mp3",
                "takethel",
                "Savor the W.",
                "Season 3: Tier 31"));

        list.add(new SoundDance(
                "The Robot",
                "therobot.mp3",
                "therobot",
                "Execute dance sequence.",
                "Season 3: Tier 95"));

        list.add(new SoundDance(
                "Reanimated",
                "zombie.mp3",
                "zombie",
                "From beyond the rave!",
                "800 V-Bucks"));



        list.add(new SoundDance(
                "Dab",
                "disco.mp3",
                "disco",
                "Heat up the dance floor.",
                "800 V-Bucks"));

        list.add(new SoundDance(
                "Shuffling",
                "rockout.mp3",
                "rock",
                "Are you ready to rock?!",
                "800 V-Bucks"));

        list.add(new SoundDance(
                "The Wiggle",
                "wiggle.mp3",
                "wiggle",
                "Never stop wigglin'.",
                "500 V-Bucks"));

        list.add(new SoundDance(
                "Mummy",
                "hootenanny.mp3",
                "hootenanny",
                "Yee haw!",
                "500 V-Bucks"));

        list.add(new SoundDance(
                "The Worm",
                "worm.mp3",
                "worm",
                "Express yourself on the battlefield.",
                "Season 2: Tier 28"));

        list.add(new SoundDance(
                "Throne",
                "squat.mp3",
                "squat",
                "Don't skip leg day.",
                "800 V-Bucks"));

        list.add(new SoundDance(
                "Tidy",
                "tidy.mp3",
                "tidy",
                "Keep it tidy.",
                "500 V-Bucks"));

        list.add(new SoundDance(
                "Arm Wave",
                "boneless.mp3",
                "boneless",
                "Beyond bendy.",
                "500 V-Bucks"));

        list.add(new SoundDance(
                "Provoke",
                "hype.mp3",
                "hype",
                "Get hyped.",
                "Season 4: Tier 63"));

        list.add(new SoundDance(
                "Shoot",
                "orangejustice.mp3",
                "orangejustice",
                "It's also a great exercise move.",
                "Season 4: Tier 26"));

        list.add(new SoundDance(
                "LOL",
                "groovejam.mp3",
                "groovejam",
                "Untamed groove.",
                "Season 4: Tier 95"));

        // Sorts by display name with String.compareTo, which compares UTF-16 char values and so is
        // case-sensitive. For example, "Take the L" sorts before "The Robot" because 'a' is less
        // than 'h'. A null name would throw a NullPointerException.
        Collections.sort(list, new DanceCompare());
    }

    private void setupAdmob() {
        ExtraAdsManager.Companion.loadBanner(findViewById(R.id.adView));
    }

    private void setupInterstitial() {
    }

    private void shareVideo(String video) {
        // Looks up the raw resource by name at runtime. getIdentifier returns 0 when no resource
        // matches, and the URI below is still built with that 0.
        int videoId = getResources().getIdentifier(video, "raw", getPackageName());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + getPackageName() + "/" + videoId));
        startActivity(Intent.createChooser(shareIntent, "Share Video!"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner (non-static) comparator used only by the sort in setData. It orders entries by getName
     * alone, so two entries with the same name compare as equal.
     */
    class DanceCompare implements Comparator<SoundDance>{

        @Override
        public int compare(SoundDance o1, SoundDance o2) {
            return o1.getName().compareTo(o2.getName());
        }
    }

    /**
     * Returning true keeps the options menu enabled, but no items are added to it here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
}
