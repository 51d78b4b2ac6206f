/*
 * Drives the refresh button: a click starts a one-second full rotation of the icon. When that
 * animation starts, restart sets all five equalizer bands to 0, recentres every band slider and
 * disables virtualizer and bass boost, and then an interstitial is requested. The effects and the
 * bar list are the instances MainActivity shares.
 */
package com.music.equalizer.bassbooste;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;

public class Refresh {

    private ImageView refresh;
    private Equalizer equalizer;
    private ArrayList<Bar> EQBars;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private Dialog dialog;


    public Refresh(Context context, Equalizer equalizer, ImageView refresh, ArrayList<Bar> EQBars, Virtualizer vt, BassBoost bb) {
        this.equalizer = equalizer;
        this.refresh = refresh;
        this.EQBars = EQBars;
        this.virtualizer = vt;
        this.bassBoost = bb;
        dialog = new Dialog(context, MainActivity.getMainLayout());
    }

    public void setClickable() {
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshRotateAnimation starts the animation before returning it. The listener
                // attached here still gets onAnimationStart, because a started animation only
                // begins on the next frame.
                refreshRotateAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        restart();
                        MainActivity.showAds();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    public void restart() {
        try {
            // Bands 0 to 4 match the five bars. If one call throws, the remaining bands are
            // skipped and the dialog is shown, but the sliders are still recentred below.
            equalizer.setBandLevel((short) 0, (short) 0);
            equalizer.setBandLevel((short) 1, (short) 0);
            equalizer.setBandLevel((short) 2, (short) 0);
            equalizer.setBandLevel((short) 3, (short) 0);
            equalizer.setBandLevel((short) 4, (short) 0);
        } catch (Exception e) {
            dialog.showDialog();
        }


        for (Bar bar : EQBars)
            bar.setDefaultEQPosition();

        virtualizer.setEnabled(false);
        bassBoost.setEnabled(false);
    }

    public RotateAnimation refreshRotateAnimation() {
        // The pivot is the icon's centre in its own pixels, so it spins in place.
        RotateAnimation animation = new RotateAnimation(0, 360, refresh.getWidth() / 2, refresh.getHeight() / 2);
        animation.setRepeatCount(0);
        animation.setDuration(1000);
        refresh.startAnimation(animation);
        return animation;
    }

}
