/*
 * Feeds a selectable list of cards grouped under pinyin initials, with a header on the first row
 * of each group. setCardInfos moves entries whose pinyin starts with a letter ahead of the rest,
 * keeping their relative order. It then rewrites every other pinyin to "#" and records in
 * firstIndexListMaps the index where each pinyin value begins. getView reads that map to place
 * headers and, by dataSource, shows or hides the position and company lines;
 * getFirstIndexListMapsLetter exposes the same map for jumping to a letter. Selection is read from
 * each card's own checked flag rather than kept in the adapter.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessCardEditAdapter extends BaseAdapter {

    /*名片数据集合*/
    private ArrayList<CardInfoNew> cardInfos;

    /**
     * 名片集合索引
     */
    private HashMap<String, Integer> firstIndexListMaps;
    /*Context上下文*/
    private Context context;

    private CheckBoxCallBack checkBoxCallBack;
    
    /**
     * 0 shows the first position and company under the name, 1 hides both; the one-argument
     * constructor leaves it 0.
     */
    private int dataSource;

    public ArrayList<CardInfoNew> getCardInfos() {
        return cardInfos;
    }

    /**
     * Must run before the list is displayed, since getView reads firstIndexListMaps, which stays
     * null until then. The passed list itself is reordered in place and its entries' name_pinyin
     * values may be rewritten.
     */
    public void setCardInfos(ArrayList<CardInfoNew> cardInfos) {
        this.cardInfos = cardInfos;
        initFirstLetter();
    }

    public CheckBoxCallBack getCheckBoxCallBack() {
        return checkBoxCallBack;
    }

    public void setCheckBoxCallBack(CheckBoxCallBack checkBoxCallBack) {
        this.checkBoxCallBack = checkBoxCallBack;
    }

    private void initFirstLetter() {
        // A stable two-way split: pinyin "Wang", "3", "Li", "" becomes "Wang", "Li", "3", "", so
        // all entries that will turn into "#" end up together at the bottom.
        if (cardInfos != null && cardInfos.size() > 0) {
            ArrayList<CardInfoNew> list1 = new ArrayList<CardInfoNew>();
            ArrayList<CardInfoNew> list2 = new ArrayList<CardInfoNew>();
            for (CardInfoNew e : cardInfos)
            {
                String pinyin = e.getName_pinyin();
                if (TextUtils.isEmpty(pinyin) || !Character.toString(pinyin.charAt(0)).matches("[A-Za-z]"))
                {
                    list2.add(e);
                }
                else
                {
                    list1.add(e);
                }
            }
            cardInfos.clear();
            cardInfos.addAll(list1);
            cardInfos.addAll(list2);

        }
        // After normalisation each name_pinyin is non-empty, and the map's keys are whole
        // name_pinyin strings, not just their first letter. A key is written whenever the value
        // differs from the previous row, so "A", "A", "B", "#", "#" gives A→0, B→2, #→3. A value
        // that reappears after a different one overwrites its earlier start, so each group must
        // already be contiguous.
        String oldLetter = "";
        firstIndexListMaps = new HashMap<>();
        for (int i = 0, len = cardInfos == null ? 0 : cardInfos.size(); i < len; i++) {
            CardInfoNew cardInfoNew = cardInfos.get(i);
            String name_pinyin = cardInfoNew.getName_pinyin();
            if (TextUtils.isEmpty(name_pinyin)) {
                name_pinyin = "#";
                cardInfoNew.setName_pinyin(name_pinyin);
            }
            // This pattern matches only a single-digit string; longer non-letter values are caught
            // by the first-character test below.
            if (name_pinyin.matches("[0-9]")) {
                name_pinyin = "#";
                cardInfoNew.setName_pinyin(name_pinyin);
            }
            char C = name_pinyin.charAt(0);
            if (!Character.toString(C).matches("[A-Za-z]")) {
                name_pinyin = "#";
                cardInfoNew.setName_pinyin(name_pinyin);
            }
            if (!oldLetter.equals(name_pinyin)) {
                firstIndexListMaps.put(name_pinyin, i);
                oldLetter = name_pinyin;
            }
        }
    }

    /**
     * 按照开头字母 获取位置
     *
     * @param letter
     *         字母
     *
     * @return 位置，未在集合中找到则返回-1
     */
    public int getFirstIndexListMapsLetter(char letter) {
        int i = -1;
        if (firstIndexListMaps != null) {
            // The character becomes a one-character key, so only entries whose whole name_pinyin
            // is that character are found; absent letters and an unset map both give -1.
            Integer integer = firstIndexListMaps.get(letter + "");
            if (integer != null)
                i = integer;
        }
        return i;
    }

    /**
     * BusinessCardEditAdapter 构造工具
     *
     * @param context
     *         上下文
     */
    public BusinessCardEditAdapter(Context context) {
        this.context = context;
    }
    
    public BusinessCardEditAdapter(Context context, int dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        return cardInfos == null ? 0 : cardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return cardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        LViewHolder lViewHolder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_card_import, null);
            lViewHolder = new LViewHolder();
            lViewHolder.tv_card_import_name = (TextView) contentView.findViewById(R.id.tv_card_import_name);
            lViewHolder.tv_card_import_position = (TextView) contentView.findViewById(R.id.tv_card_import_position);
            lViewHolder.tv_card_import_company = (TextView) contentView.findViewById(R.id.tv_card_import_company);
            lViewHolder.card_import_checked = (CheckBox) contentView.findViewById(R.id.card_import_checked);
            lViewHolder.tv_card_index_letter = (TextView) contentView.findViewById(R.id.tv_card_index_letter);
            lViewHolder.layout_card_index_letter = contentView.findViewById(R.id.layout_card_index_letter);
            contentView.setTag(lViewHolder);
        } else {
            lViewHolder = (LViewHolder) contentView.getTag();
        }

        /************** 要设置显示数据再下面开始 ************/
        final CardInfoNew cardInfoNew = cardInfos.get(position);

        // Every normalised name_pinyin has a key, so the lookup yields a non-null index as long as
        // the list has not changed since setCardInfos; only the group's first row shows the
        // header.
        if (firstIndexListMaps.get(cardInfoNew.getName_pinyin()) == position) {
            lViewHolder.layout_card_index_letter.setVisibility(View.VISIBLE);
            lViewHolder.tv_card_index_letter.setText(cardInfoNew.getName_pinyin());
        } else {
            lViewHolder.layout_card_index_letter.setVisibility(View.GONE);
        }

        String name = cardInfoNew.getName();
        // An empty name is shown as "#" and also written back to the card.
        if (TextUtils.isEmpty(name)) {
            name = "#";
            cardInfoNew.setName(name);
        }
        lViewHolder.tv_card_import_name.setText(name);

        // Any other dataSource value leaves both lines as the recycled row last had them. With
        // dataSource 0 each line is hidden on its own when its list is empty, and only the first
        // item of each list is shown.
        if(dataSource == 0){
            lViewHolder.tv_card_import_position.setVisibility(View.VISIBLE);
            lViewHolder.tv_card_import_company.setVisibility(View.VISIBLE);
            ArrayList<String> positionList = cardInfoNew.getPositionList();
            if (positionList != null && positionList.size() > 0) {
                String tv_position = positionList.get(0);
                lViewHolder.tv_card_import_position.setVisibility(View.VISIBLE);
                lViewHolder.tv_card_import_position.setText(tv_position);
            } else {
                lViewHolder.tv_card_import_position.setVisibility(View.GONE);
            }
            
            ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
            if (entList != null && entList.size() > 0) {
                CardCompanyInfo tv_company = entList.get(0);
                lViewHolder.tv_card_import_company.setVisibility(View.VISIBLE);
                lViewHolder.tv_card_import_company.setText(tv_company.getCompanyName());
            } else {
                lViewHolder.tv_card_import_company.setVisibility(View.GONE);
            }
        } else if(dataSource == 1){
            lViewHolder.tv_card_import_position.setVisibility(View.GONE);
            lViewHolder.tv_card_import_company.setVisibility(View.GONE);
        }

        // The checkbox mirrors the card's checked flag, so the checked state survives row
        // recycling as long as that flag is kept current.
        lViewHolder.card_import_checked.setChecked(cardInfoNew.isChecked());

        return contentView;
    }

    interface CheckBoxCallBack {
        void checkedChanged(boolean b);
    }

    class LViewHolder {
        //索引字母
        TextView tv_card_index_letter;
        //布局索引
        View layout_card_index_letter;
        //布局名称
        TextView tv_card_import_name;
        //布局职位
        TextView tv_card_import_position;
        //布局公司
        TextView tv_card_import_company;
        //布局选择框
        CheckBox card_import_checked;
    }

}
