/*
 * Turns a business-card bean into the rows of a detail ListView and binds each row with its label,
 * value, colours and click actions. setCardInfoNew must be called first: it fills the
 * insertion-ordered infosMap from the card's notes, its first company and its contact lists, then
 * flattens that map into editItems, which getCount and getView read. getView inflates a new row on
 * each call and wires three listeners. A tap on a company value or on the operation button opens
 * company details through TurnCompanyDetailCallBack, a long press copies the row text to the
 * clipboard, and the button on other rows reports its position through MClickCallBack. The lcid
 * field and the three view fields are shared state that these listeners overwrite.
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
import java.util.Set;

/**
 * 名片信息内容展示界面
 */
public class ShowMyCardInfoAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colour resources, build the link dialog and reach the clipboard
     * service.
     */
    private Context context;
    /**
     * setCardInfoNew may add a blank company to this card's entList, and the company listeners
     * read entList each time they fire rather than a copy taken when the row was bound.
     */
    private CardInfoNew cardInfoNew;//基本数据
    /**
     * Maps a type label to its values; a LinkedHashMap, so the order in which setCardInfoNew puts
     * keys is the order the rows appear.
     */
    private LinkedHashMap<String ,ArrayList> infosMap;//map结构信息数据
    /**
     * Holds one row per value and is rebuilt by changeInfoMapTolist; getView indexes it directly
     * by position.
     */
    private ArrayList<CardInfoEditItem> editItems;//listview的信息数据
    private MClickCallBack clickCallBack;//dot_btn点击回调
    private smsClickCallBack smsClickCallBack;//短信点击回调
    private TurnCompanyDetailCallBack turnCompanyDetailCallBack;//跳转企业详情回调

    private View item_line_bottom;
    /**
     * Holds the company id picked by the most recent click handler and is shared by all rows. Each
     * handler sets it before reading it, so a value left by an earlier row is not reused.
     */
    private String lcid = "";
    /**
     * These three fields point at the views of the row most recently built by getView, not at any
     * particular row. A handler that reads them later must reassign them first, as the long-press
     * handler does.
     */
    TextView et_card_info_type;
    TextView et_card_info_value;
    ImageButton ib_card_info_operation;

    /**
     * Both collections stay null until setCardInfoNew runs, so getCount reports 0 before then.
     */
    public ShowMyCardInfoAdapter(Context context) {
        this.context = context;
    }

    public void setTurnCompanyDetailCallBack(TurnCompanyDetailCallBack turnCompanyDetailCallBack) {
        this.turnCompanyDetailCallBack = turnCompanyDetailCallBack;
    }

    public TurnCompanyDetailCallBack getTurnCompanyDetailCallBack() {
        return turnCompanyDetailCallBack;
    }

    /**
     * Returns the live map, not a copy, typed as HashMap even though it holds the LinkedHashMap.
     */
    public HashMap<String, ArrayList> getInfosMap() {
        return infosMap;
    }

    /**
     * Replaces the map without rebuilding editItems; the rows change only after addNew, and a
     * later setCardInfoNew clears whatever map is set here.
     */
    public void setInfosMap(LinkedHashMap<String, ArrayList> infosMap) {
        this.infosMap = infosMap;
    }

    public ArrayList<CardInfoEditItem> getEditItems() {
        return editItems;
    }

    public void setSmsClickCallBack(smsClickCallBack smsClickCallBack) {
        this.smsClickCallBack = smsClickCallBack;
    }

    public void setClickCallBack(MClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public CardInfoNew getCardInfoNew() {
        return cardInfoNew;
    }

    /**
     * The type argument is not read. This only regenerates the rows from whatever infosMap holds
     * now and redraws the list, so editItems and infosMap must already exist.
     */
    public void addNew(String type) {
        changeInfoMapTolist();
        notifyDataSetChanged();
    }

    /**
     * Puts twelve keys with null values in a fixed display order, beginning with Name and ending
     * with Dept.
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
     * Resets both collections and refills the map in a fixed order. Notes (Mark) come first, then
     * company name, website, department, address and post code from the first company, then the
     * mobile, email, Weixin, QQ and telephone lists. Because the map is cleared first, each
     * containsKey check finds nothing and every key is created fresh. The card passed in must not
     * be null.
     */
    public void setCardInfoNew(CardInfoNew cardInfoNew) {
        this.cardInfoNew = cardInfoNew;
        //初始化数据
        if (editItems == null) {
            editItems = new ArrayList<>();
        }
        if (infosMap == null) {
            infosMap = new LinkedHashMap<>();
        }
        infosMap.clear();
        editItems.clear();
        //map
        //备注
        String notes = cardInfoNew.getNotes();
        if (!StringUtil.isEmpty(notes)) {
            if (notes.contains("[\"") && notes.contains("\"]")) {
                notes = notes.replace("[\"", "");
                notes = notes.replace("\"]", "");
            }
        }
        // Empty notes add no Mark key, so no label row appears at all rather than a blank one.
        if (!TextUtils.isEmpty(notes)) {
            if (infosMap.containsKey(TypeEnum.Mark.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.Mark.getName());
                arrayList.add(notes);
            } else {
                ArrayList arrayList = new ArrayList();
                arrayList.add(notes);
                infosMap.put(TypeEnum.Mark.getName(), arrayList);
            }
        }

        // Makes sure entList holds at least one company. A null list is replaced on the card
        // itself and an empty one gets a blank entry, so this call changes the caller's bean. Only
        // index 0 is shown; further companies are ignored.
        CardCompanyInfo cardCompanyInfo = null;
        ArrayList<CardCompanyInfo> companies = cardInfoNew.getEntList();
        if (companies == null) {
            companies = new ArrayList<>();
            cardInfoNew.setEntList(companies);
            cardCompanyInfo = new CardCompanyInfo();
            companies.add(cardCompanyInfo);
        } else if (companies.size() == 0) {
            cardCompanyInfo = new CardCompanyInfo();
            companies.add(cardCompanyInfo);
        } else {
            cardCompanyInfo = companies.get(0);
        }
        // Each company field becomes a single-element list, and only when it is non-empty, so a
        // blank field produces no row.
        String companyName = cardCompanyInfo.getCompanyName();
        if (!TextUtils.isEmpty(companyName)) {
            if (infosMap.containsKey(TypeEnum.Company.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.Company.getName());
                arrayList.add(companyName);
            } else {
                ArrayList arrayList = new ArrayList();
                arrayList.add(companyName);
                infosMap.put(TypeEnum.Company.getName(), arrayList);
            }
        }

        String website = cardCompanyInfo.getWebsite();
        if (!TextUtils.isEmpty(website)) {
            if (infosMap.containsKey(TypeEnum.Website.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.Website.getName());
                arrayList.add(website);
            } else {
                ArrayList arrayList = new ArrayList();
                arrayList.add(website);
                infosMap.put(TypeEnum.Website.getName(), arrayList);
            }
        }

        String dept = cardCompanyInfo.getDept();
        if (!TextUtils.isEmpty(dept)) {
            if (infosMap.containsKey(TypeEnum.Dept.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.Dept.getName());
                arrayList.add(dept);
            } else {
                ArrayList arrayList = new ArrayList();
                arrayList.add(dept);
                infosMap.put(TypeEnum.Dept.getName(), arrayList);
            }
        }

        String address = cardCompanyInfo.getAddress();
        if (!TextUtils.isEmpty(address)) {
            if (infosMap.containsKey(TypeEnum.Address.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.Address.getName());
                arrayList.add(address);
            } else {
                ArrayList arrayList = new ArrayList();
                arrayList.add(address);
                infosMap.put(TypeEnum.Address.getName(), arrayList);
            }
        }

        String zip_code = cardCompanyInfo.getZip_code();
        if (!TextUtils.isEmpty(zip_code)) {
            if (infosMap.containsKey(TypeEnum.PostCode.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.PostCode.getName());
                arrayList.add(zip_code);
            } else {
                ArrayList arrayList = new ArrayList();
                arrayList.add(zip_code);
                infosMap.put(TypeEnum.PostCode.getName(), arrayList);
            }
        }


        // Contact lists are stored by reference when present, so the map and the card share the
        // same ArrayList. An empty but non-null list creates a key that yields no rows.
        ArrayList<String> mobiles = cardInfoNew.getMobileList();
        if (mobiles != null) {
            if (infosMap.containsKey(TypeEnum.Mobile.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.Mobile.getName());
                // Covers a Mobile key that exists with a null value by putting a fresh list before
                // appending.
                if (arrayList == null) {
                    arrayList = new ArrayList();
                    infosMap.put(TypeEnum.Mobile.getName(), arrayList);
                }
                arrayList.addAll(mobiles);
            } else {
                infosMap.put(TypeEnum.Mobile.getName(), mobiles);
            }
        }

        ArrayList<String> emails = cardInfoNew.getEmailList();
        if (emails != null) {
            if (infosMap.containsKey(TypeEnum.Email.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.Email.getName());
                arrayList.addAll(emails);
            } else {
                infosMap.put(TypeEnum.Email.getName(), emails);
            }
        }

        ArrayList<String> weixinList = cardInfoNew.getWeiXinList();
        if (weixinList != null) {
            if (infosMap.containsKey(TypeEnum.Weixin.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.Weixin.getName());
                arrayList.addAll(weixinList);
            } else {
                infosMap.put(TypeEnum.Weixin.getName(), weixinList);
            }
        }

        ArrayList<String> qq = cardInfoNew.getQQList();
        if (qq != null) {
            if (infosMap.containsKey(TypeEnum.QQ.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.QQ.getName());
                arrayList.addAll(qq);
            } else {
                infosMap.put(TypeEnum.QQ.getName(), qq);
            }
        }

        ArrayList<String> telphone = cardInfoNew.getTelephoneList();
        if (telphone != null) {
            if (infosMap.containsKey(TypeEnum.TelPhone.getName())) {
                ArrayList arrayList = infosMap.get(TypeEnum.TelPhone.getName());
                arrayList.addAll(telphone);
            } else {
                infosMap.put(TypeEnum.TelPhone.getName(), telphone);
            }
        }

        // Rows are derived only after every key is in place, so their order follows the map's
        // insertion order.
        changeInfoMapTolist();
    }

    /**
     * 填充listview
     */
    private void changeInfoMapTolist() {
        // Rebuilds from scratch, so calling this repeatedly does not duplicate rows.
        editItems.clear();
        Set<String> strings = infosMap.keySet();
        Iterator<String> iterator = strings.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            ArrayList arrayList = infosMap.get(next);

            // A Name key becomes one fixed row built from its first value only, marked neither
            // deletable nor editable; its list must hold at least one element.
            if (next.equals(TypeEnum.Name.getName())) {
                String name = (String) arrayList.get(0);//不能为空
                CardInfoEditItem editItem = new CardInfoEditItem();
                editItem.setType(TypeEnum.Name.getName());
                editItem.setValue(name);
                editItem.setCanDel(false);
                editItem.setCanEdit(false);
                editItem.setCanDel(false);
                editItem.setCanEdit(false);
                editItems.add(editItem);
            } else {
                // Every other key gives one row per value. With three mobiles, row 0 shows the
                // label and is marked end because more follow, row 1 is marked end, and row 2
                // keeps the default. A single value shows the label and is not marked, so the end
                // flag goes on every row of a group except its last.
                ArrayList<String> arrayList1 = arrayList;
                for (int i = 0; i < arrayList1.size(); i++) {
                    String value = arrayList1.get(i);
                    CardInfoEditItem editItem = new CardInfoEditItem();
                    editItem.setType(next);
                    editItem.setValue(value);
                    if (i == 0) {//显示type的情况
                        editItem.setShowTab(true);
                        if (arrayList1.size() > 1) {//画长条线
                            editItem.setEnd(true);
                        }
                    } else {
                        editItem.setShowTab(false);
                        if (i != arrayList1.size() - 1) {//画长条线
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
        // Returns zero until setCardInfoNew has created the row list.
        return editItems == null ? 0 : editItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are fetched from editItems by position inside this adapter, so no item object or id
        // is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View contactView = null;
        // A new row is inflated on every call and convertView is not reused. Each row therefore
        // starts from the layout's default visibility, colour and icon, and only the matching
        // branch below changes them.
        contactView = View.inflate(context, R.layout.item_card_detail_info, null);
        // These lookups overwrite the shared fields, which then refer to this row until the next
        // getView call.
        et_card_info_type = (TextView) contactView.findViewById(R.id.et_card_info_type);
        et_card_info_value = (TextView) contactView.findViewById(R.id.et_card_info_value);
        ib_card_info_operation = (ImageButton) contactView.findViewById(R.id.ib_card_info_operation);

        final CardInfoEditItem cardInfoEditItem = editItems.get(position);
        // The branch is picked by comparing the row's type label; some types also show the
        // operation button with a type-specific icon.
        if (cardInfoEditItem.getType().equals(TypeEnum.PostCode.getName())) {
            et_card_info_type.setVisibility(View.VISIBLE);
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Mobile.getName())) {
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Company.getName())) {
            ib_card_info_operation.setImageResource(R.drawable.guanlian_test);
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            et_card_info_type.setText(cardInfoEditItem.getType());

            ib_card_info_operation.setVisibility(View.VISIBLE);

            // Each time a company row is bound, its name is written to preferences under
            // MyCompany, so the stored value is the last company row drawn.
            String MyCompany = cardInfoEditItem.getValue();
            PreferenceUtil.putString("MyCompany",MyCompany);
            et_card_info_value.setText(MyCompany);

            ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
            if (entList != null && entList.size() > 0) {
                CardCompanyInfo tv_company = entList.get(0);

                // A non-empty lcid marks a linked company: the text takes the detail colour, and
                // the button shows the company logo with company_logo as the fallback image.
                // Otherwise the guanlian_test icon set above stays.
                if (!StringUtil.isEmpty(tv_company.getLcid())) {
                    if (tv_company != null) {
                        et_card_info_value.setTextColor(context.getResources().getColor(R.color.color_detail_text));
                        //加载图片
                        ImageUtils.setImageView(context, tv_company.getCompanyLogo(), ib_card_info_operation, R.drawable.company_logo);
                    }
                }
            }
        } else if (cardInfoEditItem.getType().equals(TypeEnum.TelPhone.getName())) {
            et_card_info_value.setTextColor(Color.parseColor("#333333"));
            ib_card_info_operation.setVisibility(View.VISIBLE);
            et_card_info_type.setText(cardInfoEditItem.getType());
            et_card_info_value.setText(cardInfoEditItem.getValue());
        } else if (cardInfoEditItem.getType().equals(TypeEnum.Email.getName())) {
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
        //onclick
        et_card_info_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情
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



                } else {
                    lcid = "";
                }

                if (!StringUtil.isEmpty(lcid)) {
                    if (turnCompanyDetailCallBack != null) {
                        turnCompanyDetailCallBack.onTurnCompanyDetail(lcid);
                    }
                }
            }
        });
        et_card_info_value.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reassigns the shared field to the pressed view so that buildCopyContent copies
                // this row's text rather than the row bound last.
                et_card_info_value = (TextView) v;
                // Above API 11 the content ClipboardManager is used with ClipData; otherwise the
                // code falls back to the text ClipboardManager's setText.
                if (Build.VERSION.SDK_INT > 11) {
                    ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clipData = ClipData.newPlainText("companyInfo", buildCopyContent());
                    c.setPrimaryClip(clipData);

                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(buildCopyContent());
                }
                // The toast uses the application context. Returning true consumes the press, so no
                // click follows the long press.
                Toast.makeText(EntPlusApplication.mContext, "信息已复制到剪切板", Toast.LENGTH_SHORT).show();
                return true;
            }

        });
        // The button has two roles. On a company row it opens details or, when the company is
        // unlinked, offers to link it; on any other row it forwards the position to
        // MClickCallBack.
        ib_card_info_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//这在是企业信息的关联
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

                    if (!StringUtil.isEmpty(lcid)) {

                        if (turnCompanyDetailCallBack != null) {
                            turnCompanyDetailCallBack.onTurnCompanyDetail(lcid);
                        }

                    } else {

                        // 未关联企业时弹出关联确认框
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        final AlertDialog dialog = builder.create();
                        View view = View.inflate(context, R.layout.dialog_connect_ent, null);
                        dialog.setView(view, 0, 0, 0, 0);
                        //取消
                        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel_connect);
                        //确定关联
                        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm_connect);

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed only when a callback is set; without
                                // one, the confirm button leaves it open.
                                if (turnCompanyDetailCallBack != null) {
                                    turnCompanyDetailCallBack.onTurnEdit(cardInfoNew);
                                    dialog.dismiss();
                                }
                            }
                        });

                        dialog.show();


                    }
                } else {
                    // Non-company rows report their list position, which indexes editItems.
                    if (clickCallBack != null) {
                        clickCallBack.onOperationClick(position);
                    }
                }
            }
        });
        return contactView;

    }

    /**
     * The text is taken from et_card_info_value, which the long-press handler sets to the pressed row.
     */
    private CharSequence buildCopyContent() {
        // Prepending the empty string adds nothing. The result is the row text as it stands,
        // returned as the StringBuilder itself.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("");
        stringBuilder.append(et_card_info_value.getText().toString());

        return stringBuilder;
    }


    /**
     * Receives the position of a non-company row whose operation button was tapped.
     */
    public interface MClickCallBack {
        public void onOperationClick(int position);
    }

    /**
     * Callback type that takes a row position, stored through setSmsClickCallBack.
     */
    public interface smsClickCallBack {
        public void onSMSOperationClick(int position);
    }

}
