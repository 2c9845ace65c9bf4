/*
 * Feeds an expandable list where each group is a focus type and its children are the detail
 * entries at the same index in childList, so groupList and childList must be set as parallel
 * lists. Group rows show the type name with an icon picked by position. Child rows show a name, an
 * optional description and an image loaded through the supplied ImageLoader. Children of the group
 * named "相关文章" (related articles) instead get a fixed article icon and no description. Row views
 * are recycled through holders stored as view tags.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.FocusInfo.FocusType;
import com.selsator.qijia.business.qijia.bean.FocusInfo.FocusTypeDetailInfo;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class FocusDetailAdapter extends BaseExpandableListAdapter {

    /**
     * Group icons cycle by position modulo three: group 0 gets the first icon, and group 4 gets
     * the second (4 % 3 = 1).
     */
    int[] groupIcons = {R.drawable.focus_dianzi, R.drawable.focus_yidong, R.drawable.focus_xiangguan};

    private ArrayList<FocusType> groupList;
    /**
     * Indexed like groupList: entry g holds the children of group g, and a null entry means no
     * children.
     */
    private ArrayList<ArrayList<FocusTypeDetailInfo>> childList;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions optionsChild;
    private DisplayImageOptions optionsGroup;
    private DisplayImageOptions optionsChildArtical;

    public FocusDetailAdapter(Context context, ImageLoader imageLoader) {
        super();
        this.context = context;
        this.imageLoader = imageLoader;
        DisplayImageOptions.Builder imageLoadingbuilder = new DisplayImageOptions.Builder();
        // Group options use the first group icon as placeholder and cache nothing. All three
        // option sets decode as RGB_565 and use a RoundedBitmapDisplayer whose radius comes from
        // Utils.getPx(context, 0).
        this.optionsGroup = imageLoadingbuilder.showImageOnLoading(
                R.drawable.focus_dianzi)
                .showImageForEmptyUri(R.drawable.focus_dianzi)
                .showImageOnFail(R.drawable.focus_dianzi)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(
                        new RoundedBitmapDisplayer(Utils.getPx(context, 0), 0))
                .build();
        // Child images show a default placeholder while loading, for an empty URI or on failure.
        // They are cached in memory and on disk and decoded at an integer sample size.
        this.optionsChild = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_focus_detail_img)
                .showImageForEmptyUri(R.drawable.default_focus_detail_img)
                .showImageOnFail(R.drawable.default_focus_detail_img)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(
                        new RoundedBitmapDisplayer(Utils.getPx(context, 0), 0))
                .build();
        // Article options use the article icon as placeholder, reset the view before loading and
        // cache nothing.
        this.optionsChildArtical = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.focus_wenzhang)
                .showImageForEmptyUri(R.drawable.focus_wenzhang)
                .showImageOnFail(R.drawable.focus_wenzhang)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(
                        new RoundedBitmapDisplayer(Utils.getPx(context, 0), 0))
                .build();
    }

    public ArrayList<FocusType> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<FocusType> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<ArrayList<FocusTypeDetailInfo>> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<ArrayList<FocusTypeDetailInfo>> childList) {
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The null checks cover a missing childList or a null entry, but childList must still have
        // an entry at every group index, or get throws.
        return childList != null && childList.get(groupPosition) != null ? childList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Reads the list directly with no null or range guard, as getChild does.
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, and hasStableIds reports true, so an id is tied to a
        // position rather than to the data shown there.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Shared holder fields; each getGroupView or getChildView call reassigns the matching one to
     * the row being bound.
     */
    GroupHolder groupHolder = null;
    ChildHolder childHolder = null;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_focus_detail_group, null);
            groupHolder.tv_focus_detail_group_type = (TextView) convertView
                    .findViewById(R.id.tv_focus_detail_group_type);
            groupHolder.img_focus_detail_group_type = (ImageView) convertView
                    .findViewById(R.id.img_focus_detail_group_type);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        String type_name = groupList.get(groupPosition).getType_name();
        groupHolder.tv_focus_detail_group_type.setText(type_name);
        // The modulo keeps the icon index in range for any number of groups.
        int drawableRes = groupIcons[groupPosition % groupIcons.length];
        groupHolder.img_focus_detail_group_type.setBackgroundResource(drawableRes);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_focus_detail_child, null);
            childHolder.tv_focus_child_lc_name = (TextView) convertView
                    .findViewById(R.id.tv_focus_child_lc_name);
            childHolder.tv_focus_child_description = (TextView) convertView
                    .findViewById(R.id.tv_focus_child_description);
            childHolder.img_focus_detail_child = (ImageView) convertView
                    .findViewById(R.id.img_focus_detail_child);
            childHolder.img_focus_detail_child_wenzhang = (ImageView) convertView
                    .findViewById(R.id.img_focus_detail_child_wenzhang);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        FocusTypeDetailInfo focusTypeDetailInfo = childList.get(groupPosition)
                .get(childPosition);
        String lc_name = focusTypeDetailInfo.getLc_name();
        String description = focusTypeDetailInfo.getDescription();
        // The type name is compared exactly, so only a group named "相关文章" is drawn as an article
        // row; a null type name would throw here.
        if (!groupList.get(groupPosition).getType_name().equals("相关文章")) {
            // An empty lcid disables both text views and a non-empty one enables them; the name
            // text is set in both cases.
            if (TextUtils.isEmpty(focusTypeDetailInfo.getLcid())) {
                childHolder.tv_focus_child_lc_name.setEnabled(false);
                childHolder.tv_focus_child_lc_name.setText(lc_name);
                childHolder.tv_focus_child_description.setEnabled(false);
            } else {
                childHolder.tv_focus_child_lc_name.setEnabled(true);
                childHolder.tv_focus_child_lc_name.setText(lc_name);
                childHolder.tv_focus_child_description.setEnabled(true);
            }
            // An empty or null description hides the view, so no stale text from a recycled row is
            // left showing.
            if (!TextUtils.isEmpty(description)) {
                childHolder.tv_focus_child_description
                        .setText(description);
                childHolder.tv_focus_child_description.setVisibility(View.VISIBLE);
            } else {
                childHolder.tv_focus_child_description.setVisibility(View.GONE);
            }

            // Both image views are toggled on every bind, since a recycled row may last have been
            // an article row.
            childHolder.img_focus_detail_child.setVisibility(View.VISIBLE);
            childHolder.img_focus_detail_child_wenzhang
                    .setVisibility(View.GONE);
            String img = focusTypeDetailInfo.getImg();
            // With optionsChild, a null or empty img or a failed load shows the default
            // placeholder.
            imageLoader.displayImage(img,
                    childHolder.img_focus_detail_child, optionsChild);
        } else {
            // Article rows hide the loaded image and the description, show the fixed article icon
            // and enable the name.
            childHolder.img_focus_detail_child.setVisibility(View.GONE);
            childHolder.img_focus_detail_child_wenzhang
                    .setVisibility(View.VISIBLE);
            childHolder.img_focus_detail_child_wenzhang
                    .setImageResource(R.drawable.focus_wenzhang);
            childHolder.tv_focus_child_lc_name.setEnabled(true);
            childHolder.tv_focus_child_lc_name.setText(lc_name);
            childHolder.tv_focus_child_description
                    .setVisibility(View.GONE);

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true for any existing child, since every valid child position is below its
        // group's size.
        return childPosition < childList.get(groupPosition).size();
    }

    class ChildHolder {
        TextView tv_focus_child_lc_name;
        TextView tv_focus_child_description;
        ImageView img_focus_detail_child;
        ImageView img_focus_detail_child_wenzhang;
    }

    class GroupHolder {
        TextView tv_focus_detail_group_type;
        ImageView img_focus_detail_group_type;
    }

}
