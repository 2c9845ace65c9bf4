/*
 * Adapts a contact list that is grouped under pinyin index headers. setCardInfos reorders the
 * caller's list in place, putting entries whose pinyin starts with a letter first and all others
 * after, each group keeping its order. It then rewrites non-letter pinyin to "#" and records in
 * firstIndexListMaps the index where each pinyin value first appears. getView shows the header on
 * a row whose index equals the recorded one, and getFirstIndexListMapsLetter returns that index
 * for a value, or -1. Example: pinyins "A", "3", "A", "B" become "A", "A", "B", "#", mapped A→0,
 * B→2, #→3.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 名片夹
 *
 */
public class CardInfoNameAdapet extends BaseAdapter {

    private Context context;
    /**
     * Keyed by the full name_pinyin value after the "#" rewrite, not just its first character.
     * Built only by initFirstLetter.
     */
    private HashMap<String, Integer> firstIndexListMaps;
    private ArrayList<CardInfoNew> cardInfos;
    private CheckBoxCallBack checkBoxCallBack;

    public ArrayList<CardInfoNew> getCardInfos() {
        return cardInfos;
    }

    /**
     * Stores the caller's list itself and reorders it, so the caller sees the new order too.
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

    /**
     * 装汇总包含# 组成集合
     */
    private void initFirstLetter() {
        if (cardInfos != null && cardInfos.size() > 0) {
            ArrayList<CardInfoNew> cardInfoNewAZs = new ArrayList<CardInfoNew>();
            ArrayList<CardInfoNew> cardInfoNewNotAZs = new ArrayList<CardInfoNew>();
            for (CardInfoNew e : cardInfos) {
                // An empty or null pinyin is grouped with the non-letter entries.
                String pinyin = e.getName_pinyin();
                // A null or empty pinyin counts as a non-letter entry and goes to the back.
                if (TextUtils.isEmpty(pinyin) || !(("" + pinyin.charAt(0)).matches("[A-Za-z]")))
                    cardInfoNewNotAZs.add(e);
                else
                    cardInfoNewAZs.add(e);
            }
            cardInfos.clear();
            cardInfos.addAll(cardInfoNewAZs);
            cardInfos.addAll(cardInfoNewNotAZs);

            String oldLetter = "";
            firstIndexListMaps = new HashMap<String, Integer>();
            for (int i = 0; i < cardInfos.size(); i++) {
                CardInfoNew cardInfoNew = cardInfos.get(i);
                String name_pinyin = cardInfoNew.getName_pinyin();
                if (TextUtils.isEmpty(name_pinyin)) {
                    name_pinyin = "#";
                    cardInfoNew.setName(name_pinyin);
                }
                // 判断是否为数字
                if (name_pinyin.matches("[0-9]")) {
                    name_pinyin = "#";
                    cardInfoNew.setName_pinyin(name_pinyin);
                }
                // 判断第一个字符是否为字母
                char C = name_pinyin.charAt(0);
                if (!(("" + C).matches("[A-Za-z]"))) {
                    name_pinyin = "#";
                    cardInfoNew.setName_pinyin(name_pinyin);
                }
                // An index is recorded only when the value differs from the previous row's. A
                // value that comes back after a different one overwrites its earlier index.
                if (!oldLetter.equals(name_pinyin)) {
                    firstIndexListMaps.put(name_pinyin, i);
                    oldLetter = name_pinyin;
                }
            }
        }
    }

    /**
     * 返回该字母首次出现的位置，没有则返回 -1
     */
    public int getFirstIndexListMapsLetter(String letter) {
        // Returns -1 when no list has been indexed yet or the value has no entry.
        int index = -1;
        if (firstIndexListMaps != null) {
            Integer x = firstIndexListMaps.get(letter);
            if (x != null) {
                index = x;
            }
        }
        return index;
    }

    public CardInfoNameAdapet(Context context) {
        super();
        this.context = context;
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
        // Inflates and looks up children only when there is no recycled view; the holder travels
        // as the tag.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.item_card_info_name, null);
            lViewHolder = new LViewHolder();
            lViewHolder.tv_card_info_name = (TextView) contentView
                    .findViewById(R.id.tv_card_info_name);
            lViewHolder.tv_card_info_position = (TextView) contentView
                    .findViewById(R.id.tv_card_info_position);
            lViewHolder.tv_card_info_company = (TextView) contentView
                    .findViewById(R.id.tv_card_info_company);
            lViewHolder.img_card_info_arrow = (ImageView) contentView
                    .findViewById(R.id.img_card_info_arrow);
            lViewHolder.tv_card_info_index_letter = (TextView) contentView
                    .findViewById(R.id.tv_card_info_index_letter);
            lViewHolder.layout_card_info_index_letter = contentView
                    .findViewById(R.id.layout_card_info_index_letter);
            contentView.setTag(lViewHolder);
        } else {
            lViewHolder = (LViewHolder) contentView.getTag();
        }

        CardInfoNew cardInfoNew = cardInfos.get(position);

        // Depends on setCardInfos having built the map. The row's pinyin must be a key, or
        // intValue is called on null.
        if (firstIndexListMaps.get((cardInfoNew.getName_pinyin()).toString())
                .intValue() == position) {
            lViewHolder.layout_card_info_index_letter.setVisibility(View.VISIBLE);
            lViewHolder.tv_card_info_index_letter
                    .setText(cardInfoNew.getName_pinyin());
        } else {
            lViewHolder.layout_card_info_index_letter.setVisibility(View.GONE);
        }

        String name = cardInfoNew.getName();
        // An empty name is shown as "#", and "#" is also written back into the card.
        if (TextUtils.isEmpty(name)) {
            name = "#";
            cardInfoNew.setName(name);
        }
        lViewHolder.tv_card_info_name.setText(name);

        ArrayList<String> positionList = cardInfoNew.getPositionList();
        // Only the first position is shown. With none, the position line is hidden.
        if (positionList != null && positionList.size() > 0) {
            String positionName = positionList.get(0);
            lViewHolder.tv_card_info_position.setVisibility(View.VISIBLE);
            lViewHolder.tv_card_info_position.setText(positionName);
        } else {
            lViewHolder.tv_card_info_position.setVisibility(View.GONE);
        }

        ArrayList<CardCompanyInfo> companyInfos = cardInfoNew.getEntList();
        // The first company's name uses the darker text color. With no company, a lighter color is
        // used and a prompt string is shown instead.
        if (companyInfos != null && companyInfos.size() > 0) {
            CardCompanyInfo companyInfo = companyInfos.get(0);
            lViewHolder.tv_card_info_company.setTextColor(context.getResources().getColor(R.color.text__gray_black_1));
            lViewHolder.tv_card_info_company.setText(companyInfo.getCompanyName());
        } else {
            lViewHolder.tv_card_info_company.setTextColor(context.getResources().getColor(R.color.text__gray_black_3));
            lViewHolder.tv_card_info_company.setText("还没有填写公司哦");
        }
        return contentView;
    }

    class LViewHolder {
        TextView tv_card_info_index_letter;
        TextView tv_card_info_name;
        TextView tv_card_info_position;
        TextView tv_card_info_company;
        ImageView img_card_info_arrow;
        View layout_card_info_index_letter;
    }

    /**
     * Stored through setCheckBoxCallBack; getView in this adapter makes no call to it.
     */
    interface CheckBoxCallBack {
        public void checkedChanged(boolean checked);
    }

}
