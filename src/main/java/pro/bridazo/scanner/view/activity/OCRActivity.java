/*
 * Shows a cropped page scan, lets the user pick an enhancement preset, fine-tune it with GPU
 * filters and rotate it, then saves the full-size result as a document record. Presets run on
 * background threads against scaledMat, a BGR copy of the screen-sized crop, and write into
 * displayBitmap, which gpuImageView shows; the busy flag lets one preset worker run at a time. On
 * Done, the chosen preset (filterFlag), the current GPU filter and the rotation are replayed on
 * the full-size crop in ProcessFilterTask or RenderFilterTask, which publish the saved file path
 * through ScanApplication's temp path. SaveTask polls that path, writes the records through
 * DocumentStore and returns the parent and name to the caller. Both source bitmaps come from
 * ScanApplication, so they must be set there before this screen starts.
 */
package pro.bridazo.scanner.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.googlecode.leptonica.android.WriteFile;
import com.googlecode.tesseract.android.NativeBinding;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import org.opencv.android.Utils;
import org.opencv.core.CvException;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.common.utils.GPUImageFilterTools;
import pro.bridazo.scanner.model.Document;

import unnamed.ErrorReporter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import org.opencv.core.CvType;
import unnamed.DocumentStore;
import unnamed.KeyboardUtils;
import unnamed.ImageUtils;
import unnamed.PrefsHelper;
import unnamed.DateFormatter;
import unnamed.FilterAdapter;
import unnamed.OnViewActionListener;
import android.support.v7.app.AlertDialog;
import unnamed.DebugLog;

/**
 * Acts as the click listener for every button on the screen and, through OnViewActionListener, as
 * the receiver of preset taps coming from the filter list adapter.
 */
public class OCRActivity extends BaseActivity implements View.OnClickListener, OnViewActionListener {

    /**
     * Quarter turns in degrees, kept at 0, 90, 180 or 270 by the rotate buttons. It is static, so
     * loadData resets it for each screen, and the worker threads read it when they rotate the
     * saved image.
     */
    private static int rotation;
    /**
     * Keeps pulseColor's loop on the Done button running; set on first use and cleared in onCreate
     * and onStop, which ends the loop after its current cycle.
     */
    public static boolean highlightDone;

    private GPUImageView gpuImageView;
    private RecyclerView filterRecyclerView;
    private FilterAdapter rvFilterAdapter;
    private LinearLayout fineTuneLayout;
    private RelativeLayout backButton, rotateLeftButton, rotateRightButton, settingsButton, ocrButton, doneButton;
    private SeekBar contrastBar;
    private Document document;
    private String title;
    private TextView progressText;
    private GPUImageFilter currentFilter;
    /**
     * displayBitmap is the screen-sized page on show and the target of most preset workers;
     * originalBitmap and scaledBitmap are the full-size and screen-sized crops from
     * ScanApplication; thumbnailBitmap and previewBitmap start as 200×200 scales of the
     * screen-sized crop.
     */
    private Bitmap displayBitmap = null, originalBitmap, scaledBitmap, thumbnailBitmap, previewBitmap;
    /**
     * Three-channel BGR copies of the crops: originalMat feeds the full-size output, scaledMat the
     * on-screen presets, previewMat the 200×200 list thumbnails; tempMat is the scratch clone a
     * preset worker changes.
     */
    private Mat originalMat, scaledMat, tempMat, previewMat;
    /**
     * Copy of the last Auto result, made by the Auto task's UI update; binarization starts from it
     * when it is present.
     */
    private Bitmap cachedBitmap;
    /**
     * Slider values from 0 to 100, 50 at rest; resetSliders puts them back after each preset.
     */
    private int contrast, brightness, detail;
    private SeekBar brightnessBar;
    private SeekBar detailBar;
    /**
     * Thumbnails for the preset list, in the order buildFilterItems lists them.
     */
    private Bitmap autoPreview, originalPreview, lightPreview, polishPreview, grayPreview;
    ImageView renameButton;
    private ImageView settingsImage;

