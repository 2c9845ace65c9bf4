/*
 * Shows one business card: a header with the card photo, name and first position, a list header of
 * the card's companies, and a list of contact fields drawn by ShowCardInfoAdapter. The card comes
 * in through the "cardinfo" argument, and resetViewWithData repaints every view from the current
 * cardInfo field. Each path that replaces the card (an edit result, a company match result, or a
 * refetch by id) ends in that method. Edit, company matching and share pages are opened for a
 * result with request code 0, so onFragmentResult either takes the card they send back or reloads
 * it from the server. jumpFrom, taken from the arguments, decides whether delete is offered and
 * which modes are passed on to the edit and matching pages.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.adapter.ShowCardInfoAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoEditItem;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.TypeEnum;
import com.selsator.qijia.business.businesscardholder.manager.CardInfoManager;
import com.selsator.qijia.business.main.fragment.FuctionGuideFrament;
import com.selsator.qijia.business.qijia.bean.CardInfoNewResponse;
import com.selsator.qijia.business.qijia.fragment.CompanyDetailFragment;
import com.selsator.qijia.business.qijia.fragment.MatchingCompanyFragment;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.utils.VerifyCheck;
import com.selsator.qijia.widget.ReboundScrollView;
import com.selsator.qijia.widget.rightmorepop.MenuBean;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * initView reads jumpFrom, so dealLogicBeforeInitView must have parsed the arguments before the
 * views are built.
 */
public class CardInfoDetailFragment extends SuperBaseLoadingFragment {

	private ImageView iv_nav_person_icon;
	private DisplayImageOptions options;
	private TextView tv_info_person_name;
	private TextView tv_info_person_position;
	/**
	 * Current card shown on the page. Every repaint reads from it, and edit, match and refetch
	 * results replace it as a whole.
	 */
	private CardInfoNew cardInfo;
	private LinearLayout ll_nav_person_icon;
	private ImageView img_fangdajing;

	private ViewGroup card_info_company_layout;
	private ListView lv_card_detail_info;
	private ShowCardInfoAdapter adapter;
	private RelativeLayout rl_top_card;
	/**
	 * Stays -1 when no card argument is given. With a card but no "jumpFrom" key it becomes 0. A
	 * value of 2 hides delete and sends jumpFrom 5 and mode 4 to the edit page.
	 */
	private int jumpFrom = -1;
	private ArrayList<MenuBean> menuBeans;
	/**
	 * Result code that deleteCard hands to setFragmentResult, together with the deleted card under
	 * "cardInfo".
	 */
	public final static int DELETE_CARD_SUCCESS = 0x64;
	public final static int EDIT_SUCCESS = 0x320;
	/**
	 * Forwarded as-is to the edit page. It is overwritten by the "type" argument whenever a card
	 * argument is present, and Bundle.getString yields null if that key is absent.
	 */
	private String type = "2";
	private RelativeLayout rl_top_card_img;
	private ReboundScrollView sv_card_info;
	private View head_card_info_detail;
	/**
	 * Records which scroll state the header toggle last asked for. Only showCardImgLayout and
	 * hideCardImgLayout change it.
	 */
	private boolean isShowCardImg = false;
	/**
	 * Refreshed from the photo area on every pre-draw pass and used as the scroll view's up and
	 * down thresholds.
	 */
	private int card_img_height;
	private static final int PADDING = -100;// 设置四个padding全部-100
	
	@Override
	public int getContentResouceId() {
		// Getting the layout id also sets the base-class flag isNeedBackTofinish.
		isNeedBackTofinish = true;
		return R.layout.fragment_card_info_new1;
	}

