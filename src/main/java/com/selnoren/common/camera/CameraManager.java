/*
 * Owns a single Camera. The constructor opens it and runs CameraConfigureManager to compute and
 * store settings; openDriver then attaches the preview surface and applies those settings.
 * bPreviewing gates frame requests, focusing and capture, so the expected order is openDriver,
 * startPreview, and then the request methods. mABoolFocusing marks a focus in progress and is
 * shared by the caller, camera callbacks and a one-thread executor. In checkFocusAndTakePicture,
 * the executor waits for any focus to end, then posts back to the handler to focus again and
 * capture. The picture bytes go to DataTruck, and message 13 tells the handler they are ready.
 */
package com.selnoren.common.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.selnoren.common.DataTruck;
import com.selnoren.common.LibApp;
import com.selnoren.common.util.CameraUtil;
import com.selnoren.common.util.L;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it. The implementation encapsulates the steps needed to take
 * preview-sized images, which are used for every preview decoding attempt.
 */
public final class CameraManager {
	private static final String TAG = "CameraManager";
    private Camera mCameraDevice;
	private final PreviewCallback mPreviewCallback;
	private final AutoFocusCallback mAutoFocusCallback;
	private boolean bPreviewing;
	private final CameraConfigureManager mConfigManager;
	/**
	 * Atomic because it is set on the caller thread, cleared in camera callbacks and polled on the
	 * executor thread.
	 */
	private AtomicBoolean mABoolFocusing = new AtomicBoolean(false);
	private ThreadPoolExecutor mExecutor;
	private LinkedBlockingQueue<Runnable> mBlockingQueue;

    public CameraManager(Context context, Rect canPreArea) throws IOException {
		L.d(TAG, "open camera in CameraManager!");
		mCameraDevice = CameraUtil.getCameraInstance();
		if (mCameraDevice == null) {
			throw new IOException();
		}
		mConfigManager = new CameraConfigureManager(context, canPreArea,
				mCameraDevice.getParameters());
		mPreviewCallback = new PreviewCallback();
		mAutoFocusCallback = new AutoFocusCallback();

		// One worker plus a one-slot queue allows one running and one waiting task; a further
		// execute is rejected, and checkFocusAndTakePicture catches and logs that rejection.
		mBlockingQueue = new LinkedBlockingQueue<Runnable>(1);
		mExecutor = new ThreadPoolExecutor(1,1,100,TimeUnit.MILLISECONDS,mBlockingQueue);

	}

    // Opens the camera driver and initializes the hardware parameters.
    
    public void openDriver(SurfaceHolder holder) throws IOException {
    	L.d(TAG, "openDriver");
        // Reopens after closeDriver but reuses the stored settings without recomputing them.
        if (mCameraDevice == null) {
        	mCameraDevice = CameraUtil.getCameraInstance();

            if (mCameraDevice == null) {
                throw new IOException();
            }

        }

        mCameraDevice.setPreviewDisplay(holder);
        mConfigManager.setParameters(mCameraDevice);
    }
    
    // Closes the camera driver if still in use.
    
    public void closeDriver() {
    	L.d(TAG, "closeDriver");
        if (mCameraDevice != null) {
        	mCameraDevice.release();
        	mCameraDevice = null;
        }
    }

    public void startPreview() {
    	L.d(TAG, "startPreview");

    	if (mCameraDevice != null && !bPreviewing) {
    		mCameraDevice.startPreview();
    		bPreviewing = true;
    	}
    }

    public void stopPreview() {
    	L.d(TAG, "stopPreview");

    	if (mCameraDevice != null && bPreviewing) {
            // The one-shot callback and both callbacks' handlers are cleared when preview stops.
            mCameraDevice.setOneShotPreviewCallback(null);
            mCameraDevice.stopPreview();
            mPreviewCallback.setHandler(null, 0);
            mAutoFocusCallback.setHandler(null, 0);
            bPreviewing = false;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
    	L.d(TAG, "requestPreviewFrame");

    	if (mCameraDevice != null && bPreviewing) {
    		// One-shot: each frame needs a new call to this method.
    		mPreviewCallback.setHandler(handler, message);
    		mCameraDevice.setOneShotPreviewCallback(mPreviewCallback);
    	}
    }
    
    /**
     * request camera auto focus
     */
    public void requestFocus() {
    	if (mCameraDevice != null && bPreviewing && !mABoolFocusing.get()) {
			if (LibApp.get().getCameraParameters().getCanAutoFocus()) {
				try {
					
					// Set before autoFocus so overlapping requests are skipped; it is reset in the
					// callback or on an exception.
					mABoolFocusing.set(true);

					// This anonymous subclass replaces onAutoFocus, so no handler message is sent;
					// it only clears the flag.
					mCameraDevice.autoFocus(new AutoFocusCallback() {
						
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							mABoolFocusing.set(false);
						}

					});

				} catch (Exception e) {
					mABoolFocusing.set(false);
				}
			}
		}
    	
    }
    
    
    public void checkFocusAndTakePicture(final Handler handler, final Boolean bAutoCapture) {
    	
    	try {
    		
		// The Thread object is used only as a Runnable on the executor's worker.
		mExecutor.execute(new Thread() {
			@Override
			public void run() {
				
				// Polls every 300 ms until the focus in progress clears the flag, for example
				// through its callback or cancelFocus.
				while(mABoolFocusing.get()) {
					
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				}
				
				
		    	if (handler != null) {
		        	// Posted so the camera calls run on the handler's thread rather than the
		        	// executor's.
		        	handler.post(new Runnable() {
						
						@Override
						public void run() {
							requestFocusBeforeTakePicture(handler, bAutoCapture);
						}
					});
		        	
		        }
			}
		});
    	
    	}catch (Exception e) {
    		L.d("checkFocusAndTakePicture", e.toString());
		}
	}
    
    private void requestFocusBeforeTakePicture(final Handler handler,
			Boolean bAutoCapture) {
        L.d(TAG, "requestFocusBeforeTakePicture");
		if (handler != null && mCameraDevice != null && bPreviewing) {
			// With auto capture and focus support, the picture is taken in the focus callback
			// whatever the focus result; otherwise it is taken at once. If autoFocus throws, the
			// error is only logged and no picture is taken.
			if (bAutoCapture && LibApp.get().getCameraParameters().getCanAutoFocus()) {
				try {
					mCameraDevice.autoFocus(new AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							takePicture(handler);
						}
					});
				} catch (RuntimeException re) {
					L.w(TAG, "Unexpected exception while focusing:"
							+ re.getLocalizedMessage());
				}
			} else {
				takePicture(handler);
			}
		}
	}
    
    private void takePicture(final Handler handler) {
        // Cleared before capture, so later focus and frame requests do nothing until startPreview
        // runs again.
        bPreviewing = false;
    	L.d(TAG, "take_picture");
        mCameraDevice.takePicture(null, null,
                new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                    	L.d(TAG, "PictureCallback");
                        DataTruck.get().setCapImgData(data);
                        Message.obtain(handler, 13).sendToTarget();// tell the handler the picture data is ready
                    }
                });
    }

	public void cancelFocus() {
		// Also releases the wait loop in checkFocusAndTakePicture by clearing the flag.
		mCameraDevice.cancelAutoFocus();
		mABoolFocusing.set(false);
	}
}
