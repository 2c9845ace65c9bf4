/*
 * Turns one CardInfoNew into a flat list of label and value rows, which setCardInfoNew builds and
 * getView shows as a label button beside an XEditText. Typing is copied back only into the
 * CardInfoEditItem rows through TextChangeListener, and callers read the edits through
 * getEditItems. Row 1 is the company-name row: it cannot be focused, shows a linked or unlinked
 * icon, and a tap calls the MatchCompanyCallBack. setCardInfoNew must run before the list is
 * shown, or getCount is 0, and setMatchCompanyCallBack must run before row 1 is tapped. A row
 * whose value is "addnew" is shown empty and takes focus with the keyboard open.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoEditItem;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.TypeEnum;
import com.selsator.qijia.business.businesscardholder.callback.MatchCompanyCallBack;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.KeyboardUtil;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.XEditText;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;

public class CardInfoEditAdapter extends BaseAdapter {

    private ArrayList<CardInfoEditItem> editItems;
    private ViewHolder viewHolder;
    private ClickCallBack clickCallBack;
    private CardInfoNew cardInfoNew;
    private Context context;
    /**
     * Called when the row-1 company field is tapped. No null check is made before the call.
     */
    private MatchCompanyCallBack matchCompanyCallBack;
    /**
     * Set while binding row 1: true when the first company has a non-empty lcid. The click
     * listener reads it at tap time, not at bind time.
     */
    private boolean flag = false;

    public MatchCompanyCallBack getMatchCompanyCallBack() {
        return matchCompanyCallBack;
    }

    public void setMatchCompanyCallBack(
            MatchCompanyCallBack matchCompanyCallBack) {
        this.matchCompanyCallBack = matchCompanyCallBack;
    }

    public CardInfoEditAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 新加附加值
     */
    private List<Integer> addnewList = new ArrayList<Integer>();

    /**
     * Stores the card but builds no rows. getCount stays 0 until setCardInfoNew is called.
     */
    public CardInfoEditAdapter(Context context, CardInfoNew cardinfo) {
        super();
        this.context = context;
        this.cardInfoNew = cardinfo;
    }

    public ArrayList<CardInfoEditItem> getEditItems() {
        return editItems;
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public CardInfoNew getCardInfoNew() {
        return cardInfoNew;
    }

    /**
     * Rebuilds every row from scratch. The order is: name, then six fixed first-company fields
     * (company name at index 1, website, position, department, address, zip code). Next come at
     * least one mobile row and at least one email row, then WeChat, QQ and landline rows only when
     * present. Example: one mobile, no email and two QQ numbers give 7 + 1 + 1 + 2 = 11 rows.
     */
    public void setCardInfoNew(CardInfoNew cardInfoNew) {
        this.cardInfoNew = cardInfoNew;

        if (editItems == null) {
            editItems = new ArrayList<CardInfoEditItem>();
        }
        if (editItems.size() > 0) {
            editItems.clear();
        }

        editItems.add(new CardInfoEditItem("姓名", cardInfoNew.getName()));
        ArrayList<CardCompanyInfo> cardCompanyInfos = cardInfoNew.getEntList();
        // Gives the passed card a company list, and adds an empty company if the list has none.
        // This changes the caller's object, and it means row 1 and the click handling always find
        // a first company after this call.
        if (cardCompanyInfos == null) {
            cardCompanyInfos = new ArrayList<CardCompanyInfo>();
            cardInfoNew.setEntList(cardCompanyInfos);
        }
        CardCompanyInfo cardCompanyInfo;
        if (cardCompanyInfos.size() == 0) {
            cardCompanyInfo = new CardCompanyInfo();
            cardCompanyInfos.add(cardCompanyInfo);
        } else {
            cardCompanyInfo = cardCompanyInfos.get(0);
        }

        editItems.add(new CardInfoEditItem("企业名称", cardCompanyInfo
                .getCompanyName()));
        editItems
                .add(new CardInfoEditItem("网址", cardCompanyInfo.getWebsite()));
        editItems
                .add(new CardInfoEditItem("职位", cardCompanyInfo.getPosition()));
        editItems.add(new CardInfoEditItem("部门", cardCompanyInfo.getDept()));
        editItems
                .add(new CardInfoEditItem("企业地址", cardCompanyInfo.getAddress()));
        editItems
                .add(new CardInfoEditItem("邮编", cardCompanyInfo.getZip_code()));
        // Mobile and email always get at least one row, empty when there are no values, so there
        // is a place to type one.
        ArrayList<String> mobiles = cardInfoNew.getMobileList();
        if (mobiles != null && mobiles.size() > 0) {
            for (String item : mobiles) {
                editItems.add(new CardInfoEditItem("手机", item));
            }
        } else {
            editItems.add(new CardInfoEditItem("手机", ""));
        }

        ArrayList<String> eamils = cardInfoNew.getEmailList();
        if (eamils != null && eamils.size() > 0) {
            for (String item : eamils) {
                editItems.add(new CardInfoEditItem("邮箱", item));
            }
        } else {
            editItems.add(new CardInfoEditItem("邮箱", ""));
        }

        // WeChat, QQ and landline rows appear only when values exist; an empty or null list adds
        // no row.
        ArrayList<String> weiXins = cardInfoNew.getWeiXinList();
        if (weiXins != null && weiXins.size() > 0) {
            for (String item : weiXins) {
                editItems.add(new CardInfoEditItem("微信", item));
            }
        }

        ArrayList<String> qqs = cardInfoNew.getQQList();
        if (qqs != null && qqs.size() > 0) {
            for (String item : qqs) {
                editItems.add(new CardInfoEditItem("腾讯  QQ", item));
            }
        }

        ArrayList<String> telephones = cardInfoNew.getTelephoneList();
        if (telephones != null && telephones.size() > 0) {
            for (String item : telephones) {
                editItems.add(new CardInfoEditItem("座机", item));
            }
        }

    }

    @Override
    public int getCount() {
        return editItems == null ? 0 : editItems.size();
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
        // A new view is inflated on every call instead of reusing convertView, so each EditText
        // gets exactly one TextChangeListener below.
        View view = View
                .inflate(context, R.layout.item_edit_card_info_adapter, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.btn_card_type = (Button) view
                .findViewById(R.id.btn_card_type);
        viewHolder.et_name = (XEditText) view.findViewById(R.id.et_name);
        viewHolder.bottomLine = view.findViewById(R.id.edit_bottom_line);
        viewHolder.bottomGrayView = view.findViewById(R.id.v_gray);

        final CardInfoEditItem item = editItems.get(position);

        // Mobile and landline rows get the phone keyboard. Other rows keep the input type from the
        // layout.
        if ("手机".equals(item.getType()) || "座机".equals(item.getType())) {
            viewHolder.et_name.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        viewHolder.btn_card_type.setText(item.getType());
        // This comparison uses the plain label set just above, before the label is spaced out
        // further down. Rows matching TypeEnum.Name show the gray spacer and hide the bottom line.
        // Rows matching TypeEnum.PostCode show the spacer and leave the line as inflated. All
        // other rows hide the spacer and show the line.
        if (viewHolder.btn_card_type.getText().equals(TypeEnum.Name.getName())) {
            viewHolder.bottomGrayView.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else if (viewHolder.btn_card_type.getText().equals(
                TypeEnum.PostCode.getName())) {
            viewHolder.bottomGrayView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomGrayView.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        // Index 1 is the company-name row in the order built by setCardInfoNew.
        if (position == 1) {
            Drawable nofollow = context.getResources().getDrawable(
                    R.drawable.guanlianshibai_small);
            Drawable follow = context.getResources().getDrawable(
                    R.drawable.guanlianchenggong_small);
            // 这一步必须要做,否则不会显示.
            nofollow.setBounds(0, 0, DensityPixel.dip2px(context, 30),
                    DensityPixel.dip2px(context, 30));
            follow.setBounds(0, 0, DensityPixel.dip2px(context, 30),
                    DensityPixel.dip2px(context, 30));
            // An empty lcid gives the unlinked icon and flag false. A non-empty lcid gives the
            // linked icon and flag true. When there is no company list, flag is left unchanged.
            if (cardInfoNew.getEntList() != null
                    && cardInfoNew.getEntList().size() > 0) {
                String lcid = cardInfoNew.getEntList().get(0).getLcid();
                if (StringUtil.isEmpty(lcid)) {
                    viewHolder.et_name.setCompoundDrawables(null, null, nofollow,
                            null);
                    flag = false;
                } else {
                    flag = true;
                    viewHolder.et_name.setCompoundDrawables(null, null, follow,
                            null);
                }
            } else {
                viewHolder.et_name.setCompoundDrawables(null, null, nofollow,
                        null);
            }
            // The field cannot be focused, so a tap goes to the click listener instead of opening
            // text entry.
            viewHolder.et_name.setFocusable(false);
            viewHolder.et_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When linked, the callback receives type 1, false, and the first company's
                    // name, id and lcid. When not linked, it receives type 0, true, the first
                    // company's name or "", the card's own id and a null lcid.
                    if (flag) {
                        matchCompanyCallBack.onMatchingCallBack(cardInfoNew, 1,
                                false,
                                cardInfoNew.getEntList().get(0).getCompanyName(),
                                cardInfoNew.getEntList().get(0).getId(),
                                cardInfoNew.getEntList().get(0).getLcid());
                    } else {

                        ArrayList<CardCompanyInfo> entList=cardInfoNew.getEntList();
                        String companyName="";
                        if (entList==null){
                            companyName="";
                        }else{
                            if (entList.size()==0){
                                companyName="";
                            }else{
                                companyName=entList.get(0).getCompanyName();
                            }
                        }
                        matchCompanyCallBack.onMatchingCallBack(cardInfoNew, 0,
                                true,companyName,
                                cardInfoNew.getId(), null);
                    }
                }
            });
        } else {
            viewHolder.et_name.setCompoundDrawables(null, null, null, null);
        }

        // This local flag holds the row's editability. It is separate from the field that the
        // row-1 click listener reads.
        boolean flag = item.isCanEdit();
        if (flag) {
            viewHolder.btn_card_type.setEnabled(true);
        } else {
            viewHolder.btn_card_type.setEnabled(false);
            // setBackground exists from API 16, so older devices use setBackgroundDrawable to
            // remove the button background.
            if (Build.VERSION.SDK_INT >= 16) {
                viewHolder.btn_card_type.setBackground(null);
            } else {
                viewHolder.btn_card_type.setBackgroundDrawable(null);
            }
        }

        String buttonName = item.getType();
        // A label of exactly two characters after trimming gets eight spaces between them; 姓名
        // becomes 姓, eight spaces, 名. Longer labels such as 企业名称 or 腾讯  QQ stay unchanged.
        if (!StringUtil.isEmpty(buttonName) && buttonName.trim().length() == 2) {
            buttonName = buttonName.charAt(0) + "        "
                    + buttonName.charAt(1);
        }
        viewHolder.btn_card_type.setText(buttonName);
        String editName = item.getValue();
        viewHolder.et_name.setTag(position);
        // The listener is attached before setText, so the text set below passes through
        // afterTextChanged and its trimmed form is stored back into the item. This also replaces
        // an "addnew" marker with "".
        viewHolder.et_name.addTextChangedListener(new TextChangeListener(
                position));
        // "addnew" is a marker value: the row is shown empty and its position is recorded for
        // focusing.
        if (!StringUtil.isEmpty(editName) && editName.equals("addnew")) {
            viewHolder.et_name.setText("");
            addnewList.add(position);
        } else {
            viewHolder.et_name.setText(editName);
        }

        // The position was just appended above, so this check holds on the same call. Each
        // "addnew" row therefore takes focus and opens the keyboard as it is bound, and then the
        // list is emptied.
        if (addnewList.size() > 0
                && position == addnewList.get(addnewList.size() - 1)) {
            viewHolder.et_name.requestFocus();
            KeyboardUtil.showKeyBoard(viewHolder.et_name);
            addnewList.clear();
        }
        return view;
    }

    /**
     * Copies the field's trimmed text into the row item at the position fixed when the listener
     * was made. Only afterTextChanged does any work.
     */
    class TextChangeListener implements TextWatcher {

        private int position;

        public TextChangeListener(int position2) {
            position = position2;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the CardInfoEditItem changes here; the CardInfoNew is not updated.
            CardInfoEditItem item = editItems.get(position);
            item.setValue(s.toString().trim());
        }

    }

    public interface ClickCallBack {
        public void onTypeClick(int position);

        public void onDelClick(int position);
    }

    class ViewHolder {
        Button btn_card_type;
        View bottomLine;
        XEditText et_name;
        ImageView imgeView_guanlian;
        View bottomGrayView;
    }

}
