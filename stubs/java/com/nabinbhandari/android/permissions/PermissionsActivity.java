// Stand-in for the permissions helper library (com.nabinbhandari.android.permissions).
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

import permission.PermissionCallback;

/**
 * Asks for the permissions in the "permissions" extra, hands the answer to the pending handler and
 * finishes.
 */
public class PermissionsActivity extends Activity {

    /**
     * The handler of the latest Permissions.check that had to ask.
     */
    public static PermissionCallback handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity (e.g. after rotation) already has its request on screen.
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request comes back with no results: everything asked counts as denied.
        String[] asked = getIntent().getStringArrayExtra("permissions");
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        PermissionCallback callback = handler;
        handler = null;
        finish();
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied(this, denied);
        }
    }
}
