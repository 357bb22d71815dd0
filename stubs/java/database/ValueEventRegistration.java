// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a value listener on a query.
package database;

public class ValueEventRegistration {
    public final Query query;
    public final ValueEventListener listener;

    public ValueEventRegistration(Query query, ValueEventListener listener) {
        this.query = query;
        this.listener = listener;
    }
}
