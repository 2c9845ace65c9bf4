/*
 * Shows past company searches as a simple list with one trimmed name per row, reusing row views
 * through a tagged holder.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.CompanySearchHistory;
import com.selsator.qijia.utils.LogUtil;
import com.galdatix.qijia.R;

import java.util.List;

public class CompanySearchHistoryAdapter extends BaseAdapter {
    private List<CompanySearchHistory> historys;
    private Context context;

    public CompanySearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public List<CompanySearchHistory> getHistorys() {
        return historys;
    }

    public void setHistorys(List<CompanySearchHistory> historys) {
        this.historys = historys;
    }


    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder;

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested until setHistorys supplies data.
        return historys == null ? 0 : historys.size();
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
        // Logs the position of every row bound.
        LogUtil.log("-----------" + position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_company_search_history, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each history entry must have a non-null name, since trim is called on it. Surrounding
        // whitespace is dropped from the shown text.
        CompanySearchHistory companySearchHistory = historys.get(position);
        viewHolder.tv_name.setText(companySearchHistory.getName().trim());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
