/*
 * Builds the statistics request for a company lcid and an action name, then passes it to the given
 * fragment's getNetWorkData, so the request runs under that fragment and results go to the
 * supplied listener. One lazily created instance is shared.
 */
package com.selsator.qijia.business.qijia.manager;

import com.selsator.qijia.business.qijia.bean.StatisticDataResponse;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;

public class StatisticDataManager {
	private static StatisticDataManager instance;

	private StatisticDataManager() {
	}

	public static StatisticDataManager getStatisticDataManager() {
		if (instance == null) {
			instance = new StatisticDataManager();
		}
		return instance;
	}
	
	public void getStatisticDataFromNet(SuperBaseLoadingFragment superBaseLoadingFragment,String lcid,String action,HttpRequestAsyncTask.OnLoadingListener<StatisticDataResponse> onLoadingListener) {
		Request request = RequestMaker.getInstance().getStaticDataRequest(lcid, action);
		superBaseLoadingFragment.getNetWorkData(request, onLoadingListener);
	}
}
