// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): why a query failed.
package database;

public class DatabaseError {
    public final String message;

    public DatabaseError(String message) {
        this.message = message;
    }
}
