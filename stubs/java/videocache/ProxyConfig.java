// Stands in for AndroidVideoCache's proxy settings: where cached files live and how they are named.
package videocache;

import java.io.File;

import diskusage.TotalSizeLimiter;
import headers.DefaultHeaderInjector;
import naming.CacheFileNameGenerator;
import sourcestorage.DatabaseSourceInfoStorage;

public class ProxyConfig {

    public final File cacheRoot;
    public final CacheFileNameGenerator fileNameGenerator;
    public final TotalSizeLimiter diskUsage;
    public final DatabaseSourceInfoStorage sourceInfoStorage;
    public final DefaultHeaderInjector headerInjector;

    public ProxyConfig(File cacheRoot, CacheFileNameGenerator fileNameGenerator, TotalSizeLimiter diskUsage,
                       DatabaseSourceInfoStorage sourceInfoStorage, DefaultHeaderInjector headerInjector) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
        this.diskUsage = diskUsage;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headerInjector = headerInjector;
    }
}
