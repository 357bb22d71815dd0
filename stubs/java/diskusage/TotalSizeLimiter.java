// Stands in for AndroidVideoCache's cache size cap (in bytes); the plain stand-in writes no files.
package diskusage;

public class TotalSizeLimiter {

    public final long maxSize;

    public TotalSizeLimiter(long maxSize) {
        this.maxSize = maxSize;
    }
}
