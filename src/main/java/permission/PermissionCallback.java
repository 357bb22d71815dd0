package permission;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Receives the answer of Permissions.check: granted when every asked permission is held,
 * denied with the permissions that were refused.
 */
public abstract class PermissionCallback {

    public abstract void onPermissionGranted();

    public void onPermissionDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    }
}
