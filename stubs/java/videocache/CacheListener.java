// Stands in for AndroidVideoCache's cache listener: told how much of a URL's file is cached.
package videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
