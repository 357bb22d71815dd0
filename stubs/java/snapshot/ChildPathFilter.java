// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): orders a query by the
// child at a path.
package snapshot;

import databasecore.Path;

public class ChildPathFilter {
    public final Path path;

    public ChildPathFilter(Path path) {
        this.path = path;
    }
}
