/*
 * Edits one field of a card audit record. A Section arrives in the intent with a "flag" extra (1
 * for add, 2 for edit). The user picks a type label from a spinner and types a value. The activity
 * then returns the Section to its caller with result 0 for an add save, 2 for an edit save or 1
 * for a delete. getKeys builds the label list from string arrays or from labels stored in the
 * "selnoren_setting" preferences, and addNewType with editTypes lets the user add and save a
 * custom label. In edit mode, focusing the value field shows a scaled strip of the reference
 * image, which mHandler scrolls sideways one pixel per step.
 */
package com.selnoren.common.cardaudit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.selnoren.common.BaseActivity;
import com.selnoren.common.track.IEvent;
import com.selnoren.common.util.CustomizeDialog;
import com.selnoren.common.util.ImageTool;
import com.selnoren.common.util.Res;
import com.selnoren.scanner.util.Ref_Img_Data;

import java.util.ArrayList;
import java.util.Collections;

public class CardAuditEditActivity extends BaseActivity implements Tokens, IEvent, View.OnClickListener {
    private Section mSection;
    private CardAuditEditItem mCardAuditEditItem;
    private int mActionFlag; // 1:add,2:edit
    private Spinner mSpinner;
    private Button mSpinnerButton;
    /**
     * Index of mSection.key in mItems when the screen opens, or 0 when the key is not in the list.
     */
    private int mSpinnerFirstSelectedPos;
    private LinearLayout mAuditLayout;
    /**
     * Type labels shown by the spinner; once there is more than one, the last entry is the
     * custom-name option rather than a label.
     */
    private ArrayList<String> mItems = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    private ImageView mTopImage;
    private Ref_Img_Data mRefImgData;
    private LinearLayout mTopLayout;

    /**
     * Alternates between 0 and 1 on each touch of the top image, so successive touches pause and
     * resume the auto-scroll.
     */
    private int touthcount;// touth counter
    /**
     * Next horizontal scroll position the auto-scroll moves to; it grows by one per step.
     */
    private int nowoff;// offset
    /**
     * Amount by which the scaled image plus 10 px is wider than the scroll view; the auto-scroll
     * stops when nowoff reaches it.
     */
    private int off;
    /**
     * Whether the auto-scroll may go on; the touch listener and mHandler both check it before
     * scheduling another step.
     */
    private Boolean offtag;

