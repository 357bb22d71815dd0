/*
 * Binds a list of Status entries to a RecyclerView and picks, for each position, either a status
 * card or a native ad row. getItemViewType decides the row kind and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder fills only status cards and wires their buttons to the
 * private edit, share and copy helpers. An ad holder requests an ad when it is created, and
 * inflateAd builds the ad views into its row once that ad loads. The adapter fields nativeAd,
 * adContainer and adView are overwritten by each new holder and each fill, so they refer to the
 * latest ones.
 */
package app.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dorraro.statusforever.R;
import com.dorraro.statusforever.activity.EditStatusActivity;
import com.dorraro.statusforever.model.Status;

import java.util.ArrayList;

/**
 * Lists status texts as cards and puts a native ad row at every fifth position after the first. The
 * list holds a null entry at each ad position, and getItemCount stays the size of the list.
 */
public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. Ad rows use indices in this list too, so the entry at an ad position is never
     * shown as a status card.
     */
    public ArrayList<Status> statuses;
    /**
     * Used to inflate views, start activities, read the ad placement string, reach the clipboard
     * and show toasts. shareToFacebook also casts it to an Activity.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Container and inflated ad view of the ad row that inflateAd filled most recently; each fill
     * replaces both.
     */
    public NativeAdLayout adContainer;
    public LinearLayout adView;
    /**
     * Ad requested by the newest StatusNativeAdHolder. onAdLoaded fills a row only while the
     * loaded ad is still this one.
     */
    public NativeAd nativeAd;

    /**
     * Initializes the ad SDK with the given context before any ad holder creates a NativeAd, and
     * looks up the inflater once for onCreateViewHolder.
     */
    public StatusAdapter(ArrayList<Status> statuses,Context context) {
        this.statuses = statuses;
        this.context = context;
        AudienceNetworkAds.initialize(context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Counts every list entry, ad positions included, so the row count equals the list size.
     */
    @Override
    public int getItemCount() {
        return statuses.size();
    }

    /**
     * Returns 2 for an ad row and 1 for a status card. Positions 5, 10 and 15 give 2, while 7
     * gives 1 and 0 gives 1 because the first test excludes it.
     */
    @Override
    public int getItemViewType(int position) {
        return position != 0 && position % 5 == 0 ? 2 : 1;
    }

    /**
     * Fills status cards only. Ad holders return at once because their content comes from the ad
     * load started in their constructor, so a recycled ad row keeps its ad. Every listener reads
     * the list at the index captured here, at the moment of the click. Any exception thrown during
     * binding is swallowed and leaves the card as far as binding got.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (!(holder instanceof StatusViewHolder)) {
                return;
            }
            StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
            statusViewHolder.statusText.setText(statuses.get(position).getStatus());
            // A fresh fade-in animation is loaded and attached to the card on every bind.
            Animation animation = AnimationUtils.loadAnimation(context.getApplicationContext(),R.anim.fade_in_animation);
            statusViewHolder.cardView.setAnimation(animation);
            // Tapping the card or the paint button opens EditStatusActivity with the status text
            // under the extra key statusText.
            statusViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, EditStatusActivity.class).putExtra("statusText",statuses.get(position).getStatus()));
                }
            });
            statusViewHolder.paintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, EditStatusActivity.class).putExtra("statusText",statuses.get(position).getStatus()));
                }
            });
            // Each share and copy button passes the bound index to its helper, which reads the
            // status text from the list itself.
            statusViewHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToWhatsApp(position);
                }
            });
            statusViewHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToFacebook(position);
                }
            });
            statusViewHolder.instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToInstagram(position);
                }
            });
            statusViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToAllApps(position);
                }
            });
            statusViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyStatus(position);
                }
            });
            statusViewHolder.paintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, EditStatusActivity.class).putExtra("statusText",statuses.get(position).getStatus()));
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Any view type other than 2 gets a status card. Type 2 gets an ad holder whose constructor
     * starts loading an ad right away, so each newly created ad holder makes one ad request.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 2) {
            View view = inflater.inflate(R.layout.status_card_item,parent,false);
            return new StatusViewHolder(view);
        }
        else {
            View view = inflater.inflate(R.layout.recycleview_native_ad_layout,parent,false);
            return new StatusNativeAdHolder(view);
        }
    }

    /**
     * Looks up the card's text view, card view and six action rows once per inflated card, so
     * binding does not search the view tree again.
     */
    public class StatusViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout paintButton;
        public LinearLayout whatsappButton;
        public LinearLayout facebookButton;
        public LinearLayout instagramButton;
        public LinearLayout shareButton;
        public LinearLayout copyButton;
        public TextView statusText;
        public CardView cardView;

        public StatusViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.txtStatusText);
            paintButton = itemView.findViewById(R.id.linearPaint);
            whatsappButton = itemView.findViewById(R.id.linearWhatsapp);
            facebookButton = itemView.findViewById(R.id.linearFacebook);
            instagramButton = itemView.findViewById(R.id.linearInstagram);
            shareButton = itemView.findViewById(R.id.linearShare);
            copyButton = itemView.findViewById(R.id.linearCopy);
            cardView = itemView.findViewById(R.id.cardStatus);
        }
    }

    /**
     * Creating this holder replaces the adapter's nativeAd with a new ad for the placement id in
     * the fb_native_banner_1 string and starts loading it. onAdLoaded compares against the adapter
     * field, not the local ad. If an older holder's ad arrives after a newer holder was created,
     * that older row is left unfilled.
     */
    public class StatusNativeAdHolder extends RecyclerView.ViewHolder {

        public StatusNativeAdHolder(View itemView) {
            super(itemView);
            NativeAd nativeAd = new NativeAd(context,context.getString(R.string.fb_native_banner_1));
            StatusAdapter.this.nativeAd = nativeAd;

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                // Load failures are ignored, so the row keeps only the bare
                // recycleview_native_ad_layout.
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    NativeAd nativeAd = StatusAdapter.this.nativeAd;
                    // only the most recently requested ad is shown
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    StatusAdapter.this.inflateAd(nativeAd, StatusNativeAdHolder.this.itemView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            // Loading is asynchronous, and the listener above receives the result.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        }
    }

    /**
     * Builds the ad UI inside a row's native_ad_container and hands it to the SDK. unregisterView
     * runs first so the ad can be registered again. The layout is inflated unattached and then
     * added, and the adapter's adContainer and adView now point at this row. Any exception
     * silently abandons the fill part way.
     */
    private void inflateAd(NativeAd nativeAd, View itemView) {
        try {
            nativeAd.unregisterView();
            this.adContainer = itemView.findViewById(R.id.native_ad_container);
            this.adView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.native_banner_ad_layout, this.adContainer, false);
            this.adContainer.addView(this.adView);
            LinearLayout linearLayout = itemView.findViewById(R.id.ad_choices_container);
            // The choices container is cleared before the AdOptionsView is added at index 0, so
            // the row holds one options view even if it is filled twice.
            AdOptionsView adOptionsView = new AdOptionsView(this.context, nativeAd, this.adContainer);
            linearLayout.removeAllViews();
            linearLayout.addView(adOptionsView, 0);
            MediaView adIconView = this.adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = this.adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = this.adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = this.adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = this.adView.findViewById(R.id.native_ad_body);
            TextView nativeAdSponsoredLabel = this.adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = this.adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // A hidden call to action still keeps its space in the layout.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            // Only the title and call to action are passed as clickable. The SDK also receives the
            // whole ad view, the media view and the icon view.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeAd.registerViewForInteraction(
                    this.adView, nativeAdMedia, adIconView, clickableViews);
        } catch (Exception e) {}
    }

    /**
     * Sends the text as a plain-text ACTION_SEND limited to one package. If no activity in that
     * package handles it, startActivity throws ActivityNotFoundException and a toast asks the user
     * to install the app.
     */
    private  void shareToInstagram(int position)
    {
        String InstaPackage = "com.instagram.android";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(InstaPackage);
        intent.putExtra(Intent.EXTRA_TEXT,statuses.get(position).getStatus());
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException activityNotFoundException)
        {
            showToast("Please Install Instagram..");
        }
    }
    /**
     * Opens the Facebook share dialog with a fixed store link and the status as the quote. The
     * cast requires the adapter to have been built with an Activity; otherwise the click throws
     * ClassCastException, which nothing here catches.
     */
    private void shareToFacebook(int position) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dorraro.statusforever&hl=en"))
                .setQuote(statuses.get(position).getStatus())
                .build();
        new ShareDialog((Activity) context).show(content);
    }

    /**
     * Same flow as shareToInstagram, with a different target package and install message.
     */
    private void shareToWhatsApp(int position) {
        String WhatsAppPackage = "com.whatsapp";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WhatsAppPackage);
        intent.putExtra(Intent.EXTRA_TEXT, statuses.get(position).getStatus());
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException activityNotFoundException)
        {
            showToast("Please Install Whatsapp..");
        }
    }

    /**
     * Wraps the plain-text send in a chooser titled Share Via, so every app that accepts text is
     * offered. EXTRA_SUBJECT carries the word Status for apps that use a subject.
     */
    private void shareToAllApps(int position) {
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_SUBJECT, "Status");
        share_intent.putExtra(Intent.EXTRA_TEXT, statuses.get(position).getStatus());
        context.startActivity(Intent.createChooser(share_intent, "Share Via"));
    }

    /**
     * Replaces the primary clip with the status text under the label Copy Status, then confirms
     * with a toast.
     */
    private void copyStatus(int position) {
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("Copy Status", statuses.get(position).getStatus());
        myClipboard.setPrimaryClip(myClip);
        showToast("Status Copied.");
    }

    /**
     * Shows a short toast and swallows any exception thrown while creating or showing it.
     */
    public void showToast(String s) {
        try {
            Toast.makeText(context,s,Toast.LENGTH_SHORT).show();
        }
        catch (Exception e){}
    }

}
