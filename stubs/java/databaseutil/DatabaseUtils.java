// Stands in for the realtime database client (used by ViewStatusActivity, reading the stub server): URL parsing and assertions.
package databaseutil;

import java.net.URI;

import databasecore.Path;

public class DatabaseUtils {
    public static ParsedUrl parseUrl(String url) {
        URI uri = URI.create(url);
        ParsedUrl parsed = new ParsedUrl();
        parsed.repoInfo = uri.getScheme() + "://" + uri.getRawAuthority();
        parsed.path = new Path(uri.getPath());
        return parsed;
    }

    public static void hardAssert(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError("hardAssert failed: " + message);
        }
    }
}
