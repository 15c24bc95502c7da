/*
 * Previews a recorded audio file, with or without an echo effect, and hands the chosen file back
 * through MainActivity.recordedAudioPath. The input path arrives as the "path" intent extra. With
 * echo on, EchoTask runs FFmpeg with an aecho filter built from the static EchoSettings values and
 * writes a fixed EchoAudio.mp3 under the hidden .Recordings folder, overwriting it each time.
 * FfmpegListener then either plays that output, when the play button set pendingPlay, or closes
 * the screen, when Next started the run. onResume rebuilds the filter after the parameter editor
 * returns, and the back paths reset the parameters to defaults.
 */
package studio.lanlelin.bma.myname.djmixer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;

public class RecordedAudioActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only by the play button. It tells FfmpegListener.onFinish to play the output instead of
     * finishing. It is cleared after playback, or in EchoTask when FFmpeg is unavailable.
     */
    boolean pendingPlay = false;

    MediaPlayer mediaPlayer;
    FFmpeg ffmpegRunner;

    String inputPath;
    String outputPath;
    /**
     * FFmpeg audio filter of the form "aecho=in:out:delay:decay". With the reset values it reads
     * "aecho=0.6:0.6:110:0.5". EchoTask reads whatever value it holds when the command is built.
     */
    String echoFilter;

    TextView audioNameText;
    TextView nextText;
    TextView ingainText;
    TextView outgainText;
    TextView delayText;
    TextView decayText;

    RelativeLayout backLayout;
    RelativeLayout ingainLayout;
    RelativeLayout outgainLayout;
    RelativeLayout delayLayout;
    RelativeLayout decayLayout;

    ImageView playButton;

    SwitchCompat echoSwitch;
    /**
     * Mirrors the switch and starts true, matching setChecked(true) in onCreate. It decides which
     * branch Next and Play take.
     */
    boolean echoEnabled = true;

    LinearLayout echoParamsLayout;
    AdView adView;

    /**
     * Builds the filter from the static settings as they stand when the activity object is
     * created, before any view exists.
     */
    public RecordedAudioActivity() {
        echoFilter =
                "aecho="
                        + EchoSettings.inGain
                        + ":"
                        + EchoSettings.outGain
                        + ":"
                        + EchoSettings.delay
                        + ":"
                        + EchoSettings.decay;
    }

    /**
     * Asks the media scanner to index the given path. The completion listener does nothing.
     */
    private void scanFile(File audioFile) {
        MediaScannerConnection.scanFile(
                this.getApplicationContext(),
                new String[]{audioFile.toString()},
                null, new MediaScanListener());

    }

    /**
     * Looks up views, so it must run after setContentView. It also prepares the output folder and
     * fills the parameter labels.
     */
    private void bindViews() {


        backLayout = findViewById(R.id.back);
        nextText = findViewById(R.id.nextTV);
        audioNameText = findViewById(R.id.audioName);
        ingainLayout = findViewById(R.id.ingain_rel);
        ingainText = findViewById(R.id.ingain_tv);
        outgainLayout = findViewById(R.id.outgain_rel);
        outgainText = findViewById(R.id.outgain_tv);
        delayLayout = findViewById(R.id.delay_rel);
        delayText = findViewById(R.id.delay_tv);
        decayLayout = findViewById(R.id.decay_rel);
        decayText = findViewById(R.id.decay_tv);
        playButton = findViewById(R.id.playbtn);

        // ffmpegRunner is assigned only when FFmpeg.getInstance(this).isSupported() returns true.
        // Otherwise the field stays null and only a toast is shown.
        if (FFmpeg.getInstance(this).isSupported())
            ffmpegRunner = FFmpeg.getInstance(this);
        else
            Toast.makeText(
                    this,
                    getString(R.string.error_ffmpeg),
                    Toast.LENGTH_SHORT
            ).show();
        mediaPlayer = new MediaPlayer();
        echoSwitch = findViewById(R.id.echoswitch);
        echoParamsLayout = findViewById(R.id.echoParams);
        // The output file is fixed, so each run replaces it, with "-y" allowing the overwrite.
        // mkdirs creates the app folder and .Recordings in one call.
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + ".Recordings/EchoAudio" + ".mp3";
        new File(outputPath).getParentFile().mkdirs();

        backLayout.setOnClickListener(this);
        nextText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // Of the four parameter rows, only the out-gain row gets a click listener here.
        outgainLayout.setOnClickListener(this);

        // The EchoSettings values are strings, such as "0.6", so setText shows them as text rather
        // than treating them as resource ids.
        ingainText.setText(EchoSettings.inGain);
        outgainText.setText(EchoSettings.outGain);
        delayText.setText(EchoSettings.delay);
        decayText.setText(EchoSettings.decay);
    }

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
    public void onBackPressed() {
        // Back-press resets the parameters to their defaults, stops playback and clears the
        // returned path and name, so MainActivity sees no recording.
        EchoSettings.inGain = "0.6";
        EchoSettings.outGain = "0.6";
        EchoSettings.delay = "110";
        EchoSettings.decay = "0.5";
        echoFilter =
                "aecho="
                        + EchoSettings.inGain
                        + ":"
                        + EchoSettings.outGain
                        + ":"
                        + EchoSettings.delay
                        + ":"
                        + EchoSettings.decay;
        mediaPlayer.stop();
        MainActivity.recordedAudioPath = null;
        MainActivity.recordedAudioName = null;
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each branch first stops and resets the player so that a running preview does not keep
        // playing.
        switch (view.getId()) {

            case R.id.back:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                // Same reset as onBackPressed, followed by finish().
                EchoSettings.inGain = "0.6";
                EchoSettings.outGain = "0.6";
                EchoSettings.delay = "110";
                EchoSettings.decay = "0.5";
                echoFilter =
                        "aecho="
                                + EchoSettings.inGain
                                + ":"
                                + EchoSettings.outGain
                                + ":"
                                + EchoSettings.delay
                                + ":"
                                + EchoSettings.decay;

                MainActivity.recordedAudioPath = null;
                MainActivity.recordedAudioName = null;
                finish();
                break;
            case R.id.nextTV:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                // With echo, the result path is set to outputPath before the run, and
                // FfmpegListener closes the screen when it is done. onFailure clears the path
                // again. Without echo, the original recording is returned unchanged.
                if (echoEnabled) {
                    LoadingDialog.show(this);
                    MainActivity.recordedAudioPath = outputPath;
                    new EchoTask().execute();
                } else {
                    MainActivity.recordedAudioPath = inputPath;
                    finish();
                }
                break;
            case R.id.outgain_rel:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                // Returning from the editor triggers onResume, which reloads the labels and
                // rebuilds echoFilter.
                Intent intent = new Intent(RecordedAudioActivity.this, EchoParamActivity.class);
                intent.putExtra("pp", 2);
                startActivity(intent);
                break;
            case R.id.playbtn:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                Log.d("recordedPath", "" + inputPath);
                // With echo, the output is regenerated on every press and played from onFinish.
                // Without echo, the input is played directly with a fresh player, and prepare()
                // blocks until the player is ready.
                if (echoEnabled) {

                    LoadingDialog.show(this);
                    pendingPlay = true;
                    new EchoTask().execute();
                } else {
                    Log.d("recordedPath", "IN ELSE:>>" + inputPath);
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(inputPath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_recorded_audio);

        adView = findViewById(R.id.adView);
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
        bindViews();
        // The caller must supply a "path" extra, since substring is called on it directly. For
        // example, ".../Recordings/rec1.mp3" is shown as "rec1.mp3".
        inputPath = getIntent().getStringExtra("path");
        audioNameText.setText(inputPath.substring(inputPath.lastIndexOf("/") + 1));
        Log.d("recordedPath", "" + inputPath);
        // The state is set before the listener is registered, so this initial check does not fire
        // the listener.
        echoSwitch.setChecked(true);

        echoSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }

                        // Turning echo off hides the parameter rows and switches Next and Play to
                        // use the raw recording.
                        echoEnabled = isChecked;

                        if (echoEnabled) {
                            echoParamsLayout.setVisibility(View.VISIBLE);
                        } else {
                            echoParamsLayout.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        // Refreshes the labels and the filter every time the screen returns, including after
        // EchoParamActivity edits the static settings.
        ingainText.setText(EchoSettings.inGain);
        outgainText.setText(EchoSettings.outGain);
        delayText.setText(EchoSettings.delay);
        decayText.setText(EchoSettings.decay);

        echoFilter =
                "aecho="
                        + EchoSettings.inGain
                        + ":"
                        + EchoSettings.outGain
                        + ":"
                        + EchoSettings.delay
                        + ":"
                        + EchoSettings.decay;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources when the activity ends.
        mediaPlayer.release();
        super.onDestroy();
    }

    private class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {

        }

    }

    /**
     * Receives the FFmpeg run's callbacks. Only onFinish and onFailure change any state, while the
     * others just log.
     */
    private class FfmpegListener extends ExecuteBinaryResponseHandler {

        @Override
        public void onStart() {

            Log.d("ffmpegExecuting", "started");
        }

        @Override
        public void onSuccess(String message) {
            Log.d("ffmpegExecuting", "Succeed :>> " + message);
        }

        @Override
        public void onFinish() {
            Log.d("ffmpegExecuting", "finished");
            // The dialog opened by Next or Play is dismissed here once the run ends.
            LoadingDialog.dismiss();
            // Play mode loads the freshly written output into a new player. On IOException a toast
            // is shown. The flag is cleared either way, so a later Next run closes the screen.
            if (pendingPlay) {
                try {
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(outputPath);
                    Log.d("ffmpegExecuting", "finished>>" + outputPath);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(RecordedAudioActivity.this, getString(R.string.error_preview), Toast.LENGTH_SHORT).show();
                }

                pendingPlay = false;
            } else {
                finish();
            }

            // Scans the app folder path so the new file can show up in media listings.
            scanFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name)));
        }

        @Override
        public void onProgress(String message) {
            Log.d("ffmpegExecuting", "onProgress :>> " + message);
        }

        @Override
        public void onFailure(String message) {
            // For a Next run, the result path set earlier is withdrawn. For a preview run, nothing
            // is returned anyway.
            LoadingDialog.dismiss();
            // A failed run is not handed back as the result.
            if (!pendingPlay) {
                MainActivity.recordedAudioPath = null;
            }
            Log.d("ffmpegExecuting", "Failed :>> " + message);
        }
    }

    /**
     * Builds and starts the FFmpeg command. When FFmpeg is present, the loading dialog is left for
     * FfmpegListener to dismiss.
     */
    @SuppressLint("StaticFieldLeak")
    private class EchoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.d("ffmpegTesting", "" + echoFilter);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // "-y" overwrites the output, "-map 0" keeps every input stream, "-c:v copy" copies
            // any video or cover stream unchanged, and "-af" applies the echo followed by a 6.5×
            // volume boost. For example, with the defaults the filter is
            // "aecho=0.6:0.6:110:0.5,volume=6.5".
            final String[] ffmpegCommand =
                    {
                            "-y",
                            "-i",
                            inputPath,
                            "-map",
                            "0",
                            "-c:v",
                            "copy",
                            "-af",
                            echoFilter + ",volume=6.5",
                            outputPath
                    };

            // ffmpegRunner is null when bindViews found FFmpeg unsupported, and in that case no
            // command is run.
            if (ffmpegRunner != null) {
                ffmpegRunner.execute(ffmpegCommand, new FfmpegListener());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Without ffmpeg nothing runs, so the dialog is dismissed here.
            if (ffmpegRunner == null) {
                LoadingDialog.dismiss();
                pendingPlay = false;
                Toast.makeText(RecordedAudioActivity.this, getString(R.string.error_ffmpeg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
