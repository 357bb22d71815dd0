// Stands in for the dynamic-links service (Firebase Dynamic Links): builds the short link here,
// without a server, as scheme://host/<base-36 hash of the whole long link>.
package links;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLinkBuilder {

    /** Callers put the long link as the Parcelable "dynamicLink". */
    public Bundle parameters = new Bundle();

    /** The task fails when no "dynamicLink" was given. */
    public Task<ShortDynamicLink> buildShortLink() {
        Uri link = parameters.getParcelable("dynamicLink");
        if (link == null) {
            return Tasks.forException(new IllegalArgumentException("No dynamicLink parameter"));
        }
        String code = Long.toString(link.toString().hashCode() & 0xffffffffL, 36);
        return Tasks.forResult(new ShortDynamicLink(Uri.parse(link.getScheme() + "://" + link.getAuthority() + "/" + code)));
    }
}
