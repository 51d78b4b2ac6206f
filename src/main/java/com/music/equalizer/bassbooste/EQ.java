/*
 * Wraps a platform Equalizer with a symmetric level limit. prepare takes the smaller magnitude of
 * the band level range, and setLevel applies only levels within that limit, showing a dialog if
 * the equalizer throws.
 */
package com.music.equalizer.bassbooste;

import android.content.Context;
import android.media.audiofx.Equalizer;

public class EQ {

    private Equalizer equalizer;
    private short range;
    private Dialog dialog;

    /**
     * Reads MainActivity's layout to build the Dialog, so that layout must be set before an EQ is
     * built.
     */
    public EQ(Context context, Equalizer equalizer) {
        this.equalizer = equalizer;
        prepare();
        dialog = new Dialog(context, MainActivity.getMainLayout());
    }

    public void prepare() {

        // A range of -1200..1500 yields 1200, so any accepted level fits both ends.
        if (Math.abs(this.equalizer.getBandLevelRange()[0]) ==
                Math.abs(this.equalizer.getBandLevelRange()[1])) {
            this.range = (short) Math.abs(this.equalizer.getBandLevelRange()[0]);
        } else if (Math.abs(this.equalizer.getBandLevelRange()[0]) <
                Math.abs(this.equalizer.getBandLevelRange()[1])) {
            this.range = (short) Math.abs(this.equalizer.getBandLevelRange()[0]);
        } else {
            this.range = (short) Math.abs(this.equalizer.getBandLevelRange()[1]);
        }
    }

    public void setLevel(short band, short level) {
        try {
            if (range >= Math.abs(level))
                equalizer.setBandLevel(band, level);
        } catch (Exception e) {
            dialog.showDialog();
        }
    }

    public void activate(boolean status) {
        equalizer.setEnabled(status);
    }

    public short getRange() {
        return range;
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

}
