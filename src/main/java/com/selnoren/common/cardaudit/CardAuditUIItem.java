/*
 * A list row showing a key button, a value text and a more button, plus a spinner of engine
 * display names for changing the key. Clicks on the row and on the more button, and key changes,
 * go to the context when it implements OnCardAuditUIItemClickListener. Clicking the key preselects
 * the matching option and opens the spinner; a later selection sets the key text and notifies the
 * listener. The row also carries a tag, a section id and an Item that the owner uses to tell rows
 * apart.
 */
package com.selnoren.common.cardaudit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnoren.common.util.ArrayUtils;
import com.selnoren.common.util.Item;
import com.selnoren.common.util.Res;

/**
 * For common use <br>
 * Components: </br> <b> Key(Button) : Value(TextView) Spinner(ComboList) </b>
 */
public class CardAuditUIItem extends LinearLayout implements Tokens, View.OnClickListener {

    private OnCardAuditUIItemClickListener onClickListener;

    // Key
    private Button mKey;
    // Ignore spinner selections until the key has been clicked
    private boolean mIsConstructing = true;
    // Spinner Options
    private String[] mSpinnerOptions;
    // A Spinner for Key Select
    private Spinner mSpinner;
    private ImageButton mMoreBtn;
    private TextView mValue;
    // A divide line above key
    private ImageView mDivideLine;
    private ImageView mBottomLine;
    private int mSectionId;
    // A tag for Recogniting item
    private int mTag;

    private Item mItem;

    public CardAuditUIItem(Context context) {
        super(context);
        // The listener is set only when the context implements the callback; the
        // selection handler calls it without checking for null.
        if (context instanceof OnCardAuditUIItemClickListener) {
            onClickListener = (OnCardAuditUIItemClickListener) context;
        }
        // Add Content View
        LayoutInflater.from(context).inflate(Res.get().getLayout("ry_contacts_audit_item_1"), this, true);
        mMoreBtn = (ImageButton) findViewById(Res.get().getId("audit_edit"));
        mValue = (TextView) findViewById(Res.get().getId("audit_item_2"));
        mKey = (Button) findViewById(Res.get().getId("audit_item_1"));

        mDivideLine = (ImageView) findViewById(Res.get().getId("audit_item_divider"));

        mBottomLine = (ImageView) findViewById(Res.get().getId("audit_item_bottom_divider"));

        // The whole row is clickable, and onClick tells the row apart from its children by
        // comparing view references.
        setOnClickListener(this);

        mMoreBtn.setOnClickListener(this);
        mKey.setOnClickListener(this);

        // Spinner Option
        mSpinnerOptions = EngineCategory.getEngineDisplayNames();
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(context, Res.get().getLayout("ry_card_audit_spinner_item"), Res.get().getId("cas_item_txt"), mSpinnerOptions);
        mSpinner = (Spinner) findViewById(Res.get().getId("spinner"));

        mSpinner
                .setAdapter(mAdapter);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (!mIsConstructing) {
                    // pos indexes mSpinnerOptions, the same array the adapter shows.
                    setKey(mSpinnerOptions[pos]);
                    onClickListener.onCardAuditUIItemKeyChanged(CardAuditUIItem.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Overrides View.getTag() with a covariant Integer return, so it returns mTag. setTag(int) is
     * an overload, and View.setTag(Object) still stores a separate tag that this getter does not
     * return.
     */
    public Integer getTag() {
        return mTag;
    }

    public void setTag(int tag) {
        this.mTag = tag;
    }

    public void setKey(String text) {
        mKey.setText(text);
    }

    public String getKey() {
        // Trimmed, so spaces around the key text do not affect the option lookup in onClick.
        return mKey.getText().toString().trim();
    }

    public String getValue() {
        return mValue.getText().toString();
    }

    public void setValue(String value) {
        mValue.setText(value);

    }

    public void setSection(Section section) {
        setKey(section.key);
        setValue(section.value);
        requestFocus();
    }

    /**
     * Replaces this row as the more button's listener, so onCardAuditUIItemMoreClick is no longer
     * sent after this call.
     */
    public void setOnMoreClickListener(View.OnClickListener onClickListener) {
        mMoreBtn.setOnClickListener(onClickListener);
    }

    public Item getItem() {
        return mItem;
    }

    /**
     * A null item is stored but leaves the shown key and value unchanged.
     */
    public void setItem(Item item) {
        this.mItem = item;
        if (item != null) {
            setKey(item.getKey());
            setValue(item.getValue());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            if (onClickListener != null) {
                onClickListener.onCardAuditUIItemClicked(this);
            }
        } else if (v == mMoreBtn) {
            if (onClickListener != null) {
                onClickListener.onCardAuditUIItemMoreClick(this);
            }
        } else if (v == mKey) {
            // From the first key click on, spinner selections change the key.
            mIsConstructing = false;
            // Math.max keeps the position at least 0, so a negative index result selects the first
            // option.
            final int position = Math.max(0, ArrayUtils.indexOf(mSpinnerOptions, getKey()));
            mSpinner.setSelection(position);
            mSpinner.performClick();
        }
    }

    public int getSectionId() {
        return mSectionId;
    }

    /**
     * The id is only stored here, for the owner to read back through getSectionId.
     */
    public void setSectionId(int id) {
        mSectionId = id;
    }

    public void hideDivideLine() {
        mDivideLine.setVisibility(View.GONE);
    }

    public void showDivideLine() {
        mDivideLine.setVisibility(View.VISIBLE);
    }

    public void hideBottomLine() {
        mBottomLine.setVisibility(View.GONE);
    }

    public void showBottomLine() {
        mBottomLine.setVisibility(View.VISIBLE);
    }

    // A Call Back for Internal View
    interface OnCardAuditUIItemClickListener {
        void onCardAuditUIItemClicked(CardAuditUIItem item);

        void onCardAuditUIItemMoreClick(CardAuditUIItem item);

        void onCardAuditUIItemKeyChanged(CardAuditUIItem item);
    }

}
