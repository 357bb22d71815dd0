// Stand-in for the permissions helper library (com.nabinbhandari.android.permissions).
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import permission.PermissionCallback;

public class Permissions {

    /**
     * Answers at once when every permission is already held; otherwise PermissionsActivity asks for
     * the missing ones and hands the answer to handler. rationale and options are not used.
     */
    public static void check(Context context, String[] permissions, String rationale, Object options, PermissionCallback handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onPermissionGranted();
            return;
        }
        PermissionsActivity.handler = handler;
        context.startActivity(new Intent(context, PermissionsActivity.class)
                .putExtra("permissions", missing.toArray(new String[0])));
    }
}
