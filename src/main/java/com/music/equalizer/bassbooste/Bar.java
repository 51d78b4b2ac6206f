/*
 * Makes a vertical track and its draggable button into a slider for one equalizer band or for the
 * music stream volume. The constructor used decides which, and the matching setActive method
 * installs a touch listener on the track. That listener writes a value derived from the button's
 * Y, then moves the button under the finger, clamped to the track. The other two methods place the
 * button without a touch.
 */
package com.music.equalizer.bassbooste;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class Bar {

    private LinearLayout volumeLayout;
    private LinearLayout volumeButton;
    private EQ equalizer;
    private AudioManager audioManager;
    private int band;

    /**
     * Band bars leave audioManager null, so only setActiveEQ and setDefaultEQPosition suit them.
     */
    public Bar(LinearLayout volumeLayout, LinearLayout volumeButton, EQ equalizer, int band) {
        this.volumeLayout = volumeLayout;
        this.volumeButton = volumeButton;
        this.equalizer = equalizer;
        this.band = band;
    }

    /**
     * Volume bars leave equalizer null, so only setActiveVol and refreshVolumeBarPosition suit
     * them.
     */
    public Bar(LinearLayout volumeLayout, LinearLayout volumeButton, AudioManager audioManager) {
        this.volumeLayout = volumeLayout;
        this.volumeButton = volumeButton;
        this.audioManager = audioManager;
    }

    public void setActiveEQ() {

        volumeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Map the button position (top = +range, bottom = -range) to a band level
                equalizer.setLevel((short) band, (short) (((volumeButton.getY() * (equalizer.getRange() * 2) / (volumeLayout.getHeight() - volumeButton.getHeight()) - equalizer.getRange()) * -1)));
                // The level above is read from the button's Y before this event moves it. With
                // range 1500 and 400 px of travel, Y 0 gives 1500, Y 200 gives 0 and Y 400 gives
                // -1500.
                equalizer.activate(true);

                float endPoint = volumeLayout.getHeight() - volumeButton.getHeight();
                // Centres the button on the touch point, then clamps it to 0..endPoint, the same
                // travel the level mapping divides by.
                volumeButton.setY(event.getY() - volumeButton.getHeight() / 2);

                if (volumeButton.getY() >= 0 && volumeButton.getY() >= endPoint)
                    volumeButton.setY(endPoint);

                if (volumeButton.getY() <= 0)
                    volumeButton.setY(0);

                return true;
            }
        });
    }

    public void setActiveVol() {

        volumeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Map the button position (top = max, bottom = 0) to the music stream volume
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        (short) ((audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + volumeButton.getY() *
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) /
                                (volumeLayout.getHeight() - volumeButton.getHeight()) * -1)), 0);

                // With a maximum of 15 and 400 px of travel, the volume mapping above gives 15 at
                // Y 0 and 0 at Y 400. Y 200 gives 7.5, which the cast cuts to 7, and flags 0 asks
                // for no system volume UI.
                float endPoint = volumeLayout.getHeight() - volumeButton.getHeight();
                volumeButton.setY(event.getY() - volumeButton.getHeight() / 2);

                if (volumeButton.getY() >= 0 && volumeButton.getY() >= endPoint)
                    volumeButton.setY(endPoint);

                if (volumeButton.getY() <= 0)
                    volumeButton.setY(0);

                return true;
            }
        });
    }

    public void refreshVolumeBarPosition() {
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            volumeButton.setY(0);
        } else {
            // The step uses integer division: travel 400 and maximum 15 give 26, so volume 7 puts
            // the button at 400 - 182 = 218. Full volume would leave 10 px, which is why the case
            // above pins it to 0.
            volumeButton.setY(volumeLayout.getHeight() - volumeButton.getHeight() -
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) *
                            ((volumeLayout.getHeight() - volumeButton.getHeight()) /
                                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
        }
    }

    public void setDefaultEQPosition() {
        volumeButton.setY(volumeLayout.getY() + volumeLayout.getHeight() / 2 - volumeButton.getHeight() / 2);
    }

}
