/*
 * Backs an ExpandableListView with a two-level checklist: each group row is an AccountInfo, and
 * each child row is one of its GroupInfo contact groups, read from the list passed to the
 * constructor. Clicks flip checked flags on those shared model objects, then call
 * notifyDataSetChanged so every visible row re-binds its checkbox image. Layouts and view ids are
 * looked up by name through Res.
 */
package com.selnoren.common.localaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.common.util.L;
import com.selnoren.common.util.Res;

import java.util.ArrayList;

public class AccountAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private ArrayList<AccountInfo> mParents;
    private static final String TAG = "AccountAdapter";

    /**
     * Both arguments are required, so a null one fails here rather than later during binding. The
     * list is kept by reference, so the caller's objects hold the user's choices afterwards.
     */
    public AccountAdapter(Context context, ArrayList<AccountInfo> parents) {
        if (context == null || parents == null) {
            throw new IllegalArgumentException("Parameters in AccountAdapter Constructor MUST NOT be null!");
        }
        L.i(TAG, "Constructor: " + parents.toString());
        mInflater = LayoutInflater.from(context);
        mParents = parents;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mParents.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        L.v(TAG, "getChildId " + groupPosition + "--" + childPosition);
        // Every row reports id 0; because hasStableIds returns false, the list does not rely on
        // these ids.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(Res.get().getLayout("ry_account_dialog_child"), null,
                    false);
        }
        final int group = groupPosition;
        TextView txtName = (TextView)convertView.findViewById(Res.get().getId("txt_audit_account"));
        ImageView img = (ImageView)convertView.findViewById(Res.get().getId("img_audit_account_child"));
        final GroupInfo item = mParents.get(group).getChilds().get(childPosition);
        txtName.setText(item.getTitle());
        if(item.isChecked()) {
            img.setImageResource(android.R.drawable.checkbox_on_background);
        } else {
            img.setImageResource(android.R.drawable.checkbox_off_background);
        }
        // A new listener is set on each bind, so a recycled row acts on the child it now shows.
        // When the child turns off, the parent becomes the OR of its children: for example,
        // children [off, off] uncheck it, but the system account keeps its flag. When the child
        // turns on, the parent is checked too.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, item.toString());
                item.changeChecked();
                if(!item.isChecked()) {
                    boolean parentChecked = false;
                    for (GroupInfo each : mParents.get(group).getChilds()) {
                        parentChecked |= each.isChecked();
                    }
                    if (mParents.get(group).getType() != AccountInfo.ACCOUNT_TYPE_SYSTEM) {
                        mParents.get(group).setChecked(parentChecked);
                    }
                } else {
                    mParents.get(group).setChecked(true);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Equals the size of the group's live child list.
        return mParents.get(groupPosition).getChildSum();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mParents.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(Res.get().getLayout("ry_account_dialog_parent"), null,
                    false);
        }
        final AccountInfo item = mParents.get(groupPosition);
        TextView appName = (TextView)convertView.findViewById(Res.get().getId("txt_audit_account"));
        TextView accountName = (TextView)convertView.findViewById(Res.get().getId("txt_audit_account_name"));
        ImageView img = (ImageView)convertView.findViewById(Res.get().getId("img_audit_account_group"));
        appName.setText(item.getAppName());
        accountName.setText(item.getAccountName());
        // System accounts are forced to checked on every bind: the box is drawn checked, the image
        // is made non-clickable, and no listener is attached in this branch.
        if(item.getType() == AccountInfo.ACCOUNT_TYPE_SYSTEM) {
            item.setChecked(true);
            img.setImageResource(android.R.drawable.checkbox_on_background);
            img.setClickable(false);
        } else {
            if(item.isChecked()) {
                img.setImageResource(android.R.drawable.checkbox_on_background);
            } else {
                img.setImageResource(android.R.drawable.checkbox_off_background);
            }
            // Tapping toggles the account, and turning it off clears all its children through
            // AccountInfo.changeChecked. When it turns on with a single child whose group id is 0
            // or less, such as the default group assignSystemAccounts adds, that child is checked
            // too. Groups with positive ids stay as they were.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.changeChecked();
                    if (item.isChecked()) {
                        if (item.getChildSum() == 1) {
                            if (item.getChilds().get(0).getGroupId() <= 0) {
                                item.getChilds().get(0).setChecked(true);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The row type is the child's AccountItem type, which must lie below getChildTypeCount, so
        // type values have to stay contiguous from 0.
        return mParents.get(groupPosition).getChilds().get(childPosition).getType();
    }

    @Override
    public int getChildTypeCount() {
        return AccountItem.getTypeSum();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mParents.get(groupPosition).getType();
    }

    @Override
    public int getGroupTypeCount() {
        return AccountItem.getTypeSum();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable list items; their taps arrive through the row listener set
        // in getChildView instead.
        return false;
    }

}
