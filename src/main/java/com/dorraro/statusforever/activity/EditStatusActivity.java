/*
 * Lets the user restyle one status text received through the launching intent and export it as an
 * image. onCreate builds the views, ads, colour palette and a grid of fourteen tools; each grid
 * tap is routed by its position to a dialog, sheet or export step that changes statusText or
 * statusCard. All tools share the statusText view as their single piece of edited state. The Save
 * and Share tools render statusCard to a bitmap and write it to storage. Clear restores the text
 * from the intent extra and resets the styling.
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
import com.nabinbhandari.android.permissions.Permissions;
import com.dorraro.statusforever.R;
import com.dorraro.statusforever.model.Tools;

import app.adapter.ToolsAdapter;

import base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import permission.PermissionCallback;

import listeners.EditCancelListener;
import listeners.EditConfirmListener;

import util.FileNameUtils;

import colorpicker.ColorPicker;

public class EditStatusActivity extends BaseActivity {

    /**
     * Card wrapping statusText and the logo; it is the view rendered to a bitmap on save and
     * share, so whatever it contains at that moment is what gets exported.
     */
    public CardView statusCard;
    public TextView statusText;
    public GridView toolsGrid;
    /**
     * Filled by setupTools in grid order, so an entry's index is the position that onItemClick
     * compares against.
     */
    public ArrayList<Tools> tools;
    /**
     * Requested before the Image, Save Image and Share Image tools run; the other tools need no
     * permission.
     */
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int DEFAULT_CODE = 0;
    /**
     * Holds the last size confirmed in the font size dialog; nothing else reads it back.
     */
    public int fontSize;
    /**
     * Both sheets are created once in initViews and reused on every show, so their row views and
     * listeners persist between openings.
     */
    public BottomSheetDialog styleSheet;
    public BottomSheetDialog fontSheet;
    public LinearLayout boldLayout;
    public LinearLayout italicLayout;
    public LinearLayout underlineLayout;
    public LinearLayout normalLayout;
    public TextView sansSerifText;
    public TextView monoSpaceText;
    public TextView serifText;
    public TextView cursiveText;
    public TextView casualText;
    /**
     * One interstitial per paid tool: 1 for Remove Logo, 2 for Save Image, 3 for Share Image. Each
     * is replaced by a fresh loaded instance after use, so the field always points to the next ad
     * to show.
     */
    public InterstitialAd interstitialAd1;
    public InterstitialAd interstitialAd2;
    public InterstitialAd interstitialAd3;
    public AdView bannerAd;

    public ImageView logoImage;
    /**
     * Fixed 50 slots so that rand.nextInt(50) in applyRandomGradient always lands on a valid
     * index; initPalette must fill it before the Gradient tool is used.
     */
    public int[] palette = new int[50];

    //Show Edit Dialog
    public static void showEditDialog(EditStatusActivity mActivity) {

        final EditText editText = new EditText(mActivity);
        editText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Prefills with the current, possibly already edited, text, trimmed so surrounding
        // whitespace is not carried into the field.
        editText.setText(mActivity.statusText.getText().toString().trim());

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Edit Status");
        builder.setView(editText);
        builder.setIcon(R.drawable.ic_edit);
        builder.setPositiveButton("Edit", new EditConfirmListener(mActivity, editText));
        builder.setNegativeButton("Cancel", new EditCancelListener(mActivity));
        builder.show();
        // Requested after show() so the field in the now-visible dialog takes focus.
        editText.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Hands the press to the dispatcher, which runs any enabled registered callbacks and
        // otherwise falls back to the default back handling; the toolbar Up arrow routes here too.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_status);
        // One try covers the whole setup, so the first exception silently skips every later step;
        // for example, with no extras, getExtras() is null, the text is never set and setupTools
        // never fills the grid.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Status Photo Maker");
            // Must run first: it binds logoImage, statusText and toolsGrid and creates the tools
            // list, all used by the steps below.
            initViews();
            // The ads library is initialised before any ad object is created and loaded.
            AudienceNetworkAds.initialize(this);
            interstitialAd1 = new InterstitialAd(this, getString(R.string.fb_interstitial_id1));
            interstitialAd1.loadAd();
            interstitialAd2 = new InterstitialAd(this, getString(R.string.fb_interstitial_id2));
            interstitialAd2.loadAd();
            interstitialAd3 = new InterstitialAd(this, getString(R.string.fb_interstitial_id3));
            interstitialAd3.loadAd();
            bannerAd = new AdView(this, getString(R.string.bannerad6), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAd);
            bannerAd.loadAd();
            try {
                // Has its own try so a failure loading the watermark is only logged and the rest
                // of setup continues.
                logoImage.setImageDrawable(getResources().getDrawable(R.drawable.sharewatermark));
            } catch (Exception e) {
                Log.d("WaterMark", e.getMessage());
            }
            // Runs before setupTools so the palette is filled by the time the Gradient tool can be
            // tapped.
            initPalette();
            // The "statusText" extra is the source text; resetStatusStyle reads the same extra
            // again later.
            statusText.setText(getIntent().getExtras().getString("statusText"));
            setupTools();
        } catch (Exception e) {
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() is null with no active network, so the null check comes first and
        // short-circuits; only a network that is both available and connected returns true.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Undoes every tool: text from the original extra, white background, accent text colour and
     * 18sp. setPaintFlags replaces all flags, so underline is dropped, and setTypeface with a null
     * family falls back to the default font, dropping any font chosen in the font sheet.
     */
    public void resetStatusStyle() {
        statusText.setText(getIntent().getExtras().getString("statusText"));
        statusText.setBackgroundColor(getResources().getColor(R.color.colorwhite));
        statusText.setTextColor(getResources().getColor(R.color.colorAccent));
        statusText.setTextSize(18);
        statusText.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG);
        statusText.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Looks up the activity's views and inflates both bottom sheets once. The style rows and font
     * rows are found inside their inflated layouts rather than the activity, since they are not
     * part of the content view.
     */
    public final void initViews() {
        statusText = findViewById(R.id.txtStatusText);
        toolsGrid = findViewById(R.id.gridViewTools);
        tools = new ArrayList<>();
        statusCard = findViewById(R.id.cardStatusText);
        styleSheet = new BottomSheetDialog(this);
        fontSheet = new BottomSheetDialog(this);
        logoImage = findViewById(R.id.imageLogo);
        // Inflated with a null parent because the sheet, not a view group, becomes its container
        // through setContentView.
        View layout = LayoutInflater.from(this).inflate(R.layout.bottomsheet_textstyle_layout, null);
        boldLayout = layout.findViewById(R.id.linearBoldText);
        italicLayout = layout.findViewById(R.id.linearItalicText);
        underlineLayout = layout.findViewById(R.id.linearUnderLine);
        normalLayout = layout.findViewById(R.id.linearNormal);
        styleSheet.setContentView(layout);
        View fontLayout = LayoutInflater.from(this).inflate(R.layout.bottomsheet_font_layout, null);
        sansSerifText = fontLayout.findViewById(R.id.txtSansSerif);
        monoSpaceText = fontLayout.findViewById(R.id.txtMonoSpace);
        serifText = fontLayout.findViewById(R.id.txtSerif);
        cursiveText = fontLayout.findViewById(R.id.txtCursive);
        casualText = fontLayout.findViewById(R.id.txtCasual);
        fontSheet.setContentView(fontLayout);

    }

    //add Tools to Array list
    public void addTool(String name, int icon) {

        Tools tool = new Tools(name, icon);
        tools.add(tool);
    }

    //Add colors to palette
    public final void initPalette() {
        // Default Color
        palette[0] = 0xffff0000;
        palette[1] = 0xff000000;
        palette[2] = 0xff0000ff;
        palette[3] = 0xffffff00;
        palette[4] = 0xff888888;
        palette[5] = 0xff00ff00;
        palette[6] = 0xff444444;
        palette[7] = 0xffff00ff;
        palette[8] = 0xffcccccc;
        palette[9] = 0xff00ffff;
        // Custom Colors.
        palette[10] = Color.parseColor("#7CFC00");
        palette[11] = Color.parseColor("#7FFF00");
        palette[12] = Color.parseColor("#32CD32");
        palette[13] = Color.parseColor("#006400");
        palette[14] = Color.parseColor("#98FB98");
        palette[15] = Color.parseColor("#3CB371");
        palette[16] = Color.parseColor("#2E8B57");
        palette[17] = Color.parseColor("#6B8E23");
        palette[18] = Color.parseColor("#E0FFFF");
        palette[19] = Color.parseColor("#7FFFD4");
        palette[20] = Color.parseColor("#48D1CC");
        palette[21] = Color.parseColor("#00CED1");
        palette[22] = Color.parseColor("#7CFC00");
        palette[23] = Color.parseColor("#20B2AA");
        palette[24] = Color.parseColor("#008B8B");
        palette[25] = Color.parseColor("#008080");
        palette[26] = Color.parseColor("#1E90FF");
        palette[27] = Color.parseColor("#4169E1");
        palette[28] = Color.parseColor("#87CEEB");
        palette[29] = Color.parseColor("#000080");
        palette[30] = Color.parseColor("#00008B");
        palette[31] = Color.parseColor("#FF00FF");
        palette[32] = Color.parseColor("#BA55D3");
        palette[33] = Color.parseColor("#9932CC");
        palette[34] = Color.parseColor("#FAEBD7");
        palette[35] = Color.parseColor("#FFE4E1");
        palette[36] = Color.parseColor("#2F4F4F");
        palette[37] = Color.parseColor("#DAA520");
        palette[38] = Color.parseColor("#FFDEAD");
        palette[39] = Color.parseColor("#800000");
        palette[40] = Color.parseColor("#D2691E");
        palette[40] = Color.parseColor("#FFF8DC");
        palette[41] = Color.parseColor("#F5DEB3");
        palette[42] = Color.parseColor("#F4A460");
        palette[43] = Color.parseColor("#DCDCDC");
        palette[44] = Color.parseColor("#F0FFFF");
        palette[45] = Color.parseColor("#F8F8FF");
        palette[46] = Color.parseColor("#4B0082");
        palette[47] = Color.parseColor("#8B008B");
        palette[48] = Color.parseColor("#00CED1");
        palette[49] = Color.parseColor("#66CDAA");


    }

    //Render a view to a bitmap at the screen's width / height.
    public Bitmap captureView(View view) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthMeasureSpec, heightMeasureSpec);

        //Layout the view at the origin
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        //Create bitmap with the measured width / height
        Bitmap bitMap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        //Create Canvas
        Canvas canvas = new Canvas(bitMap);
        view.draw(canvas);

        return bitMap;
    }

    //Apply a random gradient from the palette
    public void applyRandomGradient() {
        // Two independent draws from 0 to 49 can pick the same slot, giving a flat colour; for
        // example, draws 3 and 1 give 0xffffff00 at the top fading to 0xff000000 at the bottom.
        Random rand = new Random();
        int colorTop = palette[(rand.nextInt(50))];
        int colorBottom = palette[(rand.nextInt(50))];

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorTop,colorBottom});
        gradientDrawable.setCornerRadius(5f);
        // Replaces any colour or picked image background, so the gradient and a picked image
        // cannot be combined.
        statusText.setBackgroundDrawable(gradientDrawable);
    }

    //Setup Grid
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
        addTool("Remove Logo", R.drawable.ic_eraser);
        addTool("Remove Emoji", R.drawable.ic_remove_emoji);

        ToolsAdapter toolsAdapter = new ToolsAdapter(this, tools);
        toolsGrid.setAdapter(toolsAdapter);
        toolsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every branch runs inside one try whose catch is empty, so a failing tool does
                // nothing visible and the grid stays usable.
                try {
                    if (i == 0) {
                        showBackgroundColorDialog();
                    }
                    if (i == 1) {
                        applyRandomGradient();
                    }
                    if (i == 2) {
                        showTextColorDialog();
                    }
                    if (i == 3) {
                        showFontDialog();
                    }
                    if (i == 4) {
                        showFontSizeDialog();
                    }
                    if (i == 5) {
                        showTextStyleDialog();
                    }
                    if (i == 6) {
                        showEditDialog(EditStatusActivity.this);
                    }
                    if (i == 7) {
                        // The picker is only launched from the granted callback; request code 1 is
                        // the value onActivityResult checks to apply the picked image.
                        Permissions.check(EditStatusActivity.this, storagePermissions, null, null, new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                            }

                            @Override
                            public void onPermissionDenied(Context context, ArrayList<String> deniedPermissions) {
                                super.onPermissionDenied(context, deniedPermissions);
                            }
                        });

                    }
                    if (i == 8) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the text as it now stands in statusText, edits included.
                        ClipData clip = ClipData.newPlainText("Copy Status", statusText.getText().toString().trim());
                        clipboard.setPrimaryClip(clip);
                        showToast("Status Copied..");

                    }
                    // Position 9 is the Clear tool, which resets both the text and its styling.
                    if (i == 9) {
                        resetStatusStyle();
                    }
                    if (i == 10) {
                        // Save and Share both require a connection first; without one only a toast
                        // is shown and no image is written.
                        if (isNetworkAvailable()) {
                            Permissions.check(EditStatusActivity.this, storagePermissions, null, null, new PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    // The ad is shown only if loaded, then replaced by a newly
                                    // loaded instance, so the next save can show an ad even after
                                    // this one has been used.
                                    if (interstitialAd2.isAdLoaded()) {
                                        interstitialAd2.show();
                                    }
                                    interstitialAd2 = new InterstitialAd(EditStatusActivity.this, getString(R.string.fb_interstitial_id2));
                                    interstitialAd2.loadAd();
                                    statusCard.setDrawingCacheEnabled(true);
                                    Bitmap saveImage = captureView(statusCard);
                                    // The file name is the current epoch milliseconds plus a fixed
                                    // suffix, so repeated saves get distinct names;
                                    // try-with-resources closes the stream even if compress fails.
                                    try (FileOutputStream out = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + System.currentTimeMillis() + "_StatusForever.png")) {
                                        saveImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        // Separately from the file in Downloads, the same bitmap
                                        // is also inserted into the media store, so the gallery
                                        // gets its own entry.
                                        MediaStore.Images.Media.insertImage(getContentResolver(), saveImage, "title", null);
                                        showToast("Status Saved..");

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Drawing cache is switched on just around the capture and
                                    // switched off afterwards.
                                    statusCard.setDrawingCacheEnabled(false);

                                }

                                @Override
                                public void onPermissionDenied(Context context, ArrayList<String> deniedPermissions) {
                                    super.onPermissionDenied(context, deniedPermissions);
                                }
                            });

                        } else {
                            showToast("Please Check Internet Connection..");
                        }
                    }
                    if (i == 11) {
                        if (isNetworkAvailable()) {
                            Permissions.check(EditStatusActivity.this, storagePermissions, null, null, new PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    if (interstitialAd3.isAdLoaded()) {
                                        interstitialAd3.show();
                                    }
                                    interstitialAd3 = new InterstitialAd(EditStatusActivity.this, getString(R.string.fb_interstitial_id3));
                                    interstitialAd3.loadAd();
                                    statusCard.setDrawingCacheEnabled(true);
                                    Bitmap shareImage = captureView(statusCard);
                                    // The same PNG file is written as for Save, but sharing does
                                    // not use it: the stream sent below is the media store entry
                                    // created next.
                                    try (FileOutputStream out = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + System.currentTimeMillis() + "_StatusForever.png")) {
                                        shareImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // insertImage returns the new entry's content URI as a string,
                                    // which becomes the EXTRA_STREAM the receiving app reads.
                                    Uri shareUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), shareImage, "title", null));
                                    final Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share Status");
                                    intent.putExtra(Intent.EXTRA_TEXT, "10000+ Status | 40+ Categories \n\n Install Now : https://play.google.com/store/apps/details?id=com.dorraro.statusforever");
                                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                                    // Wrapped in a chooser so the user picks the target app each
                                    // time instead of a saved default.
                                    startActivity(Intent.createChooser(intent, "Share Via"));
                                    statusCard.setDrawingCacheEnabled(false);

                                }

                                @Override
                                public void onPermissionDenied(Context context, ArrayList<String> deniedPermissions) {
                                    super.onPermissionDenied(context, deniedPermissions);
                                }
                            });
                        } else {
                            showToast("Please Check Internet Connection..");
                        }
                    }
                    // The logo is hidden with GONE, so it takes no space in later captures; it
                    // stays hidden until the activity is recreated, since Clear does not restore
                    // it.
                    if (i == 12) {
                        if (interstitialAd1.isAdLoaded()) {
                            interstitialAd1.show();
                        }
                        logoImage.setVisibility(View.GONE);
                        interstitialAd1 = new InterstitialAd(EditStatusActivity.this, getString(R.string.fb_interstitial_id1));
                        interstitialAd1.loadAd();

                    }
                    if (i == 13) {
                        // Replaces the text with the result of FileNameUtils.convert applied to
                        // the trimmed current text.
                        statusText.setText(FileNameUtils.convert(statusText.getText().toString().trim()));
                    }
                } catch (Exception e) {

                }
            }

        });
    }

    /**
     * Configures a colour picker with presets, hex entry, alpha and preview, starting at red. A
     * chosen colour replaces the text's background, so it overrides a gradient or picked image;
     * because alpha is enabled, the chosen colour can be partly transparent.
     */
    public void showBackgroundColorDialog() {
        ColorPicker.Builder colorDialogBuilder = new ColorPicker.Builder(EditStatusActivity.this);
        colorDialogBuilder.initialColor = Color.RED;
        colorDialogBuilder.showPresets = true;
        colorDialogBuilder.showHex = true;
        colorDialogBuilder.positiveText = "Choose";
        colorDialogBuilder.negativeText = "Cancel";
        colorDialogBuilder.showAlpha = true;
        colorDialogBuilder.showPreview = true;

        ColorPicker colorPicker = colorDialogBuilder
                .build();
        colorPicker.setColorListener(new ColorPicker.ColorListener() {
            @Override
            public void onColorSelected(int c) {
                statusText.setBackgroundColor(c);
            }
        });

    }

    /**
     * Built the same way as the background picker, but the selected colour goes to the text colour
     * instead.
     */
    public void showTextColorDialog() {
        ColorPicker.Builder colorDialogBuilder = new ColorPicker.Builder(EditStatusActivity.this);
        colorDialogBuilder.initialColor = Color.RED;
        colorDialogBuilder.showPresets = true;
        colorDialogBuilder.showHex = true;
        colorDialogBuilder.positiveText = "Choose";
        colorDialogBuilder.negativeText = "Cancel";
        colorDialogBuilder.showAlpha = true;
        colorDialogBuilder.showPreview = true;

        ColorPicker colorPicker = colorDialogBuilder
                .build();
        colorPicker.setColorListener(new ColorPicker.ColorListener() {
            @Override
            public void onColorSelected(int c) {
                statusText.setTextColor(c);
            }
        });

    }

    /**
     * Shows the font sheet and binds a click listener to each of the five font rows. Binding again
     * on every show replaces the previous listeners, so they do not accumulate. Each choice loads
     * a bundled font resource, applies it to the text and dismisses the sheet.
     */
    public void showFontDialog() {
        fontSheet.show();
        sansSerifText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface sansSerif = ResourcesCompat.getFont(EditStatusActivity.this, R.font.sansserif);
                statusText.setTypeface(sansSerif);
                fontSheet.dismiss();
            }
        });
        monoSpaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface monoSpace = ResourcesCompat.getFont(EditStatusActivity.this, R.font.modern_monospace);
                statusText.setTypeface(monoSpace);
                fontSheet.dismiss();
            }
        });
        serifText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface serif = ResourcesCompat.getFont(EditStatusActivity.this, R.font.news_serif_bolditalic);
                statusText.setTypeface(serif);
                fontSheet.dismiss();
            }
        });
        cursiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface cursive = ResourcesCompat.getFont(EditStatusActivity.this, R.font.cursive_elegant);
                statusText.setTypeface(cursive);
                fontSheet.dismiss();
            }
        });
        casualText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface casual = ResourcesCompat.getFont(EditStatusActivity.this, R.font.american_purpose_casual);
                statusText.setTypeface(casual);
                fontSheet.dismiss();
            }
        });
    }


    /**
     * Offers sizes 1 to 30 with wrapping off, so the wheel stops at both ends instead of cycling
     * from 30 back to 1.
     */
    public void showFontSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.numberpicker_layout, null);
        builder.setTitle("Select Font Size");
        builder.setView(view);
        NumberPicker numberPicker = view.findViewById(R.id.dialog_number_picker);
        numberPicker.setMaxValue(30);
        numberPicker.setMinValue(1);
        numberPicker.setWrapSelectorWheel(false);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // setTextSize(float) takes scaled pixels (sp). The wheel is read here, so an
                // unmoved wheel applies the size it shows.
                fontSize = numberPicker.getValue();
                statusText.setTextSize(fontSize);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // The Cancel listener is empty; dismissing the dialog leaves the current size unchanged.
        builder.create().show();
    }

    /**
     * Rebinds the four style rows each time the sheet opens. setPaintFlags replaces every flag, so
     * choosing bold, italic or normal clears an earlier underline. Underline only changes the
     * flags and keeps the current typeface, so bold then underline gives underlined bold text.
     * Bold, italic and normal pass a null family, which also drops any font picked from the font
     * sheet.
     */
    public void showTextStyleDialog() {
        styleSheet.show();
        boldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusText.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG);
                statusText.setTypeface(null, Typeface.BOLD);
                styleSheet.dismiss();
            }
        });
        italicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusText.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG);
                statusText.setTypeface(null, Typeface.ITALIC);
                styleSheet.dismiss();
            }
        });
        underlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                styleSheet.dismiss();
            }
        });
        normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusText.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG);
                statusText.setTypeface(null, Typeface.NORMAL);
                styleSheet.dismiss();
            }
        });

    }

    /**
     * Exceptions from creating or showing the toast are caught and ignored, so calling it can
     * never break the tool that called it.
     */
    public void showToast(String message) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the image picker (request code 1) that were confirmed are handled; a
        // cancelled pick is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            Uri imageUri = data.getData();
            try {
                Bitmap pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                // Scaled to the text view's current size with filtering off and without keeping
                // the aspect ratio; for example, a 4000 by 3000 photo on a 900 by 600 view is
                // stretched to 900 by 600.
                Bitmap bitmap = Bitmap.createScaledBitmap(pickedBitmap, statusText.getWidth(), statusText.getHeight(), false);

                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                // Replaces whatever background the text had, including a colour or gradient.
                statusText.setBackground(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Releases whichever ad objects the fields hold at the end; each was created either in
     * onCreate or as a replacement after a tool was used.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar Up arrow enabled in onCreate; it is handled like the
        // back button, and the item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
