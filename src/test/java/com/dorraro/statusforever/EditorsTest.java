/*
 * Drives the status editor in Robolectric by tapping cells of its tool grid and checks what each
 * tool does to the card's text view, logo, clipboard, storage and started intents. Each test
 * begins in openFromStatusCard, which opens EditStatusActivity with a "statusText" extra and sends
 * anything written to GALLERY_ENTRY into the in-memory gallery stream. The helpers tap, press and
 * pickInSheet click a grid cell, a button of the latest alert dialog, or an option of the latest
 * dialog, in that order of use. Tools are addressed by adapter position, so the tests fix the grid
 * order; the last test holds CreateStatusActivity to the same order for its first twelve tools.
 */
package com.dorraro.statusforever;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dorraro.statusforever.activity.CreateStatusActivity;
import com.dorraro.statusforever.activity.EditStatusActivity;
import com.dorraro.statusforever.activity.MainActivity;
import com.dorraro.statusforever.model.Tools;
import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * Devanagari words, Latin words, emoji and punctuation together, so Remove Emoji has text to
     * keep and text to strip; each emoji sits between spaces or before "!", which is why the
     * stripped result holds double spaces.
     */
    static final String TEXT = "शुभ प्रभात ☀️ Good 😎 day ❤️!";

    /**
     * The image entry with id "1" under external images; the share test expects the editor's
     * shared stream to be exactly this URI, and the save test expects bytes to reach it.
     */
    static final Uri GALLERY_ENTRY = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");

    EditStatusActivity edit;
    TextView text;
    /**
     * Collects every byte the editor writes to GALLERY_ENTRY; the save test reads its size to tell
     * whether an image went to the gallery.
     */
    ByteArrayOutputStream gallery = new ByteArrayOutputStream();

    @Before
    public void openFromStatusCard() {
        // setup() takes the activity through create, start and resume, so the grid and text view
        // exist before any tap.
        edit = Robolectric.buildActivity(EditStatusActivity.class, new Intent().putExtra("statusText", TEXT)).setup().get();
        // The card's text view, which most assertions read back after a tool runs.
        text = edit.statusText;
        // The gallery entry's file: Robolectric's own fails here (JDK 17 keeps java.io closed to it)
        shadowOf(edit.getContentResolver()).registerOutputStream(GALLERY_ENTRY, gallery);
    }

    /**
     * The item click passes no view and uses the position as the id; idling the main looper then
     * runs whatever the click posted, such as showing a dialog.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the dialog it clicked so a caller can check whether the button closed it.
     */
    private static AlertDialog press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Also asserts the sheet closed itself after the choice, so every option tested must dismiss
     * its sheet.
     */
    private static void pickInSheet(int option) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(option).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void textLookToolsAndClear() throws Exception {
        // Factor from sp to pixels; a 26 sp size on a screen with scaled density 2.0 reads back as
        // 52 px from getTextSize.
        float sp = edit.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(TEXT, text.getText().toString());
        // Fourteen tools here, against twelve on the create screen.
        assertEquals(14, edit.toolsGrid.getAdapter().getCount());

        tap(edit.toolsGrid, 0);
        // The colour picker's content view; its last child is taken to be the hex input field.
        ViewGroup picker = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) picker.getChildAt(picker.getChildCount() - 1)).setText("#FF00FF00");
        press(BUTTON_POSITIVE);
        // "#FF00FF00" is opaque green, equal to Color.GREEN.
        assertEquals(Color.GREEN, ((ColorDrawable) text.getBackground()).getColor());

        tap(edit.toolsGrid, 1);
        // The gradient colours are not fixed, so the test only checks that each one comes from the
        // screen's palette.
        for (int colour : ((GradientDrawable) text.getBackground()).getColors()) {
            assertTrue(IntStream.of(edit.palette).anyMatch(c -> c == colour));
        }

        tap(edit.toolsGrid, 2);
        // Accepting the text colour dialog without choosing leaves its initial colour, red.
        press(BUTTON_POSITIVE);
        assertEquals(Color.RED, text.getCurrentTextColor());

        tap(edit.toolsGrid, 3);
        pickInSheet(R.id.txtMonoSpace);
        // assertSame works because the font is loaded through ResourcesCompat, which hands back
        // the same Typeface instance for the same resource.
        assertSame(ResourcesCompat.getFont(edit, R.font.modern_monospace), text.getTypeface());

        tap(edit.toolsGrid, 4);
        NumberPicker sizes = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_number_picker);
        assertEquals(1, sizes.getMinValue());
        assertEquals(30, sizes.getMaxValue());
        // OK with the wheel untouched must apply the value the wheel shows.
        press(BUTTON_POSITIVE);
        assertEquals(sizes.getValue() * sp, text.getTextSize(), 0.01f);
        tap(edit.toolsGrid, 4);
        sizes = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_number_picker);
        // NumberPicker's private setValueInternal with notify set to true is the path a user
        // scroll takes, so the dialog's value-change listener fires just as it would on a real
        // scroll.
        Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        scroll.setAccessible(true);
        scroll.invoke(sizes, 26, true);
        press(BUTTON_POSITIVE);
        assertEquals(26f * sp, text.getTextSize(), 0.01f);

        tap(edit.toolsGrid, 5);
        // Bold and underline are picked one after the other and must both stay applied.
        pickInSheet(R.id.linearBoldText);
        tap(edit.toolsGrid, 5);
        pickInSheet(R.id.linearUnderLine);
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        tap(edit.toolsGrid, 5);
        // Italic replaces bold and also clears the underline flag.
        pickInSheet(R.id.linearItalicText);
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        assertEquals(0, text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);

        // Remove Emoji keeps the Hindi, Latin and punctuation
        tap(edit.toolsGrid, 13);
        // Each removed emoji leaves the spaces around it, giving the two double spaces.
        assertEquals("शुभ प्रभात  Good  day !", text.getText().toString());

        assertEquals(View.VISIBLE, edit.logoImage.getVisibility());
        // Position 12 hides the watermark logo.
        tap(edit.toolsGrid, 12);
        assertEquals(View.GONE, edit.logoImage.getVisibility());

        // Position 9 resets the card, even restoring the text that Remove Emoji changed above.
        tap(edit.toolsGrid, 9);
        assertEquals(TEXT, text.getText().toString());
        assertEquals(edit.getColor(R.color.colorwhite), ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(edit.getColor(R.color.colorAccent), text.getCurrentTextColor());
        // The default size is 18 sp, converted to pixels with the scaled density.
        assertEquals(18f * sp, text.getTextSize(), 0.01f);
        assertNull(text.getTypeface()); // the default font, normal style
        assertEquals(0, text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
    }

    @Test
    public void editDialogEditAndCancelThenCopyEdited() {
        // Position 6 opens a dialog whose whole view is an EditText filled with the current text.
        tap(edit.toolsGrid, 6);
        EditText field = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(TEXT, field.getText().toString());
        field.setText("Not kept");
        // Cancel must close the dialog and keep the card's text unchanged.
        assertFalse(press(BUTTON_NEGATIVE).isShowing());
        assertEquals(TEXT, text.getText().toString());

        tap(edit.toolsGrid, 6);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Edited");
        press(BUTTON_POSITIVE);
        assertEquals("Edited", text.getText().toString());

        // Position 8 copies the card's current text, which is the edited one, not the text the
        // screen opened with.
        tap(edit.toolsGrid, 8);
        assertEquals("Edited", edit.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Status Copied..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagePickedWithStorageIsStretchedBehindText() throws Exception {
        // Storage access is granted up front so the pick starts at once instead of asking for
        // permission first.
        TestSupport.grantStorage();
        tap(edit.toolsGrid, 7);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The editor must match the result to request code 1.
        assertEquals(1, pick.requestCode);

        // A real 4x2 PNG in the cache directory, so the editor has a file it can decode from the
        // file URI in the result.
        File png = new File(edit.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Bitmap behind = ((BitmapDrawable) text.getBackground()).getBitmap();
        // A positive width shows the view was laid out; without it, the size checks below could
        // pass as 0 equals 0.
        assertTrue(text.getWidth() > 0);
        assertEquals(text.getWidth(), behind.getWidth());
        // The picked image is scaled to the text view's size, not kept at 4x2.
        assertEquals(text.getHeight(), behind.getHeight());
    }

    @Test
    public void imageWithStorageDeniedStartsNoPick() {
        // Without granted storage the tap starts the permissions library's activity instead of the
        // gallery pick.
        tap(edit.toolsGrid, 7);
        Intent ask = shadowOf(edit).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        // The asker is run on the intent it was started with; it must go on to ask the system for
        // the permissions.
        PermissionsActivity asker = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(asker).getNextStartedActivity().getAction());
        // Both requested permissions are denied, which must leave the editor with a toast and no
        // pick intent.
        asker.onRequestPermissionsResult(1, ask.getStringArrayExtra("permissions"),
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveImageWritesPngOnlyWithNetwork() {
        TestSupport.grantStorage();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ConnectivityManager connectivity = edit.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be put back for the second half.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network: saving must stop before writing anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(edit.toolsGrid, 10);
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.list().length);
        assertEquals(0, gallery.size());

        // With the network restored the same tap must write one PNG to Downloads and also fill the
        // gallery stream.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        tap(edit.toolsGrid, 10);
        assertEquals("Status Saved..", ShadowToast.getTextOfLatestToast());
        File[] saved = downloads.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("_StatusForever.png"));
        // Decoding the saved file checks that it holds a real image, not just that a file exists.
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void shareImageOffersChooserWithTheImage() {
        TestSupport.grantStorage();
        tap(edit.toolsGrid, 11);
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        // Sharing goes through a chooser wrapping an ACTION_SEND intent whose stream is the
        // gallery entry.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(GALLERY_ENTRY, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void createStatusFromLauncher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCreateStatus).performClick();
        // The create screen is built from the intent the launcher button actually started.
        CreateStatusActivity create = Robolectric.buildActivity(CreateStatusActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(12, create.toolsGrid.getAdapter().getCount());
        // The first twelve tool names match the editor's, so positions 4 and 8 below mean the same
        // tools on both screens.
        for (int i = 0; i < 12; i++) {
            assertEquals(((Tools) edit.toolsGrid.getAdapter().getItem(i)).name,
                    ((Tools) create.toolsGrid.getAdapter().getItem(i)).name);
        }

        // Tapping the card's text opens the edit dialog directly, without a grid tool.
        create.statusText.performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("My own status");
        press(BUTTON_POSITIVE);
        assertEquals("My own status", create.statusText.getText().toString());
        // Copy Text copies the text written on the card
        tap(create.toolsGrid, 8);
        assertEquals("My own status", create.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // Text Size "ok" with the wheel unmoved applies the size the wheel shows
        tap(create.toolsGrid, 4);
        NumberPicker sizes = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_number_picker);
        press(BUTTON_POSITIVE);
        assertEquals(sizes.getValue() * create.getResources().getDisplayMetrics().scaledDensity, create.statusText.getTextSize(), 0.01f);

        assertEquals(View.VISIBLE, create.logoImage.getVisibility());
        // On this screen a dedicated button, not a grid cell, hides the logo.
        create.findViewById(R.id.removeWaterMark).performClick();
        assertEquals(View.GONE, create.logoImage.getVisibility());
    }
}
