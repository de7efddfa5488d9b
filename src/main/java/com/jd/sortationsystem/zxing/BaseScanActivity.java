/*
 * The scan loop starts in onResume: it starts a new decode thread, then opens the camera either
 * straight away, if a surface survived from earlier, or in surfaceCreated. onPause undoes this in
 * reverse order: it clears the decoding flag, releases the camera, and quits the thread. The
 * volatile decoding flag is shared between the UI thread and the decode thread; when it is false,
 * the frame request chain stops. Pending main-thread posts are cleared in onDestroy.
 */
package com.jd.sortationsystem.zxing;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jd.appbase.app.BaseActivity2;
import com.jd.appbase.widget.MyProgressDialog;
import com.jd.sortationsystem.R;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Camera scan screen shared by the bag and packing scanners. It shows the camera preview under a
 * PackingViewfinderView and decodes preview frames with ZXing on a worker thread. After a code is
 * found, scanning pauses and handleDecode runs on the UI thread; subclasses call
 * restartPreviewAndDecode to scan again. The layout's title bar, task panel, packing bar and
 * manual-input entry are exposed as fields for subclasses to set up.
 */
public abstract class BaseScanActivity extends BaseActivity2 implements SurfaceHolder.Callback {

	/**
	 * These views are bound in onCreate from activity_base_scan; this class itself only wires the
	 * back button.
	 */
	protected TextView captureTitle;
	protected TextView capture_skip;
	protected ImageButton imageButton_back;
	protected View chooseTaskLayoutRl;
	protected TextView orderNumTv;
	protected TextView orderGoodsTypeTv;
	protected TextView orderPTv;
	protected View layout_mission_detail;
	protected TextView txt_order_alt_num;
	protected TextView txt_grid_no;
	protected TextView txt_wait_pack_num;
	protected TextView txt_pack_ready_num;
	protected View manualInputLL;
	protected View handinput_upc;
	protected View layout_packing_bottom;
	protected View layout_packing;
	protected ImageView img_packing;
	protected TextView txt_packing;
	protected ImageView img_print;
	protected TextView txt_print;

