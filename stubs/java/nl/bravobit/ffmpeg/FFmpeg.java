/*
 * Stand-in for the ffmpeg wrapper library, which no registry here serves: it hands on to the
 * machine's ffmpeg program, runs it off the main thread and reports to the handler on the main
 * thread.
 */
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    /**
     * The context is ignored; the library uses it to find its own ffmpeg binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Whether ffmpeg runs here. */
    public boolean isSupported() {
        try {
            Process process = start(Arrays.asList("ffmpeg", "-version"));
            process.getInputStream().readAllBytes();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void execute(final String[] args, final ExecuteBinaryResponseHandler handler) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainThread.post(handler::onStart);
                StringBuilder output = new StringBuilder();
                boolean succeeded;
                try {
                    List<String> command = new ArrayList<>();
                    command.add("ffmpeg");
                    command.addAll(Arrays.asList(args));
                    Process process = start(command);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mainThread.post(() -> handler.onProgress(progress));
                    }
                    succeeded = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e);
                    succeeded = false;
                }
                final String message = output.toString();
                final boolean success = succeeded;
                mainThread.post(() -> {
                    if (success) {
                        handler.onSuccess(message);
                    } else {
                        handler.onFailure(message);
                    }
                    handler.onFinish();
                });
            }
        }).start();
    }

    /**
     * Log lines go to onProgress and the final message because stderr is merged into stdout, and
     * ffmpeg writes its log to stderr; stdin reads from /dev/null, so ffmpeg does not wait for
     * typed input.
     */
    private static Process start(List<String> command) throws Exception {
        return new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectInput(new File("/dev/null"))
                .start();
    }
}
