/*
 * Shows EchoSettings.outGain in an editable field and, when Done is tapped, writes the typed text
 * back into that same static and closes the screen.
 */
package studio.lanlelin.bma.myname.djmixer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Edits one echo value. RecordedAudioActivity starts it with "pp" = 2, the out gain, and shows the
 * stored value again in its onResume.
 */
public class EchoParamActivity extends AppCompatActivity {

    EditText valueEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echo_param);

        valueEdit = findViewById(R.id.paramValue);
        valueEdit.setText(EchoSettings.outGain);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is stored as typed and never parsed here; the caller reads it again
                // when it resumes.
                EchoSettings.outGain = valueEdit.getText().toString();
                finish();
            }
        });
    }
}
