/*
 * An ArrayAdapter over the User list. Each row view is reused when the list offers one, or else
 * inflated from the stored layout, and then its two text views are filled from the item.
 */
package com.easemob.nzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.nzm.R;
import com.easemob.nzm.domain.User;

import java.util.List;

/**
 * Shows each expert's nickname and category in the given row layout.
 */
public class ExpertAllAdapter extends ArrayAdapter<User> {
	private int resourceId;

	public ExpertAllAdapter(Context context, int resource, List<User> objects) {
		super(context, resource, objects);
		resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, since the ListView adds the row itself.
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
		}
		// No view holder: both text views are found again on every call.
		User user = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getnickname());
		((TextView) convertView.findViewById(R.id.tv_category)).setText(user.getcategory());
		return convertView;
	}
}
