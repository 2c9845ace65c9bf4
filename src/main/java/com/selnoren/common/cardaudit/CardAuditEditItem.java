/*
 * Inflates one edit row into itself and exposes its spinner, value field, delete button and
 * spinner button, so the owning activity wires the listeners and fills in the data.
 */
package com.selnoren.common.cardaudit;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.selnoren.common.util.Res;

public class CardAuditEditItem extends LinearLayout {
    private Spinner fieldName;
    private EditText et;
    private ImageButton itemDelete;
    private Button mSpinnerButton;

    /**
     * The four views are looked up once here, so the layout needs all four ids for the getters to
     * return views.
     */
    public CardAuditEditItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(Res.get().getLayout("ry_card_audit_edit_item"), this, true);
        fieldName = (Spinner) findViewById(Res.get().getId("sp_field_name"));
        et = (EditText) findViewById(Res.get().getId("et_field_value"));
        itemDelete = (ImageButton) findViewById(Res.get().getId("ib_delete"));
        mSpinnerButton = (Button) findViewById(Res.get().getId("edit_sp_button"));
    }

    /**
     * Takes a spinner position, not a string resource id.
     */
    public void setSpinnerText(int textid) {
        fieldName.setSelection(textid);
    }

    public Spinner getSpinner() {
        return fieldName;
    }

    public void setEditText(String value) {
        et.setText(value);
    }

    public EditText getEditText() {
        return et;
    }

    public ImageButton getImageButtonDelete() {
        return itemDelete;
    }

    public Button getSpinnerButton() {
        return mSpinnerButton;
    }

    /**
     * Only swaps the stored reference; the inflated button stays in the layout.
     */
    public void setSpinnerButton(Button spinnerButton) {
        this.mSpinnerButton = spinnerButton;
    }

}
