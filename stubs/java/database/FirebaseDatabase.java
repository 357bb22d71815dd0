// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): one database;
// repo is made by the caller on first use.
package database;

import com.google.firebase.FirebaseApp;

import databasecore.Repo;

public class FirebaseDatabase {
    public final FirebaseApp config;
    public final String repoInfo; // scheme://host:port of the database
    public Repo repo;

    public FirebaseDatabase(FirebaseApp config, String repoInfo) {
        this.config = config;
        this.repoInfo = repoInfo;
    }
}
