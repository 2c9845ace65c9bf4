/*
 * Binds a list of companies to rows showing name, registered capital, establishment date and a
 * link-state label, and reports taps on a row's favorite area through OnFavClickListener. The
 * adapter's lcid marks which company is currently linked, and jumpFrom decides whether the
 * favorite area is shown. Callers read data straight from commonCompanyInfos, since getItem and
 * getItemId return no data.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.galdatix.qijia.R;

import java.util.List;

public class CompanyMatchingAdapter extends BaseAdapter {
    private Context context;
    private String lcid;
    /**
     * Defaults to 1, which shows the favorite area; 0 hides it.
     */
    private int jumpFrom = 1;
    private OnFavClickListener onFavClickListener;
    private List<SimpleCompnayInfo> commonCompanyInfos;

    public CompanyMatchingAdapter(Context context) {
        this.context = context;
    }

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public int getJumpFrom() {
        return jumpFrom;
    }

    public void setJumpFrom(int jumpFrom) {
        this.jumpFrom = jumpFrom;
    }

    public OnFavClickListener getOnFavClickListener() {
        return onFavClickListener;
    }

    public void setOnFavClickListener(OnFavClickListener onFavClickListener) {
        this.onFavClickListener = onFavClickListener;
    }


    /**
     * A shared field reused across getView calls; each call reassigns it to the holder of the row
     * being bound before using it.
     */
    private ViewHolder holder = null;

    public List<SimpleCompnayInfo> getCommonCompanyInfos() {
        return commonCompanyInfos;
    }

    public void setCommonCompanyInfos(List<SimpleCompnayInfo> commonCompanyInfos) {
        this.commonCompanyInfos = commonCompanyInfos;
    }

    @Override
    public int getCount() {
        return commonCompanyInfos == null ? 0 : commonCompanyInfos.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_company_match, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.tv_build_time = (TextView) convertView.findViewById(R.id.tv_build_time);
            holder.tv_match_state = (TextView) convertView.findViewById(R.id.tv_match_state);
            holder.rl_favorite = (RelativeLayout) convertView.findViewById(R.id.rl_favorite);
            // Visibility is set only when a row is first inflated, so changing jumpFrom later
            // affects only newly inflated rows. A value other than 0 or 1 leaves the layout's
            // default.
            if (jumpFrom == 0) {
                holder.rl_favorite.setVisibility(View.GONE);
            } else if (jumpFrom == 1) {
                holder.rl_favorite.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows with an out-of-range position or a null item keep whatever text the recycled view
        // held.
        if (commonCompanyInfos != null && position < commonCompanyInfos.size()) {
            final SimpleCompnayInfo hotSearchCompanyInfo = commonCompanyInfos.get(position);
            if (hotSearchCompanyInfo != null) {
                // The item's lcid is compared only when the adapter has a non-empty lcid. Because
                // equals is called on the item's value, a row checked here must carry a non-null
                // lcid. A match shows the cancel-association label; any other case shows the
                // associate label.
                if (!TextUtils.isEmpty(getLcid()) && hotSearchCompanyInfo.getLcid().equals(getLcid())) {
                    holder.tv_match_state.setText("取消关联");
                } else {
                    holder.tv_match_state.setText("关联");
                }
                holder.tv_build_time.setText(hotSearchCompanyInfo.getFei_esdate());
                String fei_regcap = hotSearchCompanyInfo.getFei_regcap();
                // Null, empty and the literal text "null" all show nothing. Any other value gets
                // the ten-thousand-yuan unit appended, so "500" shows as "500万元".
                if (fei_regcap != null && fei_regcap.length() > 0) {
                    if (!fei_regcap.equals("null")) {
                        holder.tv_intro.setText(fei_regcap + "万元");
                    } else {
                        holder.tv_intro.setText("");
                    }
                } else {
                    holder.tv_intro.setText("");
                }
                holder.tv_title.setText(hotSearchCompanyInfo.getFei_entname());
                // A new listener is set on each bind, so a recycled row reports the item and
                // position it currently shows.
                holder.rl_favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFavClickListener != null) {
                            onFavClickListener.onFavClick(hotSearchCompanyInfo, position);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_intro;
        TextView tv_build_time, tv_match_state;
        RelativeLayout rl_favorite;
    }

    /**
     * Receives the tapped company and its position in commonCompanyInfos.
     */
    public interface OnFavClickListener {
        public void onFavClick(SimpleCompnayInfo commonCompanyBrief, int pos);
    }
}
