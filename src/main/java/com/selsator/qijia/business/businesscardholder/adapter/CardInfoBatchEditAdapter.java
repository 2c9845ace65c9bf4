/*
 * Renders a list of contact cards, each with a checkbox, for selecting many cards at once. The
 * checkbox state for each row lives in the static isSelected map, keyed by list position, and
 * getView reads it on every bind. A letter header appears on a row when getPositionForSection
 * finds that row is the first whose pinyin starts with the same upper-cased letter. Each row shows
 * the photo or the last character of the name, the trimmed name, and the first company's name,
 * position and logo.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.CircleImageView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardInfoBatchEditAdapter extends BaseAdapter {
    private List<CardInfoNew> list;
    private Context mContext;

    /**
     * Maps row position to checked state. Keys 0 to size-1 are filled with false at construction,
     * so a position's entry exists only if the list had it then. Being static and public, it is
     * one map for all instances, and outside code can read or change it.
     */
    public static HashMap<Integer, Boolean> isSelected;

    public CardInfoBatchEditAdapter(List<CardInfoNew> list, Context context) {
        this.list = list;
        this.mContext = context;
        // Each new adapter replaces the shared map, so selections made through an earlier adapter
        // are dropped.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view is inflated and its children looked up only when there is no recycled view to
        // reuse; the holder is stored as the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_addmember_xsipelist, null);
            viewHolder = new ViewHolder();
            viewHolder.photo = (CircleImageView) convertView
                    .findViewById(R.id.photo);
            viewHolder.photoText = (TextView) convertView
                    .findViewById(R.id.photo_text);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.job = (TextView) convertView.findViewById(R.id.job);
            viewHolder.commany = (TextView) convertView
                    .findViewById(R.id.company);
            viewHolder.companylogo = (ImageView) convertView
                    .findViewById(R.id.commpay_logo);
            viewHolder.pinyinLayout = (LinearLayout) convertView
                    .findViewById(R.id.pinyin_layout);
            viewHolder.name_pinyin = (TextView) convertView
                    .findViewById(R.id.name_pinyin);
            viewHolder.noteDelete = (CheckBox) convertView.findViewById(R.id.note_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CardInfoNew cardInfoNew = list.get(position);
        // The check state is set on every bind because a recycled view still shows the previous
        // row's checkbox.
        viewHolder.noteDelete.setChecked(isSelected.get(position));

        if (null != viewHolder.name_pinyin)
            viewHolder.name_pinyin.setText(cardInfoNew.getName_pinyin());

        // The letter header shows only on the first row whose pinyin starts with this row's
        // letter. The lookup upper-cases both the stored pinyin and this row's character, so the
        // case of the first letter does not matter.
        if (position == getPositionForSection(Character.toUpperCase(cardInfoNew.getName_pinyin()
                .charAt(0)))) {
            viewHolder.pinyinLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pinyinLayout.setVisibility(View.GONE);
        }
        // The name is passed through StringUtil.generateShortTitle with a limit of 5, and the
        // result is trimmed when it is shown below.
        String name = StringUtil.generateShortTitle(cardInfoNew.getName(), 5);
        if (null != viewHolder.photo) {
            ImageUtils.setImageView(mContext, cardInfoNew.getPersonImg(),viewHolder.photo, R.drawable.bg_name);
            if (StringUtil.isEmpty(cardInfoNew.getPersonImg())) {
                // With no photo, the last character of the name is drawn over the placeholder; an
                // empty name draws nothing.
                viewHolder.photoText.setText(StringUtil.isEmpty(cardInfoNew.getName()) ? ""
                        : cardInfoNew.getName().charAt(cardInfoNew.getName().length() - 1) + "");
            } else {
                // A recycled view may still hold a letter from an earlier row, so it is cleared
                // when a photo URL exists.
                viewHolder.photoText.setText("");
            }
        }
        if (null != viewHolder.name)
            viewHolder.name.setText(name.trim());
        ArrayList<CardCompanyInfo> companyInfos = cardInfoNew.getEntList();
        // Only the first entry of the company list is shown; any further entries are ignored here.
        if (companyInfos != null && companyInfos.size() > 0) {
            CardCompanyInfo companyInfo = companyInfos.get(0);
            if (StringUtil.isEmpty(companyInfo.getCompanyName())) {
                viewHolder.commany.setText("");
            } else {
                viewHolder.commany.setText(companyInfo.getCompanyName().trim());
            }
            if (StringUtil.isEmpty(companyInfo.getPosition())) {
                viewHolder.job.setText("");
            } else {
                viewHolder.job.setText(companyInfo.getPosition().trim());
            }

            // An empty lcid gives gray company text and the weiguanlian placeholder logo.
            // Otherwise the text is dark and the placeholder is company_logo.
            if (StringUtil.isEmpty(companyInfo.getLcid())) {
                viewHolder.commany.setTextColor(mContext.getResources().getColor(
                        R.color.gray));
                ImageUtils.setImageView(mContext, companyInfo.getCompanyLogo(),viewHolder.companylogo, R.drawable.weiguanlian);
            } else {
                viewHolder.commany.setTextColor(mContext.getResources().getColor(
                        R.color.black333333));
                ImageUtils.setImageView(mContext, companyInfo.getCompanyLogo(),viewHolder.companylogo, R.drawable.company_logo);
            }
        } else {// 如果没有企业
            // With no companies, every company field is reset, because the recycled view may hold
            // another row's data.
            viewHolder.job.setText("");
            viewHolder.commany.setText("");
            viewHolder.commany.setTextColor(mContext.getResources().getColor(
                    R.color.gray));
            viewHolder.companylogo.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.weiguanlian));
        }
        return convertView;
    }

    public class ViewHolder {
        private CircleImageView photo;
        private TextView photoText;
        private TextView name;
        private TextView job;
        private TextView commany;
        private ImageView companylogo;
        private LinearLayout pinyinLayout;
        private TextView name_pinyin;
        public CheckBox noteDelete;
    }

    /**
     * 获取拼音首字母ASCLL码值position
     *
     * @param section ASCLL码值
     * @return ASCLL码值对应的第一次出现的索引
     */
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first row whose upper-cased pinyin starts with the
        // given character code, or -1 if none does. The scan runs once per bind, so binding one
        // row costs time linear in the list length. Example: pinyins "li", "Liu", "wang" with
        // section 'L' return 0, so row 1 compares 1 with 0 and hides its header.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getName_pinyin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }

        }
        return -1;
    }

}
