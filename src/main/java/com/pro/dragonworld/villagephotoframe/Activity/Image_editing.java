/*
 * Builds a photo-frame editing screen. A frame drawable id arrives in the "FrmID" extra, and the
 * user loads a photo from the camera or gallery into a movable ImageView. The user can change its
 * brightness with a color matrix, lay a translucent effect image over it, and add sticker and text
 * views. Each added view gets a random positive id in viewIds, and removeBorder uses these ids to
 * hide their controls before each action and before capture. Saving captures frameLayout, trims
 * its transparent edges and writes a JPEG to external storage. It then opens Saved_image for a
 * result that can close this screen. isImgSelected must be set by a loaded photo before brightness
 * or saving is allowed.
 */
package com.pro.dragonworld.villagephotoframe.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pro.dragonworld.villagephotoframe.Adapter.FrameAdapter;
import com.pro.dragonworld.villagephotoframe.Adapter.StickerAdapter;
import com.pro.dragonworld.villagephotoframe.Model.FrameModel;
import com.pro.dragonworld.villagephotoframe.R;
import com.pro.dragonworld.villagephotoframe.Touch.MultiTouchListener;
import com.pro.dragonworld.villagephotoframe.Util.Extra;
import com.pro.dragonworld.villagephotoframe.Util.HorizontalListView;
import com.pro.dragonworld.villagephotoframe.Util.Utility;
import com.pro.dragonworld.villagephotoframe.dialog.AddTextDialog;
import com.pro.dragonworld.villagephotoframe.stickerview.StickerImageView;
import com.pro.dragonworld.villagephotoframe.stickerview.StickerTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Image_editing extends Activity {
    /**
     * Holds the trimmed capture of the last save in a static field, so it outlives this activity
     * instance. It is set in create_Save_Image before saveImage runs.
     */
    public static Bitmap finalEditedBitmapImage;
    /**
     * Absolute path of the JPEG that saveImage last targeted. It is assigned before the write, so
     * after a failed write it still holds that path.
     */
    public static String _url;
    /**
     * A 4x5 android ColorMatrix in row order, starting as the identity. Indexes 4, 9 and 14 are
     * the constant offsets added to red, green and blue, and setBrightness rewrites only those
     * three.
     */
    public float[] mainMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Range 0 to 255 once initShapeAlphaEffect runs; its progress is used directly as the
     * overlay's image alpha.
     */
    SeekBar seekOverlay;
    /**
     * Effect entries built by setArraylistForFrame; the click position in grid_Effect indexes this
     * list.
     */
    ArrayList<FrameModel> frameList;
    /**
     * Sticker drawable ids in display order; the click position in grid_Sticker indexes this list.
     */
    ArrayList<Integer> stickerIds;
    int overlayAlpha;
    /**
     * frameLayout is the view captured on save and searched by removeBorder; mainFrameLayout
     * receives new sticker and text views.
     */
    RelativeLayout frameLayout, mainFrameLayout;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int RE_CAMERA=1;
    private static final int RE_GALLERY=2;
    private static final int FINAL_SAVE =20;
    /**
     * Drawable resource id of the frame, read from the launching intent and shown in
     * imgCenterFrame.
     */
    private int frmId;
    private Bundle bundle;
    private InterstitialAd mInterstitialAd;
    /**
     * Set to true only after a camera or gallery result is loaded; the done and brightness buttons
     * do nothing else until then.
     */
    private Boolean isImgSelected = false;
    private ImageView icamera,icamera1, igallery, idone, ivFrm, isticker, iseffect, ioverlay, brightness,frame_btn;
    private HorizontalListView grid_Sticker, grid_Effect;
    /**
     * Each of these two flags is set to true in its item-click handler; nothing in this class
     * reads it afterward.
     */
    private boolean stickerSelected, frameSelected;
    private int stickerId, view_id, text_id;
    private FrameAdapter frameAdapter;
    private StickerAdapter stickerAdapter;
    private ImageView imgCenterFrame;
    private TextView tv_brightness;
    private ImageView close_brightness;
    private StickerImageView sticker;
    private SeekBar seekBrightness;
    private LinearLayout bright_layout;
    /**
     * True means the sticker grid is hidden, so the next sticker tap shows it. The text and
     * brightness buttons reset it because they hide the grid.
     */
    private Boolean flagForSticker = true;
    /**
     * Same toggle as flagForSticker, for the effect grid and its overlay seek bar together.
     */
    private Boolean flagForEffect = true;
    /**
     * Ids of every sticker and text view added, in order of creation. Ids are never removed, and
     * removeBorder walks the whole list.
     */
    ArrayList<Integer> viewIds = new ArrayList<>();
    private ImageView text;
    /**
     * The photo view. It is moved by MultiTouchListener, tinted by setBrightness and filled by
     * loadImage.
     */
    private ImageView view;
    /**
     * Request code for the single storage permission asked by the gallery and done buttons.
     */
    private static final int MY_REQUEST_CODE = 5;
    /**
     * Set by createImageFile to "file:/" plus the absolute path, or by the gallery branch to a
     * resolved path. onActivityResult strips the "file:/" prefix before loading.
     */
    private String mCurrentPhotoPath;
    /**
     * Request code for the combined camera and storage request in checkAndRequestPermissions.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 4;



    /**
     * Callbacks for adding text. The addText instance below is passed to AddTextDialog, and
     * selectcolor reopens that dialog with a chosen color.
     */
    public interface AddText {
        void setTextview(String text, int col, String FontPath, String Alignment);

        void selectcolor(String text, String FontName);
    }

    /**
     * Wires every toolbar button. The launching intent must carry extras holding "FrmID", or the
     * getInt call has no bundle to read from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        bundle = getIntent().getExtras();
        frmId = bundle.getInt("FrmID");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        icamera = findViewById(R.id.icamera);
        igallery = findViewById(R.id.igallery);
        frame_btn=findViewById(R.id.frame_btn);
        idone = findViewById(R.id.idone);
        imgCenterFrame = findViewById(R.id.center_frame);
        // Shows the frame chosen on the previous screen over the photo area.
        imgCenterFrame.setImageDrawable(getResources().getDrawable(frmId));
        isticker = findViewById(R.id.isticker);
        iseffect = findViewById(R.id.ieffect);
        ioverlay = findViewById(R.id.overlay);
        seekOverlay = findViewById(R.id.seekOverlay);
        frameLayout = findViewById(R.id.frm1);
        mainFrameLayout = findViewById(R.id.rel_main_frame);
        text = findViewById(R.id.itext);
        bright_layout=findViewById(R.id.brightness);
        brightness=findViewById(R.id.ibrightness);
        seekBrightness=findViewById(R.id.seek_brightness);
        tv_brightness=findViewById(R.id.tv_brightness);
        close_brightness=findViewById(R.id.iv_close_brightness);
        // Hides only the brightness panel. The applied color filter stays on the photo.
        close_brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bright_layout.setVisibility(View.GONE);
            }
        });


        view = findViewById(R.id.image_view);
        // Lets the photo be dragged and scaled before any image is loaded; loadImage sets a fresh
        // listener again.
        view.setOnTouchListener(new MultiTouchListener());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeBorder();
            }
        });


        // Both grids must be created here because the button handlers below change their
        // visibility without null checks.
        setStickerList();
        setEffectList();

        icamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                removeBorder();
                // From Android M on, permissions are checked at run time. If
                // checkAndRequestPermissions returns false it has only sent the request, so this
                // tap does not open the camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                  if(checkAndRequestPermissions())
                  {
                      opencamera();
                  }
                }else
                {

                    opencamera();
                }




            }
        });

        igallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                removeBorder();
                // The AdMob interstitial is requested before the permission check, so it loads
                // whether or not the gallery opens.
                showfullscreenad();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        openGallery();
                    } else if (checkSelfPermission(READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){

                        // Only the request is sent here, so the gallery is not opened by this tap.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                    }
                }else
                {
                    openGallery();
                }
            }
        });
        text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Every text tap requests a new Facebook interstitial, which shows as soon as it
                // loads.
                loadInterstitialAd();
                removeBorder();
                grid_Sticker.setVisibility(View.GONE);
                bright_layout.setVisibility(View.GONE);
                grid_Effect.setVisibility(View.GONE);
                seekOverlay.setVisibility(View.GONE);
                flagForSticker = true;
                // An empty starting text; addText receives the result through setTextview or
                // selectcolor.
                new AddTextDialog(Image_editing.this, "", addText).show();
            }
        });
        isticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                removeBorder();
                loadInterstitialAd();
                // Showing the sticker grid hides the other three panels. Hiding it leaves them as
                // they are.
                if (flagForSticker) {
                    grid_Sticker.setVisibility(View.VISIBLE);
                    bright_layout.setVisibility(View.GONE);
                    grid_Effect.setVisibility(View.GONE);
                    seekOverlay.setVisibility(View.GONE);
                    flagForSticker = false;
                } else {
                    grid_Sticker.setVisibility(View.GONE);
                    flagForSticker = true;
                }
            }
        });
        iseffect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                removeBorder();
                // The effect grid and its alpha seek bar are shown and hidden together.
                if (flagForEffect) {
                    grid_Effect.setVisibility(View.VISIBLE);
                    seekOverlay.setVisibility(View.VISIBLE);
                    grid_Sticker.setVisibility(View.GONE);
                    bright_layout.setVisibility(View.GONE);
                    flagForEffect = false;
                } else {
                    grid_Effect.setVisibility(View.GONE);
                    seekOverlay.setVisibility(View.GONE);
                    flagForEffect = true;
                }
            }
        });
        idone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Controls are hidden and every panel closed before capture, so none of them ends
                // up in the saved bitmap.
                if(isImgSelected) {
                    removeBorder();

                    grid_Sticker.setVisibility(View.GONE);
                    bright_layout.setVisibility(View.GONE);
                    grid_Effect.setVisibility(View.GONE);
                    seekOverlay.setVisibility(View.GONE);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (checkSelfPermission(WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            create_Save_Image();
                        } else if (checkSelfPermission(WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED){

                            // Only the request is sent, and the image is not saved on this tap.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
                        }
                    }else{
                        create_Save_Image();
                    }
                } else {
                    Toast.makeText(Image_editing.this, "Image is not selected ", Toast.LENGTH_LONG).show();
                }
            }
        });

        frame_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBorder();
                // Opens the frame list on top of this screen without finishing it.
                Intent intent = new Intent(Image_editing.this, Frame_list.class);
                startActivity(intent);
            }
        });

        brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brightness needs a loaded photo. The panel opens without changing the current
                // filter.
                if(isImgSelected) {
                    removeBorder();
                    grid_Sticker.setVisibility(View.GONE);
                    grid_Effect.setVisibility(View.GONE);
                    seekOverlay.setVisibility(View.GONE);
                    flagForSticker = true;
                    bright_layout.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(Image_editing.this, "Select photo", Toast.LENGTH_SHORT).show();
                }
            }

        });

        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Passing progress + 65 makes the channel offset progress - 190: the middle
                // position 190 leaves colors unchanged, progress 0 subtracts 190 and 380 adds 190.
                setBrightness(view, progress+65);
                // Label shows the offset from the middle position (190) as a percentage
                if (progress==190) {
                    tv_brightness.setText("0");
                }
                else if(progress>190){
                    // For example, progress 285 gives (int) 75.0 minus 50 = 25, and progress 95
                    // gives 25 minus 50 = -25.
                    tv_brightness.setText(""+((int) ((progress /380f) * 100) - 50) );
                }else{
                    tv_brightness.setText(""+((int) ((progress /380f) * 100) - 50) );

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }


     /////////// permission
     private boolean checkAndRequestPermissions() {



         int CAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
         int WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);


         List<String> listPermissionsNeeded = new ArrayList<>();

         if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
             listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
         }
         if (CAMERA != PackageManager.PERMISSION_GRANTED) {
             listPermissionsNeeded.add(Manifest.permission.CAMERA);
         }

         if (!listPermissionsNeeded.isEmpty()) {
             ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
             return false;
         }

         return true;
     }

    /**
     * Hides nothing itself. Callers must remove sticker borders and close panels first so they are
     * not captured.
     */
    private void create_Save_Image() {
        Log.v("TAG","saveImageInCache is called");
        // The composed bitmap is kept in a static field before Saved_image starts; the success
        // toast and navigation follow only when saveImage wrote the file.
        finalEditedBitmapImage = getMainFrameBitmap();
        if (!saveImage(finalEditedBitmapImage)) {
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The interstitial is requested only after a successful write. It may appear over
        // Saved_image once it loads.
        showfullscreenad();

        Intent intent = new Intent(this, Saved_image.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Toast.makeText(this, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
        // Saved_image is started for a result. If it returns RESULT_OK with "ToHome" true, this
        // activity finishes.
        startActivityForResult(intent, FINAL_SAVE);


    }

    /**
     * Captures frameLayout through its drawing cache, then crops to the smallest rectangle holding
     * every pixel whose value is not 0. At least one such pixel is needed, because otherwise the
     * computed width and height are not positive. Example: on a 100-pixel-wide capture with
     * content only in columns 10 to 89, left is 10 and right is 100-89-1 = 10, so the crop starts
     * at x 10 with width 80.
     */
    private Bitmap getMainFrameBitmap() {
        frameLayout.setDrawingCacheEnabled(true);
        Bitmap originalbmp = Bitmap.createBitmap(frameLayout.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // ARGB_8888 keeps an alpha channel, so transparent areas read as 0 in the scan below.
            originalbmp.setConfig(Bitmap.Config.ARGB_8888);
        }
        frameLayout.setDrawingCacheEnabled(false);

        // Each padding starts at the full size and only shrinks when content is found. Left and
        // top end at the first content column and row; right and bottom count the empty columns
        // and rows after the last content.
        int bottompadding = originalbmp.getHeight();
        int toppadding = originalbmp.getHeight();
        int rightpadding = originalbmp.getWidth();
        int leftpadding = originalbmp.getWidth();

        // Find the bounds of the non-transparent content to trim the empty edges
        for (int x = 0; x < originalbmp.getWidth(); x++) {
            for (int y = 0; y < originalbmp.getHeight(); y++) {
                // A pixel value of 0 is fully transparent black; any other value counts as
                // content. Left and top end as the smallest x and y with content; right and bottom
                // end as the columns and rows after the largest such x and y.
                if (originalbmp.getPixel(x, y) != 0) {
                    if (x < leftpadding) {
                        leftpadding = x;
                    }

                    if (originalbmp.getWidth() - x - 1 < rightpadding) {
                        rightpadding = originalbmp.getWidth() - x - 1;
                    }

                    if (y < toppadding) {
                        toppadding = y;
                    }

                    if (originalbmp.getHeight() - y - 1 < bottompadding) {
                        bottompadding = originalbmp.getHeight() - y - 1;
                    }
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + leftpadding + " right:" + rightpadding + " top:" + toppadding + " bottom:" + bottompadding);
        // Width and height are the full size minus both paddings on that axis.
        return Bitmap.createBitmap(originalbmp, leftpadding, toppadding, originalbmp.getWidth() - leftpadding - rightpadding, originalbmp.getHeight() - toppadding - bottompadding);
    }

    /**
     * Each effect selection resets the overlay to progress 127 of 255, about half opaque, and
     * installs a new listener.
     */
    private void initShapeAlphaEffect() {
        seekOverlay.setMax(255);
        seekOverlay.setKeyProgressIncrement(1);
        seekOverlay.setProgress(127);
        overlayAlpha = seekOverlay.getProgress();

        // ImageView.setAlpha(int) takes 0 (transparent) to 255 (opaque), matching the seek bar
        // range.
        ioverlay.setAlpha(overlayAlpha);
        seekOverlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                overlayAlpha = seekOverlay.getProgress();
                ioverlay.setAlpha(overlayAlpha);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Builds a new Facebook interstitial on every call and shows it from onAdLoaded. Load errors
     * are ignored, and no ad is shown then.
     */
    private void loadInterstitialAd() {
        com.facebook.ads.InterstitialAd facebookAd = new com.facebook.ads.InterstitialAd(Image_editing.this, Extra.fb_Interstitial);
        facebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (facebookAd.isAdLoaded()) {
                    facebookAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookAd.loadAd();
    }

    /**
     * Result arrives in onActivityResult under RE_GALLERY with the picked content uri in the
     * returned intent's data.
     */
    private void openGallery() {

        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RE_GALLERY);

    }
    /**
     * Runs only when an app can handle ACTION_IMAGE_CAPTURE and the target file was created. The
     * camera writes into that file, whose path createImageFile stored in mCurrentPhotoPath.
     */
    private void opencamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Log.e("ContentValues", "opencamera: ", ex);
            }
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, RE_CAMERA);
            }
        }

    }

    /**
     * Creates an empty file under external storage in Utility.Folder_name/Camera. createTempFile
     * puts its own digits between the timestamp prefix and the ".jpg" suffix, so two calls in the
     * same second still get distinct names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File fileDirectory = Environment.getExternalStorageDirectory();
        File storageDir = new File(fileDirectory.getAbsolutePath() + "/" + Utility.Folder_name + "/" + "Camera");

        storageDir.mkdirs();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = "file:/" + image.getAbsolutePath();
        return image;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RE_CAMERA:
                    loadImage(mCurrentPhotoPath.replace("file:/", ""));
                    isImgSelected = true;
                    break;

                case RE_GALLERY:
                    Uri gallaryuri = data.getData();
                    // From KitKat on, the picked content uri is resolved to a file path; before it,
                    // the picked uri itself is loaded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mCurrentPhotoPath = Utility.getRealPathFromUri(Image_editing.this, gallaryuri);

                    } else {
                        mCurrentPhotoPath = gallaryuri.toString();
                    }
                    // The same prefix strip is applied to both branches; a string without "file:/"
                    // is passed through unchanged.
                    loadImage(mCurrentPhotoPath.replace("file:/", ""));
                    isImgSelected = true;
                    break;
                case FINAL_SAVE:
                    // Expects Saved_image to return extras. A true "ToHome" closes this editor as
                    // well.
                    bundle=data.getExtras();
                    if(bundle.getBoolean("ToHome"))
                    {
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Loads the path or uri into the photo view as a bitmap scaled to fit inside it, using the
     * Glide 3 builder chain asBitmap().fitCenter().
     */
    void loadImage(String uri) {
        Glide.with(this).load(uri).asBitmap().fitCenter().into(view);
        // A fresh MultiTouchListener replaces the one set in onCreate for each newly loaded photo.
        view.setOnTouchListener(new MultiTouchListener());

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes a plain Activity; finish is then called again.
        super.onBackPressed();
        finish();
    }

    /**
     * Text entry flow: the dialog reports either finished text through setTextview or a request
     * for a color through selectcolor.
     */
    AddText addText = new AddText() {
        public void setTextview(String text, int col, String FontPath, String Alignment) {
            // Each call adds a new text view to mainFrameLayout with its color and font. The
            // Alignment argument is not read here.
            StickerTextView mTextRobotoTv = new StickerTextView(Image_editing.this);
            mTextRobotoTv.setText(text);
            mainFrameLayout.addView(mTextRobotoTv);
            mTextRobotoTv.setColor(col);
            mTextRobotoTv.setFont(FontPath);
            Random random = new Random();
            text_id = random.nextInt();
            // A negative id is made positive by subtracting twice itself. For example, -7 becomes
            // -7 - (-14) = 7.
            if (text_id < 0) {
                text_id = text_id - (text_id * 2);
            }
            mTextRobotoTv.setId(text_id);
            // Recorded so removeBorder can later hide this view's controls.
            viewIds.add(text_id);
        }

        // Opens a color picker that starts at #4488CC and reopens AddTextDialog with the chosen
        // color, or with #4488CC on cancel. In both cases the typed text and font name are passed
        // along.
        public void selectcolor(String text, String FontName) {
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(Image_editing.this, Color.parseColor("#4488CC"), new AmbilWarnaDialog.OnAmbilWarnaListener() {
                public void onCancel(AmbilWarnaDialog dialog) {
                    new AddTextDialog(Image_editing.this, addText, Color.parseColor("#4488CC"), text, FontName).show();

                }

                public void onOk(AmbilWarnaDialog dialog, int color) {
                    new AddTextDialog(Image_editing.this, addText, color, text, FontName).show();
                }
            });
            dialog.show();
        }
    };

    /**
     * Rewrites only the three channel offsets of the shared matrix and builds a new filter. Each
     * call replaces the previous brightness instead of adding to it, and the scale diagonal and
     * alpha row stay at identity.
     */
    private void setBrightness(ImageView imageView, int value) {
        mainMatrix[4] =value- 255;
        mainMatrix[9] = value- 255;
        mainMatrix[14] =value- 255;
        imageView.setColorFilter(new ColorMatrixColorFilter(mainMatrix));
    }

    /**
     * Must run after initShapeAlphaEffect's views exist, since a click calls it. The list is built
     * before the adapter so the adapter receives a filled list.
     */
    private void setEffectList() {
        setArraylistForFrame();
        grid_Effect = findViewById(R.id.grid_Effect);
        frameAdapter = new FrameAdapter(this,frameList);
        grid_Effect.setAdapter(frameAdapter);
        grid_Effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long arg3) {

                frameSelected = true;
                // Loads the FrameModel's getFrmId drawable into the overlay, stretched with FIT_XY
                // to cover the overlay view.
                int shapeId = frameList.get(i).getFrmId();
                ioverlay.setImageDrawable(getResources().getDrawable(shapeId));
                ioverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                // Resets the overlay alpha to 127 each time an effect is picked.
                initShapeAlphaEffect();
                frameSelected = true;
                if (frameSelected) {
                    grid_Effect.setVisibility(View.VISIBLE);
                } else {
                    grid_Effect.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Eleven entries, e0 to e10. Each pairs a thumbnail drawable with a full drawable.
     */
    private void setArraylistForFrame() {
        frameList=new ArrayList<FrameModel>();
        frameList.add(new FrameModel(R.drawable.e0_thumb,R.drawable.e0));
        frameList.add(new FrameModel(R.drawable.e1_thumb,R.drawable.e1));
        frameList.add(new FrameModel(R.drawable.e2_thumb,R.drawable.e2));
        frameList.add(new FrameModel(R.drawable.e3_thumb,R.drawable.e3));
        frameList.add(new FrameModel(R.drawable.e4_thumb,R.drawable.e4));
        frameList.add(new FrameModel(R.drawable.e5_thumb,R.drawable.e5));
        frameList.add(new FrameModel(R.drawable.e6_thumb,R.drawable.e6));
        frameList.add(new FrameModel(R.drawable.e7_thumb,R.drawable.e7));
        frameList.add(new FrameModel(R.drawable.e8_thumb,R.drawable.e8));
        frameList.add(new FrameModel(R.drawable.e9_thumb,R.drawable.e9));
        frameList.add(new FrameModel(R.drawable.e10_thumb,R.drawable.e10));
    }


    /**
     * Each click creates a new StickerImageView, so tapping the same item twice adds two
     * independent stickers.
     */
    private void setStickerList() {
        setArraylistForSticker();
        grid_Sticker = findViewById(R.id.grid_Sticker);
        stickerAdapter = new StickerAdapter(this, stickerIds);
        grid_Sticker.setAdapter(stickerAdapter);
        grid_Sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long arg3) {

                stickerSelected = false;
                sticker = new StickerImageView(Image_editing.this);
                stickerId = stickerIds.get(i);
                sticker.setImageResource(stickerId);
                Random random = new Random();
                // A random id is needed so removeBorder can find this sticker later. A negative
                // draw is made positive below in the same way as for text views.
                view_id = random.nextInt();
                stickerSelected = true;
                if (stickerSelected) {
                    // stickerSelected is always true here, so picking a sticker always closes the
                    // grid.
                    grid_Sticker.setVisibility(View.GONE);
                } else {
                    grid_Sticker.setVisibility(View.VISIBLE);
                }
                if (view_id < 0) {
                    view_id -= view_id * 2;
                }

                sticker.setId(view_id);
                // The id is recorded before the view is attached. removeBorder searches
                // frameLayout for it.
                viewIds.add(view_id);
                // The click listener shows the controls of the sticker that was tapped.
                sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((StickerImageView) view).setControlItemsHidden(false);
                    }
                });

                // Added on top of the existing children of mainFrameLayout, so newer stickers draw
                // above older ones.
                mainFrameLayout.addView(sticker);



            }
        });
    }



    /**
     * Fifteen sticker drawables, stk_1 to stk_15, in grid order.
     */
    private void setArraylistForSticker() {
        stickerIds=new ArrayList<Integer>();
        stickerIds.add(R.drawable.stk_1);
        stickerIds.add(R.drawable.stk_2);
        stickerIds.add(R.drawable.stk_3);
        stickerIds.add(R.drawable.stk_4);
        stickerIds.add(R.drawable.stk_5);
        stickerIds.add(R.drawable.stk_6);
        stickerIds.add(R.drawable.stk_7);
        stickerIds.add(R.drawable.stk_8);
        stickerIds.add(R.drawable.stk_9);
        stickerIds.add(R.drawable.stk_10);
        stickerIds.add(R.drawable.stk_11);
        stickerIds.add(R.drawable.stk_12);
        stickerIds.add(R.drawable.stk_13);
        stickerIds.add(R.drawable.stk_14);
        stickerIds.add(R.drawable.stk_15);
    }

    /**
     * Hides the controls on every recorded sticker and text view found under frameLayout. An id
     * with no matching view gives null, which fails both instanceof checks and is skipped.
     */
    private void removeBorder() {

        for (int i = 0; i < viewIds.size(); i++) {
            View view = frameLayout.findViewById(viewIds.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
            if (view instanceof StickerTextView) {
                ((StickerTextView) view).setControlItemsHidden(true);
            }
        }
    }


    /**
     * Creates a new AdMob interstitial on every call. It is shown from onAdLoaded, so it appears
     * only once loading completes.
     */
    public void showfullscreenad() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    /**
     * Shows only when the current interstitial has finished loading; otherwise it does nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }
    }
    /**
     * Writes the bitmap as a JPEG at quality 100 into Utility.Folder_name on external storage,
     * named by the current second. It returns false if any exception occurs while opening, writing
     * or closing the file.
     */
    private boolean saveImage(Bitmap bitmap) {
        Log.v("TAG","saveImageInCache is called");


        File fileDirectory = Environment.getExternalStorageDirectory();
        File myDir = new File(fileDirectory.getAbsolutePath() + "/" + Utility.Folder_name);

        myDir.mkdirs();

        // Two saves in the same second get the same name, and the second stream replaces the first
        // file.
        String fname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        final File dest = new File(myDir, fname);
        dest.renameTo(dest);

        // Used only for the log line below; _url holds the same path without the scheme.
        String cacheUrl = "file://" + fileDirectory.getAbsolutePath() + "/" + Utility.Folder_name + "/" + fname;

        _url = fileDirectory.getAbsolutePath() + "/" + Utility.Folder_name + "/" + fname;

        Log.d("cache uri=", cacheUrl);

        try {
            OutputStream out = new FileOutputStream(dest);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);


            out.flush();
            out.close();

            // Asks the media scanner to index the new file so gallery apps can list it.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(dest)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }
}
