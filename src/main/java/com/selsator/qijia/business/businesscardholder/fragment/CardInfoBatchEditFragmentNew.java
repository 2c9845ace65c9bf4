/*
 * Lets the user pick several contact cards from a list and export, share or delete them together,
 * either across all cards or within one group. The list, the group and the user's own card arrive
 * as fragment arguments. The list is sorted and regrouped by first pinyin letter, which also
 * yields the letters shown on a fading side bar used to jump between sections. Row taps and the
 * select-all header button keep two parallel collections, the selected cards and their ids, in
 * step with the adapter's static per-position selection map. The bottom buttons switch between a
 * greyed and an active look based on that selection. Deletion asks for confirmation, sends either
 * a card-delete or a remove-from-group request, then reloads the list from the server and rebuilds
 * adapter, index and side bar; an empty reload closes the page.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.adapter.CardInfoBatchEditAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoResponse;
import com.selsator.qijia.business.businesscardholder.bean.Group;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.businesscardholder.manager.CardInfoManager;
import com.selsator.qijia.business.qijia.db.UserBehaviorLogDao;
import com.selsator.qijia.business.qijia.fragment.CompanyDetailFragment;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.CircleImageView;
import com.selsator.qijia.widget.CitySideBar;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CardInfoBatchEditFragmentNew extends SuperBaseLoadingFragment
		implements XListView.IXListViewListener {

	public static final int DELETE_CARD_SUCCESS = 100;
	private XListView xSwipeListView;
	private TextView headLeftTextView;
	private TextView headRightTextView;
	private Button exportMember;
	private Button shareMember;
	private Button deleteMember;
	private CitySideBar sideBar;
	/**
	 * Section letters in display order, rebuilt by initFirstLetter after every load; null when the
	 * list is empty.
	 */
	private List<String> indexes;
	private Handler mHandler;
	/**
	 * True when the delayed fade-out has hidden the side bar, so the next drag fades it in once
	 * instead of restarting the fade-in on every drag.
	 */
	private boolean isStartAnimation = true;
	/**
	 * Stays true until the first fade-out runs; until then every drag makes the side bar visible
	 * and fades it in.
	 */
	private boolean isFirst = true;
	/**
	 * Both animations keep their end state through setFillAfter, so after the fade-out the side
	 * bar stays invisible while its visibility is still VISIBLE.
	 */
	private AlphaAnimation alphaAnimation;
	private AlphaAnimation alphaAnimation_reverse;

	/**
	 * Ids of the selected cards, kept parallel to cardInfos; the in-group delete builds its
	 * request from this list rather than from cardInfos.
	 */
	private List<String> cardIds;
	private final int DELETE = 0;
	private final int REFRESH = 1;
	private RelativeLayout layout_nondata;
	/**
	 * True after select-all was pressed; the next press of the header button then deselects
	 * everything.
	 */
	private boolean rightFuctionFlag = false;

	private TextView searchText;

	private LinearLayout searchLayout;

	private ImageView selfCompanyLogo;
	private TextView selfCompany;
	private TextView selfJob;
	private TextView selfName;
	private CircleImageView selfPhoto;
	private TextView selfPhoto_text;
	private ImageButton btn_share;

	/**
	 * The displayed cards; sortList and initFirstLetter reorder this list in place, and reloads
	 * clear and refill it before a new adapter is built on it.
	 */
	private ArrayList<CardInfoNew> datas = new ArrayList<CardInfoNew>();

	private ArrayList<CardInfoNew> nextPageDatas;

	/**
	 * Selected cards, the input to export, share and delete; whether it is empty decides the look
	 * of the bottom buttons.
	 */
	private ArrayList<CardInfoNew> cardInfos;
	private CardInfoBatchEditAdapter xSwipeListAdapter;
	private Group currentGroup = null;
	private CardInfoNew selfCard;
	private PreFragmentFinishListener preFragmentFinishListener;
	private RelativeLayout.LayoutParams lp;
	private boolean sideFlag = true;
	/**
	 * Comma-joined ids for the remove-from-group request, reset before each build.
	 */
	private String cardIdsString = "";

	public PreFragmentFinishListener getPreFragmentFinishListener() {
		return preFragmentFinishListener;
	}

	public void setPreFragmentFinishListener(
			PreFragmentFinishListener preFragmentFinishListener) {
		this.preFragmentFinishListener = preFragmentFinishListener;
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_cardinfobatchedit_new;
	}

	/**
	 * Runs before the views exist: prepares the two side-bar animations and reads the cards, the
	 * optional group and the user's own card from the arguments; a null currentGroup means the
	 * page works on all cards.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		cardIds = new ArrayList<String>();
		cardInfos = new ArrayList<CardInfoNew>();
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(100L);
		alphaAnimation.setFillAfter(true);

		alphaAnimation_reverse = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation_reverse.setDuration(200L);
		alphaAnimation_reverse.setFillAfter(true);

		datas = (ArrayList<CardInfoNew>) this.getArguments().getSerializable(
				"datas");
		currentGroup = (Group) this.getArguments().getSerializable(
				"currentGroup");
		selfCard = (CardInfoNew) this.getArguments().getSerializable("selfCard");
	}

	/**
	 * Gives the export, share and delete buttons their greyed look: grey text and a top drawable
	 * whose bounds are set to its minimum size, since setCompoundDrawables draws a drawable with
	 * the bounds it already has.
	 */
	private void showAllnotSelect() {
		Drawable drawable = mAct.getResources().getDrawable(
				R.drawable.tab_daochu_budian);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		exportMember.setCompoundDrawables(null, drawable, null, null);
		exportMember.setTextColor(mAct.getResources().getColor(R.color.gray));
		shareMember.setTextColor(mAct.getResources().getColor(R.color.gray));
		deleteMember.setTextColor(mAct.getResources().getColor(R.color.gray));

		Drawable drawableShare = mAct.getResources().getDrawable(
				R.drawable.tab_fenxiang_budian);
		drawableShare.setBounds(0, 0, drawableShare.getMinimumWidth(),
				drawableShare.getMinimumHeight());
		shareMember.setCompoundDrawables(null, drawableShare, null, null);

		Drawable drawableDel = mAct.getResources().getDrawable(
				R.drawable.tab_shanchu_budian);
		drawableDel.setBounds(0, 0, drawableDel.getMinimumWidth(),
				drawableDel.getMinimumHeight());
		deleteMember.setCompoundDrawables(null, drawableDel, null, null);
	}

	/**
	 * Counterpart of showAllnotSelect, giving the three buttons dark text and their active
	 * drawables; callers pick one of the two from whether cardInfos is empty.
	 */
	private void selectAllShow() {
		exportMember.setTextColor(mAct.getResources().getColor(
				R.color.black333333));
		Drawable drawable = mAct.getResources().getDrawable(
				R.drawable.tab_daochu_weight);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		exportMember.setCompoundDrawables(null, drawable, null, null);

		shareMember.setTextColor(mAct.getResources().getColor(
				R.color.black333333));
		Drawable drawableShare = mAct.getResources().getDrawable(
				R.drawable.tab_fenxiang_weight);
		drawableShare.setBounds(0, 0, drawableShare.getMinimumWidth(),
				drawableShare.getMinimumHeight());
		shareMember.setCompoundDrawables(null, drawableShare, null, null);

		deleteMember.setTextColor(mAct.getResources().getColor(
				R.color.black333333));
		Drawable drawableDel = mAct.getResources().getDrawable(
				R.drawable.tab_shanchu_weight);
		drawableDel.setBounds(0, 0, drawableDel.getMinimumWidth(),
				drawableDel.getMinimumHeight());
		deleteMember.setCompoundDrawables(null, drawableDel, null, null);
	}

	/**
	 * Finds the header buttons, list and bottom bar and wires their listeners; initListHeadView
	 * creates the self-card views that refreshSelfInfo later fills, so this must run before
	 * dealLogicAfterInitView.
	 */
	@Override
	public void initView(View view) {
		layout_nondata = (RelativeLayout) view.findViewById(R.id.layout_nondata);
		headLeftTextView = (TextView) view
				.findViewById(R.id.ib_common_head_left_nav);
		headRightTextView = (TextView) view
				.findViewById(R.id.ib_common_head_right_nav);

		headLeftTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popToBack();
			}
		});

		// Select-all toggle. Selecting rebuilds cardInfos and cardIds from scratch so no card is
		// counted twice, and marks every index of datas true in the adapter's static map;
		// deselecting clears both lists and marks every index false.
		headRightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != datas && datas.size() == 0) {
					showToast("没有可选名片");
				} else {
					if (rightFuctionFlag == false) {
						headRightTextView.setText("取消全选");
						selectAllShow();
						rightFuctionFlag = true;
						cardInfos.clear();
						cardIds.clear();
						for (int i = 0; i < datas.size(); i++) {
							CardInfoBatchEditAdapter.isSelected.put(i, true);
							cardInfos.add(datas.get(i));
							cardIds.add(datas.get(i).getId());
						}
					} else {
						headRightTextView.setText("全选");
						showAllnotSelect();
						rightFuctionFlag = false;
						for (int i = 0; i < datas.size(); i++) {
							CardInfoBatchEditAdapter.isSelected.put(i, false);
						}
						cardInfos.clear();
						if (cardIds != null) {
							cardIds.clear();
						}
					}
					// The adapter reads the static isSelected map, so this redraw is what makes
					// the check boxes follow the new state.
					xSwipeListAdapter.notifyDataSetChanged();
				}
			}
		});

		xSwipeListView = (XListView) view
				.findViewById(R.id.carinfomain_xswipelist);
		initEmptyLayout(xSwipeListView);
		setEmptyLayout(R.layout.common_no_result, "暂无名片夹数据");

		sideBar = (CitySideBar) view.findViewById(R.id.card_info_sidrbar);
		// Receives the delayed message sent when scrolling stops, fades the side bar out and arms
		// the next fade-in.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				sideBar.startAnimation(alphaAnimation_reverse);
				isStartAnimation = true;
				isFirst = false;
				super.handleMessage(msg);
			}
		};
		// Jumps the list to the section of a touched side-bar letter.
		sideBar.setOnTouchingLetterChangedListener(new CitySideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The first entry, prepended by the scroll listener, re-attaches the adapter,
				// which brings the list back to its top where the user's own card is shown.
				if (s.equals("我")) {
					xSwipeListView.setAdapter(xSwipeListAdapter);
				} else {

					// Finds the first card whose pinyin begins with the letter. Because
					// initFirstLetter grouped the cards and rewrote non-letter pinyins to "#",
					// that card starts the section, and "#" finds the first of those. A letter
					// with no match leaves the list where it is.
					char c = s.charAt(0);
					int p = -1;
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i).getName_pinyin().charAt(0) == c) {
							p = i;
							break;
						}
					}
					if (p != -1) {
						// 列表前有两个头部视图
						xSwipeListView.setSelection(p + 2);
					}
				}

			}
		});

		// Pull-to-refresh reloads through onRefresh; load-more stays off, onLoadMore does nothing,
		// and every reload replaces the whole list.
		xSwipeListView.setPullRefreshEnable(true);
		xSwipeListView.setPullLoadEnable(false);
		xSwipeListView.setXListViewListener(this);

		xSwipeListView.addHeaderView(initListHeadView());
		xSwipeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
						// Turns the tapped position into an index in datas by subtracting the two
						// leading header rows. A row whose holder or check box is missing changes
						// no selection, but still refreshes the button look below.
						CardInfoBatchEditAdapter.ViewHolder holder = (CardInfoBatchEditAdapter.ViewHolder) view.getTag();
						if (holder != null && holder.noteDelete != null) {
							holder.noteDelete.toggle();
							// The adapter redraws from this static map, keyed by index in datas,
							// so it must change together with the two selection lists.
							CardInfoBatchEditAdapter.isSelected.put(
									position - 2, holder.noteDelete.isChecked());
							if (holder.noteDelete.isChecked()) {
								cardIds.add(datas.get(position - 2).getId());
								cardInfos.add(datas.get(position - 2));
							} else {
								// remove drops the first equal id and the first equal card, so
								// each untick undoes exactly one earlier add.
								cardIds.remove(datas.get(position - 2).getId());
								cardInfos.remove(datas.get(position - 2));
							}
						}

						// At least one selected card gives the buttons their active look; none
						// gives their greyed look.
						if (cardInfos.size() > 0) {
							selectAllShow();
						} else {
							showAllnotSelect();
						}
					}

				});

		xSwipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 0 is SCROLL_STATE_IDLE: the side bar fades out 1300 ms after scrolling stops.
				if (scrollState == 0) {
					mHandler.sendEmptyMessageDelayed(0, 1300);
				} else if (scrollState == 1) {
					// Here the state is 1, SCROLL_STATE_TOUCH_SCROLL. A pending fade-out is
					// cancelled because the finger is on the list again. Without section letters
					// nothing is shown.
					mHandler.removeMessages(0);
					if (indexes == null || indexes.size() == 0) {
						return;
					}
					// The side-bar letters become the fixed first entry followed by every section
					// letter; indexes [A, W] give three entries, the first of which returns the
					// list to its top.
					String[] arr = new String[indexes.size() + 1];
					arr[0] = "我";
					for (int i = 1; i < arr.length; i++) {
						arr[i] = indexes.get(i - 1);
					}
					CitySideBar.setLetters(arr);
					if (isFirst) {
						sideBar.setVisibility(View.VISIBLE);
						sideBar.startAnimation(alphaAnimation);
					} else {
						if (isStartAnimation) {
							sideBar.startAnimation(alphaAnimation);
							isStartAnimation = false;
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

			}
		});

		// Clicks on the three bottom buttons reach onClickEvent, with this fragment as their
		// listener.
		exportMember = (Button) view.findViewById(R.id.export_member);
		shareMember = (Button) view.findViewById(R.id.share_member);
		deleteMember = (Button) view.findViewById(R.id.delete_member);

		exportMember.setOnClickListener(this);
		shareMember.setOnClickListener(this);
		deleteMember.setOnClickListener(this);
	}

    @Override
    protected int getTargetId() {
        return 50;
    }

    /**
     * Sorting must come before initFirstLetter, which regroups the sorted list and rewrites
     * pinyins. The adapter is built on the result, so rows, index letters and data indices agree.
     */
    @Override
	public void dealLogicAfterInitView(View view) {

		sortList(datas);
		indexes = initFirstLetter(datas);

		xSwipeListAdapter = new CardInfoBatchEditAdapter(datas, mAct);
		xSwipeListView.setAdapter(xSwipeListAdapter);

		// At first the side bar holds only the section letters, without the leading entry; it is
		// hidden when there are none.
		if (indexes != null && indexes.size() > 0) {
			String[] arr = new String[indexes.size()];
			for (int i = 0; i < indexes.size(); i++) {
				arr[i] = indexes.get(i);
			}
			CitySideBar.setLetters(arr);
			sideBar.invalidate();
		} else {
			sideBar.setVisibility(View.GONE);
		}
		if (cardInfos.size() > 0) {
			selectAllShow();
		} else {
			showAllnotSelect();
		}
		// The header views exist by now, so the self card from the arguments can be shown.
		refreshSelfInfo();
	}

	/**
	 * Each action needs at least one selected card. Sharing is capped at ten cards, so with eleven
	 * selected only a toast is shown.
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.export_member:
			if (cardInfos.size() == 0) {
				showToast("请至少选择一项");
				return;
			} else {
				exportToSystem(cardInfos);
			}

			break;
		case R.id.share_member:
			if (cardInfos.size() == 0) {
				showToast("请至少选择一项");
				return;
			} else if ((cardInfos.size() > 10)) {
				showToast("批量分享不能超过10个名片");
				return;
			}
			showShare(cardInfos);
			break;
		case R.id.delete_member:
			if (cardInfos.size() == 0) {
				showToast("请至少选择一项");
				return;
			} else {
				deleteCardInfo(cardInfos);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * A non-null group reloads that group's members, otherwise all cards; flag 1 shows a progress
	 * dialog.
	 */
	@Override
	public void onRefresh() {
		if (currentGroup != null) {
			getCardsInGroup(1);
		} else {
			getCardInfo(1);
		}
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Fetches all cards and the user's own card. flag 0 loads without a progress dialog, as after
	 * a delete whose own dialog has just closed; any other value shows one.
	 */
	protected void getCardInfo(final int flag) {
		Request request = RequestMaker.getInstance().getCardInfoRequest("4");
		request.setCache(true);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoResponse>() {

			@Override
			public void onPreExecute() {
				if (flag != 0) {
					showProgressDialog();
				}
			}

			@Override
			public void onComplete(CardInfoResponse result, String resultString) {
				// stopRefresh runs on each completion, whether it succeeded or failed.
				dismissProgressDialog();
				xSwipeListView.stopRefresh();
				try {
					if (resultString != null) {
						JSONObject jsonObject = new JSONObject(resultString);
						// A respCode of 0 carries a data object with the fields selfCard and
						// cards; other codes show respDesc and keep the current list.
						if (jsonObject.optInt("respCode") == 0) {
							JSONObject data = jsonObject.optJSONObject("data");
							selfCard = JSON.parseObject(data.optString("selfCard"),
									CardInfoNew.class);
							refreshSelfInfo();
							List<CardInfoNew> list = JSON.parseArray(data.optString("cards"),
									CardInfoNew.class);
							// Cards parsed from data.cards replace the old contents of datas; the
							// selection lists are not touched here.
							if (datas.size() != 0) {
								datas.clear();
							}
							datas.addAll(list);

							// An empty result closes the page instead of showing an empty list,
							// and broadcasts a card refresh through Utils.
							if (datas.size() == 0) {
								popToBack();
								Utils.broadcastRefreshCardInfo();
							} else {
								// Same rebuild as in dealLogicAfterInitView: sort, regroup and
								// index, then a fresh adapter and side-bar letters.
								sortList(datas);
								indexes = initFirstLetter(datas);
								xSwipeListAdapter = new CardInfoBatchEditAdapter(datas, mAct);
								xSwipeListView.setAdapter(xSwipeListAdapter);
								if (indexes != null && indexes.size() > 0) {
									String[] arr = new String[indexes.size()];
									for (int i = 0; i < indexes.size(); i++) {
										arr[i] = indexes.get(i);
									}
									CitySideBar.setLetters(arr);
									sideBar.invalidate();
								} else {
									sideBar.setVisibility(View.GONE);
								}
								// After a delete, cardInfos was cleared before this reload, so the
								// buttons return to their greyed look.
								if (cardInfos.size() > 0) {
									selectAllShow();
								} else {
									showAllnotSelect();
								}
							}
						} else {
							showToast(jsonObject.optString("respDesc"));
							refreshSelfInfo();
						}
					} else {
						showToast("加载名片失败!");
						refreshSelfInfo();
					}

				} catch (Exception e) {
					// Parsing failures end up here: the exception is printed and no toast is
					// shown.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fills the header with the user's own card. It sets the search hint from the group, the
	 * photo, and the name shortened with limit 6. From the first company only, it shows the name,
	 * the position shortened with limit 5, and the logo.
	 */
	private void refreshSelfInfo() {
		if(selfCard != null){
			// A null group means all cards, so the hint names the whole holder; otherwise the
			// group name is inserted.
			if (currentGroup == null) {
				searchText.setText("在全部名片夹中搜索");
			} else {
				searchText.setText("在" + currentGroup.getName() + "中搜索");
			}
			// The photo and its placeholder text change only when an image address exists;
			// otherwise both keep what they showed.
			if (selfPhoto != null && !StringUtil.isEmpty(selfCard.getPersonImg())) {
				ImageUtils.setImageView(mAct, selfCard.getPersonImg(), selfPhoto,
						R.drawable.bg_name);
				selfPhoto_text.setText("");
			}
			if (selfName != null) {
				selfName.setText(StringUtil.generateShortTitle(selfCard.getName(), 6));
			}
			ArrayList<CardCompanyInfo> entList = selfCard.getEntList();
			if (entList != null && entList.size() > 0) {
				CardCompanyInfo tv_company = entList.get(0);
				selfCompany.setText(tv_company.getCompanyName());
				selfJob.setText(StringUtil.generateShortTitle(tv_company.getPosition(), 5));
				// A first company without an lcid shows a fixed drawable instead of a logo. This
				// matches the logo click handler, which opens company details only when an lcid is
				// present.
				if (StringUtil.isEmpty(tv_company.getLcid())) {
					selfCompanyLogo.setImageDrawable(mAct.getResources().getDrawable(
							R.drawable.guanlianshibai));
				} else {
					ImageUtils
							.setImageView(mAct, selfCard.getEntList().get(0).getCompanyLogo(),
									selfCompanyLogo, R.drawable.self_company_logo);
				}
			} else {
				selfCompanyLogo.setImageDrawable(mAct.getResources().getDrawable(
						R.drawable.guanlianshibai));
			}
		} else {
			// Without a self card the name view shows a prompt to add one, and the search hint is
			// left unchanged.
			selfName.setText("在这里添加我的名片");
			selfCompanyLogo.setImageDrawable(mAct.getResources().getDrawable(R.drawable.weiguanlian));
		}
	}

	/**
	 * Orders cards by the char value of firstPinyinLetter alone, so '#' (35) sorts before 'A' (65)
	 * and 'Z' (90) before 'a' (97). Collections.sort is stable, so cards with the same letter keep
	 * the order they arrived in.
	 */
	private void sortList(List<CardInfoNew> list) {
		Collections.sort(list, new Comparator<CardInfoNew>() {

			@Override
			public int compare(CardInfoNew lhs, CardInfoNew rhs) {
				int ret = 0;
				if (lhs.firstPinyinLetter() > rhs.firstPinyinLetter()) {
					ret = 1;
				} else if (lhs.firstPinyinLetter() < rhs.firstPinyinLetter()) {
					ret = -1;
				}
				return ret;
			}
		});
	}

	/**
	 * Reorders the list in place and returns its section letters, or null for a null or empty
	 * list. Cards whose firstPinyinLetter is an ASCII letter come first, then all others, each
	 * part keeping its sorted order. Each card's pinyin is then normalized so its first char is a
	 * letter or "#".
	 */
	private List<String> initFirstLetter(List<CardInfoNew> list) {
		List<String> indexes = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			ArrayList<CardInfoNew> list1 = new ArrayList<CardInfoNew>();
			ArrayList<CardInfoNew> list2 = new ArrayList<CardInfoNew>();
			for (CardInfoNew e : list) {
				char C = e.firstPinyinLetter();
				if (!String.valueOf(C).matches("[A-Za-z]")) {
					list2.add(e);
				} else {
					list1.add(e);
				}
			}
			// The list is rewritten in place, so the caller's datas now holds the letter cards
			// followed by the rest.
			list.clear();
			list.addAll(list1);
			list.addAll(list2);
			String oldLetter = "";
			for (int i = 0; i < list.size(); i++) {
				CardInfoNew cardInfoNew = list.get(i);
				String name_pinyin = cardInfoNew.getName_pinyin();
				// An empty pinyin also replaces the card's name with "#".
				if (TextUtils.isEmpty(name_pinyin)) {
					name_pinyin = "#";
					cardInfoNew.setName(name_pinyin);
					// The adapter and the side bar read the pinyin's first char, so it must not stay empty.
					cardInfoNew.setName_pinyin(name_pinyin);
				}
				// matches needs the whole string to match, so only a single-digit pinyin such as
				// "7" is caught here; longer ones like "7a" fall to the next check, which also
				// turns them into "#".
				if (name_pinyin.matches("[0-9]")) {
					name_pinyin = "#";
					cardInfoNew.setName_pinyin(name_pinyin);
				}
				// Example: pinyins "li", "liu", "wang", "3x" in that order give indexes l, w, #,
				// and "3x" is stored as "#". Letters keep their case, so adjacent pinyins "Li" and
				// "li" give two entries, L and l.
				char C = name_pinyin.charAt(0);
				if (!String.valueOf(C).matches("[A-Za-z]")) {
					name_pinyin = "#";
					cardInfoNew.setName_pinyin(name_pinyin);
				}
				// Entries are compared by first letter. Consecutive cards sharing a first letter
				// collapse into one index, as do the "#" entries.
				String letter = name_pinyin.substring(0, 1);
				if (!oldLetter.equals(letter)) {
					indexes.add(letter);
					oldLetter = letter;
				}

			}
			return indexes;
		}
		return null;
	}

	/**
	 * Builds the list header, 150 dp tall, holding the search bar and the user's own card, and
	 * keeps references to its views for refreshSelfInfo.
	 */
	private View initListHeadView() {
		View view = LayoutInflater.from(mAct).inflate(
				R.layout.cardinfomain_listhead, null);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityPixel.dip2px(mAct, 150)));
		searchLayout = (LinearLayout) view.findViewById(R.id.rl_home_search);
		searchText = (TextView) view
				.findViewById(R.id.et_qijia_search_condition);
		// Search opens CardInfoSearchFragment with the current datas under "groupInfoNews" and
		// request code 200.
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle _bundle = new Bundle();
				_bundle.putSerializable("groupInfoNews", datas);
				openPageForResult(CardInfoSearchFragment.class.getName(),
						_bundle, SuperBaseFragment.Anim.fade, 200);
			}
		});

		selfPhoto = (CircleImageView) view.findViewById(R.id.photo);
		selfPhoto_text = (TextView) view.findViewById(R.id.photo_text);
		selfName = (TextView) view.findViewById(R.id.name);
		selfJob = (TextView) view.findViewById(R.id.job);
		selfCompany = (TextView) view.findViewById(R.id.company);
		selfCompanyLogo = (ImageView) view
				.findViewById(R.id.listhead_companylogo);
		selfCompanyLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Company details open only when the self card's first company exists and has an
				// lcid; every other case shows a toast.
				if (selfCard != null && selfCard.getEntList() != null && selfCard.getEntList().size() > 0 &&  selfCard.getEntList().get(0)!=null &&!StringUtil.isEmpty(selfCard.getEntList().get(0).getLcid())) {
					Bundle bundle = CompanyDetailFragment
							.getBundleData(selfCard.getEntList().get(0).getLcid(), "", "");
					bundle.putBoolean("isFromHomeLogo", false);
					openPage(true, CompanyDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
				} else {
					showToast("名片未关联企业");
				}
			}
		});

		btn_share = (ImageButton) view.findViewById(R.id.listhead_share);
		// Shares the user's own card through the single-card showShare; nothing happens while
		// selfCard is null.
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selfCard != null) {
					showShare(selfCard);
				}
			}
		});

		return view;
	}

	/**
	 * Records an analytics event and a behavior log entry, then copies the selected cards into the
	 * system contacts on a background task, showing a progress dialog.
	 */
	protected void exportToSystem(final ArrayList<CardInfoNew> infos) {
		MobclickAgent.onEvent(getActivity(), "B_IMPORT_PATCH");
		try {
			// A failure to write the behavior log is printed and does not stop the export.
			new UserBehaviorLogDao(mAct)
			.addLog(74);
		} catch (DbException e) {
			e.printStackTrace();
		}
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				return CardInfoManager.importToSystemContact(mAct, infos);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("正在导出...");
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				// The result of importToSystemContact picks the toast. 0 reports the number of
				// cards and closes the page, 1 and 2 show their own messages, and any other value
				// shows nothing.
				if (result == 0) {
					showToast("成功导出" + infos.size() + "个联系人");
					popToBack();
				} else if (result == 1) {
					showToast("请至少选择一项！");
				} else if (result == 2) {
					showToast("名片夹导出失败，请检查系统权限设置!");
				}
			}
		};

		task.execute();
	}

	/**
	 * Asks for confirmation, then deletes the selected cards outright when no group is open, or
	 * removes them from the open group.
	 */
	protected void deleteCardInfo(final ArrayList<CardInfoNew> pitchOnCardInfo) {

		// A null or empty selection shows a toast and returns at the else branch below, before any
		// dialog.
		if (pitchOnCardInfo == null || pitchOnCardInfo.size() == 0) {
			showToast("请至少选择一项！");
		}
		// Ids are joined with a trailing comma, for example "a,b,"; delete strips the last char.
		final StringBuilder sBuilder = new StringBuilder();
		if (pitchOnCardInfo != null && pitchOnCardInfo.size() > 0) {
			for (CardInfoNew cardInfo : pitchOnCardInfo) {
				sBuilder.append(cardInfo.getId());
				sBuilder.append(",");
			}
		} else {
			return;
		}
		showMutiDialog("是否删除已选中的联系人？", new DialogBuilder.ClickCallbak() {

			@Override
			public void onConfirm() {
				// 不在分组中时直接删除名片
				if (currentGroup == null) {
					delete(sBuilder, pitchOnCardInfo);
				} else {
					// 在分组中时从分组移除成员
					if (!StringUtil.isEmpty(cardIdsString)) {
						// Reset first so ids from an earlier removal are not carried into this
						// request.
						cardIdsString = "";
					}
					// Joins cardIds with commas and no trailing one: [a] gives "a", and [a, b, c]
					// gives "a,b,c". This uses cardIds, not the cards passed in.
					if (cardIds.size() > 0) {
						if (cardIds.size() == 1) {
							cardIdsString = cardIds.get(0);
						} else {
							for (int i = 0; i < cardIds.size(); i++) {
								if (i == cardIds.size() - 1) {
									cardIdsString = cardIdsString + cardIds.get(i);
								} else {
									cardIdsString = cardIdsString + cardIds.get(i) + ",";
								}
							}
						}
					}
					deleteGroupMember(currentGroup, cardIdsString);
				}
			}

			@Override
			public void onCancle() {

			}
		});

	}

	/**
	 * Sends the card-delete request for the given ids. On success it clears the selection and
	 * reloads all cards without a second progress dialog.
	 */
	private void delete(final StringBuilder sBuilder,
                        final ArrayList<CardInfoNew> pitchOnCardInfo) {
		// Drops the trailing comma, so "a,b," becomes "a,b". The caller returns before this when
		// nothing is selected, so the builder always has content here.
		String substring = sBuilder.substring(0, sBuilder.length() - 1);
		Request request = RequestMaker.getInstance()
				.getCardDeleteRequest(substring);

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
								// Resets the select-all toggle and every card's operate-checked
								// flag before the silent reload rebuilds the list.
								headRightTextView.setText("全选");
								rightFuctionFlag = false;
								for (CardInfoNew cardInfoNew : datas) {
									cardInfoNew.setOperateChecked(false);
								}
								cardInfos.clear();
								getCardInfo(0);

								Utils.broadcastRefreshCardInfo();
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
	 * Removes the given comma-joined card ids from the group on the server.
	 */
	private void deleteGroupMember(final Group group, String params) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("groupId", group.getId());
		paramsMap.put("cardIds", params);
		Request request = new Request(ApiDefinition.DELETEMEMBER_INGROUP,
				paramsMap, HttpResponse.class);

		getNetWorkData(request,
				new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {

					@Override
					public void onPreExecute() {
						showProgressDialog();
					}

					@Override
					public void onComplete(HttpResponse result,
                                           String resultString) {

						// The response is parsed again from the raw string rather than taken from
						// result.
						HttpResponse result1 = JSON.parseObject(resultString,
								HttpResponse.class);
						if (result1 != null) {
							// On success the progress dialog stays open; the reload below, with
							// flag 0, shows none and dismisses it when it completes. Only the
							// failure branches dismiss it here.
							if (result1.getRespCode() == 0) {
								headRightTextView.setText("全选");
								rightFuctionFlag = false;
								cardInfos.clear();
								getCardsInGroup(0);
								if (cardIds.size() > 0) {
									cardIds.clear();
								}
							} else {
								dismissProgressDialog();
								showToast(result1.getRespDesc());
							}
						} else {
							dismissProgressDialog();
							showToast("删除分组成员失败");
						}
					}
				});
	}

	/**
	 * Loads the members of currentGroup, which must be non-null. Unlike getCardInfo, it does not
	 * update selfCard, and only flag 1 shows a progress dialog.
	 */
	private void getCardsInGroup(final int flag) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("groupId", currentGroup.getId());
		Request request = new Request(ApiDefinition.GETCARDS_INGROUP,
				paramsMap, HttpResponse.class);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {

					@Override
					public void onPreExecute() {
						if (flag == 1) {
							showProgressDialog();
						}
					}

					@Override
					public void onComplete(HttpResponse result,
                                           String resultString) {
						dismissProgressDialog();
						xSwipeListView.stopRefresh();

						HttpResponse result1 = JSON.parseObject(resultString,
								HttpResponse.class);
						try {
							if (result1 != null) {
								if (result1.getRespCode() == 0) {
									// Here the cards sit in the response's data field, itself a
									// JSON string that is parsed into an object holding "cards".
									JSONObject jsonObject = new JSONObject(
											result1.getData());

									List<CardInfoNew> list = JSON
											.parseArray(
													jsonObject.optString("cards"),
													CardInfoNew.class);

									if (datas.size() != 0) {
										datas.clear();
									}
									datas.addAll(list);

									// As in getCardInfo, an empty group closes the page and
									// broadcasts a refresh; otherwise the list, index and side bar
									// are rebuilt.
									if (datas.size() == 0) {
										popToBack();
										Utils.broadcastRefreshCardInfo();
									} else {
										sortList(datas);
										indexes = initFirstLetter(datas);
										xSwipeListAdapter = new CardInfoBatchEditAdapter(
												datas, mAct);
										xSwipeListView
												.setAdapter(xSwipeListAdapter);
										if (indexes != null
												&& indexes.size() > 0) {
											String[] arr = new String[indexes
													.size()];
											for (int i = 0; i < indexes.size(); i++) {
												arr[i] = indexes.get(i);
											}
											CitySideBar.setLetters(arr);
											sideBar.invalidate();
										} else {
											sideBar.setVisibility(View.GONE);
										}
										if (cardInfos.size() > 0) {
											selectAllShow();
										} else {
											showAllnotSelect();
										}
									}
								} else {
									showToast(result1.getRespDesc());
								}
							} else {
								showToast("获取分组名片信息失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Shares up to ten cards. Their ids go into one link, while the title counts the cards and the
	 * text describes only the first card.
	 */
	private void showShare(ArrayList<CardInfoNew> list) {
		MobclickAgent.onEvent(getActivity(), "B_SHARE_PATCH_OPERATE ");
		// 记录批量分享的行为日志
		try {
			new UserBehaviorLogDao(mAct)
			.addLog(75);
		} catch (DbException e) {
			e.printStackTrace();
		}

		// Joins ids without a trailing comma; for example, [a, b] gives "a,b".
		String cardIds = "";
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size() - 1) {
				cardIds = cardIds + list.get(i).getId();
			} else {
				cardIds = cardIds + list.get(i).getId() + ",";
			}
		}

		// The link is the base URL plus the share action, with query parameters cardId and userId,
		// the latter taken from the logged-in user.
		String sharedUrl = CompilationConfig.BASE_URL
				+ ApiDefinition.SHARE_CARD_INFO.getAction();
		sharedUrl += "?cardId=" + cardIds + "&userId="
				+ EntPlusApplication.getInstance().getUserInfo().getUserId();

		String shareTitle = "京津冀企信分享" + list.size() + "张名片给您: ";
		String shareContent = list.get(0).getName();
		String position = "";
		ArrayList<CardCompanyInfo> companies = list.get(0).getEntList();
		if (companies != null && companies.size() > 0) {
			CardCompanyInfo cardCompanyInfo = companies.get(0);
			if (cardCompanyInfo != null) {
				if (StringUtil.isEmpty(cardCompanyInfo.getPosition())) {
					position = "";
				} else {
					position = cardCompanyInfo.getPosition();
				}
			}
		}
		// The text is the first card's name, four spaces, its first company's position (empty when
		// missing), a newline, then the company name if any; a card named N with no companies
		// gives "N    \n".
		shareContent += "    " + position + "\n";
		if (list.get(0).getEntList() != null && list.get(0).getEntList().size() > 0) {
			String s = list.get(0).getEntList().get(0).getCompanyName() != null ? list
					.get(0).getEntList().get(0).getCompanyName()
					: "";
			shareContent = shareContent + s;
		}
		Bundle bundleData = ShareNewFragment.getBundleData(shareContent, list,
				sharedUrl, shareTitle,
				5, 2);

		openPageForResult(ShareNewFragment.class.getName(), bundleData,
				SuperBaseFragment.Anim.present, 0);
	}

	/**
	 * Shares one card, called from the header share button, with the same link layout as the batch
	 * share and a fixed title.
	 */
	private void showShare(CardInfoNew cardInfo) {
		MobclickAgent.onEvent(getActivity(), "Card_Share");

		String position = "";
		ArrayList<CardCompanyInfo> companies = cardInfo.getEntList();
		if (companies != null && companies.size() > 0) {
			CardCompanyInfo cardCompanyInfo = companies.get(0);
			if (cardCompanyInfo != null) {
				if (cardCompanyInfo.getPosition() != null) {
					position = cardCompanyInfo.getPosition();
				} else {
					position = "";
				}
			}
		}
		// A null name falls back to a fixed default text; a null position or company name becomes
		// empty.
		String sharedContent = cardInfo.getName() != null ? cardInfo.getName()
				: "我的电子名片";
		// Unlike the batch text, the newline here is followed by a space.
		sharedContent += "    " + position + "\n ";
		String s = cardInfo.getEntList() != null && cardInfo.getEntList().size() > 0
				&& cardInfo.getEntList().get(0).getCompanyName() != null ? cardInfo
				.getEntList().get(0).getCompanyName() : "";
		sharedContent = sharedContent + s;

		String sharedUrl = CompilationConfig.BASE_URL
				+ ApiDefinition.SHARE_CARD_INFO.getAction();
		sharedUrl += "?cardId=" + cardInfo.getId() + "&userId="
				+ EntPlusApplication.getInstance().getUserInfo().getUserId();

		String shareTitle = "京津冀企信分享一张名片给您";
		Bundle bundleData = ShareNewFragment.getBundleData(sharedContent,
                cardInfo, sharedUrl, shareTitle,
                6, 2);

		openPageForResult(ShareNewFragment.class.getName(), bundleData,
                SuperBaseFragment.Anim.present, 0);
	}

}
