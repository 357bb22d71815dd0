// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): gives one
// database per address (scheme://host:port).
package database;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class DatabaseComponent {
    private final FirebaseApp app;
    private final Map<String, FirebaseDatabase> databases = new HashMap<>();

    public DatabaseComponent(FirebaseApp app) {
        this.app = app;
    }

    public synchronized FirebaseDatabase getDatabase(String repoInfo) {
        FirebaseDatabase db = databases.get(repoInfo);
        if (db == null) {
            db = new FirebaseDatabase(app, repoInfo);
            databases.put(repoInfo, db);
        }
        return db;
    }
}
