package listeners;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Cancel" button of the status edit dialog: closes the dialog and leaves the status as it was.
 */
public class EditCancelListener implements DialogInterface.OnClickListener {

    public EditCancelListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
