// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a location in the database.
package database;

import databasecore.Path;

public class DatabaseReference {
    public final Path path;

    public DatabaseReference(Path path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(new Path(path + "/" + name));
    }

    public String getKey() {
        return path.name;
    }
}
