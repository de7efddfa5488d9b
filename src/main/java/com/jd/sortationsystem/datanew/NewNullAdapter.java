package com.jd.sortationsystem.datanew;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.sortationsystem.R;

/**
 * Empty state for the expandable order list: one group row with the icon and message of the
 * EmptyEntity, and no children. msgId or iconId of -1 (or 0) leaves that part blank.
 */
public class NewNullAdapter extends BaseExpandableListAdapter {
    Activity mcontext;
    EmptyEntity entity;

    public NewNullAdapter(Activity mcontext, EmptyEntity entity) {
        this.mcontext = mcontext;
        this.entity = entity;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return entity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_null_data, parent, false);
        }
        ImageView nullImg = convertView.findViewById(R.id.nullImg);
        TextView nullTip = convertView.findViewById(R.id.nullTip);
        if (entity.iconId > 0) {
            nullImg.setImageResource(entity.iconId);
        }
        if (entity.msgId > 0) {
            nullTip.setText(entity.msgId);
        } else {
            nullTip.setText("");
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
