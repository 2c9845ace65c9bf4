/*
 * Turns one business card's data into a flat list of labelled rows for a ListView and binds each
 * row to its view. setCardInfoNew must run first: it empties and refills an insertion-ordered map
 * from type name to value list, using the notes, the first company entity's fields and the card's
 * contact lists, then flattens that map into editItems, which getCount and getView read. getView
 * inflates a fresh row for each position and picks the icon and text colour from the row's type
 * string. It also wires taps: Company rows go to company detail or to an edit prompt through
 * TurnCompanyDetailCallBack, other operation-button taps go to ClickCallBack with the row
 * position, and long presses copy the value text.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoEditItem;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.TypeEnum;
import com.selsator.qijia.business.businesscardholder.callback.TurnCompanyDetailCallBack;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.PreferenceUtil;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 名片详情页面信息显示适配器
 */
public class ShowCardInfoAdapter extends BaseAdapter {

    /**
     * These three views are fields, not locals. Every getView call overwrites them with the row it
     * just inflated, so outside getView they point at the most recently built row, not at any
     * particular position.
     */
    TextView et_card_info_type;
    TextView et_card_info_value;
    ImageButton ib_card_info_operation;
    private View item_line_bottom;
    /**
     * Company id of the first entity, read again at each Company-row tap. It starts empty and is
     * shared by all rows, so each tap overwrites the value left by the previous one.
     */
    private String lcid;
    private Context context;
    private ArrayList<CardInfoEditItem> editItems;
    private ClickCallBack clickCallBack;
    private smsClickCallBack smsClickCallBack;
    private CardInfoNew cardInfoNew;
    /**
     * Maps a type name to its list of values. The LinkedHashMap keeps keys in the order they were
     * first put, and changeInfoMapTolist turns that order directly into row order.
     */
    private LinkedHashMap<String, ArrayList> infosMap;
    public TurnCompanyDetailCallBack turnCompanyDetailCallBack;

    public ShowCardInfoAdapter(Context context) {
        lcid = "";
        this.context = context;
    }

    public void setTurnCompanyDetailCallBack(TurnCompanyDetailCallBack turnCompanyDetailCallBack) {
        this.turnCompanyDetailCallBack = turnCompanyDetailCallBack;
    }

    public TurnCompanyDetailCallBack getTurnCompanyDetailCallBack() {
        return turnCompanyDetailCallBack;
    }

    /**
     * Returns the adapter's own map, not a copy, so changes the caller makes to it show up after
     * the next rebuild through addNew.
     */
    public HashMap<String, ArrayList> getInfosMap() {
        return infosMap;
    }

    public void setInfosMap(LinkedHashMap<String, ArrayList> infosMap) {
        this.infosMap = infosMap;
    }

    /**
     * The live row list. Because getItem returns null, a caller turns a position from
     * ClickCallBack into an item through this list.
     */
    public ArrayList<CardInfoEditItem> getEditItems() {
        return editItems;
    }

