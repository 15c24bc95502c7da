/*
 * Shows the bundled effect tracks as a vertical list and also lets the user pick any audio file
 * through the system picker. Both paths write the chosen path and display name into MainActivity's
 * static selectedMusicPath and selectedMusicName, then close the screen. Picking a bundled track
 * copies its raw resource into a hidden ".Ringtones" folder under the app-named directory on
 * external storage, and that folder is emptied before each copy. EchoSettings.selectedMusicIndex
 * remembers the chosen row so the adapter can tick it, and row 0 ("None") clears the selection.
 * rawResourceIds and effectNames are read by the same position, so they must keep the same order
 * and length.
 */
package studio.lanlelin.bma.myname.djmixer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MusicFilesActivity extends AppCompatActivity {

    RelativeLayout backLayout;
    TextView nextText;
    MusicAdapter adapter;
    RecyclerView musicList;
    ImageView fabButton;
    Uri selectedUri;
    /**
     * Entry i is the raw audio for list row i. The 0 in row 0 means there is no resource, and the
     * click handler checks for it to skip copying. The id number also names the copied file, as
     * "<id>.mp3".
     */
    int[] rawResourceIds = {
            0, // Placeholder for none
            R.raw.alone,
            R.raw.armywizard,
            R.raw.beatsmix,
            R.raw.discoremix,
            R.raw.djhakki,
            R.raw.djmixx,
            R.raw.djremix,
            R.raw.middledjsnake,
            R.raw.mix,
            R.raw.nagin,
            R.raw.newdjeffect,
            R.raw.nicetone,
            R.raw.remix,
            R.raw.shenai,
            R.raw.techno,
            R.raw.tiesto,
            R.raw.usher
    };

    /**
     * These are the row titles and also the value stored as selectedMusicName on click.
     * getItemCount uses rawResourceIds.length while binding indexes this array, so a shorter array
     * here would throw ArrayIndexOutOfBoundsException during binding.
     */
    public static String[] effectNames = {
            "None",
            "Alone",
            "Army Wizard",
            "Beats Mix",
            "Disco Remix",
            "DJ Hakki",
            "DJ Mix",
            "DJ Remix",
            "Middle DJ Snake",
            "Mix",
            "Naagin",
            "New DJ Effect",
            "Nice Tone",
            "Remix",
            "Shenai",
            "Techno",
            "Tiesto",
            "Usher"
    };
    AdView adView;


    /**
     * Streams the raw resource into outputPath in 1024-byte chunks until read returns 0 or -1. The
     * output file is created before the resource is opened. The finally block closes both streams
     * once the loop has been entered, even if a write throws.
     */
    private void copyRawResource(int rawResId, String outputPath) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(outputPath);
        InputStream inputStream = getResources().openRawResource(rawResId);
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

    /**
     * Deletes each direct entry of the folder. File.delete does not recurse, so a subfolder is
     * removed only if it is already empty. Delete results are ignored.
     */
    private void clearDirectory(File directory) {
        if (directory.isDirectory()) {
            for (String child : directory.list()) {
                new File(directory, child).delete();
            }
        }
    }

    /**
     * Returns true only when there is an active network that is connected or connecting. onCreate
     * uses it to decide whether to request a banner ad.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the one the floating button uses for the audio picker. A cancelled
        // pick, or any other request, leaves the current selection as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedUri = data.getData();
            RingtoneManager.getRingtone(this, selectedUri).getTitle(this);
            try {
                // The resolved file path becomes the selection. Any exception, such as substring
                // on a null path, is caught, and the activity then stays open.
                MainActivity.selectedMusicPath = UriPathResolver.getPath(getApplicationContext(), data.getData());
                Log.d("aaaaaaaaaaa", "" + MainActivity.selectedMusicPath);

                // The display name is the text after the last '/', for example
                // "/sdcard/Music/song.mp3" gives "song.mp3".
                MainActivity.selectedMusicName = MainActivity.selectedMusicPath.substring(MainActivity.selectedMusicPath.lastIndexOf("/") + 1);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_music_files);

        adView = findViewById(R.id.adView);
        // The ad is requested only when a network is present. The listener is attached either way
        // and only logs.
        if (isNetworkConnected()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
        musicList = findViewById(R.id.musicListRV);
        fabButton = findViewById(R.id.fab);
        nextText = findViewById(R.id.nextTV);
        backLayout = findViewById(R.id.back);
        adapter = new MusicAdapter();

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system content picker filtered to audio MIME types. The result comes
                // back to onActivityResult with request code 1.
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The list length is fixed by rawResourceIds, so the RecyclerView size never changes.
        musicList.setHasFixedSize(true);
        musicList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        musicList.setAdapter(adapter);


    }

    /**
     * This is a raw (untyped) Adapter, so the framework's onBindViewHolder casts the holder and
     * hands off to the typed overload below.
     */
    private class MusicAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return rawResourceIds.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The cast holds because onCreateViewHolder always returns a MusicViewHolder from
            // inflateItemView.
            onBindViewHolder((MusicViewHolder) holder, position);
        }

        @SuppressLint("WrongConstant")
        public void onBindViewHolder(MusicViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            holder.titleText.setText(effectNames[position]);

            // Odd rows get the tinted colour and even rows get white, which gives alternating
            // stripes. For example, row 1 ("Alone") is tinted and row 2 is white.
            if (position % 2 == 1) {
                holder.itemLayout.setBackgroundColor(getResources().getColor
                        (R.color.AquaGreenTrans));
            } else {
                holder.itemLayout.setBackgroundColor(getResources().getColor
                        (R.color.white));
            }
            // Both the shown and the hidden case are set because holders are recycled, and a
            // reused row could otherwise keep an old tick.
            if (EchoSettings.selectedMusicIndex == position) {
                holder.tickedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.tickedIcon.setVisibility(View.GONE);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is named by the resource id number, not the effect name, so each
                    // track always maps to the same file. It is set before the existence check so
                    // that the check and the copy use the same path. Row 0 yields "0.mp3", which
                    // is cleared again below.
                    MainActivity.selectedMusicPath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + ".Ringtones" + File.separator + rawResourceIds[position] + ".mp3";
                    MainActivity.selectedMusicName = effectNames[position];
                    // Copies only for a real track whose file is not already on disk. An existing
                    // copy is reused as is.
                    if (rawResourceIds[position] != 0 && !fileExists(MainActivity.selectedMusicPath)) {

                        // mkdir creates one level only, which is why the app folder is made before
                        // ".Ringtones".
                        File appDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                        if (!appDir.exists()) {
                            appDir.mkdir();
                        }

                        File ringtonesDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + ".Ringtones");
                        if (!ringtonesDir.exists()) {
                            ringtonesDir.mkdir();
                        }

                        // Emptying the folder before copying means only the newly chosen track
                        // stays there. Choosing a track whose copy was wiped earlier fails the
                        // existence check and triggers a fresh copy.
                        if (ringtonesDir.exists()) {
                            clearDirectory(ringtonesDir);
                        }
                        String audioFileName = rawResourceIds[position] + ".mp3";

                        try {
                            copyRawResource(rawResourceIds[position], ringtonesDir.getAbsolutePath() + File.separator + audioFileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed copy leaves no partial file and no selection behind.
                            new File(MainActivity.selectedMusicPath).delete();
                            MainActivity.selectedMusicPath = null;
                            MainActivity.selectedMusicName = null;
                        }

                    }
                    // finish() only schedules the close, so the lines below still run: the row
                    // index is stored, row 0 clears the selection, and the list is redrawn.
                    finish();
                    EchoSettings.selectedMusicIndex = position;
                    if (EchoSettings.selectedMusicIndex == 0) {
                        MainActivity.selectedMusicPath = null;
                        MainActivity.selectedMusicName = null;
                    }
                    MusicAdapter.this.notifyDataSetChanged();
                }

                private boolean fileExists(String filePath) {
                    File file = new File(filePath);
                    return file.exists();
                }
            });

        }

        /**
         * Inflates with a null parent, so the row root's layout parameters are not resolved
         * against the RecyclerView.
         */
        public MusicViewHolder inflateItemView(ViewGroup parent, int viewType) {
            return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.recycle_items, null));
        }

        /**
         * Caches the row's views by id so that binding does not search the view tree each time.
         */
        class MusicViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            RelativeLayout itemLayout;
            RelativeLayout moreLayout;
            RelativeLayout playPauseLayout;
            ImageView tickedIcon;

            MusicViewHolder(View itemView) {
                super(itemView);

                itemLayout = itemView.findViewById(R.id.rel);
                playPauseLayout = itemView.findViewById(R.id.playPause);
                titleText = itemView.findViewById(R.id.pretv);
                moreLayout = itemView.findViewById(R.id.more);
                tickedIcon = itemView.findViewById(R.id.ticked);
            }
        }

    }
}
