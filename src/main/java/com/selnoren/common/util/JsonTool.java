/*
 * Parses two kinds of JSON strings from the scanner: preview results with four corner points and
 * an optional trailing DARK marker, and recognition results whose RESULT array becomes a
 * ContactData of Items. parsePreResult first uses splitePreviewStr to find the marker and then
 * reads corner points from the same string. parseRecogResult pairs each JSON entry with the
 * Ref_Img_Data at the same index. A JSONException makes parseRecogResult return null, but in
 * parsePreResult it only leaves the points unset.
 */
package com.selnoren.common.util;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import com.selnoren.scanner.util.Ref_Img_Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonTool {
    private final static String TAG = JsonTool.class.getSimpleName();

    public static PreviewResult parsePreResult(String preData) {
        if (preData == null) {
            return null;
        }
        String[] ss = splitePreviewStr(preData);
        if (ss == null) {
            return null;
        }

        PreviewResult pr = new PreviewResult();

        // ss[0] is null only when the string begins with DARK. The tokenizer still reads from the
        // whole preData, and nextValue stops after the first JSON value, so a trailing marker is
        // not parsed.
        if (ss[0] != null) {
            JSONTokener jt = new JSONTokener(preData);
            try {
                JSONObject jo = (JSONObject) jt.nextValue();
                if (jo != null) {
                    JSONArray ja = jo.getJSONArray("img_coords");
                    if (ja != null) {
                        // Sized for four corner points; if the JSON array is shorter, the
                        // remaining slots stay null.
                        PointF[] ps = new PointF[4];
                        int len = ja.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject joTem = (JSONObject) ja.get(i);
                            ps[i] = new PointF((float) joTem.getDouble("x"), (float) joTem.getDouble("y"));
                        }
                        pr.setPrePoints(ps);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        // a DARK marker in the string sets the dark flag:
        pr.setDark(ss[1] != null);
        return pr;
    }

    private final static String[] splitePreviewStr(String preStr) {
        if (preStr == null) {
            return null;
        }
        String[] ss = new String[2];

        // The last DARK is used, so the text before it, minus the marker and what follows, becomes
        // ss[0]. With no marker, ss[1] stays null and the whole string is ss[0].
        int index = preStr.lastIndexOf("DARK");
        if (index != -1) {
            String tem = preStr.substring(0, index);
            if ("".equals(tem)) {
                tem = null;
            }
            ss[0] = tem;
            ss[1] = preStr.substring(index, preStr.length());
        } else {
            ss[0] = preStr;
        }
        return ss;
    }

    /**
     * 我们只关心VALUE值，识别结果是Json数组格式的，其中每一项都转换为一个指定了字段类型的Item，加入ContactData返回。
     * 
     * @param result 识别的结果
     * @param ref_img_datas 字段参考
     * @return
     */
    public final static ContactData parseRecogResult(String result, Ref_Img_Data[] ref_img_datas) {
        if (TextUtils.isEmpty(result))
            return null;
        L.d(TAG, result);
        // 正则处理返回的结果的单斜杠
        String s = result.replaceAll("\\\\", ",");

        JSONTokener jt = new JSONTokener(s);
        try {
            JSONObject jo = (JSONObject) jt.nextValue();
            if (jo == null) {
                return null;
            }
            JSONArray ja = jo.getJSONArray("RESULT");
            if (ja == null) {
                return null;
            }
            ContactData data = new ContactData();
            JSONObject joTem = null;
            int len = ja.length();
            Item item = null;
            String field = null;
            String value = null;
            for (int i = 0; i < len; i++) {
                joTem = (JSONObject) ja.get(i);
                // getString throws JSONException if VALUE or FIELD is missing, and that makes the
                // whole result null instead of skipping the entry.
                value = joTem.getString("VALUE");
                if (value == null || value.trim().equals("")) {
                    continue;// value为空，就不必继续下面的步骤了。
                }
                field = joTem.getString("FIELD");
                // The item id and the ref_img_datas index are the JSON position i. Skipped blank
                // entries leave gaps in the ids, and ref_img_datas must have an entry for every
                // position of the array.
                item = new Item(i, field.toLowerCase(), value.trim(),
                        Ref_Img_Data.rotateImgIfHeightBiggerThanWidth(ref_img_datas[i]));

                data.addItem(item);
            }
            return data;
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

}
