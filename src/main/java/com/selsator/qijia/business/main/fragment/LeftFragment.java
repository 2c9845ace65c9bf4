package com.selsator.qijia.business.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoMainFragment;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.main.adapter.LeftNavListAdapter;
import com.selsator.qijia.business.main.bean.LeftNavMenu;
import com.selsator.qijia.business.mine.fragment.PersonalCenterFragment;
import com.selsator.qijia.business.msg.fragment.MsgFragment;
import com.selsator.qijia.business.qijia.fragment.QijiaHomeFragment;
import com.selsator.qijia.business.setting.fragment.SettingFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.slidingmenu.SlidingMenu;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * Left navigation drawer; list positions 0 to 4 map to the menus built in initMenuArr and to the
 * cases in createContentFragment, so all three orders must stay in step.
 */
public class LeftFragment extends SuperBaseLoadingFragment {

	/**
	 * Keyed by menu position; entries are created lazily on first click, except position 0, which
	 * reuses the home fragment MainFragment added under the tag "qijia".
	 */
	private SparseArray<SuperBaseLoadingFragment> fragments;
	// 拿到选中的sliderbar列表页面
	private SuperBaseFragment lastActiviteFragment;
	private ImageButton iv_person_icon;
	private TextView tv_nav_person_name;
	private ListView lv_nav_content;

	public SparseArray<SuperBaseLoadingFragment> getFragments() {
		return fragments;
	}

	public void setFragments(
			SparseArray<SuperBaseLoadingFragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_slidingmenu_left;
	}

