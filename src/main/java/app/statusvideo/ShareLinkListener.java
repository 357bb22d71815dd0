package app.statusvideo;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dorraro.statusforever.activity.ViewSingleVideoStatus;
import com.dorraro.statusforever.model.UpdateCounting;
import com.dorraro.statusforever.utils.AppConstants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import api.ApiClientProvider;
import links.ShortDynamicLink;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Receives the built short link of a video. On success it offers the link through a text share
 * chooser and counts a "Share" for the video; the count's answer is ignored. A failed build does
 * nothing.
 */
public class ShareLinkListener implements OnCompleteListener<ShortDynamicLink> {

    public final Context context;
    public final String videoId;

    public ShareLinkListener(VideoViewFragment fragment) {
        context = fragment.requireContext();
        videoId = fragment.videoInfo.getVideoId();
    }

    public ShareLinkListener(ViewSingleVideoStatus activity) {
        context = activity;
        videoId = activity.getIntent().getExtras().getString("VideoId");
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

        ApiClientProvider.getInstance().apiService.updateCount(AppConstants.baseUrl, videoId,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "Share")
                .enqueue(new ApiCallback<UpdateCounting>() {
                    @Override
                    public void onResponse(ApiCall<UpdateCounting> call, ApiResponse<UpdateCounting> response) {

                    }

                    @Override
                    public void onFailure(ApiCall<UpdateCounting> call, Throwable t) {

                    }
                });
    }
}