    private long lastActionTime;
    private ImageView refreshButton;
    /**
     * renderThread runs RenderFilterTask when a GPU filter is installed, processThread runs
     * ProcessFilterTask otherwise; Done waits for the previous one and interrupts it before
     * starting a new thread.
     */
    private Thread renderThread, processThread;
    /**
     * Adjusts whichever filter applyFilter last installed; one instance is shared by all three
     * sliders.
     */
    private GPUImageFilterTools.FilterAdjuster filterAdjuster;
    /**
     * Native Pix handle returned by the last on-screen binarization.
     */
    private long binaryPixHandle;
    /**
     * processing is true while a full-size worker runs; busy is true from a preset tap until that
     * preset's UI update runs. Both are volatile because worker threads and the UI thread read and
     * write them.
     */
    private volatile boolean processing, busy;
    private static int itemSpacing = 15;        //in pixels
    private boolean settingsVisible;
    /**
     * Preset the full-size workers replay on Done; set with each tap in onViewAction, Auto at
     * start.
     */
    private FilterFlag filterFlag;
    /**
     * Parent id and name returned to the caller after a successful save; set by
     * saveDocumentRecord.
     */
    private String resultParent, resultName;
    private ImageView menuLeft, menuRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);

        // The field is static, so a value left by an earlier screen is cleared before initViews
        // may set it again.
        highlightDone = false;
        // loadData must run before initViews, which reads title and starts the Auto worker on
        // scaledMat.
        loadData();
        initViews();
        System.gc();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the screen is already finishing when its bitmaps are freed.
        releaseBitmaps();
    }

    /**
     * Recycles the bitmaps this screen allocated; originalBitmap and scaledBitmap come from
     * ScanApplication and are left alone.
     */
    void releaseBitmaps() {
        displayBitmap.recycle();
        thumbnailBitmap.recycle();
        previewBitmap.recycle();
        cachedBitmap.recycle();
        autoPreview.recycle();
        originalPreview.recycle();
        lightPreview.recycle();
        polishPreview.recycle();
        grayPreview.recycle();
    }

    /**
     * Reads the document passed in the intent and the two crops from ScanApplication, builds the
     * list thumbnails and the working Mats, and sets every tuning value to its start state. An
     * out-of-memory or null failure anywhere in this chain closes the screen with a toast.
     */
    void loadData() {
        busy = false;
        document = (Document) getIntent().getSerializableExtra("document");
        originalBitmap = ScanApplication.getOriginalBitmap();
        scaledBitmap = ScanApplication.getScaledBitmap();
        // finish() does not return early, so with a missing crop the try block below still runs;
        // createScaledBitmap on a null scaledBitmap then throws the NullPointerException that the
        // catch handles.
        if (originalBitmap == null || scaledBitmap == null) {
            Toast.makeText(this, "Sorry, Cannot get Crop Image. Please try again."
                    , Toast.LENGTH_LONG).show();
            finish();
        }
        try {
            // Both are 200×200 scales that do not keep the aspect ratio; loadPreviewMat later
            // points previewBitmap at thumbnailBitmap.
            thumbnailBitmap = Bitmap.createScaledBitmap(scaledBitmap, 200, 200, false);
            previewBitmap = Bitmap.createScaledBitmap(scaledBitmap, 200, 200, false);
            rotation = 0;
            title = document.name;
            // Runs before prepareMats because the thumbnails only need previewMat, which is built
            // from thumbnailBitmap.
            prepareFilterPreviews();
            binaryPixHandle = 0;
            lastActionTime = 0;
            settingsVisible = false;
            contrast = 50;
            brightness = 50;
            detail = 50;
            processing = false;
            filterFlag = FilterFlag.Auto;
            prepareMats();
        } catch (OutOfMemoryError | NullPointerException e) {
            DebugLog.d(e);
            ErrorReporter.report(e);
            System.gc();
            Toast.makeText(this, "Sorry, Cannot Continue operation. Please try again."
                    , Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Converts each crop from an RGBA bitmap into a three-channel BGR Mat, the layout every
     * enhance call in this screen receives, going through a four-channel temporary that is
     * released once converted. A failure closes the screen.
     */
    void prepareMats() {
        try {
            scaledMat = new Mat(scaledBitmap.getHeight(), scaledBitmap.getWidth(), CvType.CV_8UC3);
            Mat tmp = new Mat(scaledBitmap.getHeight(), scaledBitmap.getWidth(), CvType.CV_8UC4);
            // false skips unpremultiplying alpha, which the BGR conversion that follows drops
            // anyway.
            Utils.bitmapToMat(scaledBitmap, tmp, false);
            Imgproc.cvtColor(tmp, scaledMat, Imgproc.COLOR_RGBA2BGR);
            tmp.release();

            originalMat = new Mat(originalBitmap.getHeight(), originalBitmap.getWidth(), CvType.CV_8UC3);
            Mat tmp2 = new Mat(originalBitmap.getHeight(), originalBitmap.getWidth(), CvType.CV_8UC4);
            Utils.bitmapToMat(originalBitmap, tmp2, false);
            Imgproc.cvtColor(tmp2, originalMat, Imgproc.COLOR_RGBA2BGR);
            tmp2.release();


        } catch (CvException | NullPointerException | IllegalArgumentException e) {
            ErrorReporter.report(e);
            DebugLog.d(e);
            System.gc();
            Toast.makeText(this, "Sorry, Cannot Continue operation. Please try again."
                    , Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Builds the four computed list thumbnails by running each enhance call on its own clone of
     * previewMat, so no preset sees another's output; the Original entry reuses thumbnailBitmap
     * itself.
     */
    void prepareFilterPreviews() {
        loadPreviewMat(thumbnailBitmap);

        // Each preset starts from its own previewMat.clone() result and releases it after writing
        // its preview bitmap.
        Mat ot = previewMat.clone();
        // The enhance calls take the Mat's native address and change the Mat in place; the result
        // is still BGR, so it is converted to RGB before matToBitmap fills the bitmap.
        ScanApplication.getImageProcessor().enhanceAuto(ot.getNativeObjAddr());
        autoPreview = Bitmap.createBitmap(ot.cols(), ot.rows(), Bitmap.Config.ARGB_8888);
        Mat tmp1 = new Mat(ot.rows(), ot.cols(), CvType.CV_8UC3);
        Imgproc.cvtColor(ot, tmp1, Imgproc.COLOR_BGR2RGB);
        Utils.matToBitmap(tmp1, autoPreview);
        ot.release();
        tmp1.release();

        originalPreview = thumbnailBitmap;

        Mat lt = previewMat.clone();
        ScanApplication.getImageProcessor().enhanceLighten(lt.getNativeObjAddr());
        lightPreview = Bitmap.createBitmap(lt.cols(), lt.rows(), Bitmap.Config.ARGB_8888);
        // Converting in place works here because source and target share size and channel count.
        Imgproc.cvtColor(lt, lt, Imgproc.COLOR_BGR2RGB);
        Utils.matToBitmap(lt, lightPreview);
        lt.release();


        Mat mt = previewMat.clone();
        ScanApplication.getImageProcessor().enhanceMagic(mt.getNativeObjAddr(), 0);
        polishPreview = Bitmap.createBitmap(mt.cols(), mt.rows(), Bitmap.Config.ARGB_8888);
        Mat tmp3 = new Mat(mt.rows(), mt.cols(), CvType.CV_8UC3);
        Imgproc.cvtColor(mt, tmp3, Imgproc.COLOR_BGR2RGB);
        Utils.matToBitmap(tmp3, polishPreview);
        mt.release();
        tmp3.release();


        Mat gt = previewMat.clone();
        ScanApplication.getImageProcessor().enhanceGray(gt.getNativeObjAddr());
        grayPreview = Bitmap.createBitmap(gt.cols(), gt.rows(), Bitmap.Config.ARGB_8888);
        // As in renderGray, the gray result goes to matToBitmap without a colour conversion.
        Utils.matToBitmap(gt, grayPreview);
        gt.release();

        // Both calls leave previewBitmap on thumbnailBitmap, which loadPreviewMat had already set.
        setPreview(thumbnailBitmap, 0);
        setPreview(thumbnailBitmap, 1);
    }

    void setPreview(Bitmap preview, int rotation) {
        previewBitmap = preview;
    }

    /**
     * Makes the given bitmap the current previewBitmap and builds previewMat as its BGR copy, the
     * same way prepareMats does; a null bitmap closes the screen.
     */
    void loadPreviewMat(Bitmap bitmap) {
        try {
            previewBitmap = bitmap;
            previewMat = new Mat(previewBitmap.getHeight(), previewBitmap.getWidth(), CvType.CV_8UC3);
            Mat tmp = new Mat(previewBitmap.getHeight(), previewBitmap.getWidth(), CvType.CV_8UC4);
            Utils.bitmapToMat(previewBitmap, tmp, false);
            Imgproc.cvtColor(tmp, previewMat, Imgproc.COLOR_RGBA2BGR);
            tmp.release();
        } catch (NullPointerException e) {
            ErrorReporter.report(e);
            DebugLog.d(e);
            System.gc();
            Toast.makeText(this, "Sorry, Cannot Continue operation. Please try again."
                    , Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Finds the views, wires every button to onClick, sets the panels to match settingsVisible,
     * builds the preset list after layout and starts the Auto preset, so the first image shown is
     * already enhanced.
     */
    void initViews() {
        setSupportActionBar(findViewById(R.id.toolbar));
        try {
            // getSupportActionBar can return null; any exception here only leaves the title unset.
            getSupportActionBar().setTitle(title);
        } catch (Exception e) {

        }

        renameButton = findViewById(R.id.iv_rename_doc);
        // The rename icon stays hidden; renaming is reached through the options menu's edit item.
        renameButton.setVisibility(View.GONE);
        gpuImageView = findViewById(R.id.giv_croped);
        filterRecyclerView = findViewById(R.id.horizontal_filter_recycler_view);
        backButton = findViewById(R.id.btn_back);
        rotateLeftButton = findViewById(R.id.btn_rotate_left);
        rotateRightButton = findViewById(R.id.btn_rotate_right);
        settingsButton = findViewById(R.id.btn_settings);
        ocrButton = findViewById(R.id.btn_ocr);
        doneButton = findViewById(R.id.btn_done);
        settingsImage = findViewById(R.id.img_settings);
        fineTuneLayout = findViewById(R.id.ll_fineTune);
        refreshButton = findViewById(R.id.img_refresh);
        menuLeft = findViewById(R.id.iv_menu_left);
        menuRight = findViewById(R.id.iv_menu_right);

        menuLeft.setOnClickListener(this);
        menuRight.setOnClickListener(this);

        // On first use the Done button pulses between the two theme colours until highlightDone is
        // cleared.
        if (PrefsHelper.isFirstTimeInApp(this)) {
            highlightDone = true;
            pulseColor(doneButton, "backgroundColor", getResources().getColor(R.color.colorPrimary),
                    getResources().getColor(R.color.colorSecond));
        }

        // settingsVisible is false after loadData, so the preset list shows first;
        // updateSettingsVisibility repeats these branches on each toggle.
        if (settingsVisible) {
            filterRecyclerView.setVisibility(View.GONE);
            fineTuneLayout.setVisibility(View.VISIBLE);
            settingsImage.setImageResource(R.drawable.ic_tune_check);
        } else {
            filterRecyclerView.setVisibility(View.VISIBLE);
            fineTuneLayout.setVisibility(View.GONE);
            settingsImage.setImageResource(R.drawable.ic_tune);
        }
        contrastBar = findViewById(R.id.sb_contrast);
        brightnessBar = findViewById(R.id.sb_brightness);
        detailBar = findViewById(R.id.sb_detail);


        progressText = findViewById(R.id.txt_progressState);
        // Matches the start value of 50 the three bars receive just below.
        progressText.setText("Contrast" + ":50");
        contrastBar.setProgress(50);
        brightnessBar.setProgress(50);
        detailBar.setProgress(50);

        backButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        ocrButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        gpuImageView.setImage(displayBitmap);

        // Posted so the list is built after layout, when filterRecyclerView.getWidth() is known
        // for the adapter.
        filterRecyclerView.post(new SetupFilterListTask());
        filterRecyclerView.addOnScrollListener(new FilterScrollListener());

        // Set as for a tapped preset, so onResume leaves displayBitmap to this first worker.
        busy = true;
        applyAutoFilter();


        // Listeners are attached after the setProgress(50) calls above, so those calls adjust no
        // filter.
        contrastBar.setOnSeekBarChangeListener(new ContrastChangeListener());
        brightnessBar.setOnSeekBarChangeListener(new BrightnessChangeListener());
        detailBar.setOnSeekBarChangeListener(new DetailChangeListener());


    }


    /**
     * The list order fixes the positions onViewAction switches on: 0 Auto, 1 Original, 2 Light, 3
     * Polish (the Magic preset), 4 Gray Mode.
     */
    public List<FilterItem> buildFilterItems() {

        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem(autoPreview, "Auto"));
        items.add(new FilterItem(originalPreview, "Original"));
        items.add(new FilterItem(lightPreview, "Light"));
        items.add(new FilterItem(polishPreview, "Polish"));
        items.add(new FilterItem(grayPreview, "Gray Mode"));
        return items;

    }


    @Override
    protected void onStop() {
        super.onStop();
        // With highlightDone false, pulseColor does not restart once its running cycle ends.
        highlightDone = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // Renaming is offered for single documents. Groups get a toast instead.
            if (!document.isGroup) {
                showRenameDialog();
            } else {
                Toast.makeText(this, "Don't change group name...", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for a new name in a dialog that cannot be dismissed by tapping outside and, if the text
     * is not blank, writes it to document.name and the action bar title; the name reaches
     * DocumentStore only when saveDocumentRecord runs.
     */
    void showRenameDialog() {
        View renameFolderView = LayoutInflater.from(this).inflate(R.layout.dlg_create_folder, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Change File Name");
        builder.setView(renameFolderView);
        builder.setCancelable(false);

        final AutoCompleteTextView nameInput = renameFolderView.findViewById(R.id.txt_create_folder);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                KeyboardUtils.hideKeyboard(OCRActivity.this.getApplication(), nameInput);

                String docName = nameInput.getText().toString();
                // title takes the text even when blank; only document.name and the action bar are
                // behind the blank check.
                title = docName;
                if (DateFormatter.isBlank(docName)) {
                    Toast.makeText(getApplicationContext(), "File name can not be empty!", Toast.LENGTH_SHORT).show();
                } else {
                    document.name = title;
                    try {
                        getSupportActionBar().setTitle(title);
                    } catch (Exception e) {

                    }
                }
            }
        });


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                KeyboardUtils.hideKeyboard(OCRActivity.this.getApplication(), nameInput);
                dialog.cancel();
            }
        });

        builder.show();
        KeyboardUtils.showKeyboard(this.getApplication(), nameInput);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ocr, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page on screen, as filtered, is kept; only a recycled one is dropped and rebuilt
        // below.
        if(displayBitmap!=null && displayBitmap.isRecycled()) {
            displayBitmap = null;
        }
        // Sets the flag again on return; the pulse itself is started only in initViews.
        if (PrefsHelper.isFirstTimeInApp(this)) {
            highlightDone = true;
        }

        try {
            // displayBitmap is built from scaledBitmap when there is none and no filter worker is
            // writing it. A recycled scaledBitmap means the crop is gone, and the screen closes.
            if (!scaledBitmap.isRecycled()) {
                if (displayBitmap == null && !busy) {
                    displayBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, false);
                }
            } else {
                Toast.makeText(this, "Sorry, Cannot continue operation. Please try again."
                        , Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (OutOfMemoryError e) {
            DebugLog.d(e);
            ErrorReporter.report(e);
            System.gc();
            Toast.makeText(this, "Sorry, Cannot continue operation. Please try again."
                    , Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_rotate_left:
                // Turning left from 0 first maps it to 360, so the value goes 0 → 270 → 180 → 90 →
                // 0 and never goes negative.
                if (rotation == 0) {
                    rotation = 360;
                }
                rotation -= 90;
                // Only the view is turned here; the pixels are rotated at save time by rotateImage
                // with the same angle.
                gpuImageView.setRotation(Rotation.fromInt(rotation));
                break;

            case R.id.btn_rotate_right:
                // Turning right wraps 270 + 90 = 360 back to 0, so Rotation.fromInt receives only
                // 0, 90, 180 or 270.
                rotation += 90;
                if (rotation == 360) {
                    rotation = 0;
                }
                gpuImageView.setRotation(Rotation.fromInt(rotation));
                break;

            case R.id.iv_menu_left:
                scrollFilterPrevious();
                break;

            case R.id.iv_menu_right:
                scrollFilterNext();
                break;

            case R.id.btn_ocr:
                Toast.makeText(this, "Under development.", Toast.LENGTH_SHORT).show();
                break;

            case R.id.btn_settings:
                if (settingsVisible) {
                    settingsVisible = false;
                } else {
                    settingsVisible = true;
                }
                // The argument is the toggled flag; the method swaps the preset list and the
                // fine-tune panel.
                updateSettingsVisibility(settingsVisible);
                break;

            case R.id.img_refresh:
                // Puts the sliders back to 50 and shows an unfiltered copy of scaledBitmap in
                // place of the preset result.
                resetSliders();
                if (displayBitmap != null) {
                    displayBitmap.recycle();
                    displayBitmap = null;
                }
                displayBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888,false);
                gpuImageView.setImage(displayBitmap);
                progressText.setText("Contrast" + ":50");
                break;
            // Done produces two images: a screen-sized one stored in ScanApplication as the
            // cropped bitmap, from which saveDocumentRecord makes the record thumbnail, and a
            // full-size one saved by a worker thread whose path SaveTask waits for.
            case R.id.btn_done:
                try {
                    // With a GPU filter installed, the screen image is drawn offscreen through a
                    // new renderer using currentFilter, so the stored copy includes the slider
                    // adjustments.
                    if (currentFilter != null) {
                        GPUImageRenderer renderer = new GPUImageRenderer(currentFilter);
                        gpuImageView.getGPUImage();
                        // The PixelBuffer matches displayBitmap's size, so getBitmap returns the
                        // filtered image at the same size.
                        PixelBuffer buffer = new PixelBuffer(displayBitmap.getWidth(), displayBitmap.getHeight());
                        buffer.setRenderer(renderer);

                        renderer.setImageBitmap(displayBitmap, false);

                        Bitmap returnBmp = buffer.getBitmap();
                        renderer.deleteImage();
                        buffer.destroy();

                        // Rotation comes after filtering, matching what the rotated view shows.
                        Bitmap renderedBitmap = rotateImage(returnBmp, rotation);

                        if (renderedBitmap != null) {
                            ScanApplication.setCroppedBitmap(renderedBitmap);
                            if (renderThread != null) {
                                // wait for the previous full-size render to finish
                                if (processing) {
                                    while (processing) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            ErrorReporter.report(e);
                                        }

                                        if (!processing) {
                                            ScanApplication.setTempPath("");
                                        }
                                    }
                                }
                                renderThread.interrupt();
                            }
                            // Clearing the temp path before the new worker starts makes SaveTask
                            // wait for this worker's result and not read an earlier path.
                            ScanApplication.setTempPath("");
                            // createRenderThread makes a fresh Thread each time, since a finished
                            // one cannot be started again.
                            renderThread = createRenderThread();
                            renderThread.start();
                            renderedBitmap.recycle();
                            returnBmp.recycle();
                            startSaving();
                        } else {
                            Toast.makeText(this, "Sorry, Please try again."
                                    , Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Without a GPU filter, the preset result on screen is stored as it is,
                        // after rotation.
                        Bitmap renderedBitmap = rotateImage(displayBitmap, rotation);
                        if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
                            ScanApplication.setCroppedBitmap(renderedBitmap);
                            if (processThread != null) {
                                // wait for the previous full-size render to finish
                                if (processing) {
                                    while (processing) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            ErrorReporter.report(e);
                                        }

                                        if (!processing) {
                                            ScanApplication.setTempPath("");
                                        }
                                    }
                                }
                                processThread.interrupt();
                            }
                            ScanApplication.setTempPath("");
                            // ProcessFilterTask replays the preset on originalBitmap with no GPU
                            // pass.
                            processThread = createProcessThread();
                            processThread.start();
                            // At rotation 0 an immutable displayBitmap comes back as itself, and
                            // stays on screen.
                            if (renderedBitmap != displayBitmap) {
                                renderedBitmap.recycle();
                            }
                            startSaving();

                        } else {
                            Toast.makeText(this, "Sorry, Please try again."
                                    , Toast.LENGTH_LONG).show();
                        }
                    }
                    // The first-use highlight is marked done once Done is handled, unless memory
                    // ran out above.
                    PrefsHelper.setFirstTimeInApp(this, false);
                } catch (OutOfMemoryError e) {
                    ErrorReporter.report(e);
                    DebugLog.d(e);
                    System.gc();
                    Toast.makeText(this, "Sorry, Cannot continue operation, Please try again."
                            , Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Each call builds a new Thread around a new task; the worker reads filterFlag, currentFilter
     * and rotation when it runs, not when it is built.
     */
    Thread createRenderThread() {
        return new Thread(new RenderFilterTask());
    }

    Thread createProcessThread() {
        return new Thread(new ProcessFilterTask());
    }

    /**
     * Puts the three values and bars back to 50. setProgress calls onProgressChanged for any bar
     * whose value changes, so filterAdjuster also receives 50 for the installed filter.
     */
    void resetSliders() {
        contrast = 50;
        brightness = 50;
        detail = 50;
        contrastBar.setProgress(50);
        brightnessBar.setProgress(50);
        detailBar.setProgress(50);
    }

    void updateSettingsVisibility(boolean visibility) {
        if (settingsVisible) {
            filterRecyclerView.setVisibility(View.GONE);
            fineTuneLayout.setVisibility(View.VISIBLE);
            settingsImage.setImageResource(R.drawable.ic_tune_check);
        } else {
            filterRecyclerView.setVisibility(View.VISIBLE);
            fineTuneLayout.setVisibility(View.GONE);
            settingsImage.setImageResource(R.drawable.ic_tune);
        }
    }

    /**
     * Installs newFilter and a new adjuster only when none is set or the class differs, so
     * touching the same slider again keeps the filter and its current strength. Touching contrast
     * then brightness replaces the contrast filter, and its adjustment leaves the view. A null
     * newFilter can only replace a null currentFilter.
     */
    private void applyFilter(GPUImageFilter newFilter) {
        if (currentFilter == null || (newFilter != null && !currentFilter.getClass().equals(newFilter.getClass()))) {
            currentFilter = newFilter;
            gpuImageView.setFilter(currentFilter);
            filterAdjuster = new GPUImageFilterTools.FilterAdjuster(currentFilter);
        }
    }

    /**
     * Returns a new bitmap rotated by degree; createBitmap fits the output to the rotated bounds,
     * so 90 or 270 swaps width and height, e.g. 600×800 becomes 800×600. A null source gives null.
     */
    Bitmap rotateImage(Bitmap src, float degree) {
        if (src == null)
            return null;

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000: {
                if (resultCode == RESULT_OK) {
                    Intent reIntent = new Intent();
                    reIntent.putExtra("mParent", data.getExtras().getString("mParent"));
                    reIntent.putExtra("mName", data.getExtras().getString("mName"));
                    setResult(RESULT_OK, reIntent);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onViewAction(View view, int position) {
        try {
            if (!busy) {
                switch (position) {

                    case 0:                             //AUTO
                        busy = true;
                        filterFlag = FilterFlag.Auto;
                        applyAutoFilter();
                        break;

                    case 1:                             //ORIGINAL
                        busy = true;
                        filterFlag = FilterFlag.Original;
                        applyOriginalFilter();
                        break;

                    case 2:                          //LIGHT
                        busy = true;
                        filterFlag = FilterFlag.Lighten;
                        applyLightenFilter();
                        break;

                    case 3:                            //MAGIC
                        busy = true;
                        filterFlag = FilterFlag.Magic;
                        applyMagicFilter();
                        break;

                    case 4:
                        busy = true;
                        filterFlag = FilterFlag.Gray;
                        applyGrayFilter();
                        break;

                    case 5:
                        busy = true;
                        filterFlag = FilterFlag.BW1;
                        applyBinarization(0);
                        break;

                    case 6:
                        busy = true;
                        filterFlag = FilterFlag.BW2;
                        applyBinarization(1);
                        break;

                }
            }
        } catch (CvException e) {
            DebugLog.d(e);
            ErrorReporter.report(e);

            System.gc();
            Toast.makeText(this, "Sorry, Cannot apply filter. Please try again."
                    , Toast.LENGTH_LONG).show();
        } catch (OutOfMemoryError e) {
            DebugLog.d(e);
            ErrorReporter.report(e);

            System.gc();
            Toast.makeText(this, "Sorry, Cannot apply filter. Please try again."
                    , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preset the full-size workers replay. Original has no case in their switches, so an unchanged
     * copy of originalBitmap is rotated and saved.
     */
    enum FilterFlag {
        Auto, Original, Lighten, Magic, Gray, BW1, BW2
    }

    /**
     * Binarizes the on-screen image on a worker thread; method 0 or 1 selects the native
     * binarization for BW1 or BW2. The source is a copy of cachedBitmap when the Auto preset has
     * filled it, otherwise a Magic enhancement of scaledMat, which is then cached in turn.
     */
    void applyBinarization(int method) {
        showProgress("Waiting...");
        Thread binaryThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (scaledMat != null) {
                    if (displayBitmap != null) {
                        displayBitmap.recycle();
                        displayBitmap = null;
                    }
                    if (cachedBitmap == null) {
                        tempMat = scaledMat.clone();
                        ScanApplication.getImageProcessor().enhanceMagic(tempMat.getNativeObjAddr(), 0);
                        Mat tmp1 = new Mat(tempMat.rows(), tempMat.cols(),
                                CvType.CV_8UC3);
                        Imgproc.cvtColor(tempMat, tmp1, Imgproc.COLOR_BGR2RGB);
                        Utils.matToBitmap(tmp1, displayBitmap);
                        tempMat.release();
                        tmp1.release();

                        cachedBitmap = displayBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    } else {
                        displayBitmap = cachedBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    }

                    // ReadFile turns the bitmap into a Leptonica Pix; the native call returns the
                    // handle of a new binarized Pix, which is wrapped and written back as a new
                    // displayBitmap.
                    Pix pix = ReadFile.readBitmap(displayBitmap);
                    binaryPixHandle = NativeBinding.nativeBinaray(pix.getNativePix(), method);

                    Pix binaryPix = new Pix(binaryPixHandle);
                    displayBitmap = WriteFile.writeBitmap(binaryPix);

                    // The UI update is posted before the Pix objects are recycled; displayBitmap
                    // was already written out from binaryPix, so it no longer needs them.
                    runOnUiThread(new UpdateImageTask());
                    pix.recycle();
                    binaryPix.recycle();
                    dismissProgress();
                } else {
                    runOnUiThread(new ShowCannotContinueTask());
                }
            }

            class ShowCannotContinueTask implements Runnable {
                @Override
                public void run() {
                    Toast.makeText(OCRActivity.this, "Can not continue operation."
                            , Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            class UpdateImageTask implements Runnable {
                @Override
                public void run() {
                    resetSliders();
                    gpuImageView.setImage(displayBitmap);
                    busy = false;
                }
            }
        });
        binaryThread.start();
    }

    /**
     * Full-size counterpart of applyBinarization for the save workers: fills bitmap with a Magic
     * enhancement of originalMat, binarizes it, recycles the bitmap passed in and returns a new
     * one, so callers must use the return value. bitmap must have originalMat's size, which a copy
     * of originalBitmap has.
     */
    Bitmap applyBinaryFilter(Bitmap bitmap, int method) {
        Mat ot = originalMat.clone();
        ScanApplication.getImageProcessor().enhanceMagic(ot.getNativeObjAddr(), 0);
        Mat tmp1 = new Mat(ot.rows(), ot.cols(), CvType.CV_8UC3);
        Imgproc.cvtColor(ot, tmp1, Imgproc.COLOR_BGR2RGB);
        Utils.matToBitmap(tmp1, bitmap);
        ot.release();
        tmp1.release();

        Pix tmp = ReadFile.readBitmap(bitmap);
        Pix pix = new Pix(NativeBinding.nativeBinaray(tmp.getNativePix(), method));
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = WriteFile.writeBitmap(pix);
        tmp.recycle();
        pix.recycle();
        return bitmap;
    }

    /**
     * Shows progress and runs ApplyAutoTask off the UI thread; the other apply methods follow the
     * same pattern with their own task.
     */
    void applyAutoFilter() {
        showProgress("Waiting...");
        Thread thread = new Thread(new ApplyAutoTask());
        thread.start();
    }

    /**
     * Writes the Auto enhancement of originalMat into the bitmap passed in, which must have
     * originalMat's size; the parameter shadows the displayBitmap field, so the screen image is
     * not touched.
     */
    void renderAuto(Bitmap displayBitmap) {
        Mat ot = originalMat.clone();
        ScanApplication.getImageProcessor().enhanceAuto(ot.getNativeObjAddr());
        Mat tmp1 = new Mat(ot.rows(), ot.cols(), CvType.CV_8UC3);
        Imgproc.cvtColor(ot, tmp1, Imgproc.COLOR_BGR2RGB);
        Utils.matToBitmap(tmp1, displayBitmap);
        ot.release();
        tmp1.release();
    }

    void applyOriginalFilter() {
        showProgress("Waiting...");
        Thread thread = new Thread(new ApplyOriginalTask());
        thread.start();
    }

    void applyLightenFilter() {
        showProgress("Waiting...");
        Thread thread = new Thread(new ApplyLightenTask());
        thread.start();
    }

    /**
     * Same as renderAuto with enhanceLighten; used only by the full-size workers.
     */
    void renderLighten(Bitmap bitmap) {
        Mat ot = originalMat.clone();
        ScanApplication.getImageProcessor().enhanceLighten(ot.getNativeObjAddr());
        Mat tmp1 = new Mat(ot.rows(), ot.cols(), CvType.CV_8UC3);
        Imgproc.cvtColor(ot, tmp1, Imgproc.COLOR_BGR2RGB);
        Utils.matToBitmap(tmp1, bitmap);
        ot.release();
        tmp1.release();
    }

    void applyMagicFilter() {
        showProgress("Waiting...");
        Thread thread = new Thread(new ApplyMagicTask());
        thread.start();
    }

    /**
     * Same as renderAuto with enhanceMagic, passing 0 as its second argument as every call in this
     * screen does.
     */
    void renderMagic(Bitmap bitmap) {
        Mat ot = originalMat.clone();
        ScanApplication.getImageProcessor().enhanceMagic(ot.getNativeObjAddr(), 0);
        Mat tmp1 = new Mat(ot.rows(), ot.cols(), CvType.CV_8UC3);
        Imgproc.cvtColor(ot, tmp1, Imgproc.COLOR_BGR2RGB);
        Utils.matToBitmap(tmp1, bitmap);
        ot.release();
        tmp1.release();
    }

    void applyGrayFilter() {
        showProgress("Waiting...");
        Thread thread = new Thread(new ApplyGrayTask());
        thread.start();
    }

    /**
     * Same contract as renderAuto, but the enhanced Mat goes to matToBitmap without the
     * Imgproc.cvtColor step.
     */
    void renderGray(Bitmap bitmap) {
        Mat ot = originalMat.clone();
        ScanApplication.getImageProcessor().enhanceGray(ot.getNativeObjAddr());
        Utils.matToBitmap(ot, bitmap);
        ot.release();
    }

    /**
     * Full-size save without a GPU pass: copies originalBitmap, applies the preset in filterFlag,
     * rotates, saves, and publishes the path, or "-1" on a caught error, through ScanApplication
     * for SaveTask. The processing flag brackets the run so Done can wait for it.
     */
    class ProcessFilterTask implements Runnable {

        @Override
        public void run() {
            processing = true;
            Bitmap bmp = null;
            Bitmap tmp = null;
            try {
                bmp = originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
                switch (filterFlag) {
                    case Auto:
                        renderAuto(bmp);
                        break;
                    case Lighten:
                        renderLighten(bmp);
                        break;
                    case Magic:
                        renderMagic(bmp);
                        break;
                    case Gray:
                        renderGray(bmp);
                        break;
                    case BW1:
                        // applyBinaryFilter recycles the copy and returns a new bitmap, hence the
                        // reassignment.
                        bmp = applyBinaryFilter(bmp, 0);
                        break;
                    case BW2:
                        bmp = applyBinaryFilter(bmp, 1);
                        break;
                }
                if (bmp != null) {
                    tmp = rotateImage(bmp, rotation);
                    ScanApplication.setTempPath(ImageUtils.saveBitmap(tmp));
                }
            } catch (IllegalArgumentException e) {
                ErrorReporter.report(e);
                DebugLog.d(e);
                // String.valueOf(-1) is the failure marker SaveTask checks for.
                ScanApplication.setTempPath(String.valueOf(-1));

            } catch (OutOfMemoryError e) {
                ErrorReporter.report(e);
                DebugLog.d(e);
                System.gc();
                ScanApplication.setTempPath(String.valueOf(-1));
            }
            // Both bitmaps belong to this run alone and are freed after success or a caught error.
            if (bmp != null) {
                bmp.recycle();
            }
            if (tmp != null) {
                tmp.recycle();
            }
            processing = false;
        }
    }

    /**
     * Same steps as ProcessFilterTask, except the preset result also passes through a new
     * GPUImageRenderer with currentFilter in an offscreen PixelBuffer before it is rotated and
     * saved.
     */
    class RenderFilterTask implements Runnable {

        @Override
        public void run() {
            processing = true;
            Bitmap returnBmp = null;
            Bitmap bmp = null;
            Bitmap tmp = null;
            GPUImageRenderer renderer = null;
            PixelBuffer buffer = null;
            try {
                bmp = originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
                switch (filterFlag) {
                    case Auto:
                        renderAuto(bmp);
                        break;
                    case Lighten:
                        renderLighten(bmp);
                        break;
                    case Magic:
                        renderMagic(bmp);
                        break;
                    case Gray:
                        renderGray(bmp);
                        break;
                    case BW1:
                        bmp = applyBinaryFilter(bmp, 0);
                        break;
                    case BW2:
                        bmp = applyBinaryFilter(bmp, 1);
                        break;
                }
                renderer = new GPUImageRenderer(currentFilter);
                gpuImageView.getGPUImage();
                buffer = new PixelBuffer(bmp.getWidth(), bmp.getHeight());
                buffer.setRenderer(renderer);
                renderer.setImageBitmap(bmp, false);

                returnBmp = buffer.getBitmap();
                renderer.deleteImage();
                // renderer and buffer are nulled once released, so the cleanup below does not
                // release them a second time; after an exception they stay set and are released
                // there.
                renderer = null;
                buffer.destroy();
                tmp = rotateImage(returnBmp, rotation);
                ScanApplication.setTempPath(ImageUtils.saveBitmap(tmp));
                buffer = null;
            } catch (IllegalArgumentException e) {
                ErrorReporter.report(e);
                DebugLog.d(e);
                ScanApplication.setTempPath(String.valueOf(-1));

            } catch (OutOfMemoryError e) {
                ErrorReporter.report(e);
                DebugLog.d(e);
                System.gc();
                ScanApplication.setTempPath(String.valueOf(-1));
            }

            if (bmp != null) {
                bmp.recycle();
            }
            if (buffer != null) {
                buffer.destroy();
            }
            if (renderer != null) {
                renderer.deleteImage();
            }
            if (returnBmp != null) {
                returnBmp.recycle();
            }
            if (tmp != null) {
                tmp.recycle();
            }
            processing = false;
        }
    }

    // Polls until the processing thread has published the saved image path (or "-1" on failure).
    class SaveTask implements Runnable {
        @Override
        public void run() {
            // The loop ends only on the "-1" marker or a non-empty path; an empty path means the
            // worker has not finished. An interrupt is reported and polling goes on.
            while (true) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    ErrorReporter.report(e);
                }
                if (ScanApplication.getTempPath().equals(String.valueOf(-1))) {
                    runOnUiThread(new ShowRetryError());
                    break;
                } else if (!ScanApplication.getTempPath().isEmpty()) {
                    // saveDocumentRecord runs on this background thread; only the outcome is
                    // posted to the UI thread.
                    boolean saved = saveDocumentRecord();
                    if (saved) {
                        runOnUiThread(new ShowSavedResult());
                    } else {
                        runOnUiThread(new ShowSaveFailure());
                    }
                    break;
                }
            }
        }

        /**
         * Marks scanning finished, returns the parent and name to the caller, clears both temp
         * paths so the next scan starts empty, then closes the screen.
         */
        class ShowSavedResult implements Runnable {
            @Override
            public void run() {
                PrefsHelper.setScanningFinished(OCRActivity.this, true);

                Intent resultIntent = new Intent();
                resultIntent.putExtra("mParent", resultParent);
                resultIntent.putExtra("mName", resultName);
                setResult(RESULT_OK, resultIntent);
                clearTempPaths();
                dismissProgress();
                finish();
            }
        }

        /**
         * Leaves the screen open after the toast, so the user can press Done again.
         */
        class ShowSaveFailure implements Runnable {
            @Override
            public void run() {
                dismissProgress();
                Toast.makeText(OCRActivity.this, "Cannot Save Image, Please Try again."
                        , Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Closes the screen, since the worker reported failure.
         */
        class ShowRetryError implements Runnable {
            @Override
            public void run() {
                dismissProgress();
                Toast.makeText(OCRActivity.this, "Sorry, Please try again."
                        , Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Writes the saved image into DocumentStore and sets resultParent and resultName. Returns
     * false, having written nothing, when the cropped bitmap from ScanApplication is null, empty
     * or recycled. scaledBitmap is replaced by that cropped bitmap as a side effect.
     */
    boolean saveDocumentRecord() {
        boolean status = false;
        scaledBitmap = ScanApplication.getCroppedBitmap();
        if (scaledBitmap != null) {
            if (scaledBitmap.getWidth() != 0 && scaledBitmap.getHeight() != 0 && !scaledBitmap.isRecycled()) {
                // A 400×400 thumbnail that does not keep the aspect ratio, saved as its own file
                // for the record.
                Bitmap bitmapSmall = Bitmap.createScaledBitmap(scaledBitmap, 400, 400, false);
                String recordPreview = ImageUtils.saveBitmap(bitmapSmall);
                long now = new Date().getTime();

                // Three cases: a new document is inserted along with a first page at order 1; a
                // group document gets the next order among its parent's children; any other
                // existing document is updated, together with a record built from its groupName.
                if (!document.exists) {

                    document.path = ScanApplication.getTempPath();
                    document.date = now;
                    document.thumbnail = recordPreview;
                    DocumentStore.getInstance().insert(document);
                    // Its first page, so that the new document opens and shares its pages as the
                    // callers' grid mode expects.
                    Document page = new Document(document.id);
                    page.path = document.path;
                    page.date = now;
                    page.thumbnail = recordPreview;
                    page.order = 1;
                    DocumentStore.getInstance().insert(page);
                    resultParent = document.id;
                    resultName = document.name;
                    status = true;

                } else if (document.isGroup) {

                    // The order becomes one past the current child count, e.g. 3 children give
                    // order 4.
                    int subCount = DocumentStore.getInstance().countChildren(document.parentId);
                    document.date = now;
                    document.thumbnail = recordPreview;
                    document.outputPath = ScanApplication.getOutputPath();
                    document.path = ScanApplication.getTempPath();

                    document.order = subCount + 1;
                    DocumentStore.getInstance().update(document);
                    resultParent = document.parentId;
                    resultName = document.name;
                    status = true;

                } else {

                    document.date = now;
                    document.thumbnail = recordPreview;
                    document.outputPath = ScanApplication.getOutputPath();
                    document.path = ScanApplication.getTempPath();
                    DocumentStore.getInstance().update(document);

                    // The record copies path, date, output path and type from document, takes
                    // order 1, and goes to update, not insert.
                    Document unGroupdoc = new Document(document.groupName);
                    unGroupdoc.path = document.path;
                    unGroupdoc.date = document.date;
                    unGroupdoc.outputPath = document.outputPath;
                    unGroupdoc.thumbnail = recordPreview;
                    unGroupdoc.type = document.type;
                    unGroupdoc.order = 1;
                    DocumentStore.getInstance().update(unGroupdoc);
                    resultParent = document.groupName;
                    resultName = document.name;
                    status = true;

                }
            }
        }
        return status;
    }

    /**
     * Shows a cancelable Saving dialog and starts SaveTask. Callers start it after clearing the
     * temp path, so SaveTask waits for the new worker's path.
     */
    void startSaving() {
        showProgress("Saving...");
        progressDialog.setCancelable(true);
        Thread saveThread = new Thread(new SaveTask());
        saveThread.start();
    }

    /**
     * Run after a successful save so the next scan does not find this one's paths.
     */
    void clearTempPaths() {
        ScanApplication.setTempPath("");
        ScanApplication.setOutputPath("");
    }

    /**
     * Writes the Gray enhancement of scaledMat into the existing displayBitmap, which must match
     * scaledMat's size; a displayBitmap copied from scaledBitmap or made by the Auto task does.
     */
    class ApplyGrayTask implements Runnable {

        @Override
        public void run() {
            if (scaledMat != null) {
                tempMat = scaledMat.clone();
                ScanApplication.getImageProcessor().enhanceGray(tempMat.getNativeObjAddr());
                Utils.matToBitmap(tempMat, displayBitmap);
                tempMat.release();
                // UpdateImageTask resets the sliders, shows displayBitmap and clears busy on the
                // UI thread, which lets onViewAction take the next tap.
                runOnUiThread(new UpdateImageTask());
                dismissProgress();
            } else {
                runOnUiThread(new ShowCannotContinueTask());
            }
        }

        /**
         * Shown when scaledMat is missing; the screen closes with busy still set.
         */
        class ShowCannotContinueTask implements Runnable {
            @Override
            public void run() {
                Toast.makeText(OCRActivity.this, "Can not continue operation."
                        , Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        class UpdateImageTask implements Runnable {
            @Override
            public void run() {
                resetSliders();
                gpuImageView.setImage(displayBitmap);
                busy = false;
            }
        }
    }

    /**
     * Same as the Gray task with enhanceMagic and an RGB conversion before matToBitmap fills
     * displayBitmap.
     */
    class ApplyMagicTask implements Runnable {

        @Override
        public void run() {
            if (scaledMat != null) {
                tempMat = scaledMat.clone();
                ScanApplication.getImageProcessor().enhanceMagic(tempMat.getNativeObjAddr(), 0);
                Mat tmp1 = new Mat(tempMat.rows(), tempMat.cols(), CvType.CV_8UC3);
                Imgproc.cvtColor(tempMat, tmp1, Imgproc.COLOR_BGR2RGB);
                Utils.matToBitmap(tmp1, displayBitmap);
                tempMat.release();
                tmp1.release();

                runOnUiThread(new UpdateImageTask());
                dismissProgress();
            } else {
                runOnUiThread(new ShowCannotContinueTask());
            }
        }

        class ShowCannotContinueTask implements Runnable {

            @Override
            public void run() {
                Toast.makeText(OCRActivity.this, "Can not continue operation."
                        , Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        class UpdateImageTask implements Runnable {
            @Override
            public void run() {
                resetSliders();
                gpuImageView.setImage(displayBitmap);
                busy = false;
            }
        }
    }

    /**
     * Same as the Magic task with enhanceLighten.
     */
    class ApplyLightenTask implements Runnable {

        @Override
        public void run() {
            if (scaledMat != null) {
                tempMat = scaledMat.clone();
                ScanApplication.getImageProcessor().enhanceLighten(tempMat.getNativeObjAddr());
                Mat tmp1 = new Mat(tempMat.rows(), tempMat.cols(), CvType.CV_8UC3);
                Imgproc.cvtColor(tempMat, tmp1, Imgproc.COLOR_BGR2RGB);
                Utils.matToBitmap(tmp1, displayBitmap);
                tempMat.release();
                tmp1.release();
                runOnUiThread(new UpdateImageTask());
                dismissProgress();
            } else {
                runOnUiThread(new ShowCannotContinueTask());
            }
        }

        class ShowCannotContinueTask implements Runnable {
            @Override
            public void run() {
                Toast.makeText(OCRActivity.this, "Can not continue operation."
                        , Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        class UpdateImageTask implements Runnable {
            @Override
            public void run() {
                resetSliders();
                gpuImageView.setImage(displayBitmap);
                busy = false;
            }
        }
    }

    /**
     * Replaces displayBitmap with a fresh copy of scaledBitmap, recycling the old one first. On
     * out of memory the screen closes.
     */
    class ApplyOriginalTask implements Runnable {
        @Override
        public void run() {
            try{
                if(displayBitmap!=null){
                    displayBitmap.recycle();
                    displayBitmap=null;
                }
                displayBitmap= scaledBitmap.copy(Bitmap.Config.ARGB_8888, false);

                runOnUiThread(new UpdateImageTask());
                dismissProgress();
            }catch (OutOfMemoryError e){
                DebugLog.d(e);
                runOnUiThread(new ShowCannotContinueTask());
            }

        }

        class ShowCannotContinueTask implements Runnable {
            @Override
            public void run() {
                Toast.makeText(OCRActivity.this, "Can not continue operation."
                        , Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        class UpdateImageTask implements Runnable {
            @Override
            public void run() {
                resetSliders();
                gpuImageView.setImage(displayBitmap);
                busy = false;
            }
        }
    }

    /**
     * Unlike the Gray, Magic and Lighten tasks, it allocates a new displayBitmap sized from the
     * converted Mat instead of writing into the old one, so it also works when displayBitmap is
     * still null, as on the first run from initViews.
     */
    class ApplyAutoTask implements Runnable {
        @Override
        public void run() {
            if (scaledMat != null) {
                tempMat = scaledMat.clone();
                ScanApplication.getImageProcessor().enhanceAuto(tempMat.getNativeObjAddr());
                Mat tmp1 = new Mat(tempMat.rows(), tempMat.cols(), CvType.CV_8UC3);
                Imgproc.cvtColor(tempMat, tmp1, Imgproc.COLOR_BGR2RGB);
                try {
                    displayBitmap = Bitmap.createBitmap(tmp1.width(), tmp1.height(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(tmp1, displayBitmap);
                    tempMat.release();
                    tmp1.release();
                } catch (OutOfMemoryError e) {
                    ErrorReporter.report(e);
                    DebugLog.d(e);
                    tempMat.release();
                    tmp1.release();
                    runOnUiThread(new ShowErrorTask());
                    dismissProgress();
                    return;
                }
                runOnUiThread(new UpdateImageTask());
                dismissProgress();
            } else {
                runOnUiThread(new ShowCannotContinueTask());
            }
        }

        class ShowCannotContinueTask implements Runnable {

            @Override
            public void run() {
                Toast.makeText(OCRActivity.this, "Can not continue operation."
                        , Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        class UpdateImageTask implements Runnable {
            @Override
            public void run() {
                resetSliders();
                gpuImageView.setImage(displayBitmap);
                // The copy is what applyBinarization starts from on later taps.
                cachedBitmap = displayBitmap.copy(Bitmap.Config.ARGB_8888, false);
                busy = false;
            }
        }

        class ShowErrorTask implements Runnable {
            @Override
            public void run() {
                Toast.makeText(OCRActivity.this, "Can not continue operation."
                        , Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    /**
     * Each change writes the label and the contrast field, passes the 0–100 progress to
     * filterAdjuster for the installed filter, then asks the view to redraw.
     */
    class ContrastChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            progressText.setText("Contrast" + ":" + progress);
            contrast = progress;
            if (filterAdjuster != null) {
                filterAdjuster.adjust(contrast);
            }
            gpuImageView.requestRender();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Touching a slider installs its filter type before the first progress change, so
            // filterAdjuster adjusts that filter. The three sliders share one filterAdjuster, so only
            // the most recently touched filter follows the bars.
            applyFilter(new GPUImageContrastFilter(2.0f));
            gpuImageView.requestRender();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            progressText.setText("Brightness" + ":" + progress);
            brightness = progress;
            if (filterAdjuster != null) {
                filterAdjuster.adjust(brightness);
            }
            gpuImageView.requestRender();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Installs a brightness filter unless the installed one is already of that class; the
            // shared adjuster then drives it.
            applyFilter(new GPUImageBrightnessFilter(1.5f));
            gpuImageView.requestRender();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class DetailChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            progressText.setText("Detail" + ":" + progress);
            detail = progress;
            if (filterAdjuster != null) {
                filterAdjuster.adjust(detail);
            }
            gpuImageView.requestRender();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Installs a sharpen filter unless the installed one is already of that class; the
            // shared adjuster then drives it.
            applyFilter(new GPUImageSharpenFilter(2.0f));
            gpuImageView.requestRender();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * One entry of the preset list: its thumbnail and label.
     */
    public class FilterItem {
        public Bitmap bitmap;
        public String name;

        FilterItem(Bitmap bitmap, String name) {
            this.bitmap = bitmap;
            this.name = name;
        }
    }

    /**
     * Animates the property from colorFrom to colorTo over 1000 ms, then back over 1000 ms, and
     * restarts the pair each time it ends while highlightDone is true. The property name must
     * match an int setter on the view, e.g. backgroundColor calls setBackgroundColor.
     */
    protected void pulseColor(View v, String property, int colorFrom, int colorTo) {
        final ValueAnimator animator = ObjectAnimator.ofInt(v, property, colorFrom, colorTo);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(1000);

        final ValueAnimator animatorReverse = ObjectAnimator.ofInt(v, property, colorTo, colorFrom);
        animatorReverse.setEvaluator(new ArgbEvaluator());
        animatorReverse.setDuration(1000);

        final AnimatorSet set = new AnimatorSet();
        // play(reverse).after(forward) runs the forward animator first.
        set.play(animatorReverse).after(animator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (highlightDone) {
                    set.start();
                }
            }
        });
        set.start();
    }


    class SetupFilterListTask implements Runnable {
        @Override
        public void run() {
            filterRecyclerView.setLayoutManager(new LinearLayoutManager(OCRActivity.this, LinearLayoutManager.HORIZONTAL, false));
            // The adapter receives this screen both as its context and as the OnViewActionListener
            // that receives the taps.
            rvFilterAdapter = new FilterAdapter(buildFilterItems(), OCRActivity.this, filterRecyclerView.getWidth(), OCRActivity.this);
            filterRecyclerView.setAdapter(rvFilterAdapter);
            // The arrow and scroll math rely on this spacing being itemSpacing.
            filterRecyclerView.addItemDecoration(new SpacingDecoration(itemSpacing));
        }
    }

    /**
     * Turns the left and right arrows on or off after each scroll, using the same step of item
     * size plus itemSpacing as the arrow scroll methods.
     */
    class FilterScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (rvFilterAdapter != null) {
                int step = rvFilterAdapter.getItemSize() + itemSpacing;
                int extraSpacing = rvFilterAdapter.getExtraSpacing();
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int offset = recyclerView.computeHorizontalScrollOffset();

                // The left arrow is off only at the very start: first item visible and zero
                // offset.
                if (firstVisibleItemPosition == 0 && offset == 0) {
                    menuLeft.setImageResource(R.drawable.ic_menu_left_disable);
                    menuLeft.setClickable(false);
                } else {
                    menuLeft.setImageResource(R.drawable.ic_menu_left_enable);
                    menuLeft.setClickable(true);
                }

                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int totalItems = recyclerView.getAdapter().getItemCount();

                // itemAfterOffset is how far into the current step the list has scrolled, less one
                // spacing; itemBeforeOffset is the part of extraSpacing left over beyond whole
                // steps. With item size 100 (step 115) and extraSpacing 300, itemBeforeOffset is
                // 70 and markerOffset 30; at offset 275, 275 % 115 = 45 and 45 − 15 = 30 matches
                // it, so with the last item visible the right arrow turns off.
                int itemAfterOffset = offset % step;
                int itemBeforeOffset = extraSpacing % step;

                int markerOffset = (rvFilterAdapter.getItemSize() - itemBeforeOffset);
                itemAfterOffset -= itemSpacing;
                // When the list fits, e.g. 5 items with extraSpacing 600 and step 115 (600 / 115 =
                // 5), the right arrow is off at any offset.
                if (totalItems <= (extraSpacing / step)) {
                    menuRight.setImageResource(R.drawable.ic_menu_right_disable);
                    menuRight.setClickable(false);
                } else if (lastVisibleItemPosition >= (totalItems - 1) && itemAfterOffset == markerOffset) {
                    menuRight.setImageResource(R.drawable.ic_menu_right_disable);
                    menuRight.setClickable(false);
                } else {
                    menuRight.setImageResource(R.drawable.ic_menu_right_enable);
                    menuRight.setClickable(true);
                }


            }
        }
    }

    /**
     * Puts spacing pixels to the left of every item and none on the right, so each item and its
     * gap take one step of the scroll math.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
        }
    }

    /**
     * Scrolls right onto the next step boundary, shifted by markerOffset. With step 115 and
     * extraSpacing 300, markerOffset is 45: at offset 0 it scrolls (230 + 45) % 115 = 45; at
     * offset 45 the remainder is (230 − 45 + 45) % 115 = 0, so it scrolls a full 115.
     */
    public void scrollFilterNext() {

        int step = rvFilterAdapter.getItemSize() + itemSpacing;
        int extraSpacing = rvFilterAdapter.getExtraSpacing();
        int markerOffset = (step - (extraSpacing % step));
        int offset = filterRecyclerView.computeHorizontalScrollOffset();

        int pos = offset / step + 1;

        int posOffset = ((pos + 1) * step - offset +
                markerOffset) % step;
        // The sum is positive before the modulo, so only a remainder of 0 lands here, and a tap
        // still moves by one step.
        if (posOffset <= 0) {
            posOffset += step;
        }
        filterRecyclerView.smoothScrollBy(posOffset, 0);
    }

    /**
     * Scrolls left to the start of the step before the one holding the current offset. With step
     * 115, offset 345 gives pos 2 and a scroll of 230 − 345 = −115; offset 160 gives pos 0 and a
     * scroll of −160 back to the start.
     */
    public void scrollFilterPrevious() {
        int step = rvFilterAdapter.getItemSize() + itemSpacing;
        int offset = filterRecyclerView.computeHorizontalScrollOffset();
        int pos = offset / step - 1;
        filterRecyclerView.smoothScrollBy(((pos) * step) - offset, 0);
    }
}
