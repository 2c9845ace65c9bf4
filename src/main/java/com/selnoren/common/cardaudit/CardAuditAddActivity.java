/*
 * Shows a pick list of card field kinds and, once the edit screen reports an added field, passes
 * that result up to its caller and closes. The list is built once in onCreate into mItems, which
 * also maps a tapped position back to its display name. A kind whose section id equals NAME is
 * left out when the caller says the card already has a name, so a second name cannot be added.
 */
package com.selnoren.common.cardaudit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selnoren.common.BaseActivity;
import com.selnoren.common.util.Res;

import java.util.ArrayList;

/**
 * 添加名片项<br>
 * Lists the field kinds that can be added (no name when "hasName" is true), opens
 * CardAuditEditActivity in add mode for the chosen one and hands its "section" back with
 * result code 0.
 */
public class CardAuditAddActivity extends BaseActivity implements Tokens, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ArrayList<String> mItems = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.get().getLayout("ry_card_audit_add"));
		ImageButton titleLeft = (ImageButton) findViewById(Res.get().getId("title_btn_left"));
		titleLeft.setOnClickListener(this);

		boolean hasName = getIntent().getBooleanExtra("hasName", false);
		for (String displayName : EngineCategory.getEngineDisplayNames()) {
			// Example: with hasName true, a display name whose section id is NAME is skipped; with
			// hasName false the test short-circuits and every name is kept.
			if (!hasName || UiCategory.getSectionId(displayName) != NAME) {
				mItems.add(displayName);
			}
		}
		ListView list = (ListView) findViewById(Res.get().getId("audit_add_list"));
		list.setAdapter(new ArrayAdapter<String>(this, Res.get().getLayout("ry_card_audit_spinner_item"),
				Res.get().getId("cas_item_txt"), mItems));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String displayName = mItems.get(position);
		Intent intent = new Intent(this, CardAuditEditActivity.class);
		intent.putExtra("section", new Section(UiCategory.getSectionId(displayName), 0, displayName, ""));
		intent.putExtra("flag", FLAG_ACTION_CARD_AUDIT_ADD);
		// Request code 0 is never checked in onActivityResult; only the result code and the
		// presence of data decide what happens.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The edit screen's back button returns no data; the list then stays open.
		if (resultCode == RESULT_CODE_AUDIT_EDIT_ADD && data != null) {
			setResult(RESULT_CODE_AUDIT_EDIT_ADD, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Res.get().getId("title_btn_left")) {
			finish();
		}
	}
}
