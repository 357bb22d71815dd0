package app.statusvideo;

import android.content.Context;
import android.content.Intent;

import com.dorraro.statusforever.activity.ViewSingleVideoStatus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import links.ShortDynamicLink;

/**
 * Receives the built short link of a video. On success it offers the link through a text share
 * chooser and counts a "Share" for the video through its screen's own counting call. A failed
 * build does nothing.
 */
public class ShareLinkListener implements OnCompleteListener<ShortDynamicLink> {

    public final Context context;
    public final Runnable countShare;

    public ShareLinkListener(VideoViewFragment fragment) {
        context = fragment.requireContext();
        countShare = () -> fragment.sendViewEvent("Share");
    }

    public ShareLinkListener(ViewSingleVideoStatus activity) {
        context = activity;
        countShare = () -> activity.countVideoEvent("Share");
    }

    @Override
    public void onComplete(Task<ShortDynamicLink> task) {
        if (!task.isSuccessful()) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, task.getResult().getShortLink().toString());
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
        countShare.run();
    }
}
