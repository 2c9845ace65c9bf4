/*
 * Camera preview screen that checks each decoded preview frame against an on-screen guide frame,
 * then takes a card photo either automatically or when the capture button is released over itself.
 * onResume builds the CameraManager and opens the camera at once if the surface still exists, or
 * otherwise waits for surfaceCreated. Creating PreviewActivityHandler starts the preview and the
 * frame-decode loop. Decoded results come back through handlePreviewResult, which either schedules
 * a capture or asks for another frame, and a successful capture leads to startDealCard. onPause
 * releases the engine, quits the handler and then closes the camera driver.
 */
package com.selnoren.common.cardcapture;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selnoren.common.BaseActivity;
import com.selnoren.common.LibApp;
import com.selnoren.common.SelectPictureActivity;
import com.selnoren.common.camera.CameraManager;
import com.selnoren.common.camera.PreviewDecodeStatus;
import com.selnoren.common.carddeal.CardDealActivity;
import com.selnoren.common.util.L;
import com.selnoren.common.util.PreviewResult;
import com.selnoren.common.util.Res;
import com.selnoren.scanner.engine.PreviewEngine;

import java.io.IOException;

public class PreviewActivity extends BaseActivity implements SurfaceHolder.Callback {
	
	private static final String TAG = PreviewActivity.class.getSimpleName();
	
	/**
	 * Delay, in milliseconds, before an automatic capture message is delivered.
	 */
	private static final long DELAYED_TIME_AUTO_CAPTURE = 500L;
	/**
	 * Read from the selnoren_photograph preference (default true), and forced to false while the
	 * capture button is held down.
	 */
	private boolean isAutoShotOpened;
    private SurfaceView mSurfaceView;
    private PreviewSurface mPreviewSurface;
    private PreviewActivityHandler mHandler;
    private CameraManager mCameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the callback.
     */
    private boolean bHasSurface;
    private ImageButton mImgBtnCap;//点击拍照按钮
    private ImageButton mImgBtnSelect;//图片库
    /**
     * Preview area given to CameraManager: the screen minus the capture-button column.
     */
    private Rect mCanPreArea;

    
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        L.d(TAG, "onCreate");
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(Res.get().getLayout("ry_capture"));

        isAutoShotOpened = L.getSharePreference("selnoren_photograph", true);

