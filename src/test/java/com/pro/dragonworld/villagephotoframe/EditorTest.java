/*
 * Drives the app under Robolectric as a user would. Each test starts the launcher, taps a frame to
 * get an Image_editing, clicks its buttons and checks views, toasts, started intents and files.
 * Camera and gallery results are produced by registering a resolver for the capture intent and
 * granting permissions. A test ContentProvider is installed under the MediaStore authority, and
 * real JPEGs are written with ImageIO where the app looks. Helpers build multi-pointer
 * MotionEvents, idle the main looper while images load and pick stickers out of the main frame's
 * children. After a save, the static fields on Image_editing are read directly.
 */
package com.pro.dragonworld.villagephotoframe;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pro.dragonworld.villagephotoframe.Activity.Frame_list;
import com.pro.dragonworld.villagephotoframe.Activity.Image_editing;
import com.pro.dragonworld.villagephotoframe.Activity.Saved_image;
import com.pro.dragonworld.villagephotoframe.dialog.AddTextDialog;
import com.pro.dragonworld.villagephotoframe.stickerview.StickerImageView;
import com.pro.dragonworld.villagephotoframe.stickerview.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The app's jobs, each started from the launcher as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The Robolectric application, used for the package manager, permission grants and recorded
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher and taps frame {@code position}: the editor it opens. */
    private Image_editing editor(int position) {
        // Starting from the launch intent also checks that the manifest makes Frame_list the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Frame_list list = Robolectric.buildActivity(Frame_list.class, launch).setup().get();
        AdapterView<?> grid = list.findViewById(R.id.grid_frame);
        // Goes through the grid's real item click listener, so the frame id comes from the real
        // FrameModel list; the position doubles as the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Robolectric does not start the next activity by itself, so the recorded intent, carrying
        // FrmID, is used to build and set up the editor.
        return Robolectric.buildActivity(Image_editing.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static void writeJpeg(File file, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Only the dimensions matter to the tests, which compare the loaded drawable's aspect
        // ratio. ImageIO.write returns false when no writer handles the format, hence the assert.
        image.setRGB(0, 0, 0xFF0000);
        assertTrue(ImageIO.write(image, "jpg", file));
    }

    /** Waits for Glide to put the photo into the view. */
    private static ImageView shown(Activity activity) throws InterruptedException {
        ImageView photo = activity.findViewById(R.id.image_view);
        // Polls up to 500 times with 20 ms sleeps, about ten seconds, because the result is posted
        // back to the main looper and lands only when that looper is idled.
        for (int i = 0; i < 500 && photo.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(photo.getDrawable());
        return photo;
    }

    /** Takes a 200x100 photo with the camera app that the test plays. */
    private ImageView takePhoto(Image_editing editor) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Makes the capture intent resolve on the shadow package manager, under made-up package
        // and class names.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // With both permissions granted before the click, the editor starts the camera at once
        // instead of asking, unlike the first click in cameraAsksPermissionThenShowsPhoto.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Its call answers the scan with SCANNED and records the requested path, which becomes the
        // file the test writes.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.icamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Below target R the host turns the EXTRA_OUTPUT file into a content uri by a media scan.
        assertEquals(MediaProvider.SCANNED, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The path was captured from the scan call, so the JPEG lands exactly where the editor
        // expects the camera output.
        File output = new File(MediaProvider.path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoFrame/Camera"), output.getParentFile());
        // 200x100 gives the 2:1 ratio checked later.
        writeJpeg(output, 200, 100);
        // With EXTRA_OUTPUT set the camera returns no data, so null is delivered as the result
        // intent.
        shadowOf(editor).receiveResult(capture.intent, RESULT_OK, null);
        return shown(editor);
    }

    /** The tap started the host's permission request and nothing else. */
    private static void assertAskedOnly(Activity editor) {
        // Robolectric records requestPermissions as a started ACTION_REQUEST_PERMISSIONS intent;
        // the second read being null shows the click opened no camera or picker as well.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor).getNextStartedActivity().getAction());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    private static void touch(View view, int action, float... xy) {
        // xy holds x,y pairs, one per pointer, and each pointer's id is its index, so a two-finger
        // gesture uses ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Sent straight to the view with no parent offset, so the raw coordinates the listeners
        // read give the same deltas as the points passed, for example 10 to 40 moves 30.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Reads which drawable resource an ImageView was set from, through Robolectric's drawable
     * shadow. This works only for drawables created from a resource id.
     */
    private static int resource(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Stickers are direct children of rel_main_frame; filtering by class separates image stickers
     * from text stickers and from its other children.
     */
    private static List<View> stickers(Activity editor, Class<?> type) {
        ViewGroup main = editor.findViewById(R.id.rel_main_frame);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < main.getChildCount(); i++) {
            if (type.isInstance(main.getChildAt(i))) {
                found.add(main.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Child 1 is the delete control. setControlItemsHidden always sets it and the resize handle
     * together, so one check covers both.
     */
    private static boolean controlsShown(View sticker) {
        return ((ViewGroup) sticker).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void launcherFrameOpensEditorWithIt() {
        // Two positions show that the tapped position, not a fixed frame, reaches center_frame.
        assertEquals(R.drawable.frame_1, resource((ImageView) editor(0).findViewById(R.id.center_frame)));
        assertEquals(R.drawable.frame_3, resource((ImageView) editor(2).findViewById(R.id.center_frame)));
    }

    @Test
    public void cameraAsksPermissionThenShowsPhoto() throws Exception {
        Image_editing editor = editor(0);
        editor.findViewById(R.id.icamera).performClick();
        // The array handed to requestPermissions; only membership is checked, not order.
        List<String> asked = List.of(shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.CAMERA) && asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertAskedOnly(editor);

        ImageView photo = takePhoto(editor);
        // 200/100 = 2.0. The ratio rather than exact pixels is compared, since the loader may
        // scale the bitmap.
        assertEquals(2.0, photo.getDrawable().getIntrinsicWidth() / (double) photo.getDrawable().getIntrinsicHeight(), 0.05);
    }

    /** The media provider: scans a file to a content uri, and answers a query with its path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Content uri returned for every scan and used as the picked item in the gallery test;
         * query ignores the uri anyway.
         */
        static final Uri SCANNED = Uri.parse("content://media/external/images/media/7");
        /**
         * Static so the test and the provider instance Robolectric creates share it. The camera
         * flow sets it through call, and the gallery test sets it directly.
         */
        static String path;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call is treated as a scan: arg is recorded as the file path, and SCANNED is
            // returned under EXTRA_STREAM.
            path = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // One row whatever the uri, holding path in the single column asked for, so a lookup
            // of the DATA column yields that file.
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as loaded; the remaining overrides exist only because
            // ContentProvider declares them abstract.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryAsksPermissionThenShowsPickedPhoto() throws Exception {
        Image_editing editor = editor(0);
        editor.findViewById(R.id.igallery).performClick();
        // The first click only asks for read permission. The grant comes later through the shadow,
        // and the click is repeated.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        assertAskedOnly(editor);

        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        // 100x300 gives a ratio of 1/3, distinct from the camera test's 2.
        writeJpeg(picked, 100, 300);
        // Set before the provider is registered so its query answers with this file's path.
        MediaProvider.path = picked.getPath();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.findViewById(R.id.igallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker returns the SCANNED uri. The shown photo having picked.jpg's 1/3 ratio
        // confirms it was resolved through the provider's query.
        shadowOf(editor).receiveResult(pick.intent, RESULT_OK, new Intent().setData(MediaProvider.SCANNED));
        ImageView photo = shown(editor);
        assertEquals(1 / 3.0, photo.getDrawable().getIntrinsicWidth() / (double) photo.getDrawable().getIntrinsicHeight(), 0.05);
    }

    @Test
    public void photoDragsScalesAndTapHidesStickerControls() throws Exception {
        Image_editing editor = editor(0);
        ImageView photo = takePhoto(editor);
        // Down at (10,10) then move to (40,30): the translation grows by 30 and 20, and because
        // the finger moved, the up is not a tap.
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        touch(photo, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);

        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // The pointer index sits in the action's upper bits. The span is 100 at scale 1, so
        // startSpan is 100.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 110, 10);
        // The span becomes 200, so the listener computes 1 * 200 * 1 / 100 = 2.
        touch(photo, MotionEvent.ACTION_MOVE, 10, 10, 210, 10);
        assertEquals(2, photo.getScaleX(), 0.01);

        editor.findViewById(R.id.isticker).performClick();
        AdapterView<?> strip = editor.findViewById(R.id.grid_Sticker);
        // Even with a null view, performItemClick runs the strip's listener, adding sticker 0 with
        // its controls shown.
        strip.performItemClick(null, 0, 0);
        View sticker = stickers(editor, StickerImageView.class).get(0);
        assertTrue(controlsShown(sticker));
        // A down and up with no move counts as a tap on the photo, and that tap hides the
        // sticker's controls.
        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        touch(photo, MotionEvent.ACTION_UP, 50, 50);
        assertFalse(controlsShown(sticker));
    }

    /** Taps the middle of child {@code index} of the strip, as a finger would. */
    private static void tapItem(AdapterView<?> strip, int index) {
        // Idling first lets the strip lay out its children, so getChildAt and the item bounds are
        // real.
        shadowOf(Looper.getMainLooper()).idle();
        View item = strip.getChildAt(index);
        float x = (item.getLeft() + item.getRight()) / 2f, y = (item.getTop() + item.getBottom()) / 2f;
        // Unlike performItemClick, a down/up through the strip's own touch handling checks that a
        // finger tap becomes an item click.
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        touch(strip, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void stickersAddShowControlsMoveResizeAndDelete() {
        Image_editing editor = editor(0);
        AdapterView<?> strip = editor.findViewById(R.id.grid_Sticker);
        editor.findViewById(R.id.isticker).performClick();
        // isticker toggles the strip: the first click shows it, the second hides it.
        assertEquals(View.VISIBLE, strip.getVisibility());
        editor.findViewById(R.id.isticker).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        editor.findViewById(R.id.isticker).performClick();
        // Selected position minus first visible position is the child index of the selected item.
        // Tapping it adds one sticker and closes the strip.
        tapItem(strip, strip.getSelectedItemPosition() - strip.getFirstVisiblePosition());
        assertEquals(View.GONE, strip.getVisibility());
        // A second sticker from position 4, which the next lines expect to be stk_5.
        strip.performItemClick(null, 4, 4);
        List<View> added = stickers(editor, StickerImageView.class);
        assertEquals(2, added.size());
        assertEquals(R.drawable.stk_5, resource((ImageView) ((ViewGroup) added.get(1)).getChildAt(0)));

        // Opening effects hides the controls of every sticker, checked for both.
        editor.findViewById(R.id.ieffect).performClick();
        assertFalse(controlsShown(added.get(0)) || controlsShown(added.get(1)));
        // Lets the stickers be measured and laid out before touches reach them.
        shadowOf(Looper.getMainLooper()).idle();
        View first = added.get(0);
        // A tap on one sticker shows its controls and leaves the other's hidden.
        touch(first, MotionEvent.ACTION_DOWN, 40, 40);
        touch(first, MotionEvent.ACTION_UP, 40, 40);
        assertTrue(controlsShown(first));
        assertFalse(controlsShown(added.get(1)));

        // A drag from (40,40) to (65,55) moves the sticker by 25 and 15.
        touch(first, MotionEvent.ACTION_DOWN, 40, 40);
        touch(first, MotionEvent.ACTION_MOVE, 65, 55);
        touch(first, MotionEvent.ACTION_UP, 65, 55);
        assertEquals(25, first.getTranslationX(), 0.01);
        assertEquals(15, first.getTranslationY(), 0.01);

        int width = first.getWidth(), height = first.getHeight();
        View handle = ((ViewGroup) first).getChildAt(2);
        // Deltas on the handle are raw: 5 to 45 and 5 to 35 add 40 to the width and 30 to the
        // height.
        touch(handle, MotionEvent.ACTION_DOWN, 5, 5);
        touch(handle, MotionEvent.ACTION_MOVE, 45, 35);
        // setLayoutParams only requests a layout; idling runs it so getWidth reflects the new
        // params.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(width + 40, first.getWidth());
        assertEquals(height + 30, first.getHeight());

        ((ViewGroup) first).getChildAt(1).performClick();
        // The delete control removes only that sticker from rel_main_frame.
        assertEquals(List.of(added.get(1)), stickers(editor, StickerImageView.class));
    }

    @Test
    public void textWithFontAndColourGoesOnPicture() {
        Image_editing editor = editor(0);
        editor.findViewById(R.id.itext).performClick();
        // The latest dialog is the AddTextDialog that itext opened.
        AddTextDialog dialog = (AddTextDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Village");
        ((Spinner) dialog.findViewById(R.id.sp_font)).setSelection(1);
        // Dismisses this dialog and hands the text and font name to the editor's colour picker.
        dialog.findViewById(R.id.btn_color).performClick();

        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling delivers the picker's choice, after which a new AddTextDialog is the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AddTextDialog again = (AddTextDialog) ShadowDialog.getLatestDialog();
        // Text and font selection survive the round trip through the four-argument constructor.
        assertEquals("Village", ((EditText) again.findViewById(R.id.et_text)).getText().toString());
        assertEquals(1, ((Spinner) again.findViewById(R.id.sp_font)).getSelectedItemPosition());
        // OK adds a StickerTextView to the main frame.
        again.findViewById(R.id.btn_ok).performClick();

        TextView text = (TextView) ((ViewGroup) stickers(editor, StickerTextView.class).get(0)).getChildAt(0);
        assertEquals("Village", text.getText().toString());
        // The colour handed back by the picker, not the black the first dialog started with.
        assertEquals(Color.parseColor("#4488CC"), text.getCurrentTextColor());
        // Robolectric's typeface shadow records the asset path as the family name, so this checks
        // that fonts/ was prefixed to the selected font.
        assertEquals("fonts/" + ((Spinner) again.findViewById(R.id.sp_font)).getSelectedItem(),
                shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void effectOverlayAndOpacity() {
        Image_editing editor = editor(0);
        AdapterView<?> strip = editor.findViewById(R.id.grid_Effect);
        SeekBar opacity = editor.findViewById(R.id.seekOverlay);
        ImageView overlay = editor.findViewById(R.id.overlay);
        editor.findViewById(R.id.ieffect).performClick();
        assertTrue(strip.getVisibility() == View.VISIBLE && opacity.getVisibility() == View.VISIBLE);
        // Item 3 shows e3, with the overlay starting at alpha 127, about half of 255.
        strip.performItemClick(null, 3, 3);
        assertEquals(R.drawable.e3, resource(overlay));
        assertEquals(127, overlay.getImageAlpha());
        // The bar's progress becomes the overlay's image alpha one to one, 200 giving 200.
        opacity.setProgress(200);
        assertEquals(200, overlay.getImageAlpha());
        // A second click hides both the strip and the bar.
        editor.findViewById(R.id.ieffect).performClick();
        assertTrue(strip.getVisibility() == View.GONE && opacity.getVisibility() == View.GONE);
    }

    @Test
    public void brightnessNeedsPhotoThenShiftsColours() throws Exception {
        Image_editing editor = editor(0);
        View panel = editor.findViewById(R.id.brightness);
        // Without a photo, the panel stays closed and a toast asks for one.
        editor.findViewById(R.id.ibrightness).performClick();
        assertEquals("Select photo", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.getVisibility());

        ImageView photo = takePhoto(editor);
        editor.findViewById(R.id.ibrightness).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar bar = editor.findViewById(R.id.seek_brightness);
        TextView label = editor.findViewById(R.id.tv_brightness);
        // The bar runs from 0 to 380, and its midpoint 190 means no change.
        assertEquals(380, bar.getMax());
        assertEquals(190, bar.getProgress());
        ColorMatrix matrix = new ColorMatrix();
        // Each case is progress, expected channel offset and label. The offset is progress minus
        // 190, so 380 gives 190 and 95 gives -95. The label is the offset times 50 / 190, so 190
        // gives 50 and -95 gives -25.
        int[][] cases = {{380, 190, 50}, {190, 0, 0}, {95, -95, -25}};
        for (int[] c : cases) {
            bar.setProgress(c[0]);
            ((ColorMatrixColorFilter) photo.getColorFilter()).getColorMatrix(matrix);
            assertEquals(c[1], matrix.getArray()[4], 0.01);
            assertEquals(c[1], matrix.getArray()[14], 0.01);
            assertEquals(String.valueOf(c[2]), label.getText().toString());
        }
        // The close button hides the panel again.
        editor.findViewById(R.id.iv_close_brightness).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** Saves the picture of an editor with a photo: the intent that opens Saved_image. */
    private Intent save(Image_editing editor) throws Exception {
        takePhoto(editor);
        // With a photo present, idone saves and then starts Saved_image for a result.
        editor.findViewById(R.id.idone).performClick();
        ShadowActivity.IntentForResult saved = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Saved_image.class.getName(), saved.intent.getComponent().getClassName());
        // The request code under which the editor gets Saved_image's answer.
        assertEquals(20, saved.requestCode);
        return saved.intent;
    }

    @Test
    public void saveNeedsPhotoThenWritesJpegAndScansIt() throws Exception {
        Image_editing editor = editor(0);
        // Without a photo, saving only shows a toast and starts nothing.
        editor.findViewById(R.id.idone).performClick();
        assertEquals("Image is not selected ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // A plain file where the PhotoFrame folder goes: the picture can't be written.
        takePhoto(editor);
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoFrame");
        File camera = new File(folder, "Camera");
        // Deletes the photo, then Camera, then PhotoFrame, in that order because a directory must
        // be empty to delete.
        assertTrue(camera.listFiles()[0].delete() && camera.delete() && folder.delete());
        assertTrue(folder.createNewFile());
        // Drops the capture intent so the null check below sees only what the failed save started.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.idone).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Removing the file lets the next save create the folder.
        assertTrue(folder.delete());

        // save takes a new photo, which recreates PhotoFrame/Camera, and then saves successfully.
        save(editor);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        // Static on Image_editing holding the path of the file just written.
        File file = new File(Image_editing._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoFrame"), file.getParentFile());
        assertTrue(file.length() > 0);
        // The last broadcast sent is the scan request for the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        // The editing area's colour fills frm1, so trimming keeps all of it.
        View frame = editor.findViewById(R.id.frm1);
        // The size is compared as one string so a failure shows width and height together.
        Bitmap picture = Image_editing.finalEditedBitmapImage;
        assertEquals(frame.getWidth() + "x" + frame.getHeight(), picture.getWidth() + "x" + picture.getHeight());
    }

    @Test
    public void savedImageShowsPictureAndHomeClosesEditor() throws Exception {
        Image_editing editor = editor(0);
        Intent open = save(editor);
        Saved_image saved = Robolectric.buildActivity(Saved_image.class, open).setup().get();
        ImageView shown = saved.findViewById(R.id.iv_saved);
        // The same bitmap object, not just equal pixels, because Saved_image reads the static the
        // editor set.
        assertEquals(Image_editing.finalEditedBitmapImage, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        // A cancelled result, as from back, must leave the editor open.
        shadowOf(editor).receiveResult(open, RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
        saved.findViewById(R.id.iv_home).performClick();
        assertTrue(saved.isFinishing());
        // Feeds Saved_image's actual result code and intent back to the editor, which then
        // finishes.
        shadowOf(editor).receiveResult(open, shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void frameButtonOpensFrameList() {
        Image_editing editor = editor(1);
        // frame_btn starts Frame_list again; editor(1) just opens with the second frame.
        editor.findViewById(R.id.frame_btn).performClick();
        assertEquals(Frame_list.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesEditor() {
        Image_editing editor = editor(0);
        // Calls onBackPressed directly so the editor's own back handling runs; here that finishes
        // it.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
