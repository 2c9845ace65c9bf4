/*
 * Binds a list of CardInfoNew business cards to list rows and reuses each row's views through a
 * ViewHolder kept in the row's tag. The public sortType picks the grouping key: name pinyin,
 * company capital or creation time string. getView shows the pinyin_layout header only on the
 * first row whose key matches, which it finds by a linear scan in the matching
 * getPositionForSection method. Each row shows the photo or the name's last character, a shortened
 * name, and the first linked company's name, position and logo. Tapping the logo passes that
 * company's lcid to the TurnCompanyDetailCallBack, or shows a toast when there is no lcid.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.callback.TurnCompanyDetailCallBack;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.CircleImageView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;

public class XSwipeListAdapter extends BaseAdapter
{
	private List<CardInfoNew> list;
	private Context mContext;
	private TurnCompanyDetailCallBack turnCompanyDetailCallBack;
	/**
	 * Shared by all rows and written both in getView and on logo clicks; the click handler reloads
	 * it from its own card before using it, so a value left by another row is not what gets
	 * passed.
	 */
	private String lcid = "";

	/**
	 * 0按姓名，1按企业，2按时间
	 */
	public int sortType = 0;

	/**
	 * The list is kept by reference and read directly by getCount, getView and the section scans,
	 * so it must not be null.
	 */
	public XSwipeListAdapter(List<CardInfoNew> list, Context mContext)
	{
		super();
		this.list = list;
		this.mContext = mContext;
	}

	public TurnCompanyDetailCallBack getTurnCompanyDetailCallBack()
	{
		return turnCompanyDetailCallBack;
	}

	/**
	 * Until this is set, a logo click on a card with an lcid does nothing.
	 */
	public void setTurnCompanyDetailCallBack(
			TurnCompanyDetailCallBack turnCompanyDetailCallBack)
	{
		this.turnCompanyDetailCallBack = turnCompanyDetailCallBack;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_cardinfomain_xswipelist, null);
			holder = new ViewHolder();
			holder.photo = (CircleImageView) convertView
					.findViewById(R.id.photo);
			holder.photoText = (TextView)convertView.findViewById(R.id.photo_text);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.job = (TextView) convertView.findViewById(R.id.job);
			holder.commany = (TextView) convertView.findViewById(R.id.company);
			holder.companylogo = (ImageView) convertView
					.findViewById(R.id.commpay_logo);
			holder.pinyinLayout = (LinearLayout) convertView
					.findViewById(R.id.pinyin_layout);
			holder.name_pinyin = (TextView) convertView
					.findViewById(R.id.name_pinyin);

			// The holder is the view's plain tag; the group marker is stored separately under the
			// tag_first key, so the two do not overwrite each other.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the logo click listener below can capture this row's card.
		final CardInfoNew cardInfoNew = list.get(position);
		if (sortType == 0)
		{
			if (holder.name_pinyin != null)
			{
				holder.name_pinyin.setText(cardInfoNew.getName_pinyin());
			}
			// A header is shown only on the first row with this initial, e.g. with pinyin "Li",
			// "Liu", "Wang" the scan returns 0 for row 1 (hidden) and 2 for row 2 (shown).
			if (position == getPositionForSection(cardInfoNew.getName_pinyin()
					.charAt(0)))
			{
				holder.pinyinLayout.setVisibility(View.VISIBLE);
				if (convertView != null)
				{
					// Header rows record their own position under tag_first and other rows record
					// -1, so a recycled view does not keep a stale marker.
					convertView
							.setTag(R.id.tag_first, Integer.valueOf(position));
				}

			}
			else
			{
				holder.pinyinLayout.setVisibility(View.GONE);
				if (convertView != null)
				{
					convertView
							.setTag(R.id.tag_first, Integer.valueOf(-1));
				}
			}
		}
		else if (sortType == 1)
		{
			if (holder.name_pinyin != null)
			{
				holder.name_pinyin.setText(cardInfoNew.getCompanyCapital());
			}
			// Same grouping rule, keyed on the first character of the company capital.
			if (position == getPositionForSection_byName(cardInfoNew.getCompanyCapital()
					.charAt(0)))
			{
				holder.pinyinLayout.setVisibility(View.VISIBLE);
				if (convertView != null)
				{
					convertView
							.setTag(R.id.tag_first, Integer.valueOf(position));
				}

			}
			else
			{
				holder.pinyinLayout.setVisibility(View.GONE);
				if (convertView != null)
				{
					convertView
							.setTag(R.id.tag_first, Integer.valueOf(-1));
				}
			}
		}
		else if (sortType == 2)
		{
			if (holder.name_pinyin != null)
			{
				holder.name_pinyin.setText(cardInfoNew.getCreate_time_str());
			}
			// Here the whole creation time string must match, so each distinct string gets a
			// header on its first row.
			if (position == getPositionForSection_byData(cardInfoNew.getCreate_time_str()))
			{
				holder.pinyinLayout.setVisibility(View.VISIBLE);
				if (convertView != null)
				{
					convertView
							.setTag(R.id.tag_first, Integer.valueOf(position));
				}

			}
			else
			{
				holder.pinyinLayout.setVisibility(View.GONE);
				if (convertView != null)
				{
					convertView
							.setTag(R.id.tag_first, Integer.valueOf(-1));
				}
			}
		}

		String name = cardInfoNew.getName();
		// Names longer than 5 characters go through generateShortTitle with a limit of 5; shorter
		// names are shown as they are.
		if(!StringUtil.isEmpty(name) && name.length() > 5)
		{
			name = StringUtil.generateShortTitle(name, 5);
		}
		
		if (holder.photo != null)
		{
			ImageUtils.setImageView(mContext, cardInfoNew.getPersonImg(),
					holder.photo, R.drawable.bg_name);
			if(StringUtil.isEmpty(cardInfoNew.getPersonImg()) && !StringUtil.isEmpty(cardInfoNew.getName()))
			{
				// With no person image, the last character of the name is drawn over the
				// placeholder; an empty name leaves the text blank.
				holder.photoText.setText(cardInfoNew.getName().charAt(cardInfoNew.getName().length() - 1) + "");
			}
			else
			{
				holder.photoText.setText("");
			}
		}
		if (holder.name != null)
		{
			holder.name.setText(name.trim());
		}

		// Only the first company in entList is displayed.
		ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();

		if (entList != null && entList.size() > 0)
		{

			CardCompanyInfo tv_company = entList.get(0);
			if (StringUtil.isEmpty(tv_company.getCompanyName()))
			{
				holder.commany.setText("");
			}
			else
			{
				holder.commany.setText(tv_company.getCompanyName().trim());
			}

			if (StringUtil.isEmpty(tv_company.getPosition()))
			{
				holder.job.setText("");
			}
			else
			{
				// The position is shortened with a limit of 4 characters.
				holder.job.setText(StringUtil.generateShortTitle(tv_company.getPosition().trim(), 4));
			}
			// With no lcid, the company shows as gray text with the weiguanlian fallback logo;
			// with an lcid, it shows as dark text with the company_logo fallback.
			if (StringUtil.isEmpty(tv_company.getLcid()))
			{
				holder.commany.setTextColor(mContext.getResources().getColor(
						R.color.gray));

				ImageUtils.setImageView(mContext,
						tv_company.getCompanyLogo(), holder.companylogo,
						R.drawable.weiguanlian);
			}
			else
			{
				lcid = tv_company.getLcid();
				holder.commany.setTextColor(mContext.getResources().getColor(
						R.color.black333333));
				ImageUtils.setImageView(mContext,
						tv_company.getCompanyLogo(), holder.companylogo,
						R.drawable.company_logo);
			}
		}
		else
		{
			// Every company field is reset here because the view may be recycled from a row that
			// had a company.
			holder.commany.setText("");
			holder.job.setText("");
			holder.commany.setTextColor(mContext.getResources().getColor(
					R.color.gray));
			holder.companylogo.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.weiguanlian));
		}

		// The listener is reattached on every bind so it always refers to the card now shown in
		// this row.
		holder.companylogo.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// entList is read again at click time, so the click reflects the card's state when
				// it is tapped.
				ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();

				if (entList != null && entList.size() > 0)
				{

					CardCompanyInfo tv_company = entList.get(0);
					if (tv_company != null)
					{
						lcid = tv_company.getLcid();
					}
					else
					{
						lcid = "";
					}
				}
				else
				{
					lcid = "";
				}

				if (StringUtil.isEmpty(lcid))
				{
					// A duration of 0 is Toast.LENGTH_SHORT; the message says the card is not
					// linked to a company.
					Toast.makeText(mContext, "此名片未关联企业", 0).show();
				}
				else
				{
					if (turnCompanyDetailCallBack != null)
					{
						turnCompanyDetailCallBack.onTurnCompanyDetail(lcid);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder
	{

		private CircleImageView photo;
		private TextView name;
		private TextView job;
		private TextView commany;
		private ImageView companylogo;
		private LinearLayout pinyinLayout;
		private TextView name_pinyin;
		private TextView photoText;

	}

	/**
	 * Returns the first index whose name_pinyin, uppercased, starts with section, or -1 if none
	 * does; each call is O(n), so binding every row is O(n²). Expects each card to have a
	 * non-empty name_pinyin, which PinyinComparator fills with "#" for the cards it compares.
	 */
	public int getPositionForSection(int section)
	{
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = list.get(i).getName_pinyin();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section)
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Same scan as getPositionForSection, keyed on the first character of getCompanyCapital.
	 */
	public int getPositionForSection_byName(int section)
	{
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = list.get(i).getCompanyCapital();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section)
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Matches the whole creation time string with equals rather than comparing a first character.
	 */
	public int getPositionForSection_byData(String createTime)
	{
		for (int i = 0; i < getCount(); i++)
		{
			String sortTime = list.get(i).getCreate_time_str();
			if (sortTime.equals(createTime))
			{
				return i;
			}
		}

		return -1;
	}

}
