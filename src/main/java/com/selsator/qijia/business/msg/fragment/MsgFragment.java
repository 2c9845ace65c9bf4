package com.selsator.qijia.business.msg.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.msg.adapter.MessageAdapter;
import com.selsator.qijia.business.msg.bean.MsgInfo;
import com.selsator.qijia.business.msg.db.MsgInfoDao;
import com.selsator.qijia.framework.ContentMenuBean;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.DateUtil;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.rightmorepop.MenuBean;
import com.selsator.qijia.widget.rightmorepop.MoreMenuBuilder;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 
 * 我的消息列表
 * 
 */
public class MsgFragment extends SuperBaseLoadingFragment {

	/**
	 * Handler message codes; only the constants the handler switches on have any effect.
	 */
	private static final int MESSAGE_DELET_SUCCESS = 10;
	private static final int MESSAGE_NULL = 11;
	private static final int MESSAGE_DELET_UNSUCCESS = 12;
	private static final int MESSAGE_IS_NULL = 13;
	private static final int MESSAGE = 14;

	private List<MsgInfo> msgInfos;
	private XListView xListView_msg;
	private ArrayList<ContentMenuBean> menus;
	private LinearLayout tv_no_msg;
	private MessageAdapter messageAdapter;
	private String userid = "-1";
	private MsgInfoDao msgInfoDao;

