// Stands in for the dynamic-links service (Firebase Dynamic Links): the built short link.
package links;

import android.net.Uri;

public class ShortDynamicLink {

    public final Uri shortLink;

    public ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }
}
