// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): told a query's
// result, or its failure, on the main thread.
package database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
