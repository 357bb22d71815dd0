// Stands in for AndroidVideoCache's caching proxy, plainly: no proxy runs and nothing is fetched
// into the cache; a URL whose file is already in the cache directory plays from that file.
package videocache;

import android.net.Uri;

import java.io.File;

public class HttpProxyCacheServer {

    public final ProxyConfig config;

    /** The second argument is not used; callers pass null. */
    public HttpProxyCacheServer(ProxyConfig config, Object unused) {
        this.config = config;
    }

    /** Tells the listener 100% at once when the URL's file is cached, else nothing. */
    public void registerCacheListener(CacheListener listener, String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            listener.onCacheAvailable(file, url, 100);
        }
    }

    /** Keeps no listeners, so there is none to drop. */
    public void unregisterCacheListener(CacheListener listener) {
    }

    /** No proxy runs, so there is nothing to stop. */
    public void shutdown() {
    }

    /** The cached file's address when the URL's file is cached, else the URL itself. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    private File cacheFile(String url) {
        return new File(config.cacheRoot, config.fileNameGenerator.generate(url));
    }
}
