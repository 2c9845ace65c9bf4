/*
 * Supplies the label rows for the custom-label popup. The constructor fills the list with the name
 * of every TypeEnum constant in declaration order, minus the "姓名" entry. Each row shows its name
 * together with an icon chosen by comparing that name against fixed strings.
 */
package com.selsator.qijia.widget.customlabelpop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.TypeEnum;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class CustomLableAdapter extends BaseAdapter
{
	/**
	 * Holds plain label strings despite the field name; setMenuBeans replaces the list without
	 * calling notifyDataSetChanged.
	 */
	private ArrayList<String> menuBeans;
	private Context context;
	private ViewHolder viewHolder;

	public ArrayList<String> getMenuBeans()
	{
		return menuBeans;
	}

	public void setMenuBeans(ArrayList<String> menuBeans)
	{
		this.menuBeans = menuBeans;
	}

	public CustomLableAdapter(Context context)
	{
		this.context = context;
		menuBeans = new ArrayList<String>();
		for (TypeEnum typeEnum : TypeEnum.values())
		{
			menuBeans.add(typeEnum.getName());
		}
		// remove(Object) drops only the first entry equal to "姓名" and leaves the list unchanged if
		// no TypeEnum name matches it.
		menuBeans.remove("姓名");
	}

	@Override
	public int getCount()
	{
		return menuBeans.size();
	}

	/**
	 * Always null, so callers read labels through getMenuBeans, as CustomLabelBuilder does.
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only new rows are inflated and get a ViewHolder stored as their tag; recycled rows keep
		// theirs, and both cases read the holder back from the tag.
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_custom_lable,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			convertView.setTag(viewHolder);

		}
		viewHolder = (ViewHolder) convertView.getTag();
		String menuName = menuBeans.get(position);
		viewHolder.tv_name.setText(menuName);

		// A TypeEnum name must equal one of these strings exactly for its row to get the matching
		// icon.
		if (menuName.equals("企业名称"))
		{
			viewHolder.img_icon.setImageResource(R.drawable.card_company);
		} else if (menuName.equals("手机"))
		{
			viewHolder.img_icon.setImageResource(R.drawable.card_phone);
		} else if (menuName.equals("座机"))
		{
			viewHolder.img_icon.setImageResource(R.drawable.card_telephone);
		} else if (menuName.equals("邮箱"))
		{
			viewHolder.img_icon.setImageResource(R.drawable.card_massage);
		} else if (menuName.equals("职位"))
		{
			viewHolder.img_icon.setImageResource(R.drawable.card_position);
		} else if (menuName.equals("网站"))
		{
			viewHolder.img_icon.setImageResource(R.drawable.card_website);
		} else if (menuName.equals("地址"))
		{
			viewHolder.img_icon.setImageResource(R.drawable.card_address);
		} else if (menuName.equals("邮编"))
		{
			viewHolder.img_icon.setImageResource(R.drawable.card_postcode);
		} else if (menuName.equals("备注"))
		{
			viewHolder.img_icon.setImageResource(R.drawable.card_beizhu);
		}
		return convertView;
	}

	class ViewHolder
	{
		TextView tv_name;
		ImageView img_icon;
	}

}