	private SurfaceView surfaceView;
	/**
	 * Kept across pause and resume, because the surface can outlive onPause; it tells onResume
	 * whether to open the camera now or wait for surfaceCreated.
	 */
	private boolean hasSurface;
	private Camera camera;
	private boolean previewing;
	/**
	 * True while frames are being decoded. A found code sets it false until
	 * restartPreviewAndDecode.
	 */
	private volatile boolean decoding;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Brings decode results and the next frame request from the decode thread back to the UI
	 * thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Used only on the decode thread; its hints, including TRY_HARDER, are set once in onCreate.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private MyProgressDialog mProgressDig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_scan);
		surfaceView = findViewById(R.id.preview_view);
		captureTitle = findViewById(R.id.capture_title);
		capture_skip = findViewById(R.id.capture_skip);
		imageButton_back = findViewById(R.id.capture_imageview_back);
		chooseTaskLayoutRl = findViewById(R.id.chooseTaskLayoutRl);
		orderNumTv = findViewById(R.id.orderNumTv);
		orderGoodsTypeTv = findViewById(R.id.orderGoodsTypeTv);
		orderPTv = findViewById(R.id.orderPTv);
		layout_mission_detail = findViewById(R.id.layout_mission_detail);
		txt_order_alt_num = findViewById(R.id.txt_order_alt_num);
		txt_grid_no = findViewById(R.id.txt_grid_no);
		txt_wait_pack_num = findViewById(R.id.txt_wait_pack_num);
		txt_pack_ready_num = findViewById(R.id.txt_pack_ready_num);
		manualInputLL = findViewById(R.id.manualInputLL);
		handinput_upc = findViewById(R.id.handinput_upc);
		layout_packing_bottom = findViewById(R.id.layout_packing_bottom);
		layout_packing = findViewById(R.id.layout_packing);
		img_packing = findViewById(R.id.img_packing);
		txt_packing = findViewById(R.id.txt_packing);
		img_print = findViewById(R.id.img_print);
		txt_print = findViewById(R.id.txt_print);
		imageButton_back.setOnClickListener(v -> finish());

		mProgressDig = new MyProgressDialog(this);
		mProgressDig.setOwnerActivity(this);

		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		multiFormatReader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume creates a fresh thread, because onPause quits the old one and clears the
		// handler.
		decodeThread = new HandlerThread("scan-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// Cleared before the camera is closed, so a decode already queued returns at once and no
		// new frame is requested.
		decoding = false;
		closeCamera();
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
		if (!hasSurface) {
			// With no surface yet, the callback is removed so surfaceCreated cannot open the
			// camera while the activity is paused.
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		hideProgressDialog();
		// Drops any queued handleDecode or requestPreviewFrame posts, so they do not run after
		// destruction.
		mainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a second surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// Both onResume and surfaceCreated can reach this, so an already open camera is left
		// alone.
		if (camera != null) {
			return;
		}
		try {
			// Camera.open() returns null when the device has no back-facing camera.
			camera = Camera.open();
			if (camera == null) {
				displayFrameworkBugMessageAndExit();
				return;
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Rotates the preview for portrait display; the frames delivered to the callback stay
			// landscape, which is why decode rotates them.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			previewing = true;
			// previewing must be true before this call, or restartPreviewAndDecode returns without
			// starting.
			restartPreviewAndDecode();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during setup releases the half-opened camera before the dialog is shown.
			closeCamera();
			displayFrameworkBugMessageAndExit();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			try {
				// The pending one-shot callback is removed first, so no frame arrives after
				// release.
				camera.setOneShotPreviewCallback(null);
				if (previewing) {
					camera.stopPreview();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Called even if stopping the preview threw, so the camera is always released.
			camera.release();
			camera = null;
		}
		previewing = false;
	}

	private void displayFrameworkBugMessageAndExit() {
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机打开失败，请检查相机权限或重启手机后再试");
		// Both the button and cancelling the dialog go through FinishListener.
		builder.setPositiveButton("确定", new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}

	/**
	 * Starts decoding the next preview frames. Does nothing while the camera is not previewing.
	 */
	public void restartPreviewAndDecode() {
		// decodeHandler is null after onPause, so nothing restarts while paused.
		if (camera == null || !previewing || decodeHandler == null) {
			return;
		}
		decoding = true;
		requestPreviewFrame();
	}

	private void requestPreviewFrame() {
		if (camera == null || !previewing || !decoding) {
			return;
		}
		// A one-shot callback delivers a single frame; the next one is only asked for after decode
		// finishes, so at most one frame is being decoded at a time.
		camera.setOneShotPreviewCallback((data, cam) -> {
			// Read into a local because onPause can null the field between the check and the post.
			Handler handler = decodeHandler;
			if (data == null || handler == null || cam == null) {
				return;
			}
			Camera.Size size = cam.getParameters().getPreviewSize();
			final int width = size.width;
			final int height = size.height;
			handler.post(() -> decode(data, width, height));
		});
	}

	/**
	 * Runs on the decode thread. The preview frame is landscape; it is turned upright first so a
	 * barcode held level in portrait reads across the frame.
	 */
	private void decode(byte[] data, int width, int height) {
		if (!decoding) {
			return;
		}
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Rotates the first width*height bytes 90° clockwise into a buffer height wide and
				// width tall. Example: with 640×480, source pixel (0,0) goes to index 0*480+479 =
				// 479, the top-right of the rotated image.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		Result rawResult = null;
		try {
			// Width and height are swapped to match the rotated buffer, and the crop covers the
			// whole frame.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0,
					height, width, false);
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException | IllegalArgumentException e) {
			// 本帧没有条码
		} finally {
			// Runs for every frame, found or not, so state from one decodeWithState call does not
			// carry into the next.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			// Set here on the decode thread, before posting, so no further frame is requested
			// while the result waits on the UI thread.
			decoding = false;
			final Result result = rawResult;
			mainHandler.post(() -> {
				// A result that arrives while the activity is finishing is dropped.
				if (!isFinishing()) {
					handleDecode(result, null);
				}
			});
		} else {
			// Sent back to the UI thread to ask for the next frame; the chain stops once decoding
			// is false.
			mainHandler.post(this::requestPreviewFrame);
		}
	}

	/**
	 * A code was found. Scanning stays paused until restartPreviewAndDecode.
	 *
	 * @param rawResult 扫描结果
	 * @param barcode   条码图片，不生成时为 null
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Subclasses override this to handle the code; decoding is already false by now, and this
		// base version only keeps it false.
		decoding = false;
	}

	public void showProgressDialog() {
		// Does nothing when the dialog is already showing or the activity is finishing; exceptions
		// from show() are logged and swallowed.
		if (mProgressDig != null && !mProgressDig.isShowing() && !isFinishing()) {
			try {
				mProgressDig.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void hideProgressDialog() {
		if (mProgressDig != null && mProgressDig.isShowing()) {
			try {
				mProgressDig.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
