/*
 * Lets the user style one status text view and then copy, reset, save or share it as an image.
 * onCreate binds the views, starts three interstitial ads and a banner, fills the colour palette
 * and builds the tool grid, all inside one try block. The grid's click listener sends each
 * position to a helper, and every helper changes the shared statusText. Saving and sharing first
 * pass a network check and a storage permission request, then render statusCard to a bitmap
 * through captureView. Each interstitial field is replaced by a freshly loaded instance after use,
 * and onDestroy releases whichever instances are current then.
 */
package com.dorraro.statusforever.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorraro.statusforever.R;
import com.dorraro.statusforever.model.Tools;

import base.BaseActivity;

import app.adapter.ToolsAdapter;

import permission.PermissionCallback;
import com.nabinbhandari.android.permissions.Permissions;

import listeners.EditCancelListener;
import listeners.EditConfirmListener;

import colorpicker.ColorPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class CreateStatusActivity extends BaseActivity {

    /**
     * The one view every tool edits; it is also the text source for the copy tool and the edit
     * dialog, and the target for the picked background image.
     */
    public TextView statusText;
    /**
     * Fixed palette of 50 entries filled by initColors; applyRandomGradient indexes it with
     * nextInt(50), so the array length and that bound must change together.
     */
    public int[] colors = new int[50];
    /**
     * Last size chosen in the font size dialog, from 1 to 30; nothing else in this class writes
     * it.
     */
    public int textSize;
    /**
     * Requested before the image, save and share tools run; the callback body runs only once both
     * are granted.
     */
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public GridView toolsGrid;
    /**
     * Backing list for the tool grid; the order of addTool calls fixes each tool's position, and
     * the click listener matches on those positions.
     */
    public ArrayList<Tools> tools;
    public CardView statusCard;
    /**
     * Both sheets are built once in bindViews and shown again on each tool tap, so their option
     * views and listeners are reused rather than inflated anew.
     */
    public BottomSheetDialog styleSheet, fontSheet;
    public LinearLayout boldOption, italicOption, underlineOption, normalOption;
    public TextView sansSerifOption, monoSpaceOption, serifOption, cursiveOption, casualOption;
    public ImageView logoImage;
    /**
     * Each interstitial serves one action: the first the watermark card, the second saving, the
     * third sharing; each is swapped for a new loaded instance after its action.
     */
    public InterstitialAd interstitialAd1, interstitialAd2, interstitialAd3;
    public AdView bannerAd;
    /**
     * Tapping this card hides logoImage, so later captures of statusCard leave out the watermark.
     */
    public CardView removeWatermarkCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_status);
        // Everything after setContentView shares this try, so an exception at any step silently
        // skips the remaining setup; if bindViews throws, for example, no listeners or tools are
        // attached.
        try {
            // getSupportActionBar returns null when the theme has no action bar, and the resulting
            // exception would end setup here through the outer catch.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Status Photo Maker");
            // Must run before any line that touches statusText, logoImage or removeWatermarkCard,
            // since those fields stay null until bindViews assigns them.
            bindViews();
            // The ad SDK is initialised before any ad object below is created or loaded.
            AudienceNetworkAds.initialize(this);
            interstitialAd1 = new InterstitialAd(this, getString(R.string.fb_interstitial_id1));
            interstitialAd1.loadAd();
            interstitialAd2 = new InterstitialAd(this, getString(R.string.fb_interstitial_id2));
            interstitialAd2.loadAd();
            interstitialAd3 = new InterstitialAd(this, getString(R.string.fb_interstitial_id3));
            interstitialAd3.loadAd();
            // A 50 dp banner is created in code and placed in the container from the layout.
            bannerAd = new AdView(this, getString(R.string.bannerad6), AdSize.BANNER_HEIGHT_50);
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            // Clearing first keeps the container holding only this banner if setup runs again on
            // the same layout.
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerAd);
            bannerAd.loadAd();
            try {
                // The inner try keeps a failure to load the watermark image from skipping the
                // listener and tool setup that follows.
                logoImage.setImageDrawable(getResources().getDrawable(R.drawable.sharewatermark));
            } catch (Exception e) {
                Log.d("WaterMark", e.getMessage());
            }
            // Tapping the text opens the same edit dialog as the Edit Status tool at position 6.
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEditDialog(CreateStatusActivity.this);
                }
            });

            // Shows an interstitial (if ready), hides the watermark and preloads the next ad
            removeWatermarkCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ad is shown only when already loaded, so the watermark is removed on
                    // every tap whether or not an ad was ready.
                    if (interstitialAd1.isAdLoaded()) {
                        interstitialAd1.show();
                    }
                    logoImage.setVisibility(View.GONE);
                    // The field now points to a new instance that starts loading, so the next tap
                    // tries a fresh ad.
                    interstitialAd1 = new InterstitialAd(CreateStatusActivity.this, getString(R.string.fb_interstitial_id1));
                    interstitialAd1.loadAd();

                }
            });
            // Fills the palette before any grid tap can reach applyRandomGradient.
            initColors();

            // Runs after bindViews because it fills the tools list and the grid that bindViews
            // creates and looks up.
            setupTools();
        } catch (Exception e) {

        }

    }

    /**
     * Returns true only when there is an active network that reports both available and connected;
     * with no active network the first check returns false before the others run.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }
    /**
     * Keeps the trimmed text and restores the plain look: white background, accent text colour, 18
     * sp, no custom font and default paint flags.
     */
    public void resetStatusStyle() {
        statusText.setText(statusText.getText().toString().trim());
        // A plain colour replaces any gradient or picked image that was set as the background.
        statusText.setBackgroundColor(getResources().getColor(R.color.colorwhite));
        statusText.setTextColor(getResources().getColor(R.color.colorAccent));
        statusText.setTextSize(18);
        // Setting DITHER_FLAG alone replaces every paint flag, which also clears an underline set
        // from the style sheet.
        statusText.setPaintFlags(Paint.DITHER_FLAG);
        // A null typeface with NORMAL style falls back to the default family, dropping any font
        // chosen in the font sheet.
        statusText.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Looks up the activity views and inflates the style and font sheets; the sheet options are
     * found in the inflated views because they are not part of the activity layout.
     */
    public final void bindViews() {
        statusText = findViewById(R.id.txtStatusText);
        toolsGrid = findViewById(R.id.gridViewTools1);
        // A new empty list is made here, so setupTools must run after this method for addTool to
        // have a list to fill.
        tools = new ArrayList<>();
        statusCard = findViewById(R.id.cardStatusText);
        styleSheet = new BottomSheetDialog(this);
        fontSheet = new BottomSheetDialog(this);
        logoImage = findViewById(R.id.imageLogo);
        removeWatermarkCard = findViewById(R.id.removeWaterMark);
        // Inflated with a null parent, so the view gets its layout parameters from the sheet when
        // setContentView adds it.
        View styleView = LayoutInflater.from(this).inflate(R.layout.bottomsheet_textstyle_layout, null);
        boldOption = styleView.findViewById(R.id.linearBoldText);
        italicOption = styleView.findViewById(R.id.linearItalicText);
        underlineOption = styleView.findViewById(R.id.linearUnderLine);
        normalOption = styleView.findViewById(R.id.linearNormal);
        styleSheet.setContentView(styleView);

        View fontView = LayoutInflater.from(this).inflate(R.layout.bottomsheet_font_layout, null);
        sansSerifOption = fontView.findViewById(R.id.txtSansSerif);
        monoSpaceOption = fontView.findViewById(R.id.txtMonoSpace);
        serifOption = fontView.findViewById(R.id.txtSerif);
        cursiveOption = fontView.findViewById(R.id.txtCursive);
        casualOption = fontView.findViewById(R.id.txtCasual);
        fontSheet.setContentView(fontView);
    }
    /**
     * Appends to the end of the list, so a tool's grid position equals the order of its call in
     * setupTools.
     */
    public void addTool(String name, int icon) {
        this.tools.add(new Tools(name, icon));
    }
    /**
     * Fills the 50 palette slots by index; each is either a platform colour constant or a parsed
     * hex string.
     */
    public final void initColors() {
        this.colors[0] = Color.RED;
        this.colors[1] = Color.BLACK;
        this.colors[2] = Color.BLUE;
        this.colors[3] = Color.YELLOW;
        this.colors[4] = Color.GRAY;
        this.colors[5] = Color.GREEN;
        this.colors[6] = Color.DKGRAY;
        this.colors[7] = Color.MAGENTA;
        this.colors[8] = Color.LTGRAY;
        this.colors[9] = Color.CYAN;
        this.colors[10] = Color.parseColor("#7CFC00");
        this.colors[11] = Color.parseColor("#7FFF00");
        this.colors[12] = Color.parseColor("#32CD32");
        this.colors[13] = Color.parseColor("#006400");
        this.colors[14] = Color.parseColor("#98FB98");
        this.colors[15] = Color.parseColor("#3CB371");
        this.colors[16] = Color.parseColor("#2E8B57");
        this.colors[17] = Color.parseColor("#6B8E23");
        this.colors[18] = Color.parseColor("#E0FFFF");
        this.colors[19] = Color.parseColor("#7FFFD4");
        this.colors[20] = Color.parseColor("#48D1CC");
        this.colors[21] = Color.parseColor("#00CED1");
        this.colors[22] = Color.parseColor("#7CFC00");
        this.colors[23] = Color.parseColor("#20B2AA");
        this.colors[24] = Color.parseColor("#008B8B");
        this.colors[25] = Color.parseColor("#008080");
        this.colors[26] = Color.parseColor("#1E90FF");
        this.colors[27] = Color.parseColor("#4169E1");
        this.colors[28] = Color.parseColor("#87CEEB");
        this.colors[29] = Color.parseColor("#000080");
        this.colors[30] = Color.parseColor("#00008B");
        this.colors[31] = Color.parseColor("#FF00FF");
        this.colors[32] = Color.parseColor("#BA55D3");
        this.colors[33] = Color.parseColor("#9932CC");
        this.colors[34] = Color.parseColor("#FAEBD7");
        this.colors[35] = Color.parseColor("#FFE4E1");
        this.colors[36] = Color.parseColor("#2F4F4F");
        this.colors[37] = Color.parseColor("#DAA520");
        this.colors[38] = Color.parseColor("#FFDEAD");
        this.colors[39] = Color.parseColor("#800000");
        this.colors[40] = Color.parseColor("#D2691E");
        this.colors[40] = Color.parseColor("#FFF8DC");
        this.colors[41] = Color.parseColor("#F5DEB3");
        this.colors[42] = Color.parseColor("#F4A460");
        this.colors[43] = Color.parseColor("#DCDCDC");
        this.colors[44] = Color.parseColor("#F0FFFF");
        this.colors[45] = Color.parseColor("#F8F8FF");
        this.colors[46] = Color.parseColor("#4B0082");
        this.colors[47] = Color.parseColor("#8B008B");
        this.colors[48] = Color.parseColor("#00CED1");
        this.colors[49] = Color.parseColor("#66CDAA");
    }

    // Lays the view out at screen size and draws it into a bitmap
    public Bitmap captureView(View view) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Both specs are EXACTLY, so the view is forced to the full screen width and height
        // whatever its size on screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // An ARGB_8888 bitmap takes 4 bytes per pixel, so a 1080 by 2340 screen gives about 10 MB
        // per capture.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Builds a top to bottom two-colour gradient from two separate random palette picks and sets
     * it as the text background.
     */
    public void applyRandomGradient() {
        // nextInt(50) returns 0 to 49, which matches the palette indices; the two picks are
        // independent, so both can land on one index and give a flat colour.
        int colorTop = this.colors[new Random().nextInt(50)];
        int colorBottom = this.colors[new Random().nextInt(50)];
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorTop, colorBottom});
        // A 5 pixel radius rounds the gradient's corners.
        gradientDrawable.setCornerRadius(5.0f);
        // Replaces any earlier background colour or picked image.
        this.statusText.setBackgroundDrawable(gradientDrawable);
    }
    /**
     * Registers twelve tools in a fixed order and one click listener that dispatches on position;
     * adding, removing or reordering a tool means changing the matching position test below.
     */
    public void setupTools() {
        addTool("Background", R.drawable.ic_background);
        addTool("Gradient", R.drawable.ic_gradient);
        addTool("Text Color", R.drawable.ic_textcolor);
        addTool("Font", R.drawable.ic_font);
        addTool("Text Size", R.drawable.ic_fontsize);
        addTool("Text Style", R.drawable.ic_textstyle);
        addTool("Edit Status", R.drawable.ic_edit);
        addTool("Image", R.drawable.ic_background_image);
        addTool("Copy Text", R.drawable.ic_copylink);
        addTool("Clear", R.drawable.ic_clear);
        addTool("Save Image", R.drawable.ic_saveimage);
        addTool("Share Image", R.drawable.ic_share_status);
        // The adapter gets the same list, so the grid shows the tools in the order they were
        // added.
        this.toolsGrid.setAdapter(new ToolsAdapter(this, this.tools));
        AdapterView.OnItemClickListener toolClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Any exception from a tool is caught and dropped here, so a failing tool gives
                // the user no message.
                try {
                    // Each test is a separate if, but a position equals only one value, so exactly
                    // one branch runs per tap for positions 0 to 11.
                    if (i == 0) {
                        showBackgroundColorPicker();
                    }
                    if (i == 1) {
                        applyRandomGradient();
                    }
                    if (i == 2) {
                        showTextColorPicker();
                    }
                    if (i == 3) {
                        showFontPicker();
                    }
                    if (i == 4) {
                        showFontSizeDialog();
                    }
                    if (i == 5) {
                        showTextStyleSheet();
                    }
                    if (i == 6) {
                        showEditDialog(CreateStatusActivity.this);
                    }
                    if (i == 7) {
                        // Rationale and options are null; the image picker opens only after both
                        // storage permissions are granted.
                        Permissions.check(CreateStatusActivity.this, CreateStatusActivity.this.storagePermissions, null, null, new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                // Request code 1 is the value onActivityResult checks to apply the
                                // picked image.
                                startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                            }

                            @Override
                            public void onPermissionDenied(Context context, ArrayList<String> arrayList) {
                                // Denial is passed to the base callback and nothing more happens
                                // here.
                                super.onPermissionDenied(context, arrayList);
                            }
                        });
                    }
                    if (i == 8) {
                        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copy Status", statusText.getText().toString().trim()));
                        showToast("Status Copied..");
                    }
                    if (i == 9) {
                        // The Clear tool restores the plain look but keeps the text.
                        resetStatusStyle();
                    }


                    if (i == 10) {
                        // The network is checked before permissions; when offline, only a toast is
                        // shown and nothing is saved.
                        if (isNetworkAvailable()) {
                            Permissions.check(CreateStatusActivity.this, CreateStatusActivity.this.storagePermissions, null, null, new PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    // The ad is shown before the capture, and the capture goes on
                                    // whether or not an ad was shown.
                                    if (interstitialAd2.isAdLoaded()) {
                                        interstitialAd2.show();
                                    }
                                    // The cache is turned on only around the capture; captureView
                                    // itself draws the view straight into its own bitmap.
                                    statusCard.setDrawingCacheEnabled(true);
                                    Bitmap bitmap = captureView(statusCard);
                                    statusCard.setDrawingCacheEnabled(false);
                                    try (FileOutputStream out = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + System.currentTimeMillis() + "_StatusForever.png")) {
                                        // The name is the current time in milliseconds, e.g.
                                        // 1700000000000_StatusForever.png, so two saves in the
                                        // same millisecond get one name. Only an IOException of
                                        // the file is handled here; any other failure goes to the
                                        // outer catch with no toast.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        // The same bitmap is also added to the device media store
                                        // titled title, so one save gives both a file in Downloads
                                        // and a media store entry.
                                        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
                                        showToast("Status Saved..");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The save ad is swapped for a new loaded instance so the next
                                    // save can show one.
                                    interstitialAd2 = new InterstitialAd(CreateStatusActivity.this, getString(R.string.fb_interstitial_id2));
                                    interstitialAd2.loadAd();
                                }

                                @Override
                                public void onPermissionDenied(Context context, ArrayList<String> arrayList) {
                                    super.onPermissionDenied(context, arrayList);
                                }
                            });
                        } else {
                            // Both save and share show this same toast when offline.
                            showToast("Please Check Internet Connection..");
                        }
                    }
                    if (i == 11) {
                        if (isNetworkAvailable()) {
                            Permissions.check(CreateStatusActivity.this, CreateStatusActivity.this.storagePermissions, null, null, new PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    if (interstitialAd3.isAdLoaded()) {
                                        interstitialAd3.show();
                                    }
                                    // Unlike the save path, the share ad is replaced before the
                                    // capture runs.
                                    interstitialAd3 = new InterstitialAd(CreateStatusActivity.this, getString(R.string.fb_interstitial_id3));
                                    interstitialAd3.loadAd();

                                    statusCard.setDrawingCacheEnabled(true);
                                    Bitmap bitmap = captureView(statusCard);
                                    // The file in Downloads is written like a save, but an
                                    // IOException is only logged and sharing still continues with
                                    // the media store copy.
                                    try (FileOutputStream out = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + System.currentTimeMillis() + "_StatusForever.png")) {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The share points at the media store entry, not at the file
                                    // written in Downloads.
                                    Uri shareUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));
                                    // A SEND intent with an image type carries the bitmap as its
                                    // stream plus a fixed subject and message, and a chooser lets
                                    // the user pick the app.
                                    Intent intent = new Intent("android.intent.action.SEND");
                                    intent.setType("image/*");
                                    intent.putExtra("android.intent.extra.SUBJECT", "Share Status");
                                    intent.putExtra("android.intent.extra.TEXT", "10000+ Status | 40+ Categories \n\n Install Now : https://apps.example/details?id=com.example.app");
                                    intent.putExtra("android.intent.extra.STREAM", shareUri);
                                    startActivity(Intent.createChooser(intent, "Share Via"));
                                }

                                @Override
                                public void onPermissionDenied(Context context, ArrayList<String> arrayList) {
                                    super.onPermissionDenied(context, arrayList);
                                }
                            });
                        } else {
                            showToast("Please Check Internet Connection..");
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        // Registered last, once the adapter is set, so taps map onto the filled tool list.
        this.toolsGrid.setOnItemClickListener(toolClickListener);
    }


    /**
     * Shows the font sheet and attaches listeners to its five options; setOnClickListener replaces
     * the earlier listener, so repeat calls never stack handlers.
     */
    public void showFontPicker() {
        fontSheet.show();

        sansSerifOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option loads one bundled font resource, applies it to the text and closes
                // the sheet.
                Typeface typeface = ResourcesCompat.getFont(CreateStatusActivity.this, R.font.sansserif);
                // Setting a font alone drops any bold or italic chosen earlier, and a later style
                // choice with a null typeface drops this font again.
                statusText.setTypeface(typeface);
                fontSheet.dismiss();
            }
        });

        monoSpaceOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface typeface = ResourcesCompat.getFont(CreateStatusActivity.this, R.font.modern_monospace);
                statusText.setTypeface(typeface);
                fontSheet.dismiss();
            }
        });

        serifOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface typeface = ResourcesCompat.getFont(CreateStatusActivity.this, R.font.news_serif_bolditalic);
                statusText.setTypeface(typeface);
                fontSheet.dismiss();
            }
        });

        cursiveOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface typeface = ResourcesCompat.getFont(CreateStatusActivity.this, R.font.cursive_elegant);
                statusText.setTypeface(typeface);
                fontSheet.dismiss();
            }
        });

        casualOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface typeface = ResourcesCompat.getFont(CreateStatusActivity.this, R.font.american_purpose_casual);
                statusText.setTypeface(typeface);
                fontSheet.dismiss();
            }
        });
    }

    /**
     * Builds a fresh dialog each call with a 1 to 30 picker inflated from its own layout; Cancel
     * closes it without change.
     */
    public void showFontSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.numberpicker_layout, null);
        builder.setTitle("Select Font Size");
        builder.setView(view);
        NumberPicker numberPicker = view.findViewById(R.id.dialog_number_picker);
        // The maximum is set before the minimum; no value is set, so the wheel opens at its
        // minimum of 1 rather than at the text's current size.
        numberPicker.setMaxValue(30);
        numberPicker.setMinValue(1);
        // Without wrapping, scrolling past 30 or below 1 stops at the end.
        numberPicker.setWrapSelectorWheel(false);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // setTextSize(float) is in sp, so the picker range gives 1 to 30 sp. The wheel is read
                // here, so an unmoved wheel applies the size it shows.
                textSize = numberPicker.getValue();
                statusText.setTextSize(textSize);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // The dialog is created and shown at once; the size is applied only from the ok button.
        builder.create().show();
    }

    /**
     * Shows the style sheet and attaches its four option listeners, each of which applies a style
     * and then closes the sheet.
     */
    public void showTextStyleSheet() {
        styleSheet.show();

        boldOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DITHER_FLAG alone replaces all paint flags, so bold, italic and normal each
                // clear an underline; a null typeface with a style uses the default family's
                // variant.
                statusText.setPaintFlags(Paint.DITHER_FLAG);
                statusText.setTypeface(null, Typeface.BOLD);
                styleSheet.dismiss();
            }
        });

        italicOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusText.setPaintFlags(Paint.DITHER_FLAG);
                statusText.setTypeface(null, Typeface.ITALIC);
                styleSheet.dismiss();
            }
        });

        underlineOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the paint flag changes here, so an underline adds to a current bold or
                // italic instead of replacing it.
                statusText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                styleSheet.dismiss();
            }
        });

        normalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusText.setPaintFlags(Paint.DITHER_FLAG);
                statusText.setTypeface(null, Typeface.NORMAL);
                styleSheet.dismiss();
            }
        });
    }

    /**
     * Sets up a colour picker with presets, alpha and a hex field; a chosen colour becomes the
     * text background.
     */
    public void showBackgroundColorPicker() {
        ColorPicker.Builder builder = new ColorPicker.Builder(this);
        // The picker always opens on red, not on the text's current background.
        builder.initialColor = Color.RED;
        builder.showPresets = true;
        builder.showAlpha = true;
        builder.positiveText = "Choose";
        builder.negativeText = "Cancel";
        builder.showHex = true;
        builder.allowDismiss = true;
        builder.build().setColorListener(new ColorPicker.ColorListener() {
            @Override
            public void onColorSelected(int color) {
                // A plain colour replaces any gradient or picked image.
                statusText.setBackgroundColor(color);
            }
        });
    }

    /**
     * Same picker setup as the background picker; the chosen colour, alpha included, is applied to
     * the text itself.
     */
    public void showTextColorPicker() {
        ColorPicker.Builder builder = new ColorPicker.Builder(this);
        builder.initialColor = Color.RED;
        builder.showPresets = true;
        builder.showAlpha = true;
        builder.positiveText = "Choose";
        builder.negativeText = "Cancel";
        builder.showHex = true;
        builder.allowDismiss = true;
        builder.build().setColorListener(new ColorPicker.ColorListener() {
            @Override
            public void onColorSelected(int color) {
                statusText.setTextColor(color);
            }
        });
    }
    /**
     * Any failure while showing a toast is caught and dropped, so callers never see an error from
     * a message.
     */
    public void showToast(String message) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    /**
     * Handles the result of the image tool, using the request code 1 it was started with; a
     * cancelled pick leaves the text unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                // Loads the full picked image; an IOException is only logged and leaves the
                // background as it was.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // The image is scaled to the text's current width and height with filtering off,
                // so the aspect ratio is not kept; a 4000 by 3000 photo shown in a 900 by 400 view
                // is squashed to fit.
                BitmapDrawable drawable = new BitmapDrawable(getResources(),
                        Bitmap.createScaledBitmap(bitmap, statusText.getWidth(),
                                statusText.getHeight(), false));
                statusText.setBackground(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the three current interstitials before the base class tears down; the null checks
     * cover setup that stopped before the ads were created.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd1 != null) {
            interstitialAd1.destroy();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.destroy();
        }
        if (interstitialAd3 != null) {
            interstitialAd3.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Only forwards to the base class.
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Routes the press through the dispatcher so any registered back callbacks run first; with
        // none, the default back behaviour finishes the activity.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate arrives as android.R.id.home and is treated like a back
        // press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any other menu item goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, taking the activity, so both the text tap and the Edit Status tool can open the same
     * dialog.
     */
    public static void showEditDialog(CreateStatusActivity createStatusActivity) {
        final EditText editText = new EditText(createStatusActivity);
        // A single centred edit field spanning the dialog width serves as the whole dialog view.
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setGravity(Gravity.CENTER);
        // The field starts with the current status text, trimmed.
        editText.setText(createStatusActivity.statusText.getText().toString().trim());
        AlertDialog.Builder builder = new AlertDialog.Builder(createStatusActivity);
        builder.setTitle("Edit Status");
        builder.setView(editText);
        builder.setIcon(R.drawable.ic_edit);
        // The confirm and cancel buttons hand the work to separate listener objects that receive
        // the activity, and the confirm one also receives the edit field.
        builder.setPositiveButton("Edit", new EditConfirmListener(createStatusActivity, editText));
        builder.setNegativeButton("Cancel", new EditCancelListener(createStatusActivity));
        builder.show();
        // Focus is requested after the dialog is shown, so the cursor starts in the field.
        editText.requestFocus();
    }
}
