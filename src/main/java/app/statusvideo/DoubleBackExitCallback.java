/*
 * Implements double-press-to-exit for back presses. A press arms a shared flag for two seconds,
 * and a press made while the flag is armed finishes the fragment's activity.
 */
package app.statusvideo;

import android.os.Handler;

import androidx.activity.OnBackPressedCallback;

public class DoubleBackExitCallback extends OnBackPressedCallback {
    public final StatusCategoryFragment fragment;
    /**
     * This one-element array is shared with the delayed reset runnable, which must write to it
     * after handleOnBackPressed has returned.
     */
    public final Boolean[] backPressedFlag;

    public DoubleBackExitCallback(StatusCategoryFragment fragment, boolean enabled, Boolean[] backPressedFlag) {
        super(enabled);
        this.fragment = fragment;
        this.backPressedFlag = backPressedFlag;
    }

    // A second back press within two seconds closes the activity.
    @Override
    public void handleOnBackPressed() {
        if (backPressedFlag[0]) {
            fragment.getActivity().finish();
        }
        backPressedFlag[0] = Boolean.TRUE;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedFlag[0] = Boolean.FALSE;
            }
        }, 2000);
    }
}
