/*
 * Takes a card picture, either captured JPEG bytes held by DataTruck or a file path passed as
 * "pic_path", decodes it into mBitmap, and runs the recognition engine on its own thread while a
 * progress display plays. On devices where Env.isGoodDev holds, card corners are detected first; a
 * perspective animation then crops the bitmap while an enhancement thread, held back by a
 * CountDownLatch until the animation ends, repaints it row by row. Without corners, a marker
 * overlay slides down as progress grows. The recognizer and the display branch each post
 * MSG_RECOG_SUC, and the handler parses the result only on the second one. Recognition failure
 * shows a retake or reselect dialog, chosen by where the picture came from.
 */
package com.selnoren.common.carddeal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.common.BaseActivity;
import com.selnoren.common.DataTruck;
import com.selnoren.common.LibApp;
import com.selnoren.common.SelectPictureActivity;
import com.selnoren.common.camera.CameraParameters;
import com.selnoren.common.cardaudit.CardAuditActivity;
import com.selnoren.common.cardcapture.PreviewActivity;
import com.selnoren.common.util.Constants;
import com.selnoren.common.util.ContactData;
import com.selnoren.common.util.CustomizeDialog;
import com.selnoren.common.util.Env;
import com.selnoren.common.util.FileHelper;
import com.selnoren.common.util.ImageTool;
import com.selnoren.common.util.JsonTool;
import com.selnoren.common.util.L;
import com.selnoren.common.util.Res;
import com.selnoren.common.util.TimeUtil;
import com.selnoren.scanner.engine.RecogEngine;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class CardDealActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "CardDealActivity";

	/**
	 * Message codes handled by mHandler, so worker threads can change views from the UI thread.
	 */
	private static final int MSG_RECOG_SUC = 101;
	private static final int MSG_RECOG_FAIL = 102;
	private static final int MSG_PROGRESS = 103;
	private static final int MSG_SET_LABLE = 104;
	private static final int MSG_ANIMA_CROP = 105;
	private static final int MSG_ANIMA_MARK = 106;

	/**
	 * Base delay in milliseconds between progress ticks; getShowPro shifts it left to slow the
	 * display when it runs ahead.
	 */
	private static final int THREAD_SLEEP_TIME = 64;
	private static final int MAX_SLEEP_TIME = 5000;
	/**
	 * Divisors of the gap between shown and real progress; a smaller gate doubles the delay sooner
	 * (below 60%, a gap of 24 gives 24/12=2, so 64<<2=256 ms).
	 */
	private static final int INCREASE_FIRST_GATE = 12;
	private static final int INCREASE_SECOND_GATE = 6;
	private static final int INCREASE_UNIT = 3;
	private static final int INCREASE_THIRD_GATE = 3;
	/**
	 * Stage limits in percent that choose which rule getShowPro applies.
	 */
	private static final int FIRST_STAGE_PERCENT = 25;
	private static final int SECOND_STAGE_PERCENT = 60;
	private static final int THIRD_STAGE_PERCENT = 85;
	private static final int ONE_HUNDRED = 100;

	/**
	 * One eighth of each corner coordinate's distance is stored in step.
	 */
	private static final int APPROACH_STEPS = 8;
	private static final int ARR_LENGTH = 8;
	/**
	 * Target card height as a fraction of width: a 1000 px wide image gets 600 px.
	 */
	private static final float HEIGHT_WIDTH_SCALE = 0.6f;

	private ImageView mImgEnhanced;
	private ImageView mImgAnim;
	private ImageView mImgMark;
	private View mViewAnimation;
	private AnimationSet mAdjustPicAnim;
	private ScaleAnimation mScaleAnim;
	private Bitmap mBitmap;
	private String mPicPath = null;
	private int mDstHeight;
	/**
	 * Tick delay read by the loops in driveProgressBar and enhance and rewritten by getShowPro on
	 * each call.
	 */
	private int mSleepTime = 32;

	private View mViewProgress;
	private ProgressBar mProgressBar;
	private TextView mTxtProgress;
	private Dialog mSelFailDialog;

	private RecogEngine mRecEngine;

	/**
	 * Set by the first MSG_RECOG_SUC, so the second one parses the result.
	 */
	private boolean isBranchFinished;
	/**
	 * True while the engine call runs; clearing it ends the progress loops and switches getShowPro
	 * to its finishing rule.
	 */
	private boolean isRecognizing;

	/**
	 * The back key does nothing until a failure has been reported.
	 */
	private boolean isBackClickable = false;
	private AlertDialog mCapFailDialog;

	private ImageButton mBtnBackShoot, mBtnReshoot;

	/**
	 * mSrc holds the bitmap corners as x,y pairs (top-left, top-right, bottom-right, bottom-left);
	 * mDst holds the detected corners, or null if none were found.
	 */
	private float mSrc[];
	private float mDst[];
	private float[] step;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.get().getLayout("ry_card_deal"));

		L.d(TAG, "------ onCreate ------");
		mPicPath = getIntent().getStringExtra("pic_path");
		L.d(TAG, "------ onCreate before get img");
		// An empty path means the picture comes from the capture bytes in DataTruck.
		if (TextUtils.isEmpty(mPicPath)) {
			L.d(TAG, "------ ACTION_HANDLE_CAP_PIC ------");
			decodeCapturePic();
		} else {
			mPicPath = Uri.decode(mPicPath);
			L.d(TAG, "------ ACTION_HANDLE_SEL_PIC ------" + mPicPath);
			decodeSelectPic();
		}
		L.d(TAG, "------ onCreate after get img:");

		// Ends the activity when decoding or engine setup fails, before any view or thread is set
		// up.
		if (mBitmap == null) {
			longToast(Res.get().getString("ry_read_picture_fail"));
			L.d(TAG, "displayBm == null");
			finish();
		} else if (!initEngines()) {
			shortToast(Res.get().getString("ry_pa_initeng_fail"));
			finish();
		} else {
			mViewAnimation = findViewById(Res.get().getId("ry_rel_deal_animation"));
			mImgEnhanced = (ImageView) findViewById(Res.get().getId("ry_img_deal_enhanced"));
			mImgAnim = (ImageView) findViewById(Res.get().getId("img_animation"));

			mImgMark = (ImageView) findViewById(Res.get().getId("card_deal_view_mark"));

			mViewProgress = findViewById(Res.get().getId("rel_deal_bottom"));

			mProgressBar = (ProgressBar) findViewById(Res.get().getId("progbar_deal"));
			mTxtProgress = (TextView) findViewById(Res.get().getId("txt_deal_step"));

			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();
			L.d(TAG, "getBitmap:" + height + "," + width);
			// A 1000x500 image gives 1000*0.6=600>500, so it is stretched to 1000x600; taller
			// images are left as they are.
			if (width * HEIGHT_WIDTH_SCALE > height) {// stretch to the card's height/width ratio
				Bitmap bm = Bitmap.createScaledBitmap(mBitmap, width, (int) (width * HEIGHT_WIDTH_SCALE), false);
				// The old bitmap is recycled only when the scale call returned a new object.
				if (bm != mBitmap) {
					mBitmap.recycle();
					mBitmap = bm;
					height = mBitmap.getHeight();
				}
			}
			// Height scaled to the screen width: 1000x600 on a 1080 px screen gives
			// 600*1080/1000=648.
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height * LibApp.sWidth / width);
			p.addRule(RelativeLayout.CENTER_IN_PARENT);
			mImgAnim.setLayoutParams(p);
			mImgAnim.setImageBitmap(mBitmap);
			Executors.newSingleThreadExecutor().execute(mMainTask);
			L.d(TAG, "------ onCreate after set contentview");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.d(TAG, "---- onDestroy ----");
		closeEngines();
		DataTruck.get().cleanCapImgData();
		recycleBm();
	}

	private void decodeCapturePic() {
		byte[] picData = DataTruck.get().getCapImgData();
		if (picData != null && picData.length != 0) {
			// Decode options come from ImageTool, aimed at screen width by three fifths of it.
			BitmapFactory.Options options = ImageTool.getDecodeOpts(LibApp.sWidth, LibApp.sWidth * 3 / 5, picData);
			mBitmap = BitmapFactory.decodeByteArray(picData, 0, picData.length, options);
		}
	}

	private void decodeSelectPic() {
		BitmapFactory.Options options = ImageTool.getDecodeOpts(LibApp.sWidth, LibApp.sWidth * 3 / 5, mPicPath);
		// Orientation is judged from the sizes in the options, before decoding; portrait pictures
		// are turned 90 degrees to landscape.
		boolean portrait = options.outHeight > options.outWidth;
		mBitmap = BitmapFactory.decodeFile(mPicPath, options);
		if (mBitmap == null) {
			return;
		}
		L.d(TAG, "mBitmap: " + mBitmap.getWidth() + " " + mBitmap.getHeight());
		if (portrait) {
			Bitmap bm = ImageTool.rotate(mBitmap, 90);
			if (bm != mBitmap) {
				mBitmap.recycle();
				mBitmap = bm;
			}
			L.i(TAG, "rotate: " + mBitmap.getWidth() + " " + mBitmap.getHeight());
		}
	}

	private void recycleBm() {
		L.d(TAG, "recycleBm");
		recycledBitmap(mBitmap);
	}

	/**
	 * The engine is sized from the camera parameters, and its init result decides whether the
	 * activity goes on.
	 */
	private boolean initEngines() {
		// begin recog engine
		mRecEngine = RecogEngine.getInstance();
		CameraParameters p = LibApp.get().getCameraParameters();
		return mRecEngine.engInit(p.getReImgW(), p.getReImgH(), p.getVGap(), p.getHGap());
	}

	private void closeEngines() {
		if (mRecEngine != null) {
			L.d(TAG, "closeEngines");
			mRecEngine.engShut();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved at run time through Res; the title buttons belong to the
		// capture-failure dialog, the choose_ ids to the selection-failure dialog.
		int id = v.getId();
		if (id == Res.get().getId("title_btn_left")) {
			mCapFailDialog.dismiss();
			finish();
		} else if (id == Res.get().getId("title_btn_right")) {
			L.d(TAG, "presentation_reshoot");
			mImgAnim.setImageBitmap(null);
			mImgEnhanced.setImageBitmap(null);
			// Views drop the bitmap before it is recycled, so nothing draws a recycled bitmap.
			recycleBm();
			finish();
			reCapture();
			mCapFailDialog.dismiss();
		} else if (id == Res.get().getId("choose_recog_fail_accept")) {
			L.d(TAG, "choose_recog_fail_accept");
			reSelect();
			mSelFailDialog.dismiss();
		} else if (id == Res.get().getId("choose_recog_fail_cancle")) {
			mSelFailDialog.dismiss();
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		L.d(TAG, "onBackPressed:" + isBackClickable);
		if (isBackClickable) {
			finish();
		}
	}

	/********************************** Event ****************************************/
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The first arrival from either branch only sets the flag; the second parses the
			// engine result with its reference image, and a null parse is turned into
			// MSG_RECOG_FAIL.
			case MSG_RECOG_SUC:
				L.d(TAG, "MSG_RECOG_SUC");
				if (!isBranchFinished) {
					isBranchFinished = true;
				} else {
					String recogResult = mRecEngine.getRecResult();
					L.d(TAG, "recogResult " + recogResult);
					ContactData rResult = JsonTool.parseRecogResult(recogResult, mRecEngine.getRefeImg());
					if (rResult == null) {
						mHandler.sendEmptyMessage(MSG_RECOG_FAIL);
					} else {
						DataTruck.get().setrResult(rResult);
						toSDK();
					}
				}
				break;
			case MSG_RECOG_FAIL:
				L.d(TAG, "MSG_RECOG_FAIL");
				// Back is enabled once failure is reported; the dialog depends on whether a path
				// was given.
				isBackClickable = true;
				if (TextUtils.isEmpty(mPicPath))
					showCapPicFailReason();
				else
					showSelPicFailReason();
				break;
			case MSG_PROGRESS:
				mViewProgress.setVisibility(View.VISIBLE);
				break;
			case MSG_SET_LABLE:
				// arg1 carries a string resource id.
				mTxtProgress.setText(getString(msg.arg1));
				break;
			case MSG_ANIMA_CROP:
				L.d(TAG, "MSG_ANIMA_CROP");
				mImgAnim.startAnimation(mAdjustPicAnim);
				mViewAnimation.startAnimation(mScaleAnim);
				break;
			case MSG_ANIMA_MARK:
				L.d(TAG, "MSG_ANIMA_MARK: " + msg.arg1);
				// arg1 is the shown percent; 0 hides the enhanced view, records the marker's full
				// height and shows the marker, and 100 hides it.
				if (msg.arg1 == 100) {
					mImgMark.setVisibility(View.GONE);
				} else if (msg.arg1 == 0) {
					mImgEnhanced.setVisibility(View.GONE);
					mDstHeight = mImgAnim.getHeight();
					L.d(TAG, "MSG_ANIMA_MARK********setVisibility(View.VISIBLE)");
					mImgMark.setVisibility(View.VISIBLE);
				}
				updateProgress(msg.arg1);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on a single-thread executor; mDst found by corner detection chooses the
	 * crop-and-enhance display, otherwise the marker progress bar runs.
	 */
	private Runnable mMainTask = new Runnable() {

		@Override
		public void run() {
			L.v(TAG, "excuteMainTask RUN!!!!");
			if (Env.isGoodDev())
				getCorners();
			// Set before the recognition thread starts so the progress loops do not stop at once.
			isRecognizing = true;

			new Thread() {
				public void run() {
					excuteRecognize();
				}
			}.start();

			if (mDst != null)
				animation();
			else
				driveProgressBar();

		}
	};

	/********************************* real job ****************************************/
	

	private void animation() {
		// The latch lets enhance wait for the crop animation's end; the RGB_565 copy gives enhance
		// its own bitmap while mBitmap is replaced by the cropped one.
		final CountDownLatch latch = new CountDownLatch(1);
		final Bitmap copy = mBitmap.copy(Bitmap.Config.RGB_565, false);
		new Thread() {
			public void run() {
				enhance(copy, latch);
			};
		}.start();
		try {
			(Message.obtain(mHandler, MSG_PROGRESS)).sendToTarget();
			mProgressBar.setProgress(0);

			cropBitmap(latch);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 识别图片
	 */
	private void excuteRecognize() {
		L.d(TAG, "excuteRecognize START!!!!");
		int result;
		// Captured bytes go to recogImgByJpg, a selected file to recogImgByPath; a negative result
		// counts as failure and also clears the capture bytes.
		if (TextUtils.isEmpty(mPicPath)) {
			result = mRecEngine.recogImgByJpg(DataTruck.get().getCapImgData());
		} else {
			result = mRecEngine.recogImgByPath(mPicPath);
		}

		L.d(TAG, "recognize rotate: " + result);
		// Cleared before posting the outcome, so getShowPro switches to its finishing rule.
		isRecognizing = false;
		if (result < 0) {
			DataTruck.get().cleanCapImgData();
			mHandler.sendEmptyMessage(MSG_RECOG_FAIL);
		} else {
			mHandler.sendEmptyMessage(MSG_RECOG_SUC);
		}
		L.d(TAG, "recognize END!!!!");
	}

	/**
	 * 显示截取图片失败相关信息
	 */
	private void showCapPicFailReason() {
		L.d(TAG, "showCapPicFailReason");
		// The dialog is shown before its window content is set, then stretched to full screen;
		// cancelling it goes back to capture.
		mCapFailDialog = new AlertDialog.Builder(this).create();
		mCapFailDialog.show();
		Window window = mCapFailDialog.getWindow();
		window.setContentView(Res.get().getLayout("ry_cap_method"));
		window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		((TextView) window.findViewById(Res.get().getId("title_btn_center"))).setText(Res.get().getString("ry_recog_fail"));
		mBtnBackShoot = (ImageButton) window.findViewById(Res.get().getId("title_btn_left"));
		mBtnReshoot = (ImageButton) window.findViewById(Res.get().getId("title_btn_right"));
		mBtnReshoot.setImageResource(Res.get().getDrawable("ry_nav_btn_recap"));

		mBtnBackShoot.setOnClickListener(this);
		mBtnReshoot.setOnClickListener(this);

		mCapFailDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				L.d(TAG, "CardDealActivity.this, PreviewActivity.class");
				reCapture();
			}
		});
	}

	/**
	 * 显示选择图片错误信息
	 */
	private void showSelPicFailReason() {
		// Positive button reselects, negative finishes; touching outside does not dismiss it.
		mSelFailDialog = CustomizeDialog.Builder(this, getString(Res.get().getString("ry_recog_fail")), getString(Res.get().getString("ry_recog_fail_help_text")),
				new CustomizeDialog.CustomizeDialogClickListener() {

					@Override
					public void doPositiveClick(View v, Dialog d) {
						reSelect();
					}

					@Override
					public void doNegativeClick(View v, Dialog d) {
						finish();
					}
				});
		((Button) mSelFailDialog.getWindow().findViewById(Res.get().getId("dialog_ok"))).setText(Res.get().getString(
				"ry_card_deal_buttext_repick"));
		((Button) mSelFailDialog.getWindow().findViewById(Res.get().getId("dialog_cancel"))).setText(Res.get().getString(
				"ry_card_deal_buttext_cancel"));
		mSelFailDialog.setCanceledOnTouchOutside(false);
		mSelFailDialog.show();
	}

	/**
	 * 进度条
	 */
	private void driveProgressBar() {
		L.v(TAG, "driveProgressBar");
		new Thread() {
			public void run() {
				// Posts 0 first to show the marker; the loop polls engine progress, posts only
				// increases, and stops at 100% or when recognition ends.
				Message msg = mHandler.obtainMessage(MSG_ANIMA_MARK);
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
				int showPro = 0;
				int realPro;
				int lastShowPro = 0;
				try {
					while (showPro < ONE_HUNDRED && isRecognizing) {
						realPro = mRecEngine.getRecProgress();

						showPro = getShowPro(showPro, realPro);
						L.d(TAG, "getProgress:" + showPro + "," + realPro);
						if (showPro > lastShowPro) {
							msg = mHandler.obtainMessage(MSG_ANIMA_MARK);
							msg.arg1 = showPro;
							mHandler.sendMessage(msg);
						}
						lastShowPro = showPro;
						Thread.sleep(mSleepTime);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Forces the marker to 100% if the loop stopped early, then reports this branch as
				// finished.
				if (showPro < 100) {
					msg = mHandler.obtainMessage(MSG_ANIMA_MARK);
					msg.arg1 = 100;
					mHandler.sendMessage(msg);
				}
				mHandler.sendEmptyMessage(MSG_RECOG_SUC);
			};
		}.start();
	}

	/**
	 * 更新进度条层
	 */
	private void updateProgress(int pro) {
		// The marker's top margin grows with progress: height 600 at 25% gives 150; margin centres
		// mDstHeight in the current view height.
		int curPro = Math.min(mDstHeight * pro / 100, mDstHeight);
		int margin = (mImgAnim.getHeight() - mDstHeight) / 2;
		L.d(TAG, "updateProgress: " + pro + "--" + curPro + "--" + margin);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, curPro + margin, 0, margin);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, Res.get().getId("ry_rel_deal_animation"));
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, Res.get().getId("ry_rel_deal_animation"));
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, Res.get().getId("ry_rel_deal_animation"));
		mImgMark.setLayoutParams(layoutParams);
	}

	/**
	 * 获得边界
	 */
	private boolean getCorners() {
		boolean found = false;
		L.v(TAG, "+++++++++++intiAnimationParams Start");

		// CardAnimation.getCorners yields eight coordinates or null; null leaves mDst null and
		// sends mMainTask to driveProgressBar.
		mDst = CardAnimation.getCorners(mBitmap);
		L.v(TAG, "+++++++++++intiAnimationParams after getPoints");
		if (null != mDst) {
			step = new float[ARR_LENGTH];
			int h = mBitmap.getHeight();
			int w = mBitmap.getWidth();
			mSrc = new float[] { 0, 0, w, 0, w, h, 0, h };
			for (int i = 0; i < ARR_LENGTH; i++) {
				// Example: w=1000 and mDst[2]=960 give (960-1000)/8=-5.
				step[i] = (mDst[i] - mSrc[i]) / APPROACH_STEPS;
			}
			L.v(TAG, "dst:" + Arrays.toString(mDst));
			L.v(TAG, "src:" + Arrays.toString(mSrc));
			L.v(TAG, "step:" + Arrays.toString(step));
			found = true;
		}
		return found;
	}

	private void cropBitmap(final CountDownLatch latch) throws InterruptedException {

		int bmH = mBitmap.getHeight();
		int bmW = mBitmap.getWidth();
		float viewH = mImgAnim.getHeight();
		float viewW = mImgAnim.getWidth();

		final int dstHeight = (int) (bmW * HEIGHT_WIDTH_SCALE);
		L.i(TAG, "dstHeight=" + dstHeight + ", " + bmH + "," + bmW);
		L.i(TAG, "view=" + viewH + ", " + viewW);
		Matrix matrix = new Matrix();
		// The detected corners are scaled per axis from bitmap to view size, then setPolyToPoly
		// maps that quadrilateral onto the full view rectangle, so the animation warps the card to
		// fill the view (bitmap 1000 wide in a 1080 px view gives wScale 1.08).
		float new_src[] = new float[] { 0, 0, viewW, 0, viewW, 0 + viewH, 0, 0 + viewH };
		float hScale = viewH / bmH;
		float wScale = viewW / bmW;
		float new_dst[] = new float[] { mDst[0] * wScale, mDst[1] * hScale, mDst[2] * wScale, mDst[3] * hScale, mDst[4] * wScale, mDst[5] * hScale, mDst[6] * wScale,
				mDst[7] * hScale };
		matrix.setPolyToPoly(new_dst, 0, new_src, 0, 4);

		AdjPicAnimation animation = new AdjPicAnimation(matrix);

		// Squeezes the frame vertically to 0.8 about its centre over the same second.
		mScaleAnim = new ScaleAnimation(1.f, 1.f, 1.f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mScaleAnim.setDuration(1000);
		mScaleAnim.setFillAfter(true);

		mAdjustPicAnim = new AnimationSet(true);
		mAdjustPicAnim.addAnimation(animation);
		mAdjustPicAnim.setDuration(1000);
		mAdjustPicAnim.setFillAfter(true);

		mAdjustPicAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
				new Thread() {
					public void run() {
						int pro = 0;
						// At most nine steps of 12 every 100 ms, stopping early when the animation
						// has ended.
						while (pro < 9 && !animation.hasEnded()) {
							pro++;
							mProgressBar.incrementProgressBy(12);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
						}
					};
				}.start();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The real crop uses mDst and produces width by dstHeight; the old bitmap stays
				// referenced as mImgAnim's tag, and countDown releases enhance.
				Bitmap bm = ImageTool.cropBitmap(mBitmap, mBitmap.getWidth(), dstHeight, mDst);
				mImgAnim.setImageBitmap(null);
				if (null != bm) {
					mImgEnhanced.setImageBitmap(bm);
					L.v(TAG, "onAnimationEnd reset");
					mImgEnhanced.invalidate();
					mImgAnim.setTag(mBitmap);
					mBitmap = bm;
				}
				L.v(TAG, "onAnimationEnd");
				mProgressBar.setProgress(0);
				mTxtProgress.setText(Res.get().getString("ry_ocr_enhance"));
				latch.countDown();
			}
		});
		mHandler.sendEmptyMessage(MSG_ANIMA_CROP);
		L.d(TAG, "cropBitmap finished!!!");
	}

	private void enhance(Bitmap bm, CountDownLatch latch) {
		L.d(TAG, "enhance START");
		mProgressBar.setProgress(0);
		// Enhanced pixels are computed while the crop animation plays; only then does the thread
		// wait for the latch.
		final int[] pixels = CardAnimation.getEnhancedPixels(bm, mDst);
		recycledBitmap(bm);

		try {
			L.d(TAG, "enhance await");
			latch.await();
		} catch (InterruptedException e1) {
			mHandler.sendEmptyMessage(MSG_RECOG_SUC);
			return;
		}
		L.d(TAG, "enhance got ");
		// Without a usable bitmap or pixels, completion is reported without painting.
		if (mBitmap == null || mBitmap.isRecycled() || pixels == null) {
			L.d(TAG, "enhance got pixels " + pixels);
			L.d(TAG, "enhance got mBitmap " + pixels);
			mHandler.sendEmptyMessage(MSG_RECOG_SUC);
			return;
		}
		// Rows to paint are limited by bitmap height and the rows held in pixels: width 1000 and
		// 600,000 pixels give 600.
		final int max = Math.min(mBitmap.getHeight(), pixels.length / mBitmap.getWidth());
		int showPro = 0;
		int height = 0;
		try {
			L.d(TAG, "enhance got " + height + "--" + max);

			// Each pass advances the shown percent and paints that share of rows from the top: 50%
			// of 600 paints 300; the loop ends once getShowPro reaches 100.
			while (height < max) {
				showPro = getShowPro(showPro, mRecEngine.getRecProgress());
				mProgressBar.setProgress(showPro);
				height = showPro * max / ONE_HUNDRED;
				if (mBitmap != null && !mBitmap.isRecycled()) {
					height = Math.min(height, mBitmap.getHeight());
					mBitmap.setPixels(pixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), height);
					mImgAnim.postInvalidate();
					Thread.sleep(mSleepTime);
				}
			}
		} catch (InterruptedException e) {
			L.e(TAG, "enhance " + e);
		}
		// A final full paint at 100% on the UI thread, in case the loop ended early.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				L.d(TAG, "runOnUiThread in enhance!");
				if (mBitmap == null || mBitmap.isRecycled() || pixels == null) {
					return;
				}
				int max = Math.min(mBitmap.getHeight(), pixels.length / mBitmap.getWidth());
				mProgressBar.setProgress(100);
				mBitmap.setPixels(pixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), max);
				mImgAnim.postInvalidate();
			}
		});
		mHandler.sendEmptyMessage(MSG_RECOG_SUC);
		L.d(TAG, "enhance END");
	}

	/**
	 * After recognition ends, a negative rotate jumps to 100 and otherwise steps by 3 at 32 ms.
	 * While running, early progress follows the engine at least one per tick, a lag is closed by
	 * up to 3 per tick, and a lead creeps by one with longer delays; above 85% it stands still
	 * until real progress passes it. Example: shown 70, real 58, gap 12, 12/6=2 gives 256 ms and
	 * shown 71.
	 */
	private int getShowPro(int showPro, int realPro) {
		if (!isRecognizing) {
			if (mRecEngine.getRotate() < 0) {
				showPro = ONE_HUNDRED;
			} else {
				mSleepTime = THREAD_SLEEP_TIME * 1 / 2;
				showPro += INCREASE_UNIT;
			}
		} else if (showPro < FIRST_STAGE_PERCENT && realPro < FIRST_STAGE_PERCENT) {// 前期跟着走
			L.d(TAG, "getShowPro:" + showPro + "," + realPro + "@" + mSleepTime);
			showPro = Math.max(showPro + 1, realPro);
		} else if (showPro < realPro) {// 追赶实际进度
			showPro = Math.min(realPro, showPro + INCREASE_UNIT);
			mSleepTime = THREAD_SLEEP_TIME / 2;
			L.i(TAG, "getShowPro:" + showPro + "," + realPro + "@" + mSleepTime);
		} else {// 显示进度超过实际进度
			int dif = showPro - realPro;
			if (showPro < SECOND_STAGE_PERCENT) {// 慢慢等
				showPro++;
				mSleepTime = THREAD_SLEEP_TIME << (dif / INCREASE_FIRST_GATE);
			} else if (showPro < THIRD_STAGE_PERCENT) {// 再等一会
				showPro++;
				mSleepTime = THREAD_SLEEP_TIME << (dif / INCREASE_SECOND_GATE);
			} else {
				mSleepTime = THREAD_SLEEP_TIME << (dif / INCREASE_THIRD_GATE);
			}
			// Any computed delay is capped at 5000 ms.
			mSleepTime = Math.min(mSleepTime, MAX_SLEEP_TIME);
			L.v(TAG, "getShowPro:" + showPro + "," + realPro + "@" + mSleepTime);
		}
		return showPro;
	}

	/**
	 * 重新拍照
	 */
	private void reCapture() {
		// Reuses the launching intent without pic_path, so the preview starts from capture again.
		Intent intent = getIntent();
		intent.setClass(this, PreviewActivity.class);
		intent.removeExtra("pic_path");
		startActivity(intent);
		finish();
	}

	/**
	 * 重新选择图片
	 */
	private void reSelect() {
		// Reuses the launching intent with its extras for the picture selector.
		Intent intent = getIntent();
		intent.setClass(this, SelectPictureActivity.class);
		startActivity(intent);
		finish();
	}

	private void toSDK() {
		// Status is set to succ first; if the current time is past a fixed epoch-millisecond
		// constant it becomes overdue and the result is cleared, otherwise the enhanced bitmap is
		// saved under a date-based name and the path, empty without an SD card, is stored.
		DataTruck.get().setRecogStatus(DataTruck.RecogStatus.succ);
		if (System.currentTimeMillis() > 1460407638955l) {
			DataTruck.get().setRecogStatus(DataTruck.RecogStatus.overdue);
			DataTruck.get().cleanrResult();
		} else {
			String enhancedCardPath = "";
			if (Env.isSdCardAvailable()) {
				enhancedCardPath = saveEnhancedCard(Constants.PIC_PATH_IN_SDCARD, TimeUtil.getCurrentDate() + ".jpg");
			} else {
				shortToast(Res.get().getString("ry_sdcard_is_not_available"));
			}
			DataTruck.get().setEnhancedCardPath(enhancedCardPath);
		}
		finish();
	}

	private void startAuditCard() {
		L.d(TAG, "startAuditCard:" + System.currentTimeMillis());
		Intent intent = getIntent();
		intent.setClass(this, CardAuditActivity.class);
		if (Env.isSdCardAvailable()) {
			String path = saveEnhancedCard(Constants.PIC_PATH_IN_SDCARD, ".temp_pic");
			L.d(TAG, "startAuditCard path=" + path);
			intent.putExtra("temp_pic_path", path);
		} else {
			shortToast(Res.get().getString("ry_sdcard_is_not_available"));
		}
		startActivity(intent);
		shortToast(Res.get().getString("ry_recog_suc"));
		finish();
	}

	/**
	 * 保存增强图片
	 */
	private String saveEnhancedCard(String dir, String name) {
		L.d(TAG, "saveEnhancedCard");
		return (mBitmap != null && !mBitmap.isRecycled()) ? FileHelper.saveFile(mBitmap, dir, name) : null;
	}

}
