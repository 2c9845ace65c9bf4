/*
 * Binds recruitment entries to list rows, one JobInfo per row: job name, publish time and work
 * location each go straight into a text view with no formatting or fallback. The job list is set
 * by reference through setJobInfos, and getCount returns zero while it is null. Row views are
 * inflated once and reused, with their text views cached in a ViewHolder stored as the view's tag.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.JobInfo;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 
 * @Description: 人才招聘页    Adapter
 * @file：JobListAdapter.java
 */
public class JobListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Reassigned on each getView call, either to a new holder or to the one tagged on the recycled
	 * view, so no state carries between calls.
	 */
	private ViewHolder viewHolder;
	private ArrayList<JobInfo> jobInfos;

	public JobListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @return the jobInfos
	 */
	public ArrayList<JobInfo> getJobInfos() {
		return jobInfos;
	}

	/**
	 * @param jobInfos
	 *            the jobInfos to set
	 */
	public void setJobInfos(ArrayList<JobInfo> jobInfos) {
		this.jobInfos = jobInfos;
	}
	
	

	@Override
	public int getCount() {

		return jobInfos == null ? 0 : jobInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = View.inflate(context, R.layout.item_job_list, null);

			viewHolder = new ViewHolder();

			viewHolder.tv_job_name = (TextView) convertView
					.findViewById(R.id.tv_job_name);
			viewHolder.tv_create_time = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			viewHolder.tv_job_zone = (TextView) convertView
					.findViewById(R.id.tv_job_zone);

			// The tag lets a recycled view skip findViewById on later binds.
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		JobInfo jobInfo = jobInfos.get(position);

		viewHolder.tv_job_name.setText(jobInfo.getFzl_zwmc());
		viewHolder.tv_create_time.setText(jobInfo.getFzl_fbdate());
		viewHolder.tv_job_zone.setText(jobInfo.getFzl_gzdd());

		return convertView;
	}

	class ViewHolder {

		TextView tv_job_name, tv_create_time, tv_job_zone;
	}
}
