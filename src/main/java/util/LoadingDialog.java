package util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain progress dialog with a message, which the user cannot cancel.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
