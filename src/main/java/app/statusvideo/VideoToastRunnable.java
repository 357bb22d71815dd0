package app.statusvideo;

import android.widget.Toast;

/**
 * Posted to the UI thread so the toast is shown from the main thread.
 */
public class VideoToastRunnable implements Runnable {
    public final VideoStatusFragment fragment;
    public final String message;

    public VideoToastRunnable(VideoStatusFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
