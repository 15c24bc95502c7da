/*
 * Runs RecordedAudioActivity on real audio. audio() calls the host's ffmpeg command to make a
 * half-second sine file, so these tests need ffmpeg on the PATH. Each test opens the screen
 * through MainActivity's echo button, taps play, next, back or the out-gain row, and waits for the
 * background run with the main looper idled. The tests check the output file, the statics in
 * MainActivity and EchoSettings, and that the loading dialog closes on success, on failure and
 * when no runner is present.
 */
package studio.lanlelin.bma.myname.djmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RecordedAudioActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The static path is set first because the echo button starts nothing while it is null. The
     * controller is returned so tests can pause and resume the screen.
     */
    private ActivityController<RecordedAudioActivity> open(File input) {
        MainActivity.selectedMusicPath = input.getPath();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_echo).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RecordedAudioActivity.class, started).setup();
    }

    /**
     * The lavfi sine source makes 0.5 s of a 440 Hz tone, and -y overwrites an existing file. The
     * output is read to the end before waitFor, so a full pipe cannot block the process.
     */
    private File audio() throws Exception {
        File input = folder.newFile("song.mp3");
        Process process = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=0.5", input.getPath())
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        return input;
    }

    /**
     * Polls up to 300 times at 100 ms, about 30 s in all, running posted main-thread work on each
     * pass. The final assert fails the test if done never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void playWithEchoPreviewsTheFfmpegOutput() throws Exception {
        RecordedAudioActivity activity = open(audio()).get();
        assertEquals("song.mp3", ((TextView) activity.findViewById(R.id.audioName)).getText().toString());
        // Registers the output path with the shadow media player, so the player accepts that file
        // when the activity plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.outputPath), new ShadowMediaPlayer.MediaInfo());

        activity.findViewById(R.id.playbtn).performClick();
        // The dialog must already be showing right after the tap, before the ffmpeg run ends.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // pendingPlay is expected to turn false once the ffmpeg run ends and playback starts.
        waitFor(() -> !activity.pendingPlay);

        assertTrue(new File(activity.outputPath).length() > 0);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nextWritesTheEchoOrHandsBackTheInput() throws Exception {
        File input = audio();
        RecordedAudioActivity activity = open(input).get();
        activity.findViewById(R.id.nextTV).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.outputPath, MainActivity.recordedAudioPath);
        // The echo result always goes to the same fixed name, overwriting any earlier run.
        assertTrue(activity.outputPath.endsWith("/DJ Mixer/.Recordings/EchoAudio.mp3"));
        assertTrue(new File(activity.outputPath).length() > 0);

        RecordedAudioActivity plain = open(input).get();
        ((Switch) plain.findViewById(R.id.echoswitch)).setChecked(false);
        plain.findViewById(R.id.nextTV).performClick();
        assertEquals(input.getPath(), MainActivity.recordedAudioPath);
        assertTrue(plain.isFinishing());
    }

    @Test
    public void outGainSetOnItsScreenReachesTheFilter() throws Exception {
        ActivityController<RecordedAudioActivity> controller = open(audio());
        RecordedAudioActivity activity = controller.get();
        activity.findViewById(R.id.outgain_rel).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The default of 0 would mean no "pp" extra was put on the intent.
        assertEquals(2, started.getIntExtra("pp", 0));

        EchoParamActivity param = Robolectric.buildActivity(EchoParamActivity.class, started).setup().get();
        EditText value = param.findViewById(R.id.paramValue);
        assertEquals("0.6", value.getText().toString());
        value.setText("0.9");
        param.findViewById(R.id.done).performClick();
        assertTrue(param.isFinishing());

        controller.pause().resume();
        assertEquals("0.9", ((TextView) activity.findViewById(R.id.outgain_tv)).getText().toString());
        // Only the second field changes: in gain 0.6, out gain 0.9, delay 110, decay 0.5.
        assertEquals("aecho=0.6:0.9:110:0.5", activity.echoFilter);
        activity.findViewById(R.id.nextTV).performClick();
        waitFor(activity::isFinishing);
        assertTrue(new File(activity.outputPath).length() > 0);
    }

    @Test
    public void backRestoresTheDefaultsAndClearsTheResult() throws Exception {
        // Sets non-default values and an old result, all of which back must reset.
        EchoSettings.inGain = "0.8";
        EchoSettings.outGain = "0.9";
        MainActivity.recordedAudioPath = "/sdcard/old.mp3";
        RecordedAudioActivity activity = open(audio()).get();
        activity.findViewById(R.id.back).performClick();
        assertEquals("aecho=0.6:0.6:110:0.5", activity.echoFilter);
        assertEquals("0.6", EchoSettings.inGain);
        assertEquals("0.6", EchoSettings.outGain);
        assertNull(MainActivity.recordedAudioPath);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedFfmpegRunDismissesTheLoadingDialog() throws Exception {
        // A text file with an .mp3 name makes the ffmpeg run fail.
        File input = folder.newFile("notes.mp3");
        Files.writeString(input.toPath(), "not audio");
        RecordedAudioActivity activity = open(input).get();
        // Removes any earlier output, so the final check shows that the failed run wrote nothing.
        new File(activity.outputPath).delete();

        activity.findViewById(R.id.nextTV).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(activity.outputPath).exists());
        // A failed run must leave no result for MainActivity.
        assertNull(MainActivity.recordedAudioPath);
    }

    @Test
    public void echoWithoutFfmpegShowsTheErrorAndDismissesTheDialog() throws Exception {
        RecordedAudioActivity activity = open(audio()).get();
        // With the runner cleared, the play tap takes the error path instead of running ffmpeg.
        activity.ffmpegRunner = null;
        activity.findViewById(R.id.playbtn).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.error_ffmpeg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loadingDialogLeftByAClosedScreenIsBuiltAgainForTheNext() throws Exception {
        File input = audio();
        ActivityController<RecordedAudioActivity> first = open(input);
        // The dialog is shown on the first screen, and then that screen is destroyed. Any dialog
        // LoadingDialog kept therefore belongs to a dead activity.
        LoadingDialog.show(first.get());
        first.pause().stop().destroy();

        RecordedAudioActivity second = open(input).get();
        second.findViewById(R.id.nextTV).performClick();
        // The dialog's context wraps the activity it was built on, so unwrapping it must give the
        // second screen.
        assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        waitFor(second::isFinishing);
    }
}
