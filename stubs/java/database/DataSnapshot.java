// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a location's data.
package database;

import snapshot.IndexedNode;

public class DataSnapshot {
    public final DatabaseReference reference;
    public final IndexedNode indexedNode;

    public DataSnapshot(DatabaseReference reference, IndexedNode indexedNode) {
        this.reference = reference;
        this.indexedNode = indexedNode;
    }
}
