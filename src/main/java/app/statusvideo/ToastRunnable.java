package app.statusvideo;

import android.widget.Toast;

/**
 * Posted to the UI thread so the toast is shown from the main thread. The 0 passed as duration is
 * Toast.LENGTH_SHORT.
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
        Toast.makeText(fragment.getContext(), this.message, 0).show();
    }
}