    public void setSmsClickCallBack(smsClickCallBack smsClickCallBack) {
        this.smsClickCallBack = smsClickCallBack;
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public CardInfoNew getCardInfoNew() {
        return cardInfoNew;
    }

    //新建信息
    public void addNew(String type) {
        changeInfoMapTolist();
        notifyDataSetChanged();
    }

    /**
     * Puts twelve type keys in a fixed order, each with a null list. Putting a key again in a
     * LinkedHashMap keeps its first position, so later puts fill these slots without reordering
     * them.
     */
    private void initMap() {
        infosMap.put(TypeEnum.Name.getName(), null);
        infosMap.put(TypeEnum.Company.getName(), null);
        infosMap.put(TypeEnum.Mobile.getName(), null);
        infosMap.put(TypeEnum.TelPhone.getName(), null);
        infosMap.put(TypeEnum.Email.getName(), null);
        infosMap.put(TypeEnum.Position.getName(), null);
        infosMap.put(TypeEnum.Address.getName(), null);
        infosMap.put(TypeEnum.Website.getName(), null);
        infosMap.put(TypeEnum.PostCode.getName(), null);
        infosMap.put(TypeEnum.Weixin.getName(), null);
        infosMap.put(TypeEnum.QQ.getName(), null);
        infosMap.put(TypeEnum.Dept.getName(), null);
    }

    /**
     * cardInfoNew must not be null. The map and the row list are cleared before refilling, so each
     * call replaces the previous card's rows instead of merging with them.
     */
    public void setCardInfoNew(CardInfoNew cardInfoNew) {
        this.cardInfoNew = cardInfoNew;
        if (editItems == null) editItems = new ArrayList<>();
        if (infosMap == null) infosMap = new LinkedHashMap<>();
        infosMap.clear();
        editItems.clear();
        String notes = cardInfoNew.getNotes();
        // Both markers are removed wherever they occur, so a note stored as ["call after 5"]
        // becomes call after 5. A note that has only one of the two markers is kept unchanged.
        if (!StringUtil.isEmpty(notes) && notes.contains("[\"") && notes.contains("\"]")) {
            notes = notes.replace("[\"", "");
            notes = notes.replace("\"]", "");
        }
        // The map was cleared just above and nothing has been put since, so the else branch
        // creates the list and Mark becomes the first key, which puts the note row first.
        if (!TextUtils.isEmpty(notes)) {
            if (infosMap.containsKey(TypeEnum.Mark.getName())) {
                ArrayList list = infosMap.get(TypeEnum.Mark.getName());
                list.add(notes);
            } else {
                ArrayList list = new ArrayList();
                list.add(notes);
                infosMap.put(TypeEnum.Mark.getName(), list);
            }
        }

        // Only the first company entity feeds the rows. A null entity list is replaced on the card
        // itself by a list holding one empty entity, and an empty list gets one appended, so
        // get(0) below has an element. This also changes the card object that was passed in.
        ArrayList<CardCompanyInfo> companies = cardInfoNew.getEntList();
        CardCompanyInfo cardCompanyInfo = null;
        if (companies == null) {
            companies = new ArrayList<>();
            cardCompanyInfo = new CardCompanyInfo();
            companies.add(cardCompanyInfo);
            cardInfoNew.setEntList(companies);
        } else {
            if (companies.size() == 0) {
                companies.add(new CardCompanyInfo());
            }
            cardCompanyInfo = companies.get(0);
        }

        // Each company field gets a row only when it is non-empty. A blank field adds no key, so
        // no row and no label appear for it.
        String companyName = cardCompanyInfo.getCompanyName();
        if (!TextUtils.isEmpty(companyName)) {
            if (infosMap.containsKey(TypeEnum.Company.getName())) {
                ArrayList companyList = infosMap.get(TypeEnum.Company.getName());
                companyList.add(companyName);
            } else {
                ArrayList companyList = new ArrayList();
                companyList.add(companyName);
                infosMap.put(TypeEnum.Company.getName(), companyList);
            }
        }

        String website = cardCompanyInfo.getWebsite();
        if (!TextUtils.isEmpty(website)) {
            if (infosMap.containsKey(TypeEnum.Website.getName())) {
                ArrayList webList = infosMap.get(TypeEnum.Website.getName());
                webList.add(website);
            } else {
                ArrayList webList = new ArrayList();
                webList.add(website);
                infosMap.put(TypeEnum.Website.getName(), webList);
            }
        }

        String dept = cardCompanyInfo.getDept();
        if (!TextUtils.isEmpty(dept)) {
            if (infosMap.containsKey(TypeEnum.Dept.getName())) {
                ArrayList deptList = infosMap.get(TypeEnum.Dept.getName());
                deptList.add(dept);
            } else {
                ArrayList deptList = new ArrayList();
                deptList.add(dept);
                infosMap.put(TypeEnum.Dept.getName(), deptList);
            }
        }

        String address = cardCompanyInfo.getAddress();
        if (!TextUtils.isEmpty(address)) {
            if (infosMap.containsKey(TypeEnum.Address.getName())) {
                ArrayList addressList = infosMap.get(TypeEnum.Address.getName());
                addressList.add(address);
            } else {
                ArrayList addressList = new ArrayList();
                addressList.add(address);
                infosMap.put(TypeEnum.Address.getName(), addressList);
            }
        }

        String zip_code = cardCompanyInfo.getZip_code();
        if (!TextUtils.isEmpty(zip_code)) {
            if (infosMap.containsKey(TypeEnum.PostCode.getName())) {
                ArrayList zipCodeList = infosMap.get(TypeEnum.PostCode.getName());
                zipCodeList.add(zip_code);
            } else {
                ArrayList zipCodeList = new ArrayList();
                zipCodeList.add(zip_code);
                infosMap.put(TypeEnum.PostCode.getName(), zipCodeList);
            }
        }


        // When the key is new, the list returned by getMobileList is put into the map itself; it
        // is not copied here. This branch is the only one that copes with a key that is present
        // with a null value, which is what initMap leaves behind. A non-null but empty list still
        // adds the key and gives zero rows.
        ArrayList<String> mobiles = cardInfoNew.getMobileList();
        if (mobiles != null) {
            if (infosMap.containsKey(TypeEnum.Mobile.getName())) {
                ArrayList mobileList = infosMap.get(TypeEnum.Mobile.getName());
                if (mobileList == null) {
                    mobileList = new ArrayList();
                    infosMap.put(TypeEnum.Mobile.getName(), mobileList);
                }
                mobileList.addAll(mobiles);
            } else {
                infosMap.put(TypeEnum.Mobile.getName(), mobiles);
            }
        }

        // Email, Weixin, QQ and TelPhone follow the same pattern, but their existing-key branch
        // calls addAll directly, so it needs a non-null list under that key.
        ArrayList<String> emails = cardInfoNew.getEmailList();
        if (emails != null) {
            if (infosMap.containsKey(TypeEnum.Email.getName())) {
                ArrayList emailList = infosMap.get(TypeEnum.Email.getName());
                emailList.addAll(emails);
            } else {
                infosMap.put(TypeEnum.Email.getName(), emails);
            }
        }

        ArrayList<String> weixinList = cardInfoNew.getWeiXinList();
        if (weixinList != null) {
            if (infosMap.containsKey(TypeEnum.Weixin.getName())) {
                ArrayList weixinlist = infosMap.get(TypeEnum.Weixin.getName());
                weixinlist.addAll(weixinList);
            } else {
                infosMap.put(TypeEnum.Weixin.getName(), weixinList);
            }
        }

        ArrayList<String> qq = cardInfoNew.getQQList();
        if (qq != null) {
            if (infosMap.containsKey(TypeEnum.QQ.getName())) {
                ArrayList emailList = infosMap.get(TypeEnum.QQ.getName());
                emailList.addAll(qq);
            } else {
                infosMap.put(TypeEnum.QQ.getName(), qq);
            }
        }

        ArrayList<String> telphone = cardInfoNew.getTelephoneList();
        if (telphone != null) {
            if (infosMap.containsKey(TypeEnum.TelPhone.getName())) {
                ArrayList telphoneList = infosMap.get(TypeEnum.TelPhone.getName());
                telphoneList.addAll(telphone);
            } else {
                infosMap.put(TypeEnum.TelPhone.getName(), telphone);
            }
        }
        // Flatten the new map into editItems. This method does not call notifyDataSetChanged, so
        // the caller refreshes the list itself.
        changeInfoMapTolist();
    }

    /**
     * Rebuilds editItems from infosMap in key order, producing one row per value. editItems and
     * infosMap must already exist, which setCardInfoNew ensures. A key with a null list cannot be
     * flattened here.
     */
    private void changeInfoMapTolist() {
        editItems.clear();
        Iterator<String> iterator = infosMap.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            ArrayList arrayList = infosMap.get(next);
            // The Name key gives one fixed row from its first value only, marked neither deletable
            // nor editable. Its list must hold at least one element.
            if (next.equals(TypeEnum.Name.getName())) {
                String name = (String) arrayList.get(0);
                CardInfoEditItem editItem = new CardInfoEditItem();
                editItem.setType(TypeEnum.Name.getName());
                editItem.setValue(name);
                editItem.setCanDel(false);
                editItem.setCanEdit(false);
                editItem.setCanDel(false);
                editItem.setCanEdit(false);
                editItems.add(editItem);
            } else {
                ArrayList<String> stringList = arrayList;
                //处理多个值
                for (int i = 0; i < stringList.size(); i++) {
                    String value = stringList.get(i);
                    CardInfoEditItem editItem = new CardInfoEditItem();
                    editItem.setType(next);
                    editItem.setValue(value);

                    // Only the first value of a group shows the type label. End is set on every
                    // row except the last of its group, so three values give true, true and unset,
                    // and a single value stays unset.
                    if (i == 0) {
                        editItem.setShowTab(true);
                        if (stringList.size() > 1) {
                            editItem.setEnd(true);
                        }
                    } else {
                        editItem.setShowTab(false);
                        if (i != stringList.size() - 1) {
                            editItem.setEnd(true);
                        }
                    }
                    editItems.add(editItem);
                }
            }

        }
    }

