// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a bad URL, path or value.
package database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
