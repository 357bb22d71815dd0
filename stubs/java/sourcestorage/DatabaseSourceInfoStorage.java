// Stands in for AndroidVideoCache's store of source details; the plain stand-in keeps none.
package sourcestorage;

import android.content.Context;

public class DatabaseSourceInfoStorage {

    public final Context context;

    public DatabaseSourceInfoStorage(Context context) {
        this.context = context;
    }
}
