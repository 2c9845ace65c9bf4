/*
 * Lets the user correct business-card recognition results and then save them as a system contact.
 * onCreate takes the result once from DataTruck, and fillSections spreads its items over ten
 * CardAuditUISection views through map. Each selected item shows its reference image in a strip
 * that mHandler scrolls one pixel at a time. Add, delete, edit and key-change actions arrive
 * through onActivityResult and the item callbacks; they all share the highlight state in
 * mLastView, mFirstView and mItemsByIndex. Saving runs on a worker thread that checks a usage
 * quota, turns each section into field maps for SaveContactToSystem, and reports back to mHandler
 * on the UI thread.
 */
package com.selnoren.common.cardaudit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnoren.common.BaseActivity;
import com.selnoren.common.DataTruck;
import com.selnoren.common.LibApp;
import com.selnoren.common.localaccount.AccountAdapter;
import com.selnoren.common.localaccount.AccountHelper;
import com.selnoren.common.localaccount.AccountInfo;
import com.selnoren.common.localaccount.SaveContactToSystem;
import com.selnoren.common.sound.SoundManager;
import com.selnoren.common.sound.TextToSpeechManager;
import com.selnoren.common.util.ActivateUtil;
import com.selnoren.common.util.ArrayUtils;
import com.selnoren.common.util.Constants;
import com.selnoren.common.util.ContactData;
import com.selnoren.common.util.CustomizeDialog;
import com.selnoren.common.util.FileUtil;
import com.selnoren.common.util.ImageTool;
import com.selnoren.common.util.Item;
import com.selnoren.common.util.L;
import com.selnoren.common.util.Res;
import com.selnoren.common.util.TimeUtil;
import com.selnoren.scanner.util.Ref_Img_Data;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 名片校正<br>
 * 说明：<br>
 * 1.数据来自BCR需要人为校正的名片数据 {@link DataTruck#getrResult()} <br>
 * 2.重要方法：{@link CardAuditActivity#map(int)} 和 {@link CardAuditActivity#fillSections()} <br>
 */
public class CardAuditActivity extends BaseActivity implements View.OnClickListener,
		CardAuditUIItem.OnCardAuditUIItemClickListener, Tokens, TextToSpeechManager.OnInitListener {
	private static final String TAG = "CardAuditActivity";

	/**
	 * Handler "what" value for one scroll step of the reference-image strip. The save results use
	 * 102 to 104, so this value must stay distinct from them.
	 */
	private static final int MSG_SCROLL_AUDIT_IMG = 101;

	private LinearLayout mTopWrapper;
	private ImageView mTopImage;
	/**
	 * Scaled bitmap currently shown in mTopImage. topImageVisible recycles it when it sets a new
	 * one or shows the placeholder.
	 */
	private Bitmap mBitmapTop;
	
	private HorizontalScrollView mHScrollView;
	private ScrollView mScrollView;

	/*
	 * ui
	 */
	private CardAuditUISection mNameUISection, mJobtitleUISection,
			mCompanyUISection, mTelUISection, mEmailUISection,
			mAddressUISection, mWebUISection, mPostcodeUISection,
			mNoteUISection, mQqUISection;

	private TextView mTxtAccount, mTxtGroup;
	private Button mAdd;

	
	private Dialog mAccountDialog, mKokGroupDialog;

	/**
	 * Flat list of all items in section order. getItemsByIndex rebuilds it, and callers rebuild it
	 * just before indexOf so the visual predecessor of an item is current.
	 */
	private ArrayList<CardAuditUIItem> mItemsByIndex;
	/**
	 * Topmost item in section order, recomputed by getFirstView. That item never shows its divide
	 * line.
	 */
	private CardAuditUIItem mFirstView;
	/**
	 * Currently highlighted item. performCommonCardAuditUIItemClickAction clears its background
	 * before highlighting another item, so it has to be set once any item exists.
	 */
	private CardAuditUIItem mLastView;

	private ArrayList<AccountInfo> mAccountItems;// 帐户信息
	private LayoutInflater mInflater;
	private ContactData mRecogResult;// 名片识别结果实体

	private ProgressDialog mProgressDialog;// 进度框

	/**
	 * Set after a successful save so that onDestroy asks the media scanner to rescan storage.
	 */
	private boolean mAddContactFlag = false;

	private ImageButton mImgBtnCancel, mImgBtnSave;

	/** 防止在事件还未完成时出现快速双击现象 */
	private boolean mIsSaving = false;
	/*
	 * 语音小喇叭
	 */
	private TextToSpeechManager mSpeech;

	/**
	 * True when the "open_tts" preference is off. The preference defaults to on, so values are
	 * read aloud unless the user disables it.
	 */
	private boolean mIsMute;
	/**
	 * When the "tts_num_only" preference is on, a tapped value is not sent to text-to-speech; the
	 * click only stops SoundManager playback.
	 */
	private boolean mIsReadNum;
	
	// 自动滚动
	private int mOffset;//最后一个点
	private int mNowoffset;//当前点
	private Boolean mOfftag;//开关
	/**
	 * Toggles between 0 and 1 on each touch event delivered to the top image. The first event
	 * pauses auto-scroll, and the next one resumes it from the current scroll position.
	 */
	private int mTouthcount;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.get().getLayout("ry_card_audit"));
		mImgBtnCancel = (ImageButton) this
				.findViewById(Res.get().getId("title_btn_left"));
		mImgBtnSave = (ImageButton) this
				.findViewById(Res.get().getId("title_btn_right"));
		mImgBtnCancel.setOnClickListener(this);
		mImgBtnSave.setOnClickListener(this);
		mImgBtnSave.setImageResource(Res.get().getDrawable("ry_nav_btn_save"));

		mTopWrapper = (LinearLayout) findViewById(Res.get().getId("audit_layout_1"));
		mTopImage = (ImageView) findViewById(Res.get().getId("audit_image"));
		mHScrollView = (HorizontalScrollView) findViewById(Res.get().getId("audit_hscrollview"));
		mScrollView = (ScrollView) findViewById(Res.get().getId("scroll_view"));
		// UI_BCR
		mNameUISection = (CardAuditUISection) findViewById(Res.get().getId("audit_name_layout"));
		mJobtitleUISection = (CardAuditUISection) findViewById(Res.get().getId("audit_jobtitle_layout"));
		mCompanyUISection = (CardAuditUISection) findViewById(Res.get().getId("audit_company_layout"));
		mTelUISection = (CardAuditUISection) findViewById(Res.get().getId("audit_tel_layout"));
		mEmailUISection = (CardAuditUISection) findViewById(Res.get().getId("audit_email_layout"));
		mAddressUISection = (CardAuditUISection) findViewById(Res.get().getId("audit_address_layout"));
		mWebUISection = (CardAuditUISection) findViewById(Res.get().getId("audit_web_layout"));
		mPostcodeUISection = (CardAuditUISection) findViewById(Res.get().getId("audit_postcode_layout"));
		mNoteUISection = (CardAuditUISection) findViewById(Res.get().getId("audit_remark_layout"));
		mQqUISection = (CardAuditUISection) findViewById(Res.get().getId("audit_qq_layout"));

		// UI
		mTxtAccount = (TextView) findViewById(Res.get().getId("txt_audit_account"));
		mTxtGroup = (TextView) findViewById(Res.get().getId("txt_audit_group"));
		mAdd = (Button) findViewById(Res.get().getId("audit_add"));

		// 获取系统帐户
		mAccountItems = AccountHelper.getSystemAccounts(this);

		mInflater = LayoutInflater.from(this);

		// 初始化帐户Dialog
		initAccountDialog();
		// 名片识别结果
		mRecogResult = DataTruck.get().getrResult();

		// The result is logged before the shared slot is cleared below.
		L.d(TAG, "recResult ==> " + mRecogResult);

		// Clearing the shared result right after reading it means it is consumed once. A later
		// start of this screen without a new recognition finds null and closes with an error
		// toast.
		DataTruck.get().cleanrResult();

		if (mRecogResult != null) {
			// Fill must come before getFirstView, because that method only finds items already
			// added to the sections.
			fillSections();
			
			

			// 创建进度框
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getString(Res.get().getString("ry_c_saving")));
			mProgressDialog.setCancelable(false);

			// getFirstView also assigns mFirstView. Highlighting that item and making it mLastView
			// gives the click handlers a previous item whose highlight they can clear.
			getFirstView();
			if (mFirstView != null) {
				mLastView = mFirstView;
				mLastView.setBackgroundResource(Res.get().getDrawable("ry_card_audit_item_pressed"));
			}
			/*
			 * 语音初始化
			 */
			mSpeech = new TextToSpeechManager(this,this);
			// Preferences are read once here, so changes made while this screen is open take
			// effect only on the next launch.
			mIsMute = !L.getSharePreference("open_tts",true);
			SoundManager.getInstance().initSounds(this);
			SoundManager.getInstance().loadSounds("0123456789m");
			SoundManager.getInstance().setVoiceDelay(0);
			SoundManager.getInstance().setVoiceSpeed_float(0.8f);
			SoundManager.getInstance().setVoiceDelay_ms(260);
			mIsReadNum = L.getSharePreference("tts_num_only",false);
			mAdd.setOnClickListener(this);
			mTxtAccount.setOnClickListener(this);
			mTxtGroup.setOnClickListener(this);
			mTopImage.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// onTouch runs for every MotionEvent, so a single tap (down then up) already
					// flips the state twice.
					if(mTouthcount == 0){//第一次单响
						mOfftag = false;
						mTouthcount = 1;
					}
					else if (mTouthcount == 1) {//第二次双响
						mOfftag = true;
						// Resuming starts from wherever the user left the strip, not from the
						// start of the image.
						mNowoffset = mHScrollView.getScrollX();
						mTouthcount = 0;
					}
					// A step is queued only while resumed and short of mOffset. Pending scroll
					// messages are removed first so that only one 20 ms chain runs.
					if(mNowoffset < mOffset && mOfftag) {
						mNowoffset += 1;
						Message msg = new Message();
						msg.what = MSG_SCROLL_AUDIT_IMG;
						msg.arg1 = mNowoffset;
						mHandler.removeMessages(MSG_SCROLL_AUDIT_IMG);
						mHandler.sendMessageDelayed(msg, 20);
					}
					// Returning false leaves the event unconsumed, so the scroll view can still
					// handle the gesture.
					return false;
				}
			});
		} else {
			// Without a result, nothing is filled and finish() closes the screen. mProgressDialog
			// and mSpeech stay null, which is why onPause and onDestroy check them.
			shortToast(Res.get().getString("ry_edit_error"));
			finish();
		}
	}


	/**
	 * 将来自BCR的需要人为校正的名片数据展示到各个UI部件中
	 */
	private void fillSections() {
		// sectionId runs from 0 to getCatsCount()-1, which are exactly the indices map accepts.
		for (int sectionId = 0; sectionId < UiCategory.getCatsCount(); sectionId++) {
			ArrayList<Item> uiGroupedEngineRecognizedResult = getUIGroupedEngineRecognizedResult(
					UiCategory.getCat(sectionId));
			if (uiGroupedEngineRecognizedResult != null) {
				int len = uiGroupedEngineRecognizedResult.size();
				// 每个UI组里面的识别结果单独作为一项添加进去
				for (int sectionItemIndex = 0; sectionItemIndex < len; sectionItemIndex++) {
					Item item = uiGroupedEngineRecognizedResult
							.get(sectionItemIndex);// 提取原始key
					// The engine key is replaced in place by its display name before the item goes
					// into the UI.
					item.setKey(EngineCategory.getCatDispalyName(item.getKey()));// 设置为UI的显示名称

					// firstTime=true skips focus, animation and divider handling, so the initial
					// fill is static.
					addCardAuditUIItem(true, sectionId,
							uiGroupedEngineRecognizedResult
									.get(sectionItemIndex));
				}
			}
		}
	}
	
	/**
	 * 使用次数是否已达到使用最大限制
	 */
	private boolean usageLimitionIsReached(FileUtil.KokContactsSumup sumup){
		// Quota rule: saving is blocked only when both limits are hit. For example, total 120 and
		// week 2 gives false, total 120 and week 3 gives true, and total 50 and week 10 gives
		// false.
		final int MAX_FREE_NUMBER = 100;
		final int MAX_PER_WEEK_AFTER_EXCESSED = 3;
		
		FileUtil.KokContactsSumup temp = FileUtil.getKokContactSumupFromSdCard();
		// The stored counts are copied into the caller's sumup. On the non-blocked path, the
		// caller increments them and writes them back after saving.
		sumup.NumberOfThisWeek = temp.NumberOfThisWeek;
		sumup.TotalNumber = temp.TotalNumber;
		L.e(TAG, "已用总数：" + sumup.TotalNumber + " 本周使用数：" + sumup.NumberOfThisWeek);
		L.e(TAG, "总剩余：" + (MAX_FREE_NUMBER - sumup.TotalNumber) + " 本周剩余：" + (MAX_PER_WEEK_AFTER_EXCESSED - sumup.NumberOfThisWeek));
		return (sumup.TotalNumber >= MAX_FREE_NUMBER && sumup.NumberOfThisWeek >= MAX_PER_WEEK_AFTER_EXCESSED);
	}

	/**
	 * Shows the reference image of the focused item scaled to 40 px high, or a placeholder
	 * drawable when rid or its data is null or empty. After a successful load, it starts the
	 * handler auto-scroll from mNowoffset toward mOffset.
	 */
	private void topImageVisible(Ref_Img_Data rid) {
		if (mRecogResult != null && rid != null) {
			byte[] refData = rid.getData();
			if (refData == null || refData.length < 1) {
				mTopImage.setImageResource(Res.get().getDrawable("ry_user_add_text"));
				if (mBitmapTop != null && !mBitmapTop.isRecycled()) mBitmapTop.recycle();
				return;
			}
			int width = rid.getWidth(), height = rid.getHeight();
			
			// The width-to-height ratio keeps the aspect ratio when the image is scaled to
			// useheight. For example, 400x100 gives 4.0, so the scaled image is 160x40.
			float count = (float) width / height;
			int useheight =  40;
			
			int[] pixels_rawImg = ImageTool.rawToPixels(refData);
			// Raw bytes are turned into pixels and passed through ImageTool.rotatePixels before
			// the bitmap is built with the original width and height.
			pixels_rawImg = ImageTool.rotatePixels(pixels_rawImg, width, height);

			// 创建bmp用于展示
			Bitmap bmp_rawImg = null;
			Bitmap bmp_ImgWrapper = null;

			// On OutOfMemoryError the strip is hidden and mBitmapTop is left untouched, so a later
			// call can show an image again.
			try {
				bmp_rawImg = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
				bmp_rawImg.setPixels(pixels_rawImg, 0, width, 0, 0, width,height);
				bmp_ImgWrapper = Bitmap.createScaledBitmap(bmp_rawImg, (int) (useheight *count), useheight,true);
			} catch (OutOfMemoryError e) {
				// 无内存的时候,影藏图片展示,此时配图在获取焦点时,不显示:
				mTopWrapper.setVisibility(View.GONE);
				mTopImage.setVisibility(View.GONE);
				return;
			} finally {
				// The full-size bitmap is recycled in every path, including the error path; only
				// the scaled copy is displayed.
				if (bmp_rawImg != null) {
					bmp_rawImg.recycle();
				}
			}

			mTopWrapper.setVisibility(View.VISIBLE);
			mTopImage.setVisibility(View.VISIBLE);

			mTopImage.setImageBitmap(bmp_ImgWrapper);
			// The old bitmap is recycled only after the ImageView points at the new one, so the
			// view never holds a recycled bitmap.
			if (mBitmapTop != null && !mBitmapTop.isRecycled()) mBitmapTop.recycle();
			mBitmapTop = bmp_ImgWrapper;
			// The scroll end is the scaled width plus 10. For 400x100 that is 160+10=170, which
			// takes about 170 steps of 20 ms, or 3.4 s, from offset 0.
			mOffset = (int) (useheight *count) + 10;
			if(mOffset > 0) {
				Message msg = new Message();
				msg.what = MSG_SCROLL_AUDIT_IMG;
				// The first message scrolls to the current mNowoffset. handleMessage then keeps
				// stepping by 1 while mOfftag is true.
				msg.arg1 = mNowoffset;
				mOfftag = true;
				mHandler.removeMessages(MSG_SCROLL_AUDIT_IMG);
				mHandler.sendMessage(msg);
				mTouthcount = 0;
			}
			
		} else {
			// With no current result or no rid, the placeholder is shown. Adding an item through
			// onActivityResult calls this branch on purpose by passing null.
			mTopImage.setImageResource(Res.get().getDrawable("ry_user_add_text"));
			if (mBitmapTop != null && !mBitmapTop.isRecycled())
				mBitmapTop.recycle();
		}
	}
	
	/**
	 * 获取UI分组的识别结果
	 * 
	 * @param uiCat
	 *            UI组
	 * @return ArrayList<Item>
	 */
	private ArrayList<Item> getUIGroupedEngineRecognizedResult(String uiCat) {
		// An empty category yields null, which fillSections skips. Otherwise the result returns
		// the items whose keys belong to that category's engine keys.
		return TextUtils.isEmpty(uiCat) ? null : mRecogResult
				.getByKeys(UiCategory.getGroupedEngineKeys(uiCat));
	}
	

	/**
	 * 通过分组ID获取到对应的分组
	 * 
	 * @param sectionId
	 *            分组ID
	 */
	private CardAuditUISection map(int sectionId) {
		// Valid ids are 0 to getCatsCount()-1. Anything else throws, so the default branch below
		// is reached only if getCatsCount() exceeds 10.
		if (sectionId >= UiCategory.getCatsCount() || sectionId < 0) {
			throw new IllegalArgumentException("map() index is too big");
		}

		CardAuditUISection section;
		// Order: 0 name, 1 job title, 2 company, 3 tel, 4 email, 5 web, 6 address, 7 postcode, 8
		// note, 9 QQ. Web comes before address here, getFirstView and getItemsByIndex use the same
		// order, and saveContact relies on ids 3, 4, 5, 8 and 9.
		switch (sectionId) {
		case 0:
			section = mNameUISection;
			break;
		case 1:
			section = mJobtitleUISection;
			break;
		case 2:
			section = mCompanyUISection;
			break;
		case 3:
			section = mTelUISection;
			break;
		case 4:
			section = mEmailUISection;
			break;
		case 5:
			section = mWebUISection;
			break;
		case 6:
			section = mAddressUISection;
			break;
		case 7:
			section = mPostcodeUISection;
			break;
		case 8:
			section = mNoteUISection;
			break;
		case 9:
			section = mQqUISection;
			break;
		default:
			section = null;
			break;
		}
		return section;
	}

	/*
	 * 添加一个CardAuditUIItem
	 */
	private void addCardAuditUIItem(Boolean firstTime, int sectionId, Item item) {
		// Creates an item view for one recognized field and appends it to its section. When
		// firstTime is false, it also focuses and animates the item and fixes the divider lines
		// around it.
		final CardAuditUIItem cb = new CardAuditUIItem(this);
		// The first view is captured before cb is added, so the code can tell below whether cb
		// displaced it.
		final CardAuditUIItem currentFirstView = getFirstView();
		cb.setItem(item);
		cb.setSectionId(sectionId);

		CardAuditUISection section = map(sectionId);
		section.addView(cb);
		section.setVisibility(View.VISIBLE);

		int[] loc = new int[2];
		// If the new item's screen y is above the scroll view's top, or lower than the screen
		// height minus that top minus 20 px, the scroll view jumps to the item's coordinates.
		mScrollView.getLocationOnScreen(loc);
		
		int[] location = new int[2];
		cb.getLocationOnScreen(location);
		
		L.d("mScrollView", Arrays.toString(location),LibApp.sHeight);
		if (location[1] < loc[1] || location[1] > LibApp.sHeight - loc[1] - 20) {
			mScrollView.scrollTo(location[0], location[1]);
		}
		/*
		 * 列表状态只显选中效果
		 */
		if (!firstTime) {
			// Only user-driven additions are focused and animated; the initial fill leaves every
			// item in its resting state.
			cb.requestFocus();
			/*
			 * 处理分割线
			 */
			cb.hideDivideLine();
			// If cb became the new top item, the former top item is no longer first and gets its
			// divider back.
			if (cb == getFirstView() && currentFirstView != null) {
				currentFirstView.showDivideLine();
			}

			/*
			 * 前一项显示底部线
			 */
			getItemsByIndex();
			// The list is rebuilt first so that index-1 is the item shown just above cb. That item
			// shows a bottom line while cb slides in.
			final int index = mItemsByIndex.indexOf(cb);
			if (index > 0) {
				mItemsByIndex.get(index - 1).showBottomLine();
			}
			// 动画效果
			Animation anim = AnimationUtils.loadAnimation(this, Res.get().getAnim("ry_edit_left_in"));
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				// After the slide-in, a non-first item regains its divider, the temporary bottom
				// line is removed, and cb becomes the highlighted item.
				public void onAnimationEnd(Animation animation) {
					/*
					 * 处理分割线
					 */
					if (cb != mFirstView) {
						cb.showDivideLine();
						/*
						 * 前一项隐藏底部线
						 */
						if (index > 0) {
							mItemsByIndex.get(index - 1).hideBottomLine();
						}
					}

					performCommonCardAuditUIItemClickAction(cb);
				}
			});
			cb.startAnimation(anim);
		}

		// This branch is reached only when the sections were all empty before cb was added, during
		// the initial fill. The very first item then supplies the top image.
		if (mFirstView == null) {
			mFirstView = cb;
			mFirstView.hideDivideLine();
			topImageVisible(item.getRefImgData());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code picks the action: 0 adds, 1 deletes, 2 edits. The request code is
		// ignored. The "section" extra carries the section id, item index and new values.
		if (data != null) {
			Serializable obj = data.getSerializableExtra("section");
			if (obj != null) {
				final Section section = (Section) obj;
				// An id outside the valid range makes map throw, and a null section skips every
				// branch, including the super call.
				final CardAuditUISection uiSection = map(section.id);
				if (uiSection != null) {
					switch (resultCode) {
					case 0:// 添加
						addCardAuditUIItem(false, section.id,
								section.toItem());
						//跳到最后一个
						mLastView = uiSection.getLastView();
						// The new item is the last child of its section and gets the pressed
						// background. The placeholder replaces the top image.
						mLastView.setBackgroundResource(Res.get().getDrawable("ry_card_audit_item_pressed"));
						topImageVisible(null);
						break;
					case 1:// 删除
						// The item is looked up by the index from the result, and the same index
						// is used for removal after the animation.
						final CardAuditUIItem item = uiSection.getChildAt(section.itemIndex);
						
						/*
						 * 隐藏分割线，前一项显示底部线
						 */
						getItemsByIndex();
						item.hideDivideLine();
						final int index = mItemsByIndex.indexOf(item);
						if (index > 0) {
							mItemsByIndex.get(index - 1).showBottomLine();
						}
						// 动画效果
						Animation anim = AnimationUtils.loadAnimation(this,
								Res.get().getAnim("ry_edit_left_out"));
						// Fill-after keeps the item in its slid-out state until it is actually
						// removed, so it does not flash back.
						anim.setFillAfter(true);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							// Removal is posted 100 ms after the animation ends. Afterwards the
							// top item is recomputed, highlighted, shown in the image strip and
							// made mLastView.
							@Override
							public void onAnimationEnd(Animation animation) {
								// 动画结束后延迟移除
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										uiSection.removeViewAt(section.itemIndex);
										/*
										 * 前一项隐藏底部线
										 */
										if (index > 0) {
											mItemsByIndex.get(index - 1).hideBottomLine();
										}

										getFirstView();
										if (mFirstView != null) {
											mFirstView.setBackgroundResource(Res.get().getDrawable("ry_card_audit_item_pressed"));
											mFirstView.hideDivideLine();
											topImageVisible(mFirstView.getItem().getRefImgData());
											mLastView = mFirstView;
										}
									}
								}, 100);
							}
						});
						item.startAnimation(anim);
						break;
					case 2:// 编辑
						// setSection writes the edited values into the existing item in place.
						// mLastView, which is the item opened for editing, is highlighted again.
						final CardAuditUIItem item1 = uiSection.getChildAt(section.itemIndex);
						item1.setSection(section);
						mLastView.setBackgroundResource(Res.get().getDrawable("ry_card_audit_item_pressed"));

						// 动画效果

						Animation animation = AnimationUtils.loadAnimation(this, Res.get().getAnim("ry_edit_update"));
						uiSection.getChildAt(section.itemIndex).startAnimation(animation); // 启动编辑变换动画
						break;
					default:
						break;
					}
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
		}

	}

	private void performCommonCardAuditUIItemClickAction(CardAuditUIItem cb) {
		// The top image is loaded before mNowoffset is reset. Its first scroll message therefore
		// carries the old offset, and later steps count up again from 1.
		topImageVisible(cb.getItem().getRefImgData());
		// mLastView must be non-null here. The previous highlight is cleared before cb takes over.
		mLastView.setBackgroundResource(android.R.color.transparent);
		cb.setBackgroundResource(Res.get().getDrawable("ry_card_audit_item_pressed"));
		mLastView = cb;
		mNowoffset = 0;
	}

	@Override
	public void onCardAuditUIItemClicked(CardAuditUIItem cb) {
		performCommonCardAuditUIItemClickAction(cb);
		// Text-to-speech is stopped before speaking, so rapid taps read only the latest value.
		if(!mIsMute){
			String readstr = cb.getValue();
			if(!mIsReadNum){
				mSpeech.stop();
				mSpeech.speak(readstr);
			}else{
				SoundManager.getInstance().stopPlay();
			}
		}
	}

	@Override
	public void onCardAuditUIItemMoreClick(CardAuditUIItem cb) {
		performCommonCardAuditUIItemClickAction(cb);
		// Opens the edit screen with the item's reference image and values. The result comes back
		// through onActivityResult and is routed by result code 2, not by request code 0.
		Intent intent = new Intent(this, CardAuditEditActivity.class);
		intent.putExtra("refImg", cb.getItem().getRefImgData());
		intent.putExtra("section", new Section(cb.getSectionId(), cb.getTag(),
				cb.getKey(), cb.getValue()));
		intent.putExtra("flag", 2);
		startActivityForResult(intent, 0);
	}

	/**
	 * cb所对应的UI项的key改变 <br>
	 */
	@Override
	public void onCardAuditUIItemKeyChanged(final CardAuditUIItem cb) {
		performCommonCardAuditUIItemClickAction(cb);
		// The section is derived from the new key. If it matches the current section, only the
		// highlight changes.
		final int newSectionId = UiCategory.getSectionId(cb.getKey());
		if (newSectionId != cb.getSectionId()) {
			// The source section and the predecessor index are captured now, because cb leaves the
			// hierarchy before the delayed runnable finishes.
			final CardAuditUISection uiSection = map(cb.getSectionId());

			getItemsByIndex();
			cb.hideDivideLine();
			final int index = mItemsByIndex.indexOf(cb);
			if (index > 0) {
				mItemsByIndex.get(index - 1).showBottomLine();
			}

			// animation
			Animation anim = AnimationUtils.loadAnimation(this,
					Res.get().getAnim("ry_edit_left_out"));
			anim.setFillAfter(true);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 动画结束后延迟移动
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// A new Item with the same key, value and reference image is added to
							// the target section. The old view cb is discarded, and
							// addCardAuditUIItem animates and highlights its replacement.
							uiSection.removeView(cb);

							/*
							 * 前一项隐藏底部线
							 */
							if (index > 0) {
								mItemsByIndex.get(index - 1).hideBottomLine();
							}

							// 将 cb 移到新的分组
							addCardAuditUIItem(
									false,
									newSectionId,
									new Item(cb.getKey(), cb.getValue(), cb.getItem()
											.getRefImgData()));
							// Re-adding can change which item is on top, so the top item is
							// recomputed and its divider hidden.
							getFirstView();
							mFirstView.hideDivideLine();
						}
					}, 200);
				}
			});
			cb.startAnimation(anim);
		}
	}

	/**
	 * 名字编辑保存
	 */
	private String getNameEditData() {
		// comp is overwritten on each pass, so the result is the trimmed value of the last name
		// item. It is "" when the name section is empty.
		String comp = "";
		for (CardAuditUIItem cBut : mNameUISection) {
			String cValue = cBut.getValue().trim();
			comp = cValue;
		}

		return comp;
	}

	/**
	 * 保存地址编辑数据
	 * 
	 */
	private ArrayList<HashMap<String, String>> getAddressEditData() {
		// Builds one map per row by pairing the i-th address with the i-th postcode. City and
		// province are always written as empty strings.
		ArrayList<HashMap<String, String>> addressData = new ArrayList<HashMap<String, String>>();
		ArrayList<String> addressKey = new ArrayList<String>();
		ArrayList<String> addressValue = new ArrayList<String>();
		ArrayList<String> postcodeValue = new ArrayList<String>();
		// 地址信息项
		for (CardAuditUIItem caudit : mAddressUISection) {
			addressKey.add(caudit.getKey());
			addressValue.add(caudit.getValue());
		}

		for (CardAuditUIItem caudit : mPostcodeUISection) {
			postcodeValue.add(caudit.getValue());
		}
		// 组合地址与邮编
		if (addressValue.size() == 0 && postcodeValue.size() == 0)
			return addressData;
		// The row count is the longer of the two lists. With 2 addresses and 1 postcode there are
		// 2 rows, and row 2 takes whatever ArrayUtils.safeGet yields for postcode index 1.
		for (int i = 0; i < addressValue.size() || i < postcodeValue.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			String telKey = ArrayUtils.safeGet(addressKey, i);
			String telValue = ArrayUtils.safeGet(addressValue, i);
			String telValue1 = ArrayUtils.safeGet(postcodeValue, i);
			hashmap.put("fieldType", telKey);
			hashmap.put("fieldStreet", telValue);
			hashmap.put("fieldCITY", "");
			hashmap.put("fieldProvince", "");
			hashmap.put("fieldPostcode", telValue1);
			addressData.add(hashmap);
		}

		return addressData;
	}

	/*
	 * 保存公司/职务编辑数据
	 */
	private ArrayList<HashMap<String, String>> getOrganizationEditData() {
		ArrayList<HashMap<String, String>> orgData = new ArrayList<HashMap<String, String>>();

		ArrayList<String> companykeys = new ArrayList<String>();
		ArrayList<String> companyvalues = new ArrayList<String>();
		ArrayList<String> jobTitles = new ArrayList<String>();
		// 公司信息采集
		for (CardAuditUIItem c : mCompanyUISection) {
			companykeys.add(c.getKey());
			companyvalues.add(c.getValue());
		}

		for (CardAuditUIItem c : mJobtitleUISection) {
			jobTitles.add(c.getValue());
		}
		
		if (companyvalues.size() == 0 && jobTitles.size() == 0)
			return orgData;
		// Same pairing as addresses: the i-th company with its key and the i-th job title. Each
		// row holds three fields, so the map starts at capacity 3.
		for (int i = 0; i < companyvalues.size() || i < jobTitles.size(); i++) {
			HashMap<String, String> hashmap = new HashMap<String, String>(3);
			hashmap.put("fieldType",ArrayUtils.safeGet(companykeys, i));
			hashmap.put("fieldCompany",ArrayUtils.safeGet(companyvalues, i));
			hashmap.put("fieldJobtitle",ArrayUtils.safeGet(jobTitles, i));
			orgData.add(hashmap);
		}

		return orgData;
	}

	/*
	 * 获取非分组编辑数据
	 */
	private ArrayList<HashMap<String, String>> getNotGroupedEditData(
			int sectionId) {
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		for (CardAuditUIItem cb : map(sectionId)) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			// The key is trimmed but the value is passed as shown.
			hashmap.put("fieldType", cb.getKey().trim());
			hashmap.put("fieldName", cb.getValue());
			data.add(hashmap);
		}
		return data;
	}

	/**
	 * Called only from the worker thread started in onClick. It reports back to the UI thread
	 * through mHandler messages.
	 */
	private void saveContact() {
		// The moved picture's path is only logged. The second argument to saveContactToSystem is
		// null.
		String path = savePicture();
		L.v(TAG, path);
		String name = getNameEditData();
		ArrayList<HashMap<String, String>> phones = getNotGroupedEditData(3);
		ArrayList<HashMap<String, String>> orgs = getOrganizationEditData();
		ArrayList<HashMap<String, String>> emails = getNotGroupedEditData(4);
		ArrayList<HashMap<String, String>> webs = getNotGroupedEditData(5);
		ArrayList<HashMap<String, String>> addresses = getAddressEditData();
		ArrayList<HashMap<String, String>> notes = getNotGroupedEditData(8);
		ArrayList<HashMap<String, String>> ims = getNotGroupedEditData(9);

		// The account choices are persisted before the contact is written to those accounts.
		AccountHelper.saveSelectedAccounts(mAccountItems);
		SaveContactToSystem instance = new SaveContactToSystem(this);
		boolean flag = instance.saveContactToSystem(name, null, phones, orgs, emails, webs, addresses, ims, notes, mAccountItems);
		// On success, the flag makes onDestroy trigger a media rescan. On failure, mHandler
		// re-enables saving.
		if(flag) {
			mHandler.sendEmptyMessage(MSG_SAVE_CONTACT_SUC);
			mAddContactFlag = true;
		} else {
			mHandler.sendEmptyMessage(MSG_SAVE_CONTACT_FAIL);
		}
	}

	private String savePicture() {
		// Moves the captured picture from the temp path in the launching intent into
		// Constants.PIC_PATH_IN_SDCARD, named by TimeUtil.getCurrentDate() plus ".jpg".
		String path = getIntent().getStringExtra("temp_pic_path");
		L.d(TAG, "savePicture-->path=" + path);
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				L.d(TAG, "savePicture file exists!");
				File dir = new File(Constants.PIC_PATH_IN_SDCARD);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File newFile = new File(dir, TimeUtil.getCurrentDate() + ".jpg");
				if (file.renameTo(newFile)) {
					return newFile.getAbsolutePath();
				}
			}
		}
		// null is returned when the extra is missing or empty, the file does not exist, or the
		// rename fails.
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v == mAdd) {
			// 添加
			Intent intent = new Intent(this, CardAuditAddActivity.class);
			// The add screen learns whether a name already exists. Its result comes back through
			// onActivityResult with result code 0.
			intent.putExtra("hasName", mNameUISection.getChildCount() > 0);
			startActivityForResult(intent, 1);
			// The highlight is cleared while the add screen is open. An added item gets the
			// highlight when the result returns.
			if (mLastView != null) {
				mLastView.setBackgroundResource(android.R.color.transparent);
			}
		} else if (v == mTxtAccount) {
			if (mAccountDialog != null)
				mAccountDialog.show();
		} else if (v == mTxtGroup) {
			if (mKokGroupDialog != null)
				mKokGroupDialog.show();
		} else if (v == mImgBtnCancel) {
			// 取消
			CustomizeDialog.Builder(
					this,
					getString(Res.get().getString("ry_ok_verify")),
					getString(Res.get().getString("ry_c_is_save")),
					new CustomizeDialog.CustomizeDialogClickListener() {
						@Override
						public void doPositiveClick(View v, Dialog dialog) {
							finish();
						}

						@Override
						public void doNegativeClick(View v, Dialog dialog) {
						}
					}).show();

		} else if (v == mImgBtnSave) {
			// 保存
			// 防止在一个动作未执行完的时候第二个同样的动作又被执行导致双保存现象
			if (mIsSaving)
				return;
			// The flag is cleared only by the failure and over-quota messages. On success the
			// activity finishes, so repeated taps stay blocked.
			mIsSaving = true;

			L.d(TAG, "audit_submit");

			mProgressDialog.show();
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
			// Quota check and contact write run off the UI thread. The blocking progress dialog
			// stays up until mHandler handles the outcome.
			new Thread() {
				@Override
				public void run() {
					try {
						FileUtil.KokContactsSumup sumup = new FileUtil.KokContactsSumup();
						boolean overUsed = usageLimitionIsReached(sumup);
					
						// The quota applies only when ActivateUtil.sNeedCheck is set. Otherwise
						// every save goes through and is still counted.
						if (ActivateUtil.sNeedCheck && overUsed) {
							mHandler.sendEmptyMessage(MSG_SAVE_CONTACT_OVER_USED);
						} else {
							saveContact();
							sumup.NumberOfThisWeek += 1;
							sumup.TotalNumber += 1;
							// The incremented counts are written back so that the next
							// usageLimitionIsReached call sees this save.
							FileUtil.writeKokConatctSumupToSdCard(sumup);
						}
					}catch (IllegalStateException e){
						L.e(TAG, "auditSava:" + e.getLocalizedMessage());
						mHandler.sendEmptyMessage(MSG_SAVE_CONTACT_FAIL);
					}catch (Exception e) {
						L.e(TAG, "auditSava:" + e.getLocalizedMessage());
						mHandler.sendEmptyMessage(MSG_SAVE_CONTACT_FAIL);
					}
				}
			}.start();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Tracking the first back press makes onKeyUp see isTracking(), so the confirm dialog
		// appears on release and not on key repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			
			// Volume keys adjust SoundManager's volume and return true, so the default system
			// volume change does not also run.
			SoundManager.getInstance().RaiseVolume();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			
			SoundManager.getInstance().LowerVolume();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back asks for confirmation. Only the positive button finishes, and the negative button
		// just closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled()) {
			CustomizeDialog.Builder(
					this,
					getString(Res.get().getString("ry_ok_verify")),
					getString(Res.get().getString("ry_c_is_save")),
					new CustomizeDialog.CustomizeDialogClickListener() {
						@Override
						public void doPositiveClick(View v, Dialog dialog) {
							finish();
						}

						@Override
						public void doNegativeClick(View v, Dialog dialog) {
						}
					}).show();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
		} else {
			// The volume key-ups are consumed to match their key-downs. Other keys get default
			// handling.
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	/**
	 * 初始化帐户Dialog
	 */
	private void initAccountDialog() {
		L.v(TAG, "initAccountDialog");
		// With no accounts, no dialog is built, and tapping mTxtAccount does nothing.
		if (mAccountItems == null) {
			return;
		}

		View view = mInflater.inflate(Res.get().getLayout("ry_account_dialog"), null);
		ExpandableListView listView = (ExpandableListView) view
				.findViewById(Res.get().getId("expandList_account"));
		listView.setAdapter(new AccountAdapter(this, mAccountItems));
		// The first account group starts expanded. Both dialog buttons have empty callbacks, and
		// saveContact later reads mAccountItems.
		listView.expandGroup(0);
		mAccountDialog = CustomizeDialog.Builder(this,
				getString(Res.get().getString("ry_audit_choose_account")), view,
				new CustomizeDialog.CustomizeDialogClickListener() {

					@Override
					public void doPositiveClick(View v, Dialog dialog) {

					}

					@Override
					public void doNegativeClick(View v, Dialog dialog) {

					}
				});
		mAccountDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Returns the first child of the first non-empty section in map order and also stores it in
	 * mFirstView. It returns null when every section is empty.
	 */
	private CardAuditUIItem getFirstView() {
		if (!ArrayUtils.isEmpty(mNameUISection)) {
			mFirstView = mNameUISection.getChildAt(0);
		} else if (!ArrayUtils.isEmpty(mJobtitleUISection)) {
			mFirstView = mJobtitleUISection.getChildAt(0);
		} else if (!ArrayUtils.isEmpty(mCompanyUISection)) {
			mFirstView = mCompanyUISection.getChildAt(0);
		} else if (!ArrayUtils.isEmpty(mTelUISection)) {
			mFirstView = mTelUISection.getChildAt(0);
		} else if (!ArrayUtils.isEmpty(mEmailUISection)) {
			mFirstView = mEmailUISection.getChildAt(0);
		} else if (!ArrayUtils.isEmpty(mWebUISection)) {
			mFirstView = mWebUISection.getChildAt(0);
		} else if (!ArrayUtils.isEmpty(mAddressUISection)) {
			mFirstView = mAddressUISection.getChildAt(0);
		} else if (!ArrayUtils.isEmpty(mPostcodeUISection)) {
			mFirstView = mPostcodeUISection.getChildAt(0);
		} else if (!ArrayUtils.isEmpty(mNoteUISection)) {
			mFirstView = mNoteUISection.getChildAt(0);
		} else if (!ArrayUtils.isEmpty(mQqUISection)) {
			mFirstView = mQqUISection.getChildAt(0);
		} else {
			mFirstView = null;
		}
		return mFirstView;
	}

	/**
	 * 按分组顺序收集所有 CardAuditUIItem，返回 ArrayList<CardAuditUIItem>
	 */
	private ArrayList<CardAuditUIItem> getItemsByIndex() {
		// A new list is built on each call, in the same section order as map, so an index in it
		// matches the on-screen order from top to bottom.
		mItemsByIndex = new ArrayList<CardAuditUIItem>();
		for (CardAuditUIItem item : mNameUISection) {
			mItemsByIndex.add(item);
		}
		for (CardAuditUIItem item : mJobtitleUISection) {
			mItemsByIndex.add(item);
		}
		for (CardAuditUIItem item : mCompanyUISection) {
			mItemsByIndex.add(item);
		}
		for (CardAuditUIItem item : mTelUISection) {
			mItemsByIndex.add(item);
		}
		for (CardAuditUIItem item : mEmailUISection) {
			mItemsByIndex.add(item);
		}
		for (CardAuditUIItem item : mWebUISection) {
			mItemsByIndex.add(item);
		}
		for (CardAuditUIItem item : mAddressUISection) {
			mItemsByIndex.add(item);
		}
		for (CardAuditUIItem item : mPostcodeUISection) {
			mItemsByIndex.add(item);
		}
		for (CardAuditUIItem item : mNoteUISection) {
			mItemsByIndex.add(item);
		}
		for (CardAuditUIItem item : mQqUISection) {
			mItemsByIndex.add(item);
		}
		return mItemsByIndex;
	}

	private static final int MSG_SAVE_CONTACT_SUC = 102;
	private static final int MSG_SAVE_CONTACT_OVER_USED = 103;
	private static final int MSG_SAVE_CONTACT_FAIL = 104;
	/**
	 * The Handler is created with the activity on the main thread, so messages sent from the save
	 * thread are handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SCROLL_AUDIT_IMG:
				// Each step smooth-scrolls to arg1 and queues the next pixel 20 ms later, until
				// mNowoffset reaches mOffset or a touch clears mOfftag.
				int tmppro = msg.arg1;
				mHScrollView.smoothScrollTo(tmppro, 0);
				if (mNowoffset < mOffset && mOfftag) {
					mNowoffset += 1;
					Message msg1 = new Message();
					msg1.what = MSG_SCROLL_AUDIT_IMG;
					msg1.arg1 = mNowoffset;
					mHandler.sendMessageDelayed(msg1, 20);
				}
				break;
			case MSG_SAVE_CONTACT_SUC:
				shortToast(Res.get().getString("ry_c_saved"));
				// finish() runs without dismissing the progress dialog here; onDestroy dismisses
				// it if it is still showing.
				finish();

				break;
			case MSG_SAVE_CONTACT_OVER_USED:
				// The dialog is dismissed and saving is re-enabled so that the user can try again.
				mProgressDialog.dismiss();
				mIsSaving = false;
				shortToast(Res.get().getString("ry_over_used"));
				break;
			case MSG_SAVE_CONTACT_FAIL:
				mIsSaving = false;
				mProgressDialog.dismiss();
				shortToast(Res.get().getString("ry_cardaudit_f_info"));
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// Speech and number playback stop whenever the screen leaves the foreground.
		super.onPause();
		if (mSpeech != null) 
			mSpeech.stop();
		SoundManager.getInstance().stopPlay();
	}
	
	@Override
	protected void onDestroy() {
		// The text-to-speech engine is shut down and the reference is dropped, so later calls see
		// null.
		super.onDestroy();
		if(mSpeech != null) {
			mSpeech.shutdown();
		}
		mSpeech = null;
		// A rescan is requested only after a successful save.
		if(mAddContactFlag) {
			onCreateMediaScanner();
			mAddContactFlag = false;
		}
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Broadcasts a media-scan request for the file URI built from Constants.SDCARD.
	 */
	private void onCreateMediaScanner() {
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + Constants.SDCARD))); // 通知媒体库扫描SD卡
	}

	/**
	 * Nothing waits for text-to-speech to be ready; speak is called directly on click.
	 */
	@Override
	public void onInit() {
	}
}
