/*
 * Closes the fragment's report dialog on click, reading reportDialog at click time, so that field
 * must already hold the shown dialog.
 */
package app.statusvideo;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public final VideoViewFragment videoFragment;

    public DismissDialogListener(VideoViewFragment fragment) {
        videoFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        videoFragment.reportDialog.dismiss();
    }
}
