/*
 * Activity with no screen of its own that opens the system image picker and checks the chosen
 * image's path, format and size. A usable path goes on to CardDealActivity and the capture preview
 * is closed. Every outcome ends in finish(), so the activity closes once the picker returns or
 * fails to start.
 */
package com.selnoren.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selsator.qijia.application.AppManager;
import com.selsator.qijia.framework.async.Log;
import com.selnoren.common.cardcapture.PreviewActivity;
import com.selnoren.common.carddeal.CardDealActivity;
import com.selnoren.common.util.L;
import com.selnoren.common.util.Res;

public class SelectPictureActivity extends BaseActivity {
	private final static String TAG = SelectPictureActivity.class.getSimpleName();
	private final static int REQUEST_CODE_PICK_IMAGE = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		try {
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
		} catch (ActivityNotFoundException e) {
			// 抛出异常　用户手机软件暂未发现
			longToast(Res.get().getString("ry_selpic_nopicsoftwareexception_protext"));
			// Without a picker app there is no result to wait for, so the activity closes right
			// after the toast.
			this.finish();
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data && !"".equals(data)) {
			if (resultCode == RESULT_OK) {
				String picPath;
				switch (requestCode) {
				case REQUEST_CODE_PICK_IMAGE:
					Uri uri = data.getData();
					picPath = null;
					boolean isImgOk = false;
					if (uri != null) {
						L.i(TAG, "uri="+uri);
						picPath = getPicturePath(uri);
						isImgOk = isImageOk(picPath);
					}
					L.i(TAG, "onActivityResult.picPath=" + picPath);

					// A rejected image only gets a toast; the activity still finishes below, so
					// the user must start the selection again.
					if (!isImgOk || picPath == null) {
						longToast(Res.get().getString("ry_pic_unsatisfied"));
						break;
					}
					// The activity's own incoming intent is retargeted rather than a new one
					// built, so any extras the caller supplied reach CardDealActivity along with
					// the path.
					Intent intent = getIntent();
					Log.e(TAG, "intent=" + intent);
					intent.setClass(this, CardDealActivity.class);
					intent.putExtra(MyIntent.INTENT_EXTRA_NAME_PIC_PATH, picPath);
					startActivity(intent);
					//关闭扫描界面
					AppManager.getAppManager().finishActivity(PreviewActivity.class);
					break;
				default:
					L.e(TAG, "SelectPicture Wrong switch case!");
					break;
				}
			} 
			this.finish();	
		} else {
			this.finish();
		}
	}
	
	private String getPicturePath(Uri uri) {
		String path = null;
		// A file: URI already holds a filesystem path; other URIs are resolved through the media
		// store's DATA column, which gives null when no row matches.
		if (uri.toString().startsWith("file"))
			path = uri.getPath();
		else {
			Cursor cursor = MediaStore.Images.Media.query(
					this.getContentResolver(), uri,
					new String[] { MediaStore.Images.ImageColumns.DATA });
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
				L.i(TAG, "picPath ==> " + path);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}
	
	private boolean isImageOk(String pathName) {
		boolean isImgOk = false;
		// Empty paths and any name ending in .png, compared case-insensitively, are rejected
		// before decoding.
		if (TextUtils.isEmpty(pathName) || pathName.toLowerCase().endsWith(".png")) {
			return isImgOk;
		}
		int w, h;
		String mimeType = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opts);
		// Only the bounds are decoded. The longer side must be at least 640 and the shorter at
		// least 384, so orientation doesn't matter. Example: 480x800 gives w 800 and h 480 and
		// passes, while 600x400 gives w 600 and fails. An undecodable file reports sizes of -1 and
		// fails.
		w = opts.outHeight > opts.outWidth ? opts.outHeight : opts.outWidth;
		h = opts.outHeight < opts.outWidth ? opts.outHeight : opts.outWidth;
		mimeType = opts.outMimeType;
		L.d(TAG, "w:" + w + ",h:" + h + ",mimeType:" + mimeType);
		isImgOk = w >= 640 && h >= 384;
		return isImgOk;
	}
}
