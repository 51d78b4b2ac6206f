/*
 * Builds the single equalizer screen: a banner ad, a notification, bass boost and virtualizer
 * spinners that share one percentage adapter, five band sliders, a volume slider and a refresh
 * button. The EQ, BassBoost and Virtualizer are created with priority 0 on audio session 0. The
 * listeners, Refresh and onDestroy all share these single instances. start must run after
 * setContentView, because every view is looked up in that layout. It also sets the static layout
 * and interstitial that Dialog construction and showAds read.
 */
package com.music.equalizer.bassbooste;

import android.app.Activity;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends Activity {

    private static RelativeLayout mainLayout;
    private Notification notification;
    private EQ equalizer;
    private AudioManager audioManager;
    private Bar volumeBar;
    private ImageView exit;
    /**
     * Created when the activity object is built, before onCreate. Audio session 0 attaches the
     * effect to the global output mix.
     */
    private Virtualizer virtualizer = new Virtualizer(0, 0);
    private Spinner virtualizerSpinner;
    private BassBoost bassBoost = new BassBoost(0, 0);
    private Spinner bassSpinner;
    /**
     * Static so that showAds, which Refresh also calls, can reach it without an activity
     * reference. It stays null until start runs.
     */
    private static InterstitialAd adMob_interstitial;

    private ArrayList<Bar> eqBars = new ArrayList<>();


    //start admob
    AdView adMob_smart;
    final boolean show_admob_smart = true;

    public static RelativeLayout getMainLayout() {
        return mainLayout;
    }


    /**
     * Needs setContentView first, since the banner goes into the admob container found in that
     * layout.
     */
    void add_admob_smart() {
        adMob_smart = new AdView(this);
        adMob_smart.setAdUnitId(getString(R.string.adUnitId_banner));
        adMob_smart.setAdSize(AdSize.SMART_BANNER);
        ViewGroup layout = findViewById(R.id.admob);
        layout.addView(adMob_smart);
        adMob_smart.loadAd(new AdRequest.Builder().build());

               }
    //end admob

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //add admob
        add_admob_smart();

        start();
    }

    public void start() {

        // Assigned before EQ and Refresh are built, because both construct a Dialog from
        // getMainLayout.
        mainLayout = findViewById(R.id.base);

        notification = new Notification(this);

        adMob_interstitial = new InterstitialAd(this);

        adMob_interstitial.setAdUnitId(getString(R.string.adUnitId_intersitial));

        exit = findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification is closed first because System.exit ends the process right
                // after.
                notification.closeNotification();
                System.exit(0);
            }
        });


        bassSpinner = findViewById(R.id.bassSpinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.percent_array, R.layout.my_spinner_textview);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        bassSpinner.setAdapter(adapter);

        bassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                String selectedItem = parentView.getItemAtPosition(position).toString();


                // Items other than "Default" are percentages such as "50%"
                if (!selectedItem.equals("Default")) {
                    // For "50%" the last character is dropped, leaving 50, which setBassBoost
                    // turns into strength 500. Every non-default choice also requests an
                    // interstitial.
                    setBassBoost(bassBoost, Integer.parseInt(selectedItem.substring(0, selectedItem.length() - 1)));
                    showAds();
                } else {
                    setBassBoostOff(bassBoost);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });


        virtualizerSpinner = findViewById(R.id.virtualizerSpinner);
        // Both spinners share one adapter, so they list the same choices.
        virtualizerSpinner.setAdapter(adapter);
        virtualizerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selectedItem = parentView.getItemAtPosition(position).toString();

                if (!selectedItem.equals("Default")) {
                    setVirtualizer(virtualizer, Integer.parseInt(selectedItem.substring(0, selectedItem.length() - 1)));
                    showAds();
                } else {
                    setVirtualizerOff(virtualizer);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        equalizer = new EQ(this, new Equalizer(0, 0));

        notification.showNotification();

        // Refresh stores the eqBars list itself, so the bars added just below are still reset when
        // it is clicked.
        new Refresh(this, equalizer.getEqualizer(), findViewById(R.id.refresh), eqBars, virtualizer, bassBoost).setClickable();

        // Each include holds a track and a button. The five bars map include to band 4, down to
        // include7 to band 0.
        eqBars.add(new Bar(findViewById(R.id.include).findViewById(R.id.line), findViewById(R.id.include).findViewById(R.id.button), equalizer, 4));
        eqBars.add(new Bar(findViewById(R.id.include4).findViewById(R.id.line), findViewById(R.id.include4).findViewById(R.id.button), equalizer, 3));
        eqBars.add(new Bar(findViewById(R.id.include5).findViewById(R.id.line), findViewById(R.id.include5).findViewById(R.id.button), equalizer, 2));
        eqBars.add(new Bar(findViewById(R.id.include6).findViewById(R.id.line), findViewById(R.id.include6).findViewById(R.id.button), equalizer, 1));
        eqBars.add(new Bar(findViewById(R.id.include7).findViewById(R.id.line), findViewById(R.id.include7).findViewById(R.id.button), equalizer, 0));

        for (Bar bar : eqBars)
            bar.setActiveEQ();

        volumeBar = new Bar(findViewById(R.id.include2).findViewById(R.id.line), findViewById(R.id.include2).findViewById(R.id.button), audioManager);

        volumeBar.setActiveVol();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View heights are known only after layout, so placing the button here uses real track and
        // button heights.
        volumeBar.refreshVolumeBarPosition();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Refreshing on both key down and key up keeps the slider in step when keys change the
        // volume.
        volumeBar.refreshVolumeBarPosition();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        volumeBar.refreshVolumeBarPosition();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Each start creates new effects, so the old ones are released here.
        virtualizer.release();
        bassBoost.release();
        equalizer.getEqualizer().release();
        super.onDestroy();
    }

    private void setBassBoost(BassBoost bb, int percent) {
        // Percent 0..100 times 10 covers the effect's 0..1000 strength scale. Any exception from
        // the effect shows the dialog instead.
        short strength = (short) (percent * 10);
        // Set strength (0..1000)
        try {
            bb.setStrength(strength);
            bb.setEnabled(true);
        } catch (Exception e) {
            new Dialog(this, mainLayout).showDialog();
        }

    }

    private void setBassBoostOff(BassBoost bb) {
        bb.setEnabled(false);
    }

    private void setVirtualizer(Virtualizer vl, int percent) {
        // Same 0..100 to 0..1000 scaling as setBassBoost.
        short strength = (short) (percent * 10);
        // Set strength (0..1000)
        try {
            vl.setStrength(strength);
            vl.setEnabled(true);
        } catch (Exception e) {
            new Dialog(this, mainLayout).showDialog();
        }
    }

    private void setVirtualizerOff(Virtualizer vl) {
        vl.setEnabled(false);
    }

    /**
     * Each call sets a new listener and starts a new load, and the ad is shown as soon as it
     * loads. Exceptions are caught and dropped, so the effect change that triggered the call still
     * completes.
     */
    public static void showAds() {
        try {
            adMob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adMob_interstitial.show();
                }
            });
            adMob_interstitial.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }
}
