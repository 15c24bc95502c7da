/*
 * MainActivity is the hub screen. onCreate binds the two labels and sends all four buttons to
 * onClick, which starts the matching screen. The public statics are written by other screens, and
 * onResume reads them again each time this screen comes back to the front. The labels therefore
 * show whatever those screens last left in the statics.
 */
package studio.lanlelin.bma.myname.djmixer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils.SettingsActivity;
import studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

/**
 * Start screen: shows the chosen music and the echo result, and opens the other screens. The
 * music list and the echo screen hand their results back through these statics.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null until another screen sets it; while it is null, the echo button starts nothing.
     */
    public static String selectedMusicPath;
    public static String selectedMusicName;
    /**
     * Shown as is by onResume; null shows an empty label.
     */
    public static String recordedAudioPath;
    public static String recordedAudioName;

    TextView musicNameText;
    TextView recordedPathText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        musicNameText = findViewById(R.id.musicNameTV);
        recordedPathText = findViewById(R.id.recordedPathTV);
        findViewById(R.id.btn_music).setOnClickListener(this);
        findViewById(R.id.btn_echo).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        findViewById(R.id.btn_trending).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return, not only on creation, because other screens change the
        // statics while this one is in the background.
        musicNameText.setText(selectedMusicName == null ? "No music chosen" : selectedMusicName);
        recordedPathText.setText(recordedAudioPath == null ? "" : recordedAudioPath);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_music:
                startActivity(new Intent(this, MusicFilesActivity.class));
                break;
            case R.id.btn_echo:
                // The echo screen requires the "path" extra, so it opens only once music is chosen.
                if (selectedMusicPath != null) {
                    // The chosen path travels as the intent extra, so the echo screen gets the
                    // value current at the moment of the tap.
                    startActivity(new Intent(this, RecordedAudioActivity.class).putExtra("path", selectedMusicPath));
                }
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.btn_trending:
                startActivity(new Intent(this, TrendingAppActivity.class));
                break;
        }
    }
}
