package listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraro.statusforever.R;

/**
 * "Edit" button of the status edit dialog: the dialog's text becomes the activity's status text.
 */
public class EditConfirmListener implements DialogInterface.OnClickListener {

    public Activity activity;
    public EditText editText;

    public EditConfirmListener(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TextView statusText = activity.findViewById(R.id.txtStatusText);
        statusText.setText(editText.getText().toString());
    }
}
