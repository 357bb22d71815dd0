// Stands in for AndroidVideoCache's storage helper: its LOG writes warnings to the Android log.
package videocache;

import android.util.Log;

public class StorageUtils {

    public static final StorageUtils LOG = new StorageUtils();

    public void warn(String message) {
        Log.w("StorageUtils", message);
    }
}