    private HorizontalScrollView hScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.get().getLayout("ry_card_audit_edit"));

        ImageButton titleLeft = (ImageButton) findViewById(Res.get().getId("title_btn_left"));
        ImageButton titleRight = (ImageButton) findViewById(Res.get().getId("title_btn_right"));

        titleLeft.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        titleRight.setImageResource(Res.get().getDrawable("ry_nav_btn_save"));

        mTopImage = (ImageView) findViewById(Res.get().getId("audit_edit_image"));
        mTopLayout = (LinearLayout) findViewById(Res.get().getId("audit_edit_layout_1"));
        mAuditLayout = (LinearLayout) findViewById(Res.get().getId("audit_layout_2"));
        hScrollView = (HorizontalScrollView) findViewById(Res.get().getId("audit_edit_hscrollview"));

        // A touch while the toggle is 0 pauses the scroll by clearing offtag. The next touch
        // resumes from the view's current scroll position, so the strip does not jump back.
        // Returning false leaves the touch unconsumed.
        mTopImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (touthcount == 0) {
                    offtag = false;
                    touthcount = 1;

                } else if (touthcount == 1) {

                    offtag = true;
                    nowoff = hScrollView.getScrollX();
                    touthcount = 0;
                }

                // Restarts the chain of message 100, which mHandler keeps rescheduling every 20
                // ms.
                if (nowoff < off && offtag) {
                    nowoff += 1;
                    Message msg = new Message();
                    msg.what = 100;
                    msg.arg1 = nowoff;
                    mHandler.sendMessageDelayed(msg, 20);
                }
                return false;
            }
        });

        Intent intent = getIntent();

        mActionFlag = intent.getIntExtra("flag", 0);
        mSection = (Section) intent.getSerializableExtra("section");
        if (mActionFlag == 2) {
            // The reference image is read only in edit mode, which is also the only mode that
            // registers the focus listener that uses it.
            mRefImgData = intent.getParcelableExtra("refImg");
        }

        mCardAuditEditItem = new CardAuditEditItem(this);
        mSpinner = mCardAuditEditItem.getSpinner();
        mSpinnerButton = mCardAuditEditItem.getSpinnerButton();
        mSpinnerButton.setOnClickListener(this);

        // getKeys must run before the index lookup and the adapter, because it fills mItems.
        // mItems needs at least one entry here, since index 0 is read just below.
        getKeys();
        mSpinnerFirstSelectedPos = mItems.indexOf(mSection.key);
        if (mSpinnerFirstSelectedPos < 0) {
            mSpinnerFirstSelectedPos = 0;
        }

        mAdapter = new ArrayAdapter<String>(this, Res.get().getLayout("ry_card_audit_spinner_item"), Res.get().getId(
                "cas_item_txt"), mItems);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setSelection(mSpinnerFirstSelectedPos);
        mSpinnerButton.setText(mItems.get(mSpinnerFirstSelectedPos));

        mSpinner.setVisibility(View.VISIBLE);
        mSpinner.setClickable(false);
        mSpinnerButton.setClickable(false);
        // With a single label there is nothing to choose, so the spinner stays unclickable and no
        // custom option is added. The option is appended after setAdapter, to the same list object
        // the adapter was given.
        if (mItems.size() > 1) {
            mItems.add(getString(Res.get().getString("ry_custom_name")));
            mSpinner.setClickable(true);
            mSpinnerButton.setClickable(true);

            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The last position is the custom option. Picking it opens the name dialog and
                    // moves the selection back to the current key, so the option itself never
                    // stays selected. Example: with labels A and B and the option at index 2,
                    // picking 2 while the key is B reselects index 1.
                    if (mItems.size() - 1 == position) {
                        addNewType();
                        mSpinner.setSelection(Math.max(0, mItems.indexOf(mSection.key)));
                    } else {
                        mSpinnerButton.setText(mItems.get(position));
                        mSection.setKey(mItems.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            mSpinnerButton.setBackgroundResource(Res.get().getDrawable("ry_card_audit_rb"));
        }

        if (mActionFlag == 2) {
            mCardAuditEditItem.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Each time the field gains focus, the scroll restarts from the left edge.
                        nowoff = 0;
                        showTopImage(mRefImgData.getData(), mRefImgData.getWidth(), mRefImgData.getHeight());
                    } else {
                        hideTopImage();
                    }
                }
            });
        }

        mCardAuditEditItem.setEditText(mSection.value);
        mAuditLayout.addView(mCardAuditEditItem);

        ImageButton delete = mCardAuditEditItem.getImageButtonDelete();
        // A new field has nothing to delete yet, so the delete button is hidden in add mode.
        if (mActionFlag == 1) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
        }

    }

    /**
     * Asks for a custom label name. An empty name or one already in the list only shows a toast.
     * Otherwise the name becomes the section key, is inserted into mItems and is saved through
     * editTypes.
     */
    private void addNewType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Res.get().getString("ry_input_custom_name"));
        final EditText edt = new EditText(this);
        builder.setView(edt);
        builder.setPositiveButton(Res.get().getString("ry_ok"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = edt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    shortToast(Res.get().getString("ry_cannot_empty"));
                } else {
                    if (mItems.contains(name)) {
                        shortToast(Res.get().getString("ry_custom_name_existed"));
                    } else {
                        mSection.setKey(name);
                        // Inserted at size()-2, ahead of the last two entries. Example: with A, B
                        // and the option (size 3), the new name C lands at index 1, giving A, C,
                        // B, option. mItems is changed before editTypes runs because editTypes may
                        // write out the whole list.
                        mItems.add(mItems.size() - 2, name);
                        editTypes(name);
                        mSpinnerButton.setText(name);
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.setNegativeButton(Res.get().getString("ry_cancel"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fills mItems from the string array that matches mSection.id (0 to 9); any other id leaves it
     * empty. For ids that have a preference key, a non-empty stored value replaces the array
     * contents.
     */
    private void getKeys() {
        SharedPreferences prefs = getSharedPreferences("selnoren_setting", Context.MODE_PRIVATE);
        String type = null;
        switch (mSection.id) {
            case 0:
                Collections.addAll(mItems, getResources().getStringArray(Res.get().getArray("ry_type_name")));
                break;
            case 1:
                Collections.addAll(mItems, getResources().getStringArray(Res.get().getArray("ry_type_jobtitle")));
                type = "selnoren_position_types";
                break;
            case 2:
                Collections.addAll(mItems, getResources().getStringArray(Res.get().getArray("ry_type_company")));
                type = "selnoren_org_types";
                break;
            case 3:
                Collections.addAll(mItems, getResources().getStringArray(Res.get().getArray("ry_type_phone")));
                type = "selnoren_phone_types";
                break;
            case 4:
                Collections.addAll(mItems, getResources().getStringArray(Res.get().getArray("ry_type_email")));
                type = "selnoren_email_types";
                break;
            case 5:
                Collections.addAll(mItems, getResources().getStringArray(Res.get().getArray("ry_type_website")));
                type = "selnoren_website_types";
                break;
            case 6:
                Collections.addAll(mItems, getResources().getStringArray(Res.get().getArray("ry_type_address")));
                type = "selnoren_address_types";
                break;
            case 7:
                Collections.addAll(mItems, getResources().getStringArray(Res.get().getArray("ry_type_postcode")));
                break;
            case 8:
                Collections.addAll(mItems, getResources().getStringArray(Res.get().getArray("ry_type_remark")));
                break;
            case 9:
                Collections.addAll(mItems, getResources().getStringArray(Res.get().getArray("ry_type_im")));
                type = "selnoren_im_types";
                break;
        }

        if (type != null) {
            String values = prefs.getString(type, null);
            if (!TextUtils.isEmpty(values)) {
                mItems.clear();
                // Stored labels are joined with the preference key itself as the separator, so
                // splitting on that key recovers them; empty pieces and duplicates are dropped.
                // split treats the key as a regular expression.
                for (String item : values.split(type)) {
                    if (!TextUtils.isEmpty(item) && !mItems.contains(item)) {
                        mItems.add(item);
                    }
                }
            }
        }

    }

    /**
     * Saves the label list only for sections that have a preference key; ids 0, 7 and 8 return
     * without saving.
     */
    private void editTypes(String newType) {
        if (!TextUtils.isEmpty(newType)) {
            String type = null;
            switch (mSection.id) {
                case 1:
                    type = "selnoren_position_types";
                    break;
                case 2:
                    type = "selnoren_org_types";
                    break;
                case 3:
                    type = "selnoren_phone_types";
                    break;
                case 4:
                    type = "selnoren_email_types";
                    break;
                case 5:
                    type = "selnoren_website_types";
                    break;
                case 6:
                    type = "selnoren_address_types";
                    break;
                case 9:
                    type = "selnoren_im_types";
                    break;
                default:
                    return;
            }

            SharedPreferences prefs = getSharedPreferences("selnoren_setting", Context.MODE_PRIVATE);
            String values = prefs.getString(type, null);
            StringBuilder builder = new StringBuilder();
            // When a list is already stored, only the new label is appended. Otherwise the whole
            // current list is written, which already holds newType, leaving out the last entry,
            // the custom option. Example: A, C, B, option is stored as A + key + C + key + B.
            if (!TextUtils.isEmpty(values)) {
                builder.append(values);
                builder.append(type).append(newType);
            } else {
                builder.append(mItems.get(0));
                for (int i = 1, c = mItems.size() - 1; i < c; i++) {
                    builder.append(type).append(mItems.get(i));
                }
            }
            // commit writes synchronously, so the list is stored before the dialog closes.
            prefs.edit().putString(type, builder.toString()).commit();
        }
    }

    private void hideTopImage() {
        mTopLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a bitmap from raw pixel data and shows it 40 px high with its aspect ratio kept. It
     * starts the auto-scroll when the image is wider than the scroll view. Null, empty or failing
     * data hides the strip instead.
     */
    private void showTopImage(byte[] srcData, int width, int height) {
        if (srcData != null) {
            try {

                if (srcData.length > 0) {

                    mTopLayout.setVisibility(View.VISIBLE);
                    mTopImage.setVisibility(View.VISIBLE);

                    // Example: a 800 by 200 image gives count 4 and a 160 by 40 bitmap. With a 120
                    // px scroll view, off is 160 + 10 - 120 = 50, which is about 50 steps of 20
                    // ms.
                    float count = (float) width / (float) height;
                    int useheight = 40;

                    int[] bmPixels = ImageTool.rawToPixels(srcData);
                    bmPixels = ImageTool.rotatePixels(bmPixels, width, height);

                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    bitmap.setPixels(bmPixels, 0, width, 0, 0, width, height);

                    Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, (int) (useheight * count), useheight, true);
                    // The full-size bitmap is not needed once scaled, so it is recycled at once.
                    bitmap.recycle();

                    mTopImage.setImageBitmap(bitmap1);

                    off = (int) (useheight * count) + 10 - hScrollView.getWidth();

                    if (off > 0) {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.arg1 = nowoff;
                        // Resets the touch toggle so that the next touch pauses the scroll.
                        offtag = true;
                        mHandler.sendMessage(msg);
                        touthcount = 0;

                    }
                }
            } catch (Exception e) {
                hideTopImage();
            }

        } else {
            hideTopImage();
        }
    }

    /**
     * Message 100 smooth-scrolls to arg1. While nowoff < off and offtag is set, it posts the next
     * step with nowoff + 1 after 20 ms. The chain ends at off, or when a touch clears offtag.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:

                    int pro = msg.arg1;

                    hScrollView.smoothScrollTo(pro, 0);
                    Log.d("ca", "nowoff==" + pro);
                    Log.d("ca", "nowX==" + hScrollView.getScrollX());
                    if (nowoff < off && offtag) {
                        nowoff += 1;
                        Message msg1 = new Message();
                        msg1.what = 100;
                        msg1.arg1 = nowoff;
                        mHandler.sendMessageDelayed(msg1, 20);
                    }
                    break;

            }
        }
    };

    /**
     * The delete and spinner-button checks and the title-button checks are separate if chains, so
     * each click is tested against both.
     */
    @Override
    public void onClick(View v) {
        if (v == mCardAuditEditItem.getImageButtonDelete()) {
            // Confirming the delete returns the unchanged section with result 1.
            CustomizeDialog.Builder(
                    this,
                    getString(Res.get().getString("ry_ok_verify")),
                    getString(Res.get().getString("ry_deleteString")),
                    new CustomizeDialog.CustomizeDialogClickListener() {
                        @Override
                        public void doPositiveClick(View v, Dialog dialog) {
                            Intent intent = new Intent(CardAuditEditActivity.this, CardAuditActivity.class);
                            intent.putExtra("section", mSection);
                            setResult(1, intent);
                            finish();
                        }

                        @Override
                        public void doNegativeClick(View v, Dialog dialog) {

                        }
                    }).show();
        } else if (v == mSpinnerButton) {
            // Passes the button press on to the spinner, so the button acts as the spinner's
            // visible face.
            mSpinner.performClick();
        }

        if (v.getId() == Res.get().getId("title_btn_left")) {
            finish();
        } else if (v.getId() == Res.get().getId("title_btn_right")) {
            String value = mCardAuditEditItem.getEditText().getText().toString();
            if (TextUtils.isEmpty(value)) {
                shortToast(Res.get().getString("ry_c_is_null"));
                return;
            }
            // An edit save returns result 2 and an add save returns result 0; in both cases the
            // keyboard is hidden before finishing.
            if (mActionFlag == 2) {
                Intent intent = new Intent(this, CardAuditActivity.class);
                // The intent carries the return value of setValue, the updated section.
                intent.putExtra("section", mSection.setValue(value));
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCardAuditEditItem.getEditText().getWindowToken(), 0); // 强制隐藏键盘
                setResult(2, intent);
                finish();
            }
            if (mActionFlag == 1) {
                Intent intent = new Intent(this, CardAuditAddActivity.class);
                intent.putExtra("section", mSection.setValue(value));
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCardAuditEditItem.getEditText().getWindowToken(), 0); // 强制隐藏键盘
                setResult(0, intent);
                finish();
            }
        }
    }
}
