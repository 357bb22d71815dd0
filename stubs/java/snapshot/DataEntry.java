// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): one child of a node;
// its key is a one-key path, whose name is the child's key.
package snapshot;

import databasecore.Path;

public class DataEntry {
    public final Path key;
    public final Node node;

    public DataEntry(String key, Node node) {
        this.key = new Path(key);
        this.node = node;
    }
}
