/*
 * Inflates the authentication container layout and appends size blank item views to it; a size of
 * zero or less returns the empty container, and the caller fills in the items.
 */
package com.selsator.qijia.business.qijia.manager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.galdatix.qijia.R;

public class AuthenticationvViewBuilder {
	public static View getAuthenticationView(Context context, int size) {
		LinearLayout contentView = (LinearLayout) View.inflate(context,R.layout.authentication_layout, null);
		for (int i = 0 ; i < size ; i++) {
			View view = View.inflate(context, R.layout.item_authentication_list, null);
			contentView.addView(view);
		}
		return contentView;
	}
}
