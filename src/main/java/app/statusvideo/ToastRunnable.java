package app.statusvideo;

import android.widget.Toast;

/**
 * Posted to the UI thread so the toast is shown from the main thread.
 */
public class ToastRunnable implements Runnable {
    public final ImageStatusFragment fragment;
    public final String message;

    public ToastRunnable(ImageStatusFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