	/**
	 * Reloads the list whenever a local "MSGRECEIVED" broadcast arrives; it is unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver msgReceivedReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			getMessage();
		}
	};
	

	@Override
	public int getContentResouceId() {
		isNeedBackTofinish = true;
		return R.layout.fragment_msg;
	}

	@Override
	public void dealLogicBeforeInitView() {
		msgInfoDao = new MsgInfoDao(mAct);
		msgInfos = new ArrayList<MsgInfo>();
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		Bundle arguments = getArguments();
		if(arguments!=null){
			boolean isCanBack = arguments.getBoolean("isFromPush", false);
			if(isCanBack){
		    	setHeadLeftNavIcon(R.drawable.common_head_back);
			}
		}else{
			setHeadLeftNavIcon(R.drawable.common_head_back);
		}
    	setHeadLeftNavIconVisiable(true);
    	setHeadLeftNavIcon(R.drawable.common_head_back);
    	
		setHeadRightFuctionIconVisiable(true);
		setHeadRightFuctionIcon(R.drawable.common_head_delete);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("消息");
		xListView_msg = (XListView) view.findViewById(R.id.xListView_msg);
		xListView_msg.setPullLoadEnable(false);
		xListView_msg.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getMessage();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		tv_no_msg = (LinearLayout) view.findViewById(R.id.ll_no_results);
		xListView_msg.setEmptyView(tv_no_msg);
		xListView_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// XListView puts a header row at position 0, so list positions are shifted down by
				// one here.
				MsgInfo msgInfo = messageAdapter.getMessageList().get(position-1);

				Bundle bundle = new Bundle();;
				bundle.putSerializable("msginfo", msgInfo);
				// Marks the message read before counting and persisting, so the badge count
				// excludes it.
				msgInfo.setRead(true);
				notifyMsgCountChanged();
				messageAdapter.notifyDataSetChanged();
				//更新bean到数据库
				msgInfoDao.updateStatus(msgInfo);
				openPage(true, MsgDetailFragment.class.getName(),bundle,SuperBaseFragment.Anim.default_anim);
				
			}

		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("MSGRECEIVED");
		// The filter must carry the DEFAULT category, so senders have to add that category or the
		// broadcast will not match.
		filter.addCategory("android.intent.category.DEFAULT");
		
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(msgReceivedReceiver, filter);
		
		xListView_msg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				
				final MsgInfo msgInfo = messageAdapter.getMessageList().get(position-1);
				showMutiDialog("是否删除选中消息", new DialogBuilder.ClickCallbak() {

					@Override
					public void onConfirm() {
						// The dialog may be confirmed after the fragment has left the screen; the
						// list is only changed while it is visible.
						if(isVisible()){
							if(!TextUtils.isEmpty(msgInfo.getId())){
								try {
									msgInfoDao.delete(msgInfo.getId());
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
							// Works only because msgInfos and the adapter's list are the same
							// object; if they differ, this removes the wrong row.
							msgInfos.remove(position-1);
							messageAdapter.notifyDataSetChanged();
							notifyMsgCountChanged();
							

						}
						
					}

					@Override
					public void onCancle() {
						
					}
				});
				return true;
			}
		});
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The first load is delayed slightly, letting the view finish setting up before the list
		// is filled.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				getMessage();
			}
		}, 200);
	}

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	};

	
	/**
	 * Reads the database off the main thread; the result goes back through the handler, which
	 * updates the UI on the main thread.
	 */
	private void getMessage(){
		new Thread(){
			public void run() {
				try {
					List<MsgInfo> pushInfos = msgInfoDao.findAll();
					if(pushInfos!=null){
						// Replaces the list the adapter shares while the UI thread may still be
						// reading it; the adapter is only pointed at the new list once the handler
						// runs.
						msgInfos = pushInfos;
						if (msgInfos == null || msgInfos.size()==0) {
							handler.sendEmptyMessage(MESSAGE_IS_NULL);
						} else {
							sortByDate(msgInfos);
							handler.sendEmptyMessage(MESSAGE);
						}
					}else{
						handler.sendEmptyMessage(MESSAGE_IS_NULL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	public void sortByDate(List<MsgInfo> infos) {
        // Newest first: the comparator returns 1 when lhs is older.
        Collections.sort(infos, new Comparator<MsgInfo>() {
            @Override
            public int compare(MsgInfo lhs, MsgInfo rhs) {
            	Date t1 = DateUtil.getDateFromString(lhs.getTime());
            	Date t2 = DateUtil.getDateFromString(rhs.getTime());
            	int i = 0;
            	try {
					// Equal times still return -1, so the order of equal items is not stable; an
					// unparsable time gives 0.
					i =t1.before(t2)?1:-1;
				} catch (Exception e) {
					
				}
				return i;
            }
        });
    }

	
	@Override
	protected void onRightMoreClick() {
		super.onRightMoreClick();
		ArrayList<MenuBean> menuBeans = new ArrayList<MenuBean>();
		menuBeans.add(new MenuBean("清除全部", R.drawable.card_xiaoxi));
		MoreMenuBuilder.showMoreMenuPop(mAct, menuBeans, getScreenWidth()/2, ib_common_head_right_more, new MoreMenuBuilder.OnRightMenuClick() {
			
			@Override
			public void onclick(int position) {
				switch (position) {
				case 0:
					// Clearing is only offered when there is at least one message.
					if (msgInfos != null && msgInfos.size() > 0) {
						showDeleteAllDialog();
					}
					break;
				default:
					break;
				}
				
			}
		});
	}
	
	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
		if (msgInfos != null && msgInfos.size() > 0) {
			showDeleteAllDialog();
		}
	}
	
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_DELET_SUCCESS:
				dismissProgressDialog();
				showToast("消息删除成功");
				// After a successful clear, the list is reloaded and the page closes one second
				// later.
				getMessage();
				postDelayed(new Runnable() {
					@Override
					public void run() {
						popToBack();
					}
				}, 1000);
				break;
				
			case MESSAGE_DELET_UNSUCCESS:
				dismissProgressDialog();
				showToast("消息删除失败");
				break;

			case MESSAGE_IS_NULL:
				// An empty result still resets the list and broadcasts an unread count of 0, so
				// the badge clears.
				notifyMsgListView();
				Utils.broadcastMsgCountChanged(0);
				break;

			case MESSAGE:
				if (msgInfos != null) {
					notifyMsgCountChanged();
					notifyMsgListView();
				}
				break;
			case MESSAGE_NULL:
				dismissProgressDialog();
				showToast("无更多消息！");
				break;
			}
		};

		// Creates the adapter on the first result and afterwards reuses it, pointing it at the
		// latest list.
		private void notifyMsgListView() {
			xListView_msg.stopRefresh();
			xListView_msg.stopLoadMore();
			if (messageAdapter == null) {
				messageAdapter = new MessageAdapter(mAct);
				messageAdapter.setMessageList(msgInfos);
				xListView_msg.setAdapter(messageAdapter);
			}else{
				messageAdapter.setMessageList(msgInfos);
				messageAdapter.notifyDataSetChanged();
			}
		}
		
	};
	
	/**
	 * Counts unread messages in the current list and broadcasts the total, for example 5 messages
	 * with 2 read gives 3.
	 */
	private void notifyMsgCountChanged() {
		int count = 0;
		for(int i = 0;i<msgInfos.size();i++){
			MsgInfo msgInfo = msgInfos.get(i);
			if(!msgInfo.isRead()){
				count++;
			}
		}
		Utils.broadcastMsgCountChanged(count);
	}

	/**
	 * 删除全部消息
	 * 
	 * */
	protected void showDeleteAllDialog() {
		// The table is cleared on a worker thread; success or failure is reported back through the
		// handler.
		showMutiDialog("是否清除全部消息?", new DialogBuilder.ClickCallbak() {
			
			@Override
			public void onConfirm() {
				new Thread(){
					public void run() {
						try {
							msgInfoDao.deleteAll();
							handler.sendEmptyMessage(MESSAGE_DELET_SUCCESS);
						} catch (DbException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(MESSAGE_DELET_UNSUCCESS);
						}
					};
				}.start();
			}
			
			@Override
			public void onCancle() {
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(msgReceivedReceiver);
	}
}
