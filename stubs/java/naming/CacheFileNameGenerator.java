// Stands in for AndroidVideoCache's file naming: a URL's cached file is named by the URL's hash
// plus the URL's extension when that has at most maxExtensionLength characters.
package naming;

import android.webkit.MimeTypeMap;

public class CacheFileNameGenerator {

    public final int maxExtensionLength;

    public CacheFileNameGenerator(int maxExtensionLength) {
        this.maxExtensionLength = maxExtensionLength;
    }

    public String generate(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String name = Integer.toHexString(url.hashCode());
        return extension.isEmpty() || extension.length() > maxExtensionLength ? name : name + "." + extension;
    }
}
