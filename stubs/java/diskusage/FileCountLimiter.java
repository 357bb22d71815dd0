// Stands in for AndroidVideoCache's cache file count cap; the plain stand-in writes no files.
package diskusage;

public class FileCountLimiter {

    public final int maxCount;

    public FileCountLimiter(int maxCount) {
        this.maxCount = maxCount;
    }
}
