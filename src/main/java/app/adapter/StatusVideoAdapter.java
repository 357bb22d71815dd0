/*
 * Binds a list of video files to a RecyclerView as thumbnail cards, with native ad rows at the
 * positions getItemViewType marks. A video card hands its file to Glide on bind and, when tapped,
 * opens ViewStatusVideoActivity with the file path. Each ad holder starts its own ad request when
 * it is built and asks inflateAd to fill its row once that ad loads. After a fill, adContainer and
 * adView point at that row.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.dorraro.statusforever.R;
import com.dorraro.statusforever.activity.ViewStatusVideoActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows saved status videos as thumbnail cards, with an ad row at every fifth position after the
 * first. VideoLoaderTask leaves a null entry at each ad position, so every file gets a card.
 */
public class StatusVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ad positions use indices in this list too, so the file at an ad index is not shown as a
     * card.
     */
    public ArrayList<File> files;
    public Context context;
    public LayoutInflater inflater;
    public NativeAdLayout adContainer;
    public ConstraintLayout adView;
    /**
     * Set by each new VideoNativeAdHolder, so it holds only the newest holder's ad. The load check
     * compares against the holder's own ad.
     */
    public NativeAd nativeAd;

    /**
     * Initializes the ad SDK before any holder creates a NativeAd, and caches the inflater that
     * onCreateViewHolder uses.
     */
    public StatusVideoAdapter(ArrayList<File> files, Context context) {
        this.files = files;
        this.context = context;
        AudienceNetworkAds.initialize(context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Index 0 is a card, while 5, 10, 15 and later multiples of 5 are ad rows of type 2. With
        // 8 entries, only position 5 is an ad.
        return position != 0 && position % 5 == 0 ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 2 gets a video card. Type 2 gets an ad holder, which requests an ad
        // as soon as it is built.
        if (viewType != 2) {
            View view = inflater.inflate(R.layout.status_saver_video_item,parent,false);
            return new VideoViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.fb_native_ad,parent,false);
            return new VideoNativeAdHolder(view);
        }
    }

    /**
     * Ad holders return at once because their own ad load fills their row. Glide loads
     * asynchronously into the ImageView, so this call returns before the thumbnail appears. The
     * path is rewrapped in a File and turned into a file Uri. Any exception during setup is
     * swallowed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (!(holder instanceof VideoViewHolder)) {
                return;
            }
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // the video file is loaded as a bitmap thumbnail
            Glide.with(context).asBitmap().load(Uri.fromFile(new File(files.get(position).getAbsolutePath()))).into(videoViewHolder.videoThumbnail);
            // The click reads the list at the bound index when tapped and passes the absolute path
            // under the extra key filepath.
            videoViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewStatusVideoActivity.class);
                    intent.putExtra("filepath",files.get(position).getAbsoluteFile().toString());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){}
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView videoThumbnail;
        public CardView cardView;
        public VideoViewHolder(View view)
        {
            super(view);
            videoThumbnail = view.findViewById(R.id.statusVideo);
            cardView = view.findViewById(R.id.cardViewStatusVideo);
        }
    }

    public class VideoNativeAdHolder extends RecyclerView.ViewHolder {

        /**
         * Each ad holder requests its own ad once, fills its row when that ad loads and keeps it
         * across rebinds. The adapter's nativeAd is the newest holder's ad.
         */
        public VideoNativeAdHolder(View itemView) {
            super(itemView);
            // Uses the placement id from the fbnativead2 string.
            NativeAd nativeAd = new NativeAd(context,context.getString(R.string.fbnativead2));
            StatusVideoAdapter.this.nativeAd = nativeAd;

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                // Failed loads are ignored, so the row keeps only the bare fb_native_ad layout.
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // only this holder's own ad is shown in its row
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    StatusVideoAdapter.this.inflateAd(nativeAd, VideoNativeAdHolder.this.itemView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        }
    }

    /**
     * Unregisters the ad from any earlier view, then inflates fb_native_ad_layout unattached and
     * adds it to the row's native_ad_container. It fills the title and call to action and
     * registers the ad with those two views as its clickable views. Any exception ends the fill
     * silently part way.
     */
    private void inflateAd(NativeAd nativeAd, View itemView) {
        try {
            nativeAd.unregisterView();
            this.adContainer = itemView.findViewById(R.id.native_ad_container);
            this.adView = (ConstraintLayout) LayoutInflater.from(this.context).inflate(R.layout.fb_native_ad_layout, this.adContainer, false);
            this.adContainer.addView(this.adView);
            LinearLayout linearLayout = itemView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(this.context, nativeAd, this.adContainer);
            // Clearing first keeps a single AdOptionsView in the choices container if the same row
            // is filled again.
            linearLayout.removeAllViews();
            linearLayout.addView(adOptionsView, 0);
            MediaView adIconView = this.adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = this.adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = this.adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSponsoredLabel = this.adView.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdCallToAction = this.adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            // A hidden call to action keeps its space.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdSponsoredLabel.setText(nativeAd.getAdBodyText());
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeAd.registerViewForInteraction(
                    this.adView, nativeAdMedia, adIconView, clickableViews);
        } catch (Exception e) {}
    }
}
