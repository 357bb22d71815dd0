// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): a database URL split
// into the database's address and the path after it.
package databaseutil;

import databasecore.Path;

public class ParsedUrl {
    public String repoInfo; // scheme://host:port
    public Path path;
}
