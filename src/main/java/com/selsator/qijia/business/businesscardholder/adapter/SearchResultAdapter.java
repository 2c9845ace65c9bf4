/*
 * Binds search hits to rows showing avatar, name, first company, position and company logo,
 * marking the search key in red where it appears. setSearchKey and setCardSearchBeans must be
 * called before rows are drawn; getView then reads each CardSearchBean's card and routes matched
 * text through filter, which rebuilds it as HTML. When the company name does not match, the key is
 * looked for in the card's mobile numbers, or in its telephone numbers if it has no mobiles, and a
 * hit is shown in the company field. Tapping the logo passes the first company's lcid to the
 * registered TurnCompanyDetailCallBack.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.CardSearchBean;
import com.selsator.qijia.business.businesscardholder.callback.TurnCompanyDetailCallBack;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.CircleImageView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private Context mContext;
	private String searchKey;
	private List<CardSearchBean> cardSearchBeans;
	/**
	 * Holds the row most recently bound; being a field shared across getView calls, it is valid
	 * only within the call that set it.
	 */
	private ChildViewHolder childViewHolder;
	/**
	 * Written by getView for linked companies, but each logo click overwrites it before reading,
	 * so a tap always acts on its own row's card.
	 */
	private String lcid = "";
	private TurnCompanyDetailCallBack turnCompanyDetailCallBack;

	public SearchResultAdapter(Context context) {
		this.mContext = context;
	}

	public TurnCompanyDetailCallBack getTurnCompanyDetailCallBack() {
		return turnCompanyDetailCallBack;
	}

	public void setTurnCompanyDetailCallBack(
			TurnCompanyDetailCallBack turnCompanyDetailCallBack) {
		this.turnCompanyDetailCallBack = turnCompanyDetailCallBack;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		// Lowercased once here while the contains checks in getView are case-sensitive, so key
		// "Li" highlights "li" but not "Li".
		this.searchKey = searchKey.toLowerCase();
	}

	public List<CardSearchBean> getCardSearchBeans() {
		return cardSearchBeans;
	}

	public void setCardSearchBeans(List<CardSearchBean> result) {
		cardSearchBeans = result;
	}

	@Override
	public int getCount() {
		return cardSearchBeans == null ? 0 : cardSearchBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is offered; rows are reached only by position through
		// cardSearchBeans.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		{

			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_search_result_new, null);
				childViewHolder = new ChildViewHolder();
				childViewHolder.tv_card_name = (TextView) convertView.findViewById(R.id.name);
				childViewHolder.job = (TextView) convertView.findViewById(R.id.job);
				childViewHolder.company = (TextView) convertView.findViewById(R.id.company);
				childViewHolder.photo = (CircleImageView) convertView.findViewById(R.id.photo);
				childViewHolder.photoText = (TextView) convertView.findViewById(R.id.photo_text);
				childViewHolder.companyLogo = (ImageView) convertView.findViewById(R.id.commpay_logo);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}

			CardSearchBean cardSearchBean = cardSearchBeans.get(position);
			final CardInfoNew cardInfoNew = cardSearchBean.getCardInfoNew();
			String name = StringUtil.generateShortTitle(cardInfoNew.getName(), 5);
			if (childViewHolder.photo != null) {
				// The photo falls back to bg_name; only a card with no photo and a non-empty name
				// gets its last character drawn over it, otherwise the overlay is cleared for
				// recycled rows.
				ImageUtils.setImageView(mContext, cardInfoNew.getPersonImg(), childViewHolder.photo, R.drawable.bg_name);
				if (StringUtil.isEmpty(cardInfoNew.getPersonImg()) && !StringUtil.isEmpty(cardInfoNew.getName())) {
					childViewHolder.photoText.setText(cardInfoNew.getName().charAt(cardInfoNew.getName().length() - 1) + "");
				} else {
					childViewHolder.photoText.setText("");
				}
			}
			if (childViewHolder.tv_card_name != null) {
				childViewHolder.tv_card_name.setText(name);
				if (!StringUtil.isEmpty(name) && name.contains(searchKey)) {
					filter(childViewHolder.tv_card_name, name, searchKey);
				}
			}

			ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
			if (entList != null && entList.size() > 0) {
				CardCompanyInfo tv_company = entList.get(0);
				childViewHolder.company.setText(tv_company.getCompanyName());

				if (StringUtil.isEmpty(tv_company.getPosition())) {
					childViewHolder.job.setText("");
				} else {
					childViewHolder.job.setText(StringUtil.generateShortTitle(tv_company.getPosition().trim(), 4));
				}

				// filter receives the untrimmed, unshortened position, so a hit replaces the text
				// set above with the full value.
				if (!StringUtil.isEmpty(tv_company.getPosition()) && tv_company.getPosition().contains(searchKey)) {
					filter(childViewHolder.job, tv_company.getPosition(), searchKey);
				}
				if (StringUtil.isEmpty(tv_company.getLcid())) {
					childViewHolder.company.setTextColor(mContext.getResources().getColor(R.color.gray));
					ImageUtils.setImageView(mContext, tv_company.getCompanyLogo(), childViewHolder.companyLogo, R.drawable.weiguanlian);
				} else {
					lcid = tv_company.getLcid();
					childViewHolder.company.setTextColor(mContext.getResources().getColor(R.color.black333333));
					ImageUtils.setImageView(mContext, tv_company.getCompanyLogo(),childViewHolder.companyLogo, R.drawable.company_logo);
				}
				// A matching company name is highlighted; otherwise the phone numbers are searched
				// and a matching number replaces the company name in that field.
				if (!StringUtil.isEmpty(tv_company.getCompanyName()) && tv_company.getCompanyName().contains(searchKey)) {
					filter(childViewHolder.company, tv_company.getCompanyName(), searchKey);
				}else{
					ArrayList<String> mobileList = cardInfoNew.getMobileList();
					if(mobileList!=null&&mobileList.size()>0){
						// Each matching number overwrites the field, so with several hits the last
						// one wins; telephones are searched only when the mobile list is null or
						// empty, even if no mobile matches.
						for (int i = 0; i < mobileList.size(); i++) {
							if (!StringUtil.isEmpty(mobileList.get(i))&&mobileList.get(i).contains(searchKey)) {
								filter(childViewHolder.company, mobileList.get(i), searchKey);
							}
						}
					}else{
						ArrayList<String> telephoneList = cardInfoNew.getTelephoneList();
						if(telephoneList!=null&&telephoneList.size()>0){
							for (int i = 0; i < telephoneList.size(); i++) {
								if (!StringUtil.isEmpty(telephoneList.get(i))&&telephoneList.get(i).contains(searchKey)) {
									filter(childViewHolder.company, telephoneList.get(i), searchKey);
								}
							}
						}
					}
				}
			} else {
				childViewHolder.company.setText("");
				childViewHolder.job.setText("");
				childViewHolder.company.setTextColor(mContext.getResources().getColor(R.color.gray));
				childViewHolder.companyLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.weiguanlian));
				// Cards with no company get the same phone search after their company fields are
				// reset.
				ArrayList<String> mobileList = cardInfoNew.getMobileList();
				if(mobileList!=null&&mobileList.size()>0){
					for (int i = 0; i < mobileList.size(); i++) {
						if (!StringUtil.isEmpty(mobileList.get(i))&&mobileList.get(i).contains(searchKey)) {
							filter(childViewHolder.company, mobileList.get(i), searchKey);
						}
					}
				}else{
					ArrayList<String> telephoneList = cardInfoNew.getTelephoneList();
					if(telephoneList!=null&&telephoneList.size()>0){
						for (int i = 0; i < telephoneList.size(); i++) {
							if (!StringUtil.isEmpty(telephoneList.get(i))&&telephoneList.get(i).contains(searchKey)) {
								filter(childViewHolder.company, telephoneList.get(i), searchKey);
							}
						}
					}
				}
			};
			// A new listener replaces the one from the row's previous card on each bind; it
			// captures this card, so a tap reads its company at click time.
			childViewHolder.companyLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
					if (entList != null && entList.size() > 0) {
						CardCompanyInfo tv_company = entList.get(0);
						if(tv_company!=null){
							lcid = tv_company.getLcid();
						}else{
							lcid = "";
						}
					}else{
						lcid = "";
					}
					// Without a linked company a short notice is shown; otherwise the lcid goes to
					// the callback, and nothing happens if none is registered.
					if (StringUtil.isEmpty(lcid)) {
						Toast.makeText(mContext, "此名片未关联企业", Toast.LENGTH_SHORT).show();
					} else {
						if (turnCompanyDetailCallBack != null) {
							turnCompanyDetailCallBack.onTurnCompanyDetail(lcid);
						}
					}
				}
			});
		}
		return convertView;
	}

	/**
	 *
	 * @param tv
	 *            TextView
	 * @param source
	 *            原字符串
	 * @param keyWordStart
	 *            关键字
	 */
	private void filter(TextView tv, String source, String keyWordStart) {
		// Splits source around the first occurrence of the key and wraps that part in a red font
		// tag, e.g. source "Manager" and key "nag" give start 2, front "Ma", middle "nag", after
		// "er". If the key is absent all three parts stay empty and the view shows no text, which
		// is why callers check contains first.
		int start = source.indexOf(keyWordStart);
		String front = "";
		String middle = "";
		String after = "";
		if (start >= 0) {
			front = source.substring(0, start);
			middle = source.substring(start, keyWordStart.length() + start);
			after = source.substring(keyWordStart.length() + start, source.length());
		}
		String htmlContent = front + "<font color='red'>" + middle + "</font>" + after;
		tv.setText(Html.fromHtml(htmlContent));
	}

	class ChildViewHolder {
		TextView tv_card_name;
		TextView job;
		TextView company;
		CircleImageView photo;
		TextView photoText;
		ImageView companyLogo;
	}
}
