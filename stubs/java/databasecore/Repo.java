// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): the connection to
// one database; its tasks run one at a time on its own background thread.
package databasecore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Repo {
    public final String repoInfo; // scheme://host:port of the database
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    public Repo(String repoInfo) {
        this.repoInfo = repoInfo;
    }

    public void scheduleNow(Runnable task) {
        thread.execute(task);
    }
}