	@Override
	public void dealLogicBeforeInitView() {
		menuBeans = new ArrayList<MenuBean>();
		Bundle arguments = getArguments();
		// The card, jumpFrom and type are read only when a card is present. Without one, the field
		// defaults above stay in place.
		if (arguments != null && arguments.getSerializable("cardinfo") != null) {
			cardInfo = (CardInfoNew) arguments.getSerializable("cardinfo");
			jumpFrom = arguments.getInt("jumpFrom", 0);
			type = arguments.getString("type");
		}
		// The same placeholder covers loading, an empty URI and a failed load. RGB_565 decodes at
		// two bytes per pixel with no alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_card_img)
				// 加载过程中显示的图片
				.showImageForEmptyUri(R.drawable.default_card_img)
				// URL为空时显示的图片
				.showImageOnFail(R.drawable.default_card_img)
				// 设置在加载过程中失败显示的图片
				.resetViewBeforeLoading(true)
				// 加载前重置ImageView
				.cacheOnDisk(true)
				// 是否缓存到SD卡
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置显示的缩放规则
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(
						new RoundedBitmapDisplayer(Utils.getPx(mAct, 0), 0))
				.build();
	}

	@Override
	protected int getTargetId() {
		return 11;
	}

	@Override
	public void initView(View rootView) {
		// The head bar starts transparent with an empty title. The scroll listener below fills in
		// the title and background later.
		initConnonHeadView(rootView);
		setHeadLeftNavIcon(R.drawable.common_head_back_reversecolor);
		head_card_info_detail = rootView.findViewById(R.id.head_card_info_detail);
		head_card_info_detail.setBackgroundResource(R.color.transparent);
		setHeadRightFuctionIconVisiable(true);
		setHeadRightMoreIconVisiable(false);
		setHeadRightFuctionIcon(R.drawable.btn_edit_selector);
		
		setHeadTitle("");
		bottomLine.setVisibility(View.GONE);
		iv_nav_person_icon = (ImageView) rootView
				.findViewById(R.id.iv_nav_person_icon);
		tv_info_person_name = (TextView) rootView
				.findViewById(R.id.tv_info_person_name);
		tv_info_person_position = (TextView) rootView
				.findViewById(R.id.tv_info_person_position);
		ll_nav_person_icon = (LinearLayout) rootView
				.findViewById(R.id.ll_nav_person_icon);

		// Inflated without a parent so that reLayoutCompanyLayout can attach it as a ListView
		// header and detach it again on each repaint.
		card_info_company_layout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.card_info_company_layout, null);
		img_fangdajing = (ImageView) rootView.findViewById(R.id.img_fangdajing);
		lv_card_detail_info = (ListView) rootView
				.findViewById(R.id.lv_card_detail_info);
		rl_top_card = (RelativeLayout) rootView
				.findViewById(R.id.rl_top_card);
		rl_top_card.setOnClickListener(this);

		sv_card_info = (ReboundScrollView) rootView
				.findViewById(R.id.sv_card_info);
		// Once the scroll view is pulled past its threshold, the head bar turns half transparent
		// and shows the card name. An empty name leaves the title blank. Going back to normal
		// restores the translucent bar and clears the title.
		sv_card_info.setPullUpOverListener(new ReboundScrollView.OnPullUpOverListener() {
			@Override
			public void upScrollOver() {
				head_card_info_detail.setBackgroundResource(R.color.halft_tran);
				if (cardInfo != null) {
					String name = cardInfo.getName();
					if (!TextUtils.isEmpty(name)) {
						setHeadTitle(name);
					}
				}
			}

			@Override
			public void onScrolToNormal() {
				head_card_info_detail.setBackgroundResource(R.color.translucent);
				setHeadTitle("");
			}
		});

