// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a path of keys,
// such as tblStatus/-Ns0001; toString gives it with a leading "/".
package databasecore;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Path {
    public final List<String> names = new ArrayList<>();
    public final String name; // the last key, null for the root

    public Path(String path) {
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                names.add(key);
            }
        }
        name = names.isEmpty() ? null : names.get(names.size() - 1);
    }

    public int size() {
        return names.size();
    }

    public boolean isEmpty() {
        return names.isEmpty();
    }

    @Override
    public String toString() {
        return "/" + TextUtils.join("/", names);
    }
}