    @Override
    public int getCount() {
        // Returns zero until setCardInfoNew creates the list, so the ListView shows nothing before
        // a card is set.
        return (editItems == null ? 0 : editItems.size());
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so rows must be looked
        // up through getEditItems().
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int id, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no recycled view
        // carries icons, colours or listeners over from another position.
        View view = View.inflate(context, R.layout.item_card_detail_info, null);
        et_card_info_type = (TextView) view.findViewById(R.id.et_card_info_type);
        et_card_info_value = (TextView) view.findViewById(R.id.et_card_info_value);
        ib_card_info_operation = (ImageButton) view.findViewById(R.id.ib_card_info_operation);

        final CardInfoEditItem cardInfoEditItem = editItems.get(id);

        // The row's type string is compared with each TypeEnum name in turn. A type that matches
        // none of them, such as Name, keeps the layout's default text, colour and icon.
        if (cardInfoEditItem.getType().equals(TypeEnum.PostCode.getName())) {
            et_card_info_type.setVisibility(View.VISIBLE);
            et_card_info_type.setTextColor(Color.parseColor("#919191"));
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Mobile.getName())) {
            ib_card_info_operation.setImageResource(R.drawable.chakan_shouji);
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            String mobile = cardInfoEditItem.getValue();
            et_card_info_value.setText(mobile);
            // Every mobile row that gets bound writes its value under mobileKey, so the stored
            // value is whichever mobile row was rendered last, not necessarily the first number.
            PreferenceUtil.putString("mobileKey", mobile);
            et_card_info_type.setText(cardInfoEditItem.getType());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Company.getName())) {
            ib_card_info_operation.setImageResource(R.drawable.guanlian_test);
            et_card_info_type.setText(cardInfoEditItem.getType());
            ib_card_info_operation.setVisibility(View.VISIBLE);
            et_card_info_value.setText(cardInfoEditItem.getValue());
            ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
            // A non-empty lcid on the first entity marks a linked company: the value gets the
            // detail colour and the button loads the company logo, with company_logo as the
            // placeholder. Otherwise the guanlian_test icon set above stays.
            if (entList != null && entList.size() > 0) {
                CardCompanyInfo tv_company = entList.get(0);
                if (!StringUtil.isEmpty(tv_company.getLcid()) && tv_company != null) {//正规企业
                    et_card_info_value.setTextColor(context.getResources().getColor(R.color.color_detail_text));
                    ImageUtils.setImageView(context, tv_company.getCompanyLogo(), ib_card_info_operation, R.drawable.company_logo);
                }
            }

        } else if (cardInfoEditItem.getType().equals(TypeEnum.TelPhone.getName())) {
            ib_card_info_operation.setImageResource(R.drawable.chakan_phone);
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            ib_card_info_operation.setVisibility(View.VISIBLE);
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Email.getName())) {
            ib_card_info_operation.setImageResource(R.drawable.chakan_email);
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            ib_card_info_operation.setVisibility(View.VISIBLE);
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Address.getName())) {
            ib_card_info_operation.setImageResource(R.drawable.chakan_address);
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            ib_card_info_operation.setVisibility(View.VISIBLE);
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Mark.getName())) {
            et_card_info_value.setTextColor(Color.parseColor("#919191"));
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Website.getName())) {
            ib_card_info_operation.setImageResource(R.drawable.chakan_http);
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            ib_card_info_operation.setVisibility(View.VISIBLE);
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.QQ.getName())) {
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Weixin.getName())) {
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.TelPhone.getName())) {
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Dept.getName())) {
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        }

        // A tap on a Company value reads lcid from the first entity again, at click time. A tap
        // on a value of any other type does nothing. An empty lcid means nothing happens.
        et_card_info_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardInfoEditItem.getType().equals(TypeEnum.Company.getName())) {
                    ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
                    if (entList != null && entList.size() > 0) {
                        CardCompanyInfo tv_company = entList.get(0);
                        if (tv_company != null) {
                            lcid = tv_company.getLcid();
                        } else {
                            lcid = "";
                        }
                    } else {
                        lcid = "";
                    }
                }
                if (cardInfoEditItem.getType().equals(TypeEnum.Company.getName()) && !StringUtil.isEmpty(lcid)) {
                    if (turnCompanyDetailCallBack != null) {
                        turnCompanyDetailCallBack.onTurnCompanyDetail(lcid);
                    }
                }

            }
        });
        // A long press copies the text of the pressed value view of this row. The clipboard API
        // from android.content is used on SDK levels above
        // 11, and the older android.text one otherwise. The toast uses the application context so
        // it does not depend on this row's context.
        et_card_info_value.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if  (Build.VERSION.SDK_INT> 11 ){
                    ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setPrimaryClip(ClipData.newPlainText("companyInfo", ((TextView) v).getText()));
                }else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(((TextView) v).getText());
                }
                Toast.makeText(EntPlusApplication.mContext,"信息已复制到剪切板", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // The operation button looks up the company id at tap time rather than at bind time, so it
        // sees a link that was made after the row was drawn.
        ib_card_info_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardInfoEditItem.getType().equals(TypeEnum.Company.getName())) {
                    ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
                    if (entList != null && entList.size() > 0) {
                        CardCompanyInfo tv_company = entList.get(0);
                        if (tv_company != null) {
                            lcid = tv_company.getLcid();
                        } else {
                            lcid = "";
                        }
                    } else {
                        lcid = "";
                    }
                    // When there is no linked company, a dialog built from dialog_connect_ent asks
                    // to link one. Confirm passes the whole card to onTurnEdit and closes the
                    // dialog only when a callback is set; otherwise the dialog stays open. Cancel
                    // always closes it.
                    if (StringUtil.isEmpty(lcid)) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        final AlertDialog dialog = builder1.create();
                        View views = View.inflate(context, R.layout.dialog_connect_ent, null);
                        dialog.setView(views, 0, 0, 0, 0);
                        Button cancel = ((Button) views.findViewById(R.id.btn_cancel_connect));
                        Button ok = ((Button) views.findViewById(R.id.btn_confirm_connect));
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (turnCompanyDetailCallBack != null) {
                                    turnCompanyDetailCallBack.onTurnEdit(cardInfoNew);
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        // A linked company opens its detail through the callback, using the lcid
                        // just read. Nothing happens if no callback has been set.
                        if (turnCompanyDetailCallBack != null) {
                            turnCompanyDetailCallBack.onTurnCompanyDetail(lcid);
                        }
                    }
                } else {
                    // Rows of every other type report their list position, which the caller maps
                    // back to an item through getEditItems(). With no ClickCallBack set, the tap
                    // does nothing.
                    if (clickCallBack != null) {
                        clickCallBack.onOperationClick(id);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Reads the value view field, which holds the row inflated last, so the text comes from that
     * row rather than from a chosen position. The empty builder adds nothing in front of it.
     */
    private CharSequence buildCopyContent() {
        StringBuilder sb = new StringBuilder();
        String company = et_card_info_value.getText().toString();

        return sb.toString() + company;
    }


    /**
     * Receives the position of a non-company row whose operation button was tapped.
     */
    public interface ClickCallBack {
        void onOperationClick(int position);
    }

    /**
     * Position callback, stored through setSmsClickCallBack.
     */
    public interface smsClickCallBack {
        void onSMSOperationClick(int position);
    }
}
