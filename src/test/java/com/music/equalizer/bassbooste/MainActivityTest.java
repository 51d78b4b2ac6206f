/*
 * Robolectric tests that drive a freshly set up MainActivity through its views. The helpers choose
 * spinner items, drag bars with touch events and read the activity's private fields by reflection,
 * so renaming bassBoost, virtualizer or equalizer breaks them. Results are checked through the
 * audio effects, the AudioManager, Robolectric's notification shadow, log tags and where the bar
 * knobs sit.
 */
package com.music.equalizer.bassbooste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The ids are in test order, and the first bar sets band 4 while the last sets band 0, as the
     * first equalizer test shows.
     */
    private static final int[] EQ_BARS = {R.id.include, R.id.include4, R.id.include5, R.id.include6, R.id.include7};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start, resume and visible, so views have real
        // heights for the drag helpers.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void launchShowsTheScreen() throws Exception {
        View admob = activity.findViewById(R.id.admob);
        assertTrue(((android.view.ViewGroup) admob).getChildAt(0) instanceof AdView);
        for (int id : new int[]{R.id.include, R.id.include4, R.id.include5, R.id.include6, R.id.include7,
                R.id.include2, R.id.bassSpinner, R.id.virtualizerSpinner, R.id.refresh, R.id.exit})
            assertTrue(activity.findViewById(id).isShown());
        // Leaving the screen, as on rotation or back, releases its three audio effects.
        controller.pause().stop().destroy();
        // Each effect is checked after destroy; getEnabled throwing IllegalStateException is how a
        // released effect shows here.
        for (Object effect : new Object[]{field("bassBoost"), field("virtualizer"), ((EQ) field("equalizer")).getEqualizer()})
            assertThrows(IllegalStateException.class, ((AudioEffect) effect)::getEnabled);
    }

    @Test
    public void failingEffectShowsTheDialogUntilOk() throws Exception {
        ((ShadowAudioEffect) Shadow.extract(field("bassBoost"))).setErrorCode(-1);
        // With the shadow's error code at -1, the bass boost call fails and the activity's failure
        // path shows the dialog.
        choose(R.id.bassSpinner, "50%");
        View ok = MainActivity.getMainLayout().findViewById(R.id.ok);
        assertTrue(ok.isShown());
        ok.performClick();
        // After OK, the dialog view is removed from the main layout, so looking up its button
        // finds nothing.
        assertNull(MainActivity.getMainLayout().findViewById(R.id.ok));
    }

    @Test
    public void notificationIsPostedAndExitClosesIt() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Launch posts exactly one notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // checkExit turns System.exit into a SecurityException so the test survives it, and the
        // empty checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.findViewById(R.id.exit).performClick();
            // This is reached only if the click returns without calling System.exit.
            throw new AssertionError("exit did not call System.exit");
        } catch (SecurityException expected) {
        } finally {
            // The default manager is restored whatever happens, so later tests and the runner can
            // exit normally.
            System.setSecurityManager(null);
        }
        // The notification is gone once the exit click has run.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void equalizerBarsSetTheirBands() throws Exception {
        Equalizer equalizer = giveRange(-1500, 1500);
        drag(R.id.include, 1, 0);
        // Dragging the first bar from bottom to top sets band 4 to the range maximum.
        assertEquals(1500, equalizer.getBandLevel((short) 4));
        assertTrue(equalizer.getEnabled());
        drag(R.id.include7, 0, 1);
        assertEquals(-1500, equalizer.getBandLevel((short) 0));
        // Dragging past either end of each track must leave the knob clamped inside it.
        for (int id : EQ_BARS) {
            drag(id, 0, 2);
            assertKnobInsideTrack(id);
            drag(id, 0, -1);
            assertKnobInsideTrack(id);
        }
    }

    @Test
    public void eqKeepsTheSmallerMagnitudeAndDropsOutOfRangeLevels() throws Exception {
        // With -1500..1200, getRange gives 1200, the smaller magnitude of the two ends.
        giveRange(-1500, 1200);
        EQ eq = (EQ) field("equalizer");
        assertEquals(1200, eq.getRange());
        ((ShadowAudioEffect) Shadow.extract(eq.getEqualizer())).setErrorCode(-1);
        // 1300 is outside ±1200, so it never reaches the failing equalizer and no dialog appears.
        eq.setLevel((short) 4, (short) 1300);
        assertNull(MainActivity.getMainLayout().findViewById(R.id.ok));
        // -1200 is inside the range, so the call reaches the equalizer, fails, and shows the
        // dialog.
        eq.setLevel((short) 4, (short) -1200);
        assertNotNull(MainActivity.getMainLayout().findViewById(R.id.ok));
    }

    @Test
    public void volumeBarSetsAndFollowsTheMusicVolume() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The top of the volume track means the stream maximum and the bottom means 0.
        drag(R.id.include2, 1, 0);
        assertEquals(max, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(R.id.include2, 0, 1);
        assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        View line = activity.findViewById(R.id.include2).findViewById(R.id.line);
        View knob = line.findViewById(R.id.button);
        // travel is the knob's Y range. Both sizes are ints, so travel / max below is integer
        // division.
        int travel = line.getHeight() - knob.getHeight();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // After key down, the knob sits volume steps up from the bottom: with travel 300 and max
        // 15, each step is 20, so volume 5 gives 300 - 100 = 200.
        assertEquals(travel - 5 * (travel / max), knob.getY(), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        // Key up also moves the knob, and at full volume it sits at the top.
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, knob.getY(), 0);
    }

    @Test
    public void spinnersSetTheirEffectAndShowAnAd() throws Exception {
        BassBoost bassBoost = (BassBoost) field("bassBoost");
        Virtualizer virtualizer = (Virtualizer) field("virtualizer");
        choose(R.id.bassSpinner, "50%");
        choose(R.id.virtualizerSpinner, "50%");
        // "50%" gives a rounded strength of 500, half of the 0..1000 strength scale.
        assertEquals(500, bassBoost.getRoundedStrength());
        assertEquals(500, virtualizer.getRoundedStrength());
        assertTrue(bassBoost.getEnabled() && virtualizer.getEnabled());
        // Each of the two choices shows one interstitial, and each show logs once under this tag.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
        choose(R.id.bassSpinner, "Default");
        choose(R.id.virtualizerSpinner, "Default");
        // "Default" turns both effects off.
        assertFalse(bassBoost.getEnabled() || virtualizer.getEnabled());
    }

    @Test
    public void refreshResetsEverything() throws Exception {
        Equalizer equalizer = giveRange(-1500, 1500);
        drag(R.id.include, 0, 1);
        choose(R.id.bassSpinner, "50%");
        choose(R.id.virtualizerSpinner, "50%");
        // Clearing the log means the check below sees only interstitials shown by refresh.
        ShadowLog.clear();
        activity.findViewById(R.id.refresh).performClick();
        // Work posted to the main looper runs before the checks.
        ShadowLooper.idleMainLooper();
        for (short band = 0; band < 5; band++)
            assertEquals(0, equalizer.getBandLevel(band));
        for (int id : EQ_BARS) {
            View line = activity.findViewById(id).findViewById(R.id.line);
            View knob = line.findViewById(R.id.button);
            // Centred knobs show that each band is back at level 0.
            assertEquals((line.getHeight() - knob.getHeight()) / 2, knob.getY(), 0);
        }
        assertFalse(((BassBoost) field("bassBoost")).getEnabled());
        assertFalse(((Virtualizer) field("virtualizer")).getEnabled());
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    /**
     * Reads a private field of the activity under test by name.
     */
    private Object field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /** Gives the app's Equalizer a band level range, which Robolectric's leaves at 0..0. */
    private Equalizer giveRange(int min, int max) throws Exception {
        // The range is set on the equalizer itself, and prepare runs afterwards so EQ works from
        // the new range.
        EQ eq = (EQ) field("equalizer");
        eq.getEqualizer().setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{(short) min, (short) max});
        eq.prepare();
        return eq.getEqualizer();
    }

    private void choose(int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Selects the last matching item; if nothing matches, the selection stays unchanged and no
        // error is raised.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(item))
                spinner.setSelection(i);
        // Spinner selection callbacks run from the main looper, so it is idled before the caller
        // checks results.
        ShadowLooper.idleMainLooper();
    }

    /** Presses the track at 'from' and drags to 'to', as fractions of its height; Bar reads the level before it moves the knob, so the end point is sent twice. */
    private void drag(int barId, float from, float to) {
        View line = activity.findViewById(barId).findViewById(R.id.line);
        long t = SystemClock.uptimeMillis();
        // x stays at 5, and y is the fraction times the track height, so 1 is the bottom edge and
        // values beyond 0..1 fall outside the track.
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, from * line.getHeight(), 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, to * line.getHeight(), 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, to * line.getHeight(), 0));
    }

    private void assertKnobInsideTrack(int barId) {
        View line = activity.findViewById(barId).findViewById(R.id.line);
        View knob = line.findViewById(R.id.button);
        // Y must stay between 0 and the track height less the knob height.
        assertTrue(knob.getY() >= 0 && knob.getY() <= line.getHeight() - knob.getHeight());
    }
}