		ViewTreeObserver observer = sv_card_info.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int height = sv_card_info.getHeight();
			}

		});

		 rl_top_card_img = (RelativeLayout) rootView
				.findViewById(R.id.rl_top_card_img);
		ViewTreeObserver vto = rl_top_card_img.getViewTreeObserver();
		// Runs before every frame. It keeps both rebound thresholds equal to the photo area's
		// current height, so they follow layout changes. Returning true lets the frame draw.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				card_img_height = rl_top_card_img.getHeight();
				sv_card_info.setUpHeightWhenNeedUp(card_img_height);
				sv_card_info.setDownHeightWhenNeedDown(card_img_height);
				return true;
			}
		});

		rootView.findViewById(R.id.card_detail_export).setOnClickListener(this);
		
		View card_delete = rootView.findViewById(R.id.card_detail_delete);
		// Delete is hidden when the page was opened with jumpFrom 2. onClickEvent checks the same
		// value again.
		if (jumpFrom == 2) {
			card_delete.setVisibility(View.GONE);
		} else {
			card_delete.setVisibility(View.VISIBLE);
			card_delete.setOnClickListener(this);
		}

		rootView.findViewById(R.id.card_detail_share).setOnClickListener(this);
		
		lv_card_detail_info
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 列表首行是公司头部，数据项下标需减一
						CardInfoEditItem epi = adapter.getEditItems().get(
								position - 1);
						// A row click reacts only to Website items, and only once
						// VerifyCheck.isURL accepts the value. The adapter's own callbacks handle
						// the other item types.
						if (epi.getType().equals(TypeEnum.Website.getName())) {
							if (VerifyCheck.isURL(epi.getValue())) {
								turnToWebsite(epi.getValue());
							} else {
								showToast("网址格式不正确，请检查后再使用");
								return;
							}
						}
					}
				});
		// Keeps the list from taking focus inside the rebound scroll view.
		lv_card_detail_info.setFocusable(false);
		sv_card_info.smoothScrollTo(0, 20);
	}

	/**
	 * Pairs with hideCardImgLayout. Each one moves the scroll view and records the new state for
	 * the header toggle.
	 */
	private void showCardImgLayout() {
		sv_card_info.scrollToOver();
		isShowCardImg = true;
	}

	private void hideCardImgLayout() {
		sv_card_info.scrollToNormal();
		isShowCardImg = false;
	}

	private void initCardHeadPading() {
		rl_top_card_img.setPadding(PADDING, 0, PADDING, PADDING);
		
	}

	@Override
	public void dealLogicAfterInitView(View rootView) {
		// First fill of the views from the card read out of the arguments.
		resetViewWithData();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called on every resume, with this page's guide image.
		FuctionGuideFrament.startFuctionGuide(this, R.drawable.card_info_guide);
	}

	@Override
	public void onClickEvent(View v) {
		
		switch (v.getId()) {
		// resetViewWithData registers this listener only when the card has an image path. The
		// emptiness check here guards the same case before BigImageFragment opens with a one-item
		// list.
		case R.id.rl_top_card_img:
			Bundle bundle1 = new Bundle();
			ArrayList<String> imgList = new ArrayList<String>();
			String img_path = cardInfo.getImg_path();
			if(!TextUtils.isEmpty(img_path)){
				imgList.add(img_path);
				bundle1.putSerializable("imgList", imgList);
				openPage(BigImageFragment.class.getName(), bundle1,
						Anim.default_anim);
			}
			
			break;
		case R.id.rl_top_card:
			if(isShowCardImg){
				hideCardImgLayout();
			}else{
				showCardImgLayout();
			}
			
			break;
		case R.id.card_detail_export:
			exportToSystem();
			break;
		case R.id.card_detail_share:
			// Share opens for a result with code 0. When it returns, onFragmentResult falls
			// through to refetching the card.
			showShare();
			break;
		case R.id.card_detail_delete:
			if (jumpFrom == 2) {
				showToast("不能删除个人名片");
			} else {
				showMutiDialog("是否删除该联系人？", new DialogBuilder.ClickCallbak() {

					@Override
					public void onConfirm() {
						deleteCard();
					}

					@Override
					public void onCancle() {
					}
				});
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Builds the share text as the name (or a default label), four spaces, the first position, a
	 * newline and a space, then the first company name. For example, name N, position P and
	 * company C give "N    P\n C". The link carries the card id and the logged-in user's id as
	 * query parameters.
	 */
	private void showShare() {
		MobclickAgent.onEvent(getActivity(), "Card_Share");
		String position = "";
		if (cardInfo.getPositionList() != null
				&& cardInfo.getPositionList().size() > 0) {
			position = cardInfo.getPositionList().get(0);
		}
		String sharedContent = "我的电子名片";
		if (cardInfo.getName() != null) {
			sharedContent = cardInfo.getName();
		}
		sharedContent = sharedContent + "    " + position + "\n ";
		String compayName = "";
		if (cardInfo.getEntList() != null
				&& cardInfo.getEntList().size() > 0) {
			compayName = cardInfo.getEntList().get(0).getCompanyName();
		}
		sharedContent += compayName;
		String sharedUrl = CompilationConfig.BASE_URL
				+ ApiDefinition.SHARE_CARD_INFO.getAction() + "?cardId="
				+ cardInfo.getId() + "&userId="
				+ EntPlusApplication.getInstance().getUserInfo().getUserId();
		String shareTitle = "京津冀企信分享一张名片给您";
		Bundle bundle = ShareNewFragment.getBundleData(sharedContent, cardInfo,
				sharedUrl, shareTitle, 3, 2);
		openPageForResult(ShareNewFragment.class.getName(), bundle,
				Anim.present, 0);
	}

	/**
	 * 该方法用来重新根据CardInfo 中的信息重新填充数据源
	 */
	private void resetViewWithData() {
		// Skips the repaint once the fragment has no activity, for example when a network callback
		// arrives after the page has closed.
		if (getActivity() == null) return;
		String img = cardInfo.getImg_path();

		if (!TextUtils.isEmpty(cardInfo.getName())) {
			tv_info_person_name.setText(cardInfo.getName());
		} else {
			tv_info_person_name.setText("");
		}
		// Only the first position is shown. It is set in white only when it is non-empty, and
		// otherwise cleared.
		ArrayList<String> position = cardInfo.getPositionList();
		if (position != null && position.size() > 0) {
			if (!TextUtils.isEmpty(position.get(0))) {
				tv_info_person_position.setText(position.get(0));
				tv_info_person_position.setTextColor(0xFFFFFFFF);
			} else {
				tv_info_person_position.setText("");
			}

		} else {
			tv_info_person_position.setText("");
		}
		if(TextUtils.isEmpty(img)){
			String uri = "drawable://2130837863";
			ImageLoader.getInstance().displayImage(
					uri, iv_nav_person_icon, options);
			rl_top_card_img.setEnabled(false);
			img_fangdajing.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(
					img, iv_nav_person_icon, options);
			img_fangdajing.setVisibility(View.VISIBLE);
			rl_top_card_img.setOnClickListener(this);
		}

		
		// Rebuilds the company header before the adapter is created or refreshed. On the first
		// fill, the header is therefore added before any adapter is set.
		reLayoutCompanyLayout();
		notifyDataset();
	}

	private void turnToCompanyDetail(String companyName, String lcid) {
		Bundle bundle = new Bundle();
		bundle.putString("lcid", lcid);
		bundle.putString("companyName", companyName);
		openPage(CompanyDetailFragment.class.getName(), bundle,
				Anim.default_anim);
	}

	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
		// The right head icon is the edit button, so it opens the edit page.
		turnToEditPager();
	}

	/**
	 * Passes the whole card and type on to the edit page. jumpFrom 2 maps to jumpFrom 5 with mode
	 * 4, and any other value maps to jumpFrom 0 with mode 2. A result of 400 from that page
	 * carries the edited card back.
	 */
	private void turnToEditPager() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("cardInfo", cardInfo);
		bundle.putString("type", type);
		if (jumpFrom == 2) {
			bundle.putInt("jumpFrom", 5);
			bundle.putInt("mode", 4);
		} else {
			bundle.putInt("jumpFrom", 0);
			bundle.putInt("mode", 2);
		}

		openPageForResult(CardInfoEditFragment.class.getName(), bundle,
				Anim.default_anim, 0);
	}

	/**
	 * A response code of 0 counts as success. The page then broadcasts a card refresh, returns
	 * DELETE_CARD_SUCCESS with the card, and pops. A non-zero code shows the server's description.
	 * A null result shows a generic failure toast.
	 */
	protected void deleteCard() {
		Request request = RequestMaker.getInstance().getCardDeleteRequest(
				cardInfo.getId());

		getNetWorkData(request,
				new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

					@Override
					public void onPreExecute() {
						showProgressDialog("正在删除...");
					}

					@Override
					public void onComplete(NoDataResponse result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getRespCode() == 0) {
								showToast("删除成功");
								Utils.broadcastRefreshCardInfo();
								Intent intent = new Intent();
								intent.putExtra("cardInfo", cardInfo);
								setFragmentResult(DELETE_CARD_SUCCESS, intent);
								popToBack();
							} else {
								showToast(result.getRespDesc());
							}
						} else {
							showToast("删除失败...");
						}

					}
				});

	}

	/**
	 * Copies the card into the system contacts through CardInfoManager.importToSystemContact, run
	 * by the project's AsyncTask. A progress dialog is shown in onPreExecute and dismissed in
	 * onPostExecute, and the Boolean result chooses the toast.
	 */
	protected void exportToSystem() {
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean importToSystemContact = CardInfoManager
						.importToSystemContact(mAct, cardInfo);
				return importToSystemContact;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("名片夹正在导出...");
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				if (result) {
					showToast("名片夹导出成功！");
				} else {
					showToast("名片夹导出失败！");
				}
			}
		};
		asyncTask.execute();
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		// Results 400 and MATCH_COMPANY_OK carry the edited card under different keys ("cardInfo"
		// and "card_info"). Clearing the adapter forces a fresh one bound to the new card. Every
		// other result refetches the card by id.
		if (requestCode == 0 && resultCode == 400) {
			cardInfo = (CardInfoNew) data.getSerializableExtra("cardInfo");
			adapter = null;
			lv_card_detail_info.setAdapter(null);
			resetViewWithData();
		} else if (requestCode == 0 && resultCode == MatchingCompanyFragment.MATCH_COMPANY_OK) {
			cardInfo = (CardInfoNew) data.getSerializableExtra("card_info");
			adapter = null;
			lv_card_detail_info.setAdapter(null);
			resetViewWithData();
		} else if (requestCode == 0 && resultCode == MatchingCompanyFragment.MATCH_COMPANY_BACK_CLICK) {
			getCardInfoFromNet();
		} else {
			getCardInfoFromNet();
		}
	}

	/**
	 * Reloads the card by the current card's id. On code 0 it replaces cardInfo and repaints,
	 * reusing the existing adapter. A non-zero code changes nothing and shows no message. Only a
	 * null result shows a toast.
	 */
	private void getCardInfoFromNet() {
		Request request = RequestMaker.getInstance().getSingleCardInfoNewRequest(
				cardInfo.getId());
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoNewResponse>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(CardInfoNewResponse result, String resultString) {
				if (result != null) {
					if (result.getRespCode() == 0) {
						cardInfo = result.getData();
						resetViewWithData();
					}
				} else {
					showToast("获取名片信息失败");
				}
			}
		});
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		// The head back icon and the hardware back key both end in exit.
		exitPage();
	}

	private void exitPage() {
		exit();
	}

	private void exit() {
		Intent intent = new Intent();
		// Pops the page when jumpFrom is 0, 1, 2, 6 or 7.
		if (jumpFrom == 1) {
			popToBack();
		} else if (jumpFrom == 0) {
			popToBack();
		} else if (jumpFrom == 2) {
			popToBack();
		} else if (jumpFrom == 6 || jumpFrom == 7) {
			popToBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// A back key-down is consumed after exitPage runs. Every other event goes to
		// dispatchKeyEvent.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitPage();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	private void reLayoutCompanyLayout() {
		// The header is detached before it is cleared and reattached after it is refilled, so
		// repeated repaints never add the same view twice. One row is added per company, or a
		// single placeholder row when the list is null or empty.
		lv_card_detail_info.removeHeaderView(card_info_company_layout);
		card_info_company_layout.removeAllViews();
		ArrayList<CardCompanyInfo> entList = cardInfo.getEntList();
		if (entList != null && entList.size() > 0) {
			for (CardCompanyInfo companyInfo : entList) {
				card_info_company_layout
						.addView(GenerateCompanyView(companyInfo));
			}
		} else {
			card_info_company_layout.addView(GenerateEmptyCompanyView());
		}
		lv_card_detail_info.addHeaderView(card_info_company_layout);
	}

	/**
	 * Placeholder row for a card without companies. Tapping it opens the company matching page as
	 * a new match, with an empty company name, the card id as "id", and this page's jumpFrom
	 * passed as "mode".
	 */
	private View GenerateEmptyCompanyView() {
		View view = View.inflate(mAct, R.layout.item_card_no_company, null);

		TextView tv_company_name = (TextView) view
				.findViewById(R.id.tv_card_company_name);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardinfo", cardInfo);
				bundle.putInt("jumpFrom", 0);
				bundle.putInt("mode", jumpFrom);
				bundle.putString("companyName", "");
				bundle.putBoolean("isNewMatch", true);
				bundle.putString("id", cardInfo.getId());
				openPageForResult(MatchingCompanyFragment.class.getName(), bundle,
						Anim.default_anim, 0);

			}
		});
		return view;
	}

	@SuppressLint("WrongViewCast")
	private View GenerateCompanyView(final CardCompanyInfo cardCompanyInfo) {
		View view = View.inflate(mAct, R.layout.item_card_company, null);
		Button img_company_whether_match = (Button) view
				.findViewById(R.id.img_company_whether_match);
		View divide_shu = view.findViewById(R.id.divide_shu);
		final String lcid = cardCompanyInfo.getLcid();
		if (TextUtils.isEmpty(lcid)) {
			
			img_company_whether_match.setVisibility(View.VISIBLE);
			img_company_whether_match.setText("未关联");
			img_company_whether_match.setTextColor(getResources().getColor(R.color.card_company_match));
		} else {
			img_company_whether_match.setVisibility(View.VISIBLE);
			img_company_whether_match.setText("重新关联");
			img_company_whether_match.setTextColor(getResources().getColor(R.color.text__gray_black));
			img_company_whether_match.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardinfo", cardInfo);
					bundle.putInt("jumpFrom", 1);
					bundle.putInt("mode", jumpFrom);
					bundle.putString("companyName", cardCompanyInfo.getCompanyName());
					bundle.putString("id",cardCompanyInfo.getId());
					bundle.putString("lcid", cardCompanyInfo.getLcid());
					openPageForResult(MatchingCompanyFragment.class.getName(), bundle,
							Anim.default_anim, 0);
				}
			});
		}

		TextView tv_company_name = (TextView) view
				.findViewById(R.id.tv_card_company_name);
		final String companyName = cardCompanyInfo.getCompanyName();
		if (!TextUtils.isEmpty(companyName)) {
			tv_company_name.setText(companyName);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(lcid)) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardinfo", cardInfo);
					bundle.putInt("jumpFrom", 0);
					bundle.putInt("mode", jumpFrom);
					bundle.putString("companyName", cardCompanyInfo.getCompanyName());
					bundle.putString("id",cardCompanyInfo.getId());
					openPageForResult(MatchingCompanyFragment.class.getName(), bundle,
							Anim.default_anim, 0);
				} else {
					turnToCompanyDetail(companyName, lcid);
				}
			}
		});
		return view;
	}

	/**
	 * Creates the adapter once and afterwards only swaps in the new card and notifies it.
	 * onFragmentResult sets the adapter to null to force a new one. The operation callbacks are
	 * registered again after every refresh.
	 */
	private void notifyDataset() {
		if (adapter == null) {
			adapter = new ShowCardInfoAdapter(getActivity());
			adapter.setCardInfoNew(cardInfo);
			lv_card_detail_info.setAdapter(adapter);
		} else {
			adapter.setCardInfoNew(cardInfo);
			adapter.notifyDataSetChanged();
		}
		itemClick();
	}

	private void itemClick() {
		adapter.setClickCallBack(new ShowCardInfoAdapter.ClickCallBack() {
			@Override
			public void onOperationClick(int position) {
				// The adapter's callback positions index getEditItems directly, without the
				// one-row header offset used by the ListView row click.
				final CardInfoEditItem item = adapter.getEditItems().get(position);
				String type2 = item.getType();
				final String value = item.getValue();
				// Types are compared by TypeEnum name. Mobile and TelPhone both end in a confirmed
				// dial. Email must pass VerifyCheck.isEmailVerify first, and Address goes to
				// turnToMap.
				if (type2.equals(TypeEnum.Mobile.getName())) {
					telMobile(value);
				}
				if (type2.equals(TypeEnum.TelPhone.getName())) {
					telTelphone(value);
				}

				if (type2.equals(TypeEnum.Email.getName())) {
					if(VerifyCheck.isEmailVerify(value)){
						sendEmail(value);
					}else{
						showToast("邮箱格式不正确，请检查后再使用");
						return;
					}
				}
				if (type2.equals(TypeEnum.Address.getName())) {
					turnToMap(value);
				}
			}
		});

		adapter.setSmsClickCallBack(new ShowCardInfoAdapter.smsClickCallBack() {
			@Override
			public void onSMSOperationClick(int position) {
				// The SMS callback uses the item's value as the number whatever the item type is.
				final CardInfoEditItem item = adapter.getEditItems().get(position);
				String type2 = item.getType();
				final String value = item.getValue();
				sendSMS(value);
			}
		});
	

	}

	/**
	 * Asks for confirmation with the number in the dialog text before handing off to sendSms.
	 */
	private void sendSMS(final String mobile) {
		showMutiDialog("是否给" + mobile + "发送短信?", new DialogBuilder.ClickCallbak() {
			@Override
			public void onConfirm() {
				sendSms(mobile);
			}
			
			@Override
			public void onCancle() {
				
			}
		});
	}

	private void turnToMap(String address) {
	}

	private void sendSms(String mobile) {
		// The smsto: URI with ACTION_VIEW opens a messaging app addressed to the number, and the
		// user still writes and sends the message there.
		Uri uri = Uri.parse("smsto:" + mobile);
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(sendIntent);
	}

	/**
	 * Opens the in-app web page with the validated URL under "webURL" and dataFrom 0.
	 */
	private void turnToWebsite(String website) {
		Bundle bundle = new Bundle();
		bundle.putString("webURL", website);
		bundle.putInt("dataFrom", 0);
		openPage(WebSiteFragment.class.getName(), bundle, Anim.default_anim);
	}

	private void telTelphone(final String telephone) {
		showMutiDialog("是否拨打" + telephone + "?", new DialogBuilder.ClickCallbak() {
			@Override
			public void onConfirm() {
				tel(telephone);
			}

			@Override
			public void onCancle() {
			}
		});
	}
	

	private void sendEmail(final String e_mail) {
		showMutiDialog("是否给" + e_mail + "发送邮件?", new DialogBuilder.ClickCallbak() {
			@Override
			public void onConfirm() {
				// ACTION_SEND with the recipient in an EXTRA_EMAIL array. The chooser lets the
				// user pick which app sends the mail.
				Intent email = new Intent(android.content.Intent.ACTION_SEND);  
				email.setType("plain/text");
				// 收件人
				String em[] = {e_mail};
				email.putExtra(android.content.Intent.EXTRA_EMAIL, em);
				startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
			}

			@Override
			public void onCancle() {
			}
		});
		
	}

	private void telMobile(final String phone) {
		showMutiDialog("是否拨打" + phone + "?", new DialogBuilder.ClickCallbak() {
			@Override
			public void onConfirm() {
				tel(phone);
			}

			@Override
			public void onCancle() {
			}
		});
	}

	/**
	 * ACTION_DIAL only fills the dialer with the number, so no call is placed until the user
	 * starts it there and no call permission is needed.
	 */
	private void tel(String phone) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}

}