	@Override
	public void dealLogicBeforeInitView() {
		initMenuArr();
		// Avatar options: empty URI or a failed load both fall back to the default person image,
		// drawn with rounded corners.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_person_img)
				.showImageOnFail(R.drawable.default_person_img)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(Utils.getPx(mAct, 20), 20))
				.build();
	}

	private LeftNavListAdapter leftNavListAdapter = null;
	private ArrayList<LeftNavMenu> menus;
	// 由于消息要作徽章显示，要使用特殊处理，添加标记
	private LeftNavMenu msgNavMenu;
	private DisplayImageOptions options;

	private void initMenuArr() {
		menus = new ArrayList<LeftNavMenu>();
		LeftNavMenu tmpNavMenu = null;
		tmpNavMenu = new LeftNavMenu("首页", true,
				R.drawable.left_nav_qijia,
				R.drawable.left_nav_qijia_seclted);
		menus.add(tmpNavMenu);
		tmpNavMenu = new LeftNavMenu("名片夹", false,
				R.drawable.left_nav_business_card,
				R.drawable.left_nav_business_card_seclted);
		menus.add(tmpNavMenu);
		tmpNavMenu = new LeftNavMenu("消息", false,
				R.drawable.left_nav_message,
				R.drawable.left_nav_message_selector);
		menus.add(tmpNavMenu);
		// Kept as a field so the broadcast receiver can switch on the badge for this item without
		// looking it up by position.
		msgNavMenu = tmpNavMenu;
		tmpNavMenu = new LeftNavMenu("个人中心", false,
				R.drawable.left_nav_geren,
				R.drawable.left_nav_geren_selector);
		menus.add(tmpNavMenu);
		// 只有消息需要显示未读数，收到数量变更广播前不显示
		msgNavMenu.setNeedShowCount(false);
		tmpNavMenu = new LeftNavMenu("设置", false,
				R.drawable.left_nav_setting,
				R.drawable.left_nav_setting_selector);
		menus.add(tmpNavMenu);
		// Capacity 5 matches the five menu items added above.
		fragments = new SparseArray<SuperBaseLoadingFragment>(5);
		// Looks the home fragment up by the tag MainFragment used when committing it, so the first
		// menu item switches to that instance instead of a second copy.
		SuperBaseLoadingFragment qijiaFragment = (SuperBaseLoadingFragment) getFragmentManager()
				.findFragmentByTag("qijia");
		fragments.put(0, qijiaFragment);
		// 注册消息数未读量变更广播
		IntentFilter intent = new IntentFilter();
		intent.addAction("MSGCOUNTCHANGE");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Registered here and unregistered in onDestroy; both use the same receiver field, so they
		// stay paired.
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(
				msgCountChangedReceiver, intent);
	}

	@Override
	public void initView(View view) {
		iv_person_icon = (ImageButton) view
				.findViewById(R.id.iv_nav_person_icon_sm);
		iv_person_icon.setOnClickListener(this);
		tv_nav_person_name = (TextView) view
				.findViewById(R.id.tv_nav_person_name);
		String name;
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		// Without a logged-in user a placeholder name is shown; a user with an empty name falls
		// back to the mobile number.
		if (userInfo == null) {
			name="测试用户";
		} else {
			name=userInfo.getName();
			if (TextUtils.isEmpty(name)) {
				name=userInfo.getMobile();
			}
		}
		tv_nav_person_name.setText(name);
		lv_nav_content = (ListView) view.findViewById(R.id.lv_nav_content);
		MainFragment mainFragment = ((MainFragment) getParentFragment());
		// 侧滑菜单不拦截列表上的滑动
		mainFragment.getmSlidingMenu().addIgnoredView(lv_nav_content);
		lv_nav_content
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping the item that is already checked only closes the drawer and
						// keeps the current page.
						if (menus.get(position).isChecked()) {
							((MainFragment) getParentFragment())
									.showSlidingContent();
							return;
						}
						SuperBaseLoadingFragment fragment = fragments
								.get(position);
						// createContentFragment leaves the entry null for a position outside 0 to
						// 4, and switchContent would then get null.
						if (fragment == null) {
							createContentFragment(position);
							fragment = fragments.get(position);
						}
						switchContent(lastActiviteFragment, fragment,
								getFragmentManager(), R.id.main_content_fragment,
								menus.get(position).getName());
						// Must be updated after switchContent, which still needs the previous
						// fragment to hide or replace it.
						lastActiviteFragment = fragment;
						resumeFrament(position, fragment);
						reSetMenuCheck(position);
						// Home and card holder open the drawer only from the edge, likely so their
						// own horizontal gestures still work; the other pages accept a swipe
						// anywhere.
						if (position == 0||position==1) {
							((MainFragment) getParentFragment()).getmSlidingMenu().setTouchModeAbove(
									SlidingMenu.TOUCHMODE_MARGIN);
						} else {
							((MainFragment) getParentFragment()).getmSlidingMenu().setTouchModeAbove(
									SlidingMenu.TOUCHMODE_FULLSCREEN);
						}
						((MainFragment) getParentFragment())
								.showSlidingContent();
					}
				});
	}

	/**
	 * 重置选中标识
	 * 
	 * @param position
	 *            当前要选中的是哪个item
	 */
	private void reSetMenuCheck(int position) {
		// Clears every item first so that only one item is ever checked.
		for (int i = 0; i < menus.size(); i++) {
			menus.get(i).setChecked(false);
		}
		menus.get(position).setChecked(true);
		notifyLeftNavListView();
	}

	/**
	 * 重新恢复视图并刷新页面
	 * 
	 * @param targetFragment
	 */
	protected void resumeFrament(int position,
			SuperBaseLoadingFragment targetFragment) {
		// Called on each switch, including to a fragment reused from the array, so the page is
		// refreshed every time it is shown.
		targetFragment.onPageResume();
		targetFragment.onPageRefresh();
	}

	/**
	 * 创建menu对应的Fragment
	 * 
	 * @param position
	 */
	protected void createContentFragment(int position) {
		SuperBaseLoadingFragment currFragment = null;
		switch (position) {
		case 0:
			currFragment = new QijiaHomeFragment();
			break;
		case 1:
			currFragment = new CardInfoMainFragment();
			break;
		case 2:
			currFragment = new MsgFragment();
			break;
		case 3:
			currFragment = new PersonalCenterFragment();
			break;
		case 4:
			currFragment = new SettingFragment();
			break;
		default:
			break;
		}
		if (currFragment == null) {
			// 不应该会存在的逻辑，没有对应的界面
			return;
		}
		fragments.put(position, currFragment);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		notifyLeftNavListView();
	}

	/**
	 * 通知对应的侧边栏对应的列表刷新
	 */
	private void notifyLeftNavListView() {
		// The first call creates and attaches the adapter; later calls reuse it and only notify it
		// of changes.
		if (leftNavListAdapter == null) {
			leftNavListAdapter = new LeftNavListAdapter(mAct);
			leftNavListAdapter.setMenus(menus);
			lv_nav_content.setAdapter(leftNavListAdapter);
		} else {
			leftNavListAdapter.setMenus(menus);
			leftNavListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_nav_person_icon_sm:
			// Opens the personal centre as a separate page rather than through the menu, so the
			// menu's checked item stays unchanged.
			openPage(true, PersonalCenterFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim);
			((MainFragment) getParentFragment()).showSlidingContent();
			break;
		default:
			break;
		}
	}


	/**
	 * 注册的广播，消息数变更时有用
	 */
	private BroadcastReceiver msgCountChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "count" extra is read as 0, yet the badge is still switched on.
			int msgCount = intent.getIntExtra("count", 0);
			msgNavMenu.setNeedShowCount(true);
			// The adapter is set in dealLogicAfterInitView; a broadcast that arrives before then
			// would reach a null adapter.
			leftNavListAdapter.setMsgCount(msgCount);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(
				msgCountChangedReceiver);
	}
}
