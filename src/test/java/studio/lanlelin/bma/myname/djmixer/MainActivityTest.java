/*
 * Checks MainActivity's routing: each button must start the expected screen, and that screen must
 * build from the intent it got and stay open. selectedMusicPath is static and shared with other
 * tests, so this test sets it itself before each echo tap.
 */
package studio.lanlelin.bma.myname.djmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils.SettingsActivity;
import studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Taps the control and opens the screen it starts, as the system would. */
    private String tap(MainActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Null when the click started nothing, which is how the echo button's guard shows up here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        // A screen that finishes straight away during setup fails this check.
        assertFalse(Robolectric.buildActivity(screen, started).setup().get().isFinishing());
        return screen.getName();
    }

    @Test
    public void eachControlOpensItsScreen() throws Exception {
        MainActivity.selectedMusicPath = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(MusicFilesActivity.class.getName(), tap(activity, R.id.btn_music));
        // The path was set to null above, so the guard must hold.
        assertNull("no echo screen while nothing is chosen", tap(activity, R.id.btn_echo));
        assertEquals(SettingsActivity.class.getName(), tap(activity, R.id.btn_settings));
        assertEquals(TrendingAppActivity.class.getName(), tap(activity, R.id.btn_trending));

        // The file does not need to exist: the echo screen is expected to open and stay open with
        // just the path.
        MainActivity.selectedMusicPath = "/sdcard/Music/song.mp3";
        assertEquals(RecordedAudioActivity.class.getName(), tap(activity, R.id.btn_echo));
    }
}
