/*
 * Drives the preview loop on the looper of the thread that creates it, which here is the
 * activity's thread. Construction starts camera preview, starts a PreviewDecodeThread and requests
 * the first frame for it with DECODE_ACTION. Decode results and capture outcomes arrive as
 * messages, and each outcome that does not capture requests another frame. CAPTURE_TAKE_ACTION
 * hands over to the camera for focusing and shooting. PreviewActivity calls quitSynchronously
 * before closing the camera, which stops preview and waits for the decode thread to exit.
 */
package com.selnoren.common.cardcapture;

import android.os.Handler;
import android.os.Message;

import com.selnoren.common.camera.CameraManager;
import com.selnoren.common.track.IEvent;
import com.selnoren.common.util.L;
import com.selnoren.common.util.PreviewResult;

/**
 * 预览解析与拍摄处理 
 */
public class PreviewActivityHandler extends Handler  implements IEvent{
	
	private static final String TAG = PreviewActivityHandler.class.getSimpleName();
	private PreviewActivity mActivity;
	private PreviewDecodeThread mDecodeThread;
	private CameraManager mCameraManager;
	
	public PreviewActivityHandler(PreviewActivity activity, CameraManager cameraManager){
		L.d(TAG, "PreviewActivityHandler is created");
		mActivity = activity;
		mCameraManager = cameraManager;
		mCameraManager.startPreview();
		mDecodeThread = new PreviewDecodeThread(activity);
		mDecodeThread.start();
		// Start ourselves capturing previews and decoding.
		mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), IMessages.DECODE_ACTION);
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case IMessages.DECODE_SUCCESS://文档解析
			L.d(TAG, "DECODE_SUCCESS");
			mActivity.handlePreviewResult((PreviewResult)message.obj);
			break;
		case IMessages.DECODE_FAIL:
			L.d(TAG, "DECODE_FAIL");
			mActivity.refreshPreviewSurface();
			// A failed decode redraws and immediately asks for the next frame.
			mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), IMessages.DECODE_ACTION);
			
			break;
		case IMessages.CAPTURE_REQUEST_FOCUS:
			L.d(TAG, "CAPTURE_REQUEST_FOCUS");
			mCameraManager.requestFocus();
			break;
		case IMessages.CAPTURE_TAKE_ACTION:
			L.d(TAG, "CAPTURE_TAKE_ACTION");
			// Pending decode results and focus requests are dropped, so a stale frame cannot start
			// another capture or refocus during this shot.
			removeMessages(IMessages.DECODE_SUCCESS);
			removeMessages(IMessages.CAPTURE_REQUEST_FOCUS);
			// arg1 1 comes from the button release and means manual; anything else, such as the
			// delayed automatic message with arg1 0, counts as automatic.
			boolean bIsAuto = (message.arg1 == 1) ? false : true;
			mCameraManager.checkFocusAndTakePicture(this, bIsAuto);
			break;
		case IMessages.CAPTURE_TAKE_SUC:
			L.d(TAG, "CAPTURE_TAKE_SUC");
			mActivity.refreshPreviewSurface();
			mActivity.startDealCard();
			break;
		case IMessages.CAPTURE_TAKE_FAIL:
			L.d(TAG, "CAPTURE_TAKE_FAIL");
			// After a failed shot, the button and overlay are reset and the frame loop resumes.
			mActivity.regainPreviewState();
			mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), IMessages.DECODE_ACTION);

			break;
				
		case IMessages.PREVIEW_NOT_OK:
			L.d(TAG, "PREVIEW_NOT_OK");
			mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), IMessages.DECODE_ACTION);
			break;
			
		default:
			break;
		}		
	}
	
	/**
	 * quit handler thread, may wait DecodeThread result, try to join it 
	 */
	public void quitSynchronously() {

		L.d(TAG, "quitSynchronously");
		
		// Queued messages are dropped before preview stops; DECODE_QUIT is then posted to the
		// decode thread's handler, and this thread blocks until that thread ends.
		removeMessages(IMessages.CAPTURE_REQUEST_FOCUS);
		removeMessages(IMessages.CAPTURE_TAKE_ACTION);
		removeMessages(IMessages.CAPTURE_TAKE_SUC);
		removeMessages(IMessages.CAPTURE_TAKE_FAIL);
		removeMessages(IMessages.DECODE_FAIL);
		removeMessages(IMessages.DECODE_SUCCESS);
		removeMessages(IMessages.PREVIEW_NOT_OK);

		mCameraManager.stopPreview();
		Message quit = Message.obtain(mDecodeThread.getHandler(), IMessages.DECODE_QUIT);
		quit.sendToTarget();
		boolean joined = false;
		// Interrupts are swallowed and the join is retried, so this call returns only after the
		// decode thread has finished.
		while (!joined) {
			try {
				mDecodeThread.join();
				joined = true;
			} catch (InterruptedException e) {
				// continue
			}
		}
		// A result the decode thread posted before it ended is dropped too.
		removeMessages(IMessages.DECODE_SUCCESS);
		removeMessages(IMessages.DECODE_FAIL);
		removeMessages(IMessages.PREVIEW_NOT_OK);
	}
}