        /* 打开图片库 */
        mImgBtnSelect = (ImageButton)findViewById(Res.get().getId("cap_select"));
        mImgBtnSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reuses the incoming intent, extras included, to open the picture picker.
				Intent intent = getIntent();
				intent.setClass(PreviewActivity.this, SelectPictureActivity.class); 
				startActivity(intent);
			}
		});

        /* 拍照按钮 */
        mImgBtnCap=(ImageButton)findViewById(Res.get().getId("cap_but"));
        mImgBtnCap.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false, meaning the touch is not consumed, only when the event, view or
				// handler is missing.
				boolean bIsProcessed = true;
			
				if (event == null || v == null || mHandler == null){//非法数据
					L.d("capButAction","event or v or mHandler is null");
					bIsProcessed = false;
				}else {
					int iAction = event.getAction();
					L.d("capButAction", iAction);
					switch (iAction) {
					case MotionEvent.ACTION_UP://手指离开屏幕
						
						LibApp.get().setCapPreview(false);
						
						// Bounds in the button's own coordinates, matching the view-relative event
						// coordinates. For example, with a 100x100 button, a release at (120,40)
						// falls outside, so preview resumes instead of a capture starting.
						Rect mMatrixRect = new Rect();
						mMatrixRect.right = mImgBtnCap.getWidth();
						mMatrixRect.bottom = mImgBtnCap.getHeight();
						boolean bContainsPoint = mMatrixRect.contains((int)event.getX(), (int)event.getY());
						L.d("capButAction", bContainsPoint);
						if (bContainsPoint) {	//拍照
							// Disabled until regainPreviewState runs, so a second tap cannot queue
							// another capture while this one is in progress.
							mImgBtnCap.setEnabled(false);
							Message msg = new Message();
							msg.what = IMessages.CAPTURE_TAKE_ACTION;
							// arg1 = 1 marks a manual capture; the handler turns it into auto =
							// false for the camera.
							msg.arg1 = 1;
							mHandler.sendMessage(msg);
						}else {	//恢复预览
							regainPreviewState();
							mCameraManager.cancelFocus();
						}
						// Restores the auto-shot setting that ACTION_DOWN switched off.
						isAutoShotOpened = L.getSharePreference("selnoren_photograph", true);
						mPreviewSurface.invalidate();
						break;
					case MotionEvent.ACTION_DOWN://手指按住屏幕
						//手动拍照时验证框恒置为绿色,与触屏显示同步
						isAutoShotOpened = false;
						// Focus is requested on press, and the capture itself only follows on
						// release inside the button.
						mHandler.sendEmptyMessage(IMessages.CAPTURE_REQUEST_FOCUS);
						mPreviewSurface.setIsShotting(true);
						mPreviewSurface.invalidate();
						LibApp.get().setCapPreview(false);
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					default:
						// Any other action, such as ACTION_CANCEL, restores auto-shot and the
						// preview state without capturing.
						isAutoShotOpened = L.getSharePreference("selnoren_photograph", true);
						mPreviewSurface.invalidate();
						regainPreviewState();
						break;
					}
				}

				return bIsProcessed;
			}
		});
       
        mPreviewSurface = (PreviewSurface)findViewById(Res.get().getId("preview_surface"));
        mSurfaceView = (SurfaceView)findViewById(Res.get().getId("preview_view"));
        // Calls PreviewEngine.get() once the views are found; onPause releases the same engine
        // through releaseEngine.
        PreviewEngine.get();
        L.d(TAG, "Oncreate END");
    }

    /**
     * Measures the capture-button area with unspecified specs to get its natural width, then uses
     * sHeight and sWidth swapped. For example, with sWidth 720, sHeight 1280 and a 160-pixel
     * button area, the rect is 1120 wide and 720 high.
     */
    private Rect getPreViewArea(){
    	Rect rect = new Rect();
    	RelativeLayout area_mCapButton = (RelativeLayout) findViewById(Res.get().getId("area_cap_but"));
		int w = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
		area_mCapButton.measure(w, h);
    	
    	rect.left = 0;
    	rect.top = 0;
    	rect.right = LibApp.sHeight - area_mCapButton.getMeasuredWidth();
    	rect.bottom = LibApp.sWidth;
  	
    	return rect;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume and handed to a new CameraManager; if that constructor throws
        // IOException, the activity shows an error and finishes before touching the surface.
        mCanPreArea = getPreViewArea();
        try {
			mCameraManager = new CameraManager(this,mCanPreArea);
		} catch (IOException e1) {
			shortToast(Res.get().getString("ry_camera_err"));
			finish();
			return;
		}
		// The camera parameters' preview frame sets the overlay's guide points, and their preview
		// area sizes the frame layout, which is pinned right and centred vertically.
		mPreviewSurface.initALinePoints(LibApp.get().getCameraParameters().getPreFrame());
		
		FrameLayout mFrLayout = (FrameLayout) findViewById(Res.get().getId("frame"));
		Rect rect = LibApp.get().getCameraParameters().getPreArea();
		RelativeLayout.LayoutParams frlp = new 
				RelativeLayout.LayoutParams(rect.width(), rect.height());
		frlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		frlp.addRule(RelativeLayout.CENTER_VERTICAL);
		mFrLayout.setLayoutParams(frlp);
		
		// Cleared so initCamera creates a new handler bound to the new CameraManager.
		mHandler = null;
        SurfaceHolder surfaceHolder = mSurfaceView .getHolder();
        
        if (bHasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
    	L.d(TAG, "onPause");
        // The engine is released first. The handler is then quit, which stops preview and waits
        // for the decode thread, and only after that is the camera driver closed.
        PreviewEngine.get().releaseEngine();
        
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        if (mCameraManager != null) {
            mCameraManager.closeDriver();
        }
        
        regainPreviewState();
        
        // When the surface is already gone, the callback is removed; onResume installs it again
        // when it has to wait for a new surface.
        if (!bHasSurface) {	//destroy
        	L.d(TAG, "surfaceHolder removeCallback");
			SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy");
        if (mCameraManager != null){
        	mCameraManager.closeDriver();
        }
    }
    
    /**
     * Null before the camera has opened, after onPause, and whenever camera start-up failed.
     */
    public PreviewActivityHandler getHandler() {
        return mHandler;
    }

    
    /**
     * Needs mCameraManager from onResume. A RuntimeException from opening the camera or starting
     * preview is only logged and leaves mHandler null, so touches and preview results are then
     * ignored.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
    	L.d(TAG, "initCamera");
        try {
        	mCameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a RuntimeException.
            if (mHandler == null) {
            	mHandler = new PreviewActivityHandler(this, mCameraManager);
            }
        } catch (IOException ioe) {
            L.w(TAG, "initCamara:" + ioe.getLocalizedMessage());
            shortToast(Res.get().getString("camera_err"));
            finish();
        } catch (RuntimeException e) {
            L.w(TAG, "Unexpected error initializing camera :" + e.getLocalizedMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	L.d(TAG, "surfaceCreated");
        if (holder == null) {
        	L.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first surfaceCreated after the surface was lost opens the camera.
        if (!bHasSurface) {
            bHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	L.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	L.d(TAG, "surfaceDestroyed");
        // Cleared so the next onResume waits for surfaceCreated again.
        bHasSurface = false;
    }


    /**
     * 处理预览回调数据
     * @param result 解析后的内容
     */
    public void handlePreviewResult(PreviewResult result){
    	// Ignored when there is no result or the handler is gone. When no capture is scheduled,
    	// PREVIEW_NOT_OK is sent so the handler requests the next frame; a state other than OK or
    	// NOTOK sends nothing.
    	if (result != null && mHandler != null){
    		PointF[] pfs = result.getPrePoints();
    		// No corner points were found in this frame.
    		if (pfs == null){
    			mPreviewSurface.invalidate();
    			mHandler.sendEmptyMessage(IMessages.PREVIEW_NOT_OK);
    		}else {
    			PointF[] realpfs = PreviewDecodeStatus.get().getRealCoordsInView(pfs);//转换相对当前有效区坐标
    			
        		Rect prePlane = LibApp.get().getCameraParameters().getPreFrame();
        		//验证名片四个点相对于验证框的状态
    			PreviewDecodeStatus.PosState verifyState = PreviewDecodeStatus.get().verifyPoints(realpfs, prePlane);
    			switch (verifyState) {
				case OK:
					//变绿
					PreviewDecodeStatus.get().recordLastedState(2);
					// Records state 2 for a fitting frame; canShoot is consulted only while
					// auto-shot is on.
					if (isAutoShotOpened){
						//拍照
						if (PreviewDecodeStatus.get().canShoot()){
							mPreviewSurface.setIsShotting(true);
							mPreviewSurface.invalidate();
							mImgBtnCap.setEnabled(false);
							Message msg = new Message();
							msg.what = IMessages.CAPTURE_TAKE_ACTION;
							// arg1 is left at 0, which the handler treats as an automatic capture,
							// and delivery waits DELAYED_TIME_AUTO_CAPTURE, 500 ms.
							mHandler.sendMessageDelayed(msg, DELAYED_TIME_AUTO_CAPTURE);
						}else {//重新预览
							mPreviewSurface.invalidate();
			    			mHandler.sendEmptyMessage(IMessages.PREVIEW_NOT_OK);	
						}
					}else {
						// With auto-shot off, including while the button is held, a fitting frame
						// only redraws and keeps previewing.
						mPreviewSurface.invalidate();
		    			mHandler.sendEmptyMessage(IMessages.PREVIEW_NOT_OK);	
					}
					break;
				case NOTOK://四点超出验证框需要移动取向
					//变回红色
					PreviewDecodeStatus.get().recordLastedState(1);
					mPreviewSurface.invalidate();
	    			mHandler.sendEmptyMessage(IMessages.PREVIEW_NOT_OK);	
					break;
				default:
					break;
				}
    		}
    	}
    }
    
    public void startDealCard(){
    	// Copies the incoming intent and drops card_path before opening the card-processing
    	// screen, then finishes this screen.
    	Intent intent = new Intent(getIntent());
    	intent.setClass(this, CardDealActivity.class);
	    intent.removeExtra("card_path");
	    L.d(TAG, "startDealCard");
	    startActivity(intent);
	    finish();
    }
    
    public void regainPreviewState(){
    	// Re-enables the capture button, resets the overlay and clears recorded states; used after
    	// a cancelled press, a failed capture and on pause.
    	mImgBtnCap.setEnabled(true);
		mPreviewSurface.restore();
		PreviewDecodeStatus.get().cleanLastedStates();
    }
    
    public void refreshPreviewSurface(){
    	mPreviewSurface.invalidate();
    }
}
