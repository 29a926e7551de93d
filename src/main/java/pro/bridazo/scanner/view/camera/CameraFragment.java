/*
 * Runs a square camera screen that opens the device camera into a preview surface, takes pictures
 * and turns them into scanned pages. In single mode the decoded, rotated and scaled photo goes to
 * the application object and the hosting CameraActivity finishes capture. In batch mode each photo
 * is saved to the gallery, edge-detected, cropped and enhanced through the application's image
 * processor, and appended to a document list that the done button returns. The camera is opened
 * and released around the fragment lifecycle and surface callbacks, and the surfaceLost flag
 * decides which of them starts the preview. The captureReady flag and the capture button's
 * clickable state gate takePicture along the same path.
 */
package pro.bridazo.scanner.view.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.model.Document;

import unnamed.ErrorReporter;
import unnamed.ImageUtils;
import unnamed.ProductCatalog;
import unnamed.AppPrefs;
import unnamed.CoverAnimation;
import unnamed.DetectionResult;
import unnamed.DebugLog;

/**
 * Registered as the preview holder's callback in onViewCreated, so surfaceCreated and
 * surfaceDestroyed decide when the preview may start.
 */
public class CameraFragment extends Fragment
		implements SurfaceHolder.Callback {
	public static final String TAG = "CameraFragment";

	private Context context;
	private SurfaceHolder surfaceHolder;
	/**
	 * PictureHandler writes both bitmaps on the UI thread; in single mode RecycleBitmapsTask later
	 * saves, recycles and nulls them on a worker thread, reading these same fields.
	 */
	Bitmap croppedBitmap = null;
	Bitmap originalBitmap = null;
	/**
	 * Set only in batch mode, to the gallery uri of the latest photo; DoneClickListener hands it
	 * to finishCapture.
	 */
	Uri photoUri; // Save the uri of the captured photo.
	private SquareCameraPreview cameraPreview;
	private RotationListener orientationListener;

	/**
	 * Passed to Camera.open and Camera.getCameraInfo, and carried across recreation through the
	 * Bundle.
	 */
	private int cameraId;
	private String flashMode;
	/**
	 * Shared with CoverAnimation and saved in the Bundle: it holds the preview and cover sizes,
	 * the portrait flag and the angles computed in setCameraDisplayOrientation.
	 */
	private ImageParameters imageParameters;
	private Camera camera = null;
	/**
	 * saveCroppedImage writes into the last element, so it relies on addDocument having just
	 * appended the entry for the page being processed.
	 */
	private List<Document> documents = new ArrayList<>();
	/**
	 * Set true only by a successful startPreview; cleared before each takePicture and by
	 * stopPreview, and capturePhoto will not shoot while it is false.
	 */
	private boolean captureReady = false;
	private DrawingView drawingView;
	/**
	 * Reused for every page: detectDocumentEdges fills its outline and saveCroppedImage sets the
	 * crop outline on this same object.
	 */
	DetectionResult detection = new DetectionResult();
	/**
	 * Drives the two-digit counter on the batch preview; reset in onCreate and incremented after
	 * each batch capture.
	 */
	private int batchCount = 0;

	public static Fragment newInstance() {
		return new CameraFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		this.orientationListener = new RotationListener(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cameraId = getDefaultCameraId(); // default cameraId is backward
		this.flashMode = AppPrefs.getFlashMode(context);
		this.imageParameters = new ImageParameters();
		// captureMode is static, so it is shared by every instance of this fragment; it is
		// reloaded from preferences on each create and changed by the mode buttons.
		captureMode = AppPrefs.getCaptureMode(context);
		// A recreated fragment takes back what onSaveInstanceState kept, so the covers keep their size.
		if (savedInstanceState != null) {
			this.cameraId = savedInstanceState.getInt("camera_id");
			this.flashMode = savedInstanceState.getString("flash_mode");
			this.imageParameters = savedInstanceState.getParcelable("image_info");
		}
		// No surface exists yet, so surfaceCreated is the one that starts the preview once the
		// holder is ready.
		surfaceLost = true;
		batchCount = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.squarecamera_fragment_camera, container, false);
	}

	private LinearLayout settingsToolbar;
	private RelativeLayout batchPreviewLayout;
	private ImageView flashButton, setBatchModeButton, setSingleModeButton, batchPreviewImage, batchDoneButton;
	private TextView batchCountText;
	LinearLayout captureButton;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		orientationListener.enable();
		cameraPreview = view.findViewById(R.id.camera_preview_view);
		batchPreviewLayout = view.findViewById(R.id.batch_mode_preview);
		batchPreviewImage = view.findViewById(R.id.batch_mode_preview_iv);
		batchCountText = view.findViewById(R.id.batch_mode_preview_num);
		batchDoneButton = view.findViewById(R.id.batch_mode_done);
		settingsToolbar = view.findViewById(R.id.settings_toolbar);
		flashButton = view.findViewById(R.id.change_flash);
		setBatchModeButton = view.findViewById(R.id.set_batch_mode);
		setSingleModeButton = view.findViewById(R.id.set_single_mode);
		captureButton = view.findViewById(R.id.capture_image_button);
		drawingView = view.findViewById(R.id.drawing_surface);
		cameraPreview.setDrawingView(drawingView);

		// Single mode hides the batch preview and done button here; batch mode leaves their
		// visibility untouched until onImageCaptured shows them.
		if ("single_mode".equals(captureMode)) {
			batchPreviewLayout.setVisibility(View.GONE);
			batchDoneButton.setVisibility(View.GONE);
			flashButton.setVisibility(View.VISIBLE);
			setSingleModeButton.setVisibility(View.VISIBLE);

		}
		// add the callback to the surfaceholder
		cameraPreview.getHolder().addCallback(this);

		final View coverTopView = view.findViewById(R.id.cover_top_view);
		final View coverBottomView = view.findViewById(R.id.cover_bottom_view);
		this.imageParameters.isPortrait =
				getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		// On first creation the preview has no size until layout, so the cover size is computed in
		// the first layout pass and the listener removes itself so it runs once; on recreation the
		// restored sizes are applied directly, without animation.
		if (savedInstanceState == null) {
			cameraPreview.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							imageParameters.width = cameraPreview.getWidth();
							imageParameters.height = cameraPreview.getHeight();
							imageParameters.coverWidth = imageParameters.coverHeight = imageParameters.computeCoverSize();
							slideCovers(coverTopView, coverBottomView);

							// removeOnGlobalLayoutListener exists from API 16; older versions only
							// have the deprecated name.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								cameraPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								cameraPreview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
						}
					});
		} else {
			// Portrait covers are sized by height and landscape covers by width, matching the
			// freshly read orientation flag.
			if (imageParameters.isPortrait()) {
				coverTopView.getLayoutParams().height = imageParameters.coverHeight;
				coverBottomView.getLayoutParams().height = imageParameters.coverHeight;
			} else {
				coverTopView.getLayoutParams().width = imageParameters.coverWidth;
				coverBottomView.getLayoutParams().width = imageParameters.coverWidth;
			}
		}
		
		flashButton.setOnClickListener(new FlashClickListener());

		refreshView();

		batchDoneButton.setOnClickListener(new DoneClickListener());
		setBatchModeButton.setOnClickListener(new BatchModeClickListener());
		setSingleModeButton.setOnClickListener(new SingleModeClickListener());
		captureButton.setOnClickListener(new CaptureClickListener());
	}

	private void refreshView() {
		View view = getView();
		if (view == null) {
			return;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The camera id, flash mode and image parameters are read back in onCreate under these
		// same keys.
		outState.putInt("camera_id", cameraId);
		outState.putString("flash_mode", flashMode);
		outState.putParcelable("image_info", imageParameters);
		outState.putString("capture_mode", captureMode);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Starts two 800 ms CoverAnimation runs together, one per cover view, both reading the same
	 * imageParameters.
	 */
	private void slideCovers(View coverTopView, View coverBottomView) {
		//First cover
		CoverAnimation coverAnimationTop = new CoverAnimation(coverTopView, imageParameters);
		coverAnimationTop.setDuration(800);
		coverAnimationTop.setInterpolator(new AccelerateDecelerateInterpolator());
		coverTopView.startAnimation(coverAnimationTop);
		//Second cover
		CoverAnimation coverAnimationBottom = new CoverAnimation(coverBottomView, imageParameters);
		coverAnimationBottom.setDuration(800);
		coverAnimationBottom.setInterpolator(new AccelerateDecelerateInterpolator());
		coverBottomView.startAnimation(coverAnimationBottom);
	}

	/**
	 * If Camera.open throws, the field keeps its old value, which restartCamera has already set to
	 * null, so startPreview then shows a toast instead of starting.
	 */
	private void openCamera(int id) {
		// do the initialization of camera.
		try {
			camera = Camera.open(id);
			cameraPreview.setCamera(camera);
		} catch (Exception e) {
			DebugLog.d(e);
			ErrorReporter.report(e);
		}
	}

	/**
	 * Releases any held camera before reopening, because Camera.open throws while the camera is
	 * still in use; the preview starts here only if the surface exists, otherwise surfaceCreated
	 * starts it.
	 */
	private void restartCamera() {
		// if the camera has been opened, release the camera first
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
		// open the camera
		openCamera(cameraId);

		if (!surfaceLost) {
			startPreview();
		}
	}

	/**
	 * Orientation and parameters are set before setPreviewDisplay and startPreview; on success
	 * both capture and tap-to-focus become ready, and any failure closes the host activity.
	 */
	private void startPreview() {
		if (camera != null) {
			// camera orientation
			setCameraDisplayOrientation();
			// set parameters for camera
			configureParameters();
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
				setCaptureReady(true);
				setFocusReady(true);
			} catch (RuntimeException e) {
				ErrorReporter.report(e);
				DebugLog.d(e);
				Toast.makeText(context, "Can't start camera preview", Toast.LENGTH_LONG).show();
				((CameraActivity) this.context).finish();
			} catch (IOException e) {
				Log.d(TAG, "Can't start camera preview due to IOException " + e);
				ErrorReporter.report(e);
				DebugLog.d(e);
				Toast.makeText(context, "Can't start camera preview", Toast.LENGTH_LONG).show();
				((CameraActivity) this.context).finish();
			}
		} else {
			Toast.makeText(context, "Can't start camera preview", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clears both ready flags before stopping so no capture or focus starts on a stopped camera;
	 * it needs a non-null camera, and callers release it afterwards.
	 */
	private void stopPreview() {
		setCaptureReady(false);
		setFocusReady(false);
		camera.stopPreview();
		cameraPreview.setCamera(null);
	}
	
	/**
	 * True while no preview surface exists: set in onCreate and surfaceDestroyed, cleared in
	 * surfaceCreated.
	 */
	private boolean surfaceLost;

	private void setCaptureReady(boolean capturable) {
		// marks whether a picture may be taken
		captureReady = capturable;
	}

	private void setFocusReady(boolean focusReady) {
		if (cameraPreview != null) {
			cameraPreview.setIsFocusReady(focusReady);
		}
	}

	/**
	 * Size changes need no action; preview and picture sizes come from the camera's supported
	 * lists in configureParameters.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Keeps the holder for setPreviewDisplay, opens the camera if onResume could not, and starts
	 * the preview only when the surface had been lost; restartCamera starts it only when it was
	 * not, so the two never both start it.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		if (camera == null) {
			openCamera(cameraId);
		}
		if (surfaceLost) {
			startPreview();
		}
		surfaceLost = false;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only flags the loss; stopping and releasing the camera happens in onStop.
		surfaceLost = true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode != 1) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			data.getData();
		}
	}

	/**
	 * Combines the camera sensor angle with the screen rotation. Back camera at 90 with the screen
	 * at 90 gives (90 - 90 + 360) % 360 = 0. Front camera at 270 with the screen at 0 gives 270,
	 * then (360 - 270) % 360 = 90, which undoes the mirrored front preview.
	 */
	private void setCameraDisplayOrientation() {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			WindowManager wm = ((CameraActivity) context).getWindowManager();
			int rotation = wm.getDefaultDisplay().getRotation();
			// Any rotation value outside the four constants leaves screenRotation at 0.
			int screenRotation = 0;
			switch (rotation) {
				case Surface.ROTATION_0:
					screenRotation = 0;
					break;
				case Surface.ROTATION_90:
					screenRotation = 90;
					break;
				case Surface.ROTATION_180:
					screenRotation = 180;
					break;
				case Surface.ROTATION_270:
					screenRotation = 270;
					break;
			}
			int result = 0;
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + screenRotation) % 360;
				result = (360 - result) % 360;
			} else {
				result = (info.orientation - screenRotation + 360) % 360;
			}
			this.imageParameters.displayOrientation = result;
			this.imageParameters.screenRotation = screenRotation;

			camera.setDisplayOrientation(this.imageParameters.displayOrientation);
		} catch (RuntimeException e) {
			DebugLog.d(e);
			ErrorReporter.report(e);
		}
	}

	/**
	 * Reads, edits and writes back one Parameters object in a single setParameters call; a
	 * RuntimeException anywhere is reported and the new values are not applied.
	 */
	private void configureParameters() {
		// set parameters
		try {
			Camera.Parameters parameters = camera.getParameters();
			Log.d("cameraPara", parameters.toString());
			Camera.Size previewSize = choosePreviewSize(parameters);
			Camera.Size pictureSize = choosePictureSize(parameters);
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
			// set the focus mode
			if (parameters.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}

			// The flash button is shown only when the device lists the current flash mode, and
			// hidden when it lists none or not that one.
			View view = getView().findViewById(R.id.change_flash);

			// set flash mode
			List<String> flashModes = parameters.getSupportedFlashModes();
			if (flashModes != null && flashModes.contains(flashMode)) {
				parameters.setFlashMode(flashMode);
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.INVISIBLE);
			}
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * Preview width is capped at 640 px and picture width at 1280 px.
	 */
	private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
		return findBestSize(parameters.getSupportedPreviewSizes(), 640);
	}

	private Camera.Size choosePictureSize(Camera.Parameters parameters) {
		return findBestSize(parameters.getSupportedPictureSizes(), 1280);
	}

	// Picks the widest size with a 4:3 ratio up to maxWidth, or the last one if none matches
	private Camera.Size findBestSize(List<Camera.Size> sizes, int maxWidth) {
		Camera.Size bestSize = null;
		int size = sizes.size();

		int ratioWidth = 4;
		int ratioHeight = 3;
		for (int i = 0; i < size; i++) {
			Camera.Size s = sizes.get(i);

			// Integer division makes this an approximate 4:3 test: 640x480 gives 160 == 160 and
			// passes, 1280x720 gives 320 against 240 and fails.
			boolean isDesireRatio = (s.width / ratioWidth) == (s.height / ratioHeight);
			// Needs a strictly wider size within the cap, so among equal widths the first listed
			// wins. With 1920x1440, 1280x960 and 640x480 and a 1280 cap, 1920 is too wide,
			// 1280x960 is taken and 640 is not wider.
			boolean isBetterSize = ((bestSize == null) || s.width > bestSize.width) && s.width <= maxWidth;
			if (isDesireRatio && isBetterSize) {
				bestSize = s;
			}
		}

		if (bestSize != null) {
			return bestSize;
		} else {
			Log.d(TAG, "cannot find the best camera size");
			// The fallback is the last entry in the list, whatever its ratio or width.
			return sizes.get(sizes.size() - 1);
		}
	}

	/**
	 * Shoots at once when the camera lacks FOCUS_MODE_AUTO or the user already touched to focus;
	 * otherwise it draws a focus box at the preview centre, runs autoFocus and shoots from its
	 * callback.
	 */
	private void capturePhoto() {
		// The button is made clickable again in the batch path of PictureHandler, and here when no
		// picture is taken.
		captureButton.setClickable(false);
		if (camera == null) {
			Toast.makeText(context,
					"Camera is not opened, please wait and try again.",
					Toast.LENGTH_LONG).show();
			return;
		}
		boolean hasFocus = false;

		// A failure reading the parameters leaves hasFocus false, so the picture is taken without
		// focusing.
		try {
			hasFocus = camera.getParameters().getSupportedFocusModes()
					.contains(Camera.Parameters.FOCUS_MODE_AUTO);
		} catch (RuntimeException e) {
			ErrorReporter.report(e);
		}

		if (!hasFocus
				|| this.drawingView.hasTouch()) {
			if (captureReady) {
				setCaptureReady(false);
				// Copies the latest sensor bucket into the committed orientation just before the
				// shutter.
				orientationListener.commitOrientation();
				camera.takePicture(null, null, pictureCallback);
			} else {
				captureButton.setClickable(true);
			}
		} else {
			// Focus on the center of the screen
			float touchX = cameraPreview.getViewWidth() / 2;
			float touchY = cameraPreview.getViewHeight() / 2;
			final int width = 70;
			final int height = 70;

			final Rect focusRect = new Rect(
					(int) (touchX - width),
					(int) (touchY - height),
					(int) (touchX + width),
					(int) (touchY + height));

			// The final false draws the box as not yet focused; the callback redraws it with true
			// on success.
			this.drawingView.setHaveTouch(true, focusRect, false);
			this.drawingView.invalidate();

			try {
				cameraPreview.camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if (success) {
							drawingView.setHaveTouch(true, focusRect, true);
							drawingView.invalidate();
						}
						if (captureReady) {
							// If the camera does not support auto-focus and
							// autoFocus is
							// called, onAutoFocus will be called immediately
							// with a fake value of success == true
							setCaptureReady(false);
							orientationListener.commitOrientation();
							try {
								CameraFragment.this.camera.takePicture(
										null, null, pictureCallback);
							} catch (RuntimeException e) {
								DebugLog.d(e);
								ErrorReporter.report(e);
								setCaptureReady(true);
								captureButton.setClickable(true);
							}
						} else {
							captureButton.setClickable(true);
						}
					}
				});
			} catch (RuntimeException e) {
				ErrorReporter.report(e);
				captureButton.setClickable(true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onStop disables the listener, also when the view is kept.
		orientationListener.enable();
		// onStop releases the camera, so it is reopened here; whether the preview starts now
		// depends on surfaceLost.
		if (camera == null) {
			restartCamera();
		}
	}

	@Override
	public void onStop() {
		orientationListener.disable();
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
		AppPrefs.saveFlashMode(context,
				flashMode);
		super.onStop();
	}

	/**
	 * One handler instance serves both takePicture call sites.
	 */
	Camera.PictureCallback pictureCallback = new PictureHandler();

	/**
	 * Decodes the JPEG bytes, rotates and scales them, then branches on captureMode: single mode
	 * hands the bitmap to the application and finishes capture, batch mode saves it and turns it
	 * into a page.
	 */
	class PictureHandler  implements Camera.PictureCallback{

		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			captureButton.setClickable(false);
			// The rotation is read first so it reflects the device orientation at capture time.
			final int photoRotation = getPhotoRotation();
			showProcessing();
			try {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							((Activity) context).runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// cancel touch focus when error
									drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0), false);
									drawingView.invalidate();
								}
							});

							int billingMode = ProductCatalog.billingEnabled ? 2 : 3;
							originalBitmap = BitmapFactory.decodeByteArray(data,
									0,
									data.length);

							final int width = originalBitmap.getWidth();
							final int height = originalBitmap.getHeight();

							int final_width = 4148;
							int final_height = 3098;

							switch (billingMode) {
								case 0:
									final_width = 2592;
									final_height = 1936;
									break;
								case 2:
									final_width = width * 2;
									final_height = height * 2;
									break;
								case 3:
									final_width = 5184;
									final_height = 3872;
									break;
								default:
									break;
							}

							// With billing enabled the target is twice the decoded size, so scale
							// is 2; otherwise it is 5184x3872, and for a 1280x960 JPEG scale =
							// min(5184/1280, 3872/960) = min(4.05, 4.033) = 4.033.
							float scale = Math.min(final_width / (float) width, final_height / (float) height);

							originalBitmap = ImageUtils.decodeSampledBitmap(
									context,
									data);
							Matrix matrix = new Matrix();
							matrix.postRotate(photoRotation);
							// Each factor is rounded to whole pixels of the first decode's size:
							// (int)(4.033 * 1280) = 5162, so the x factor is 5162/1280.
							matrix.postScale((int)(scale * width) / (float)width, (int)(scale * height) / (float)height);
							croppedBitmap = Bitmap
									.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, false);
							
							// Single mode gives croppedBitmap to the application, saves it to a
							// file off the UI thread, and finishes capture with no uri and no
							// documents.
							if (captureMode.equals("single_mode")) {
								ScanApplication.setBitmap(croppedBitmap);
								new Thread(new RecycleBitmapsTask()).start();
								dismissProcessing();
								((CameraActivity) context).finishCapture(null, 0, null);
							} else {
								// Batch mode writes the photo to the gallery, turns it into a page
								// through onImageCaptured, frees the bitmap and lets the next shot
								// be taken.
								photoUri = ImageUtils.saveToGallery(context, croppedBitmap);
								onImageCaptured(photoUri);
								croppedBitmap.recycle();
								captureButton.setClickable(true);
							}
						} catch (OutOfMemoryError e) {
							ErrorReporter.report(e);
							DebugLog.d(e);
							dismissProcessing();
							System.gc();
							((CameraActivity) context).onCaptureError();
						} catch (NullPointerException e) {
							ErrorReporter.report(e);
							DebugLog.d(e);
							dismissProcessing();
							((CameraActivity) context).onCaptureError();
						}
					}
					// Records the saved file path in the application, then frees both bitmaps held
					// in the shared fields.
					class RecycleBitmapsTask implements Runnable {
			
						@Override
						public void run() {
							ScanApplication
									.setOutputPath(ImageUtils.saveBitmap(croppedBitmap));
							croppedBitmap.recycle();
							croppedBitmap = null;
							originalBitmap.recycle();
							originalBitmap = null;
						}
					}
				});
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	};

	/**
	 * Runs on the UI thread: adds the page, restarts the camera since takePicture leaves the
	 * preview stopped, switches the toolbar to the batch controls and shows the newest page's
	 * thumbnail.
	 */
	void onImageCaptured(final Uri uri) {
		((CameraActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addDocument(uri);
				dismissProcessing();
				restartCamera();
				flashButton.setVisibility(View.GONE);
				setSingleModeButton.setVisibility(View.GONE);
				batchPreviewLayout.setVisibility(View.VISIBLE);
				batchDoneButton.setVisibility(View.VISIBLE);

				// Show the number of the photo on the preview
				batchCountText.setText(String.format("%02d", batchCount + 1));

				// Set the last photo taken.
				if (documents.size() > 0) {
					// Shows the last document in the list, which is an earlier page when this one
					// failed and was removed; it is decoded from the 400x400 preview and scaled to
					// 100x100.
					Bitmap previewBitmap = BitmapFactory.decodeFile(documents.get(documents.size() - 1).thumbnail);

					previewBitmap = Bitmap.createScaledBitmap(previewBitmap, 100, 100, false);
					batchPreviewImage.setImageBitmap(previewBitmap);
				}

				// The counter showed batchCount + 1 before this increment, so the first photo
				// reads 01.
				batchCount++;
			}
		});
	}

	/**
	 * Decodes the saved file as ARGB_8888, detects the page outline, crops and enhances it through
	 * saveCroppedImage, and fills in the new Document's paths and time.
	 */
	void addDocument(Uri uri) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap pictureBitmap = uri == null ? null : BitmapFactory.decodeFile(uri.getPath(), opts);
		// A file that fails to decode, or a photo that could not be saved (null uri), adds no
		// document.
		if (pictureBitmap != null) {
			// The entry is appended first because saveCroppedImage writes the path and thumbnail
			// into the last element.
			documents.add(new Document(""));
			long timeStamp = new Date().getTime();
			documents.get(documents.size() - 1).isPdf = true;

			try {
				// Calculate the bounding box
				detectDocumentEdges(pictureBitmap, detection);
				documents.get(documents.size() - 1).setEdgePoints(
						detection.outline);

				// get cropped image
				saveCroppedImage(pictureBitmap, detection.outline,
						(int) (pictureBitmap.getWidth() * 0.8));
				// outputPath keeps the gallery file, while path and thumbnail point at the
				// processed files.
				documents.get(documents.size() - 1).outputPath = uri.getPath();
				documents.get(documents.size() - 1).date = timeStamp;
					
			} catch (OutOfMemoryError e) {
				ErrorReporter.report(e);
				DebugLog.d(e);
				System.gc();
				// remove the last added document because the image processing failed.
				documents.remove(documents.size() - 1);
			}
			catch(CvException e)
			{
				ErrorReporter.report(e);
				DebugLog.d(e);
				System.gc();
				documents.remove(documents.size() - 1);
			}
		}
	}

	/**
	 * Posts to the UI thread because onPictureTaken calls it; nothing happens when context is
	 * null.
	 */
	private void showProcessing() {
		final CameraActivity activity = (CameraActivity) context;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.showProgress("Processing Image...");
				}
			});
		}
	}

	void dismissProcessing() {
		final CameraActivity activity = (CameraActivity) context;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.dismissProcessing();
				}
			});
		}
	}

	/**
	 * Get the rotation of the photo from the device orientation and the camera facing.
	 */
	private int getPhotoRotation() {
		int rotation;
		// getOrientation commits the latest sensor bucket before returning it.
		int orientation = this.orientationListener.getOrientation();
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		// Return the right rotation value
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Back camera at 90 with the device bucket at 270 gives (90 + 270) % 360 = 0; front
			// camera at 270 with the bucket at 90 gives (270 - 90 + 360) % 360 = 180.
			rotation = (info.orientation - orientation + 360) % 360;
		} else {
			rotation = (info.orientation + orientation) % 360;
		}

		return rotation;
	}

	private static String captureMode;

	/**
	 * Changes the mode read by CaptureClickListener and PictureHandler, and swaps the icons so the
	 * active mode is blue; it does not write the mode to preferences.
	 */
	class SingleModeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			captureMode = "single_mode";
			setBatchModeButton.setImageResource(R.drawable.ic_batch_mode_white);
			setSingleModeButton.setImageResource(R.drawable.ic_single_mode_blue);
		}
	}

	class BatchModeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			captureMode = "batch_mode";
			setBatchModeButton.setImageResource(R.drawable.ic_batch_mode_blue);
			setSingleModeButton.setImageResource(R.drawable.ic_single_mode_white);
		}
	}

	/**
	 * Both modes start the same capture; the mode matters only later, in PictureHandler, and any
	 * other value does nothing.
	 */
	class CaptureClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (camera == null) {
				Toast.makeText(context, "Can't Capture image, please try it again.", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (captureMode.equals("single_mode")) {
					capturePhoto();
				} else if (captureMode.equals("batch_mode")) {
					capturePhoto();
				}

			}
		}

	}

	/**
	 * Releases the camera, then hands the last gallery uri and the gathered documents to the
	 * activity with code 1.
	 */
	class DoneClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (camera != null) {
				stopPreview();
				camera.release();
				camera = null;
			}
			((CameraActivity) context).finishCapture(photoUri, 1, documents);
		}
	}

	/**
	 * Cycles auto, on, off and back to auto; any other stored value stays unchanged.
	 * configureParameters applies the new mode at once and hides the button if the device lacks
	 * it.
	 */
	class FlashClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (flashMode.equalsIgnoreCase("auto")) {
				flashMode = "on";
				flashButton.setImageResource(R.drawable.ic_flash_on);
			} else if (flashMode.equalsIgnoreCase("on")) {
				flashMode = "off";
				flashButton.setImageResource(R.drawable.ic_flash_off);
			} else if (flashMode.equalsIgnoreCase("off")) {
				flashMode = "auto";
				flashButton.setImageResource(R.drawable.ic_flash_auto);
			}
			refreshView();
			if (camera != null) {
				configureParameters();
			} else {
				Toast.makeText(context, "Can't start camera preview", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * an inner helper class which is responsible for sensing the orientation of
	 * the device
	 */
	static class RotationListener extends OrientationEventListener {

		/**
		 * lastOrientation follows the sensor continuously; orientation is the committed copy that
		 * getPhotoRotation reads.
		 */
		private int orientation;
		private int lastOrientation;

		public RotationListener(Context context) {
			super(context,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// When the device lies flat the sensor reports unknown, and the previous bucket is
			// kept.
			if (orientation == ORIENTATION_UNKNOWN) {
				return;
			}

			lastOrientation = mapOrientation(orientation);
		}

		/**
		 * Snaps degrees to the nearest right angle: 46 to 135 gives 90, 136 to 225 gives 180, 226
		 * to 315 gives 270, the rest gives 0; 300 maps to 270 and 330 to 0.
		 */
		private int mapOrientation(int rotation) {
			int result;
			if (rotation <= 315 && rotation > 45) {
				if (rotation > 45 && rotation <= 135) {
					result = 90;
				} else if (rotation > 135 && rotation <= 225) {
					result = 180;
				} else if (rotation > 225 && rotation <= 315) {
					result = 270;
				} else {
					throw new RuntimeException(
							"The physics as we know them are no more. Watch out for anomalies.");
				}
			} else {
				result = 0;
			}
			return result;
		}

		public void commitOrientation() {
			orientation = lastOrientation;
		}

		public int getOrientation() {
			commitOrientation();
			return orientation;
		}

	}

	// Detect the bounding box of the page in the given bitmap
	private void detectDocumentEdges(Bitmap image,
			DetectionResult detection) {
		// Converts the bitmap to a four-channel Mat, then to single-channel gray, and passes the
		// native address to the image processor, which writes the outline into detection before
		// complete() is called.
		try {
			Mat currRgbMat = new Mat(image.getHeight(), image.getWidth(),
					CvType.CV_8UC4);
			Utils.bitmapToMat(image,
					currRgbMat,
					false);

			// Convert RGBA to grayscale as a preprocessing step
			Mat currGrayMat = new Mat(image.getHeight(), image.getWidth(),
					CvType.CV_8UC1);
			Imgproc.cvtColor(currRgbMat,
					currGrayMat,
					Imgproc.COLOR_RGBA2GRAY);
			// Released as soon as the gray copy exists, to keep peak native memory down.
			currRgbMat.release();

			ScanApplication.getImageProcessor().detectOutline(
					currGrayMat.getNativeObjAddr(),
					detection);

			detection.complete();
			currGrayMat.release();
		}
		catch(CvException e)
		{
			// A detection failure closes the whole activity instead of skipping the photo, and the
			// caller reports it and drops the page rather than crop it by an earlier outline.
			Toast.makeText(context, "Please Try again.", Toast.LENGTH_LONG).show();
			((CameraActivity) this.context).finish();
			throw e;
		}
	}

	/**
	 * Converts RGBA to BGR, crops to the outline inside a square roi of maxWidth, enhances in
	 * place, converts back to RGB for a bitmap, and saves a full-size file plus a preview.
	 */
	void saveCroppedImage(Bitmap rgbBitmap,
			PointF[] outline,
			int maxWidth) {
		Rect roi = new Rect(0, 0, maxWidth, maxWidth);

		Mat currRgbMat = new Mat(rgbBitmap.getHeight(),
				rgbBitmap.getWidth(),
				CvType.CV_8UC3);
		Mat tempMat = new Mat(rgbBitmap.getHeight(),
				rgbBitmap.getWidth(),
				CvType.CV_8UC4);
		Utils.bitmapToMat(rgbBitmap,
				tempMat,
				false);
		Imgproc.cvtColor(tempMat,
				currRgbMat,
				Imgproc.COLOR_RGBA2BGR);

		tempMat.release();

		// addDocument passes detection.outline here, so the outline is the one detectDocumentEdges
		// just found.
		detection.setOutline(outline, roi);
		ScanApplication.getImageProcessor().cropToOutline(
				currRgbMat.getNativeObjAddr(),
				detection);
		ScanApplication.getImageProcessor().enhanceAuto(currRgbMat.getNativeObjAddr());

		// convert the result for the bitmap
		Mat cropMat = new Mat(currRgbMat.rows(),
				currRgbMat.cols(),
				CvType.CV_8UC3);
		Imgproc.cvtColor(currRgbMat,
				cropMat,
				Imgproc.COLOR_BGR2RGB);

		Bitmap scanned = Bitmap.createBitmap(cropMat.cols(),
				cropMat.rows(),
				Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(cropMat,
				scanned);

		// free the mat's
		currRgbMat.release();
		cropMat.release();

		final String rotatedPath = ImageUtils.saveBitmap(scanned);

		// The 400x400 preview ignores aspect ratio; both saved paths go into the document
		// addDocument appended for this page.
		scanned = Bitmap.createScaledBitmap(scanned, 400, 400, false);
		final String previewPath = ImageUtils.saveBitmap(scanned);
		documents.get(documents.size() - 1).path = rotatedPath;
		documents.get(documents.size() - 1).thumbnail = previewPath;
	}

	@SuppressWarnings("deprecation")
	private int getDefaultCameraId() {
		return Camera.CameraInfo.CAMERA_FACING_BACK;
	}
}
