/*
 * Drives the music list from MainActivity and checks what it leaves in MainActivity's statics.
 * Tapping an effect row copies its raw sound to external storage and selects it, and tapping row 0
 * clears the choice. A result from the floating button's picker is turned into a path.
 * MediaProvider answers content Uris, which lets the content branch of UriPathResolver run without
 * a real media store. The activity is expected to finish only when a path was resolved.
 */
package studio.lanlelin.bma.myname.djmixer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MusicFilesActivityTest {

    /**
     * Opens the list with the exact intent MainActivity starts, not a bare one.
     */
    private MusicFilesActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_music).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MusicFilesActivity.class, started).setup().get();
    }

    private static ViewGroup rows(Activity activity) {
        // The rows are read one level down, as children of musicListRV's first child.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.musicListRV)).getChildAt(0);
    }

    @Test
    public void effectRowCopiesItsSoundAndSelectsIt() throws Exception {
        MusicFilesActivity activity = open();
        // All 18 rows are expected to be built as children at once, so rows can be tapped by
        // index.
        assertEquals(18, rows(activity).getChildCount());

        rows(activity).getChildAt(2).performClick();

        // The copy is named after the raw resource's int id, not its title, inside the app's
        // folder on external storage.
        File copy = new File(Environment.getExternalStorageDirectory(), "DJ Mixer/.Ringtones/" + R.raw.armywizard + ".mp3");
        assertArrayEquals(activity.getResources().openRawResource(R.raw.armywizard).readAllBytes(), Files.readAllBytes(copy.toPath()));
        assertEquals(copy.getPath(), MainActivity.selectedMusicPath);
        assertEquals("Army Wizard", MainActivity.selectedMusicName);
        // Only the tapped row shows its tick; row 0 stays unticked.
        assertEquals(View.VISIBLE, rows(activity).getChildAt(2).findViewById(R.id.ticked).getVisibility());
        assertEquals(View.GONE, rows(activity).getChildAt(0).findViewById(R.id.ticked).getVisibility());
        assertTrue(activity.isFinishing());

        // Another effect replaces the cached copy.
        rows(open()).getChildAt(5).performClick();
        assertFalse(copy.exists());

        // Row 0 is expected to stand for no music: both statics go back to null.
        rows(open()).getChildAt(0).performClick();
        assertNull(MainActivity.selectedMusicPath);
        assertNull(MainActivity.selectedMusicName);
    }

    private static MusicFilesActivity pick(MusicFilesActivity activity, Uri uri) {
        // The host's media player knows the picked Uri, as a device's would.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo());
        activity.findViewById(R.id.fab).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("audio/*", picker.getType());
        // receiveResult delivers RESULT_OK with the Uri as data to the activity's result callback.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return activity;
    }

    @Test
    public void pickedFileBecomesTheChosenMusic() {
        // A file Uri gives its path directly, and the name is the last path segment.
        MusicFilesActivity activity = pick(open(), Uri.fromFile(new File("/sdcard/Music/song.mp3")));
        assertEquals("/sdcard/Music/song.mp3", MainActivity.selectedMusicPath);
        assertEquals("song.mp3", MainActivity.selectedMusicName);
        assertTrue(activity.isFinishing());

        // Registering the provider under the authority "media" makes the content Uri below resolve
        // through MediaProvider.query.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        pick(open(), Uri.parse("content://media/external/audio/media/7"));
        // The provider builds the path from the last segment, 7.
        assertEquals("/sdcard/Music/track7.mp3", MainActivity.selectedMusicPath);
        assertEquals("track7.mp3", MainActivity.selectedMusicName);
    }

    @Test
    public void unresolvedPickLeavesTheListOpen() {
        MainActivity.selectedMusicPath = null;
        // No provider is registered for "nobody", so the path resolves to null and the choice
        // stays unset.
        MusicFilesActivity activity = pick(open(), Uri.parse("content://nobody/audio/1"));
        assertNull(MainActivity.selectedMusicPath);
        assertFalse(activity.isFinishing());
    }

    /** A media provider that gives a file path in the DATA column. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // TITLE is returned alongside DATA and whatever projection was asked for, but the
            // resolver reads only DATA, by name.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE});
            // The path embeds the Uri's last segment, so media/7 gives /sdcard/Music/track7.mp3.
            cursor.addRow(new Object[]{"/sdcard/Music/track" + uri.getLastPathSegment() + ".mp3", "Track"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        /**
         * The tests never write, so these methods do nothing and report nothing changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
