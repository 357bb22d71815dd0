// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): makes a database's repo.
package databasecore;

import com.google.firebase.FirebaseApp;

import database.FirebaseDatabase;

public class RepoFactory {
    public static Repo createRepo(FirebaseApp config, String repoInfo, FirebaseDatabase db) {
        return new Repo(repoInfo);
    }
}
