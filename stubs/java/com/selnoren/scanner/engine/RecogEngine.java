// Stand-in for the card engine's native recognizer: reads a card's text lines from the JPEG comment (COM) segments of the picture, sorts them into fields, and finds and straightens the card by its bright region.
package com.selnoren.scanner.engine;

import com.selnoren.scanner.util.Ref_Img_Data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class RecogEngine {

    /** Line labels ("手机：…", "Tel: …") by field, compared without case. */
    private static final String[][] LABELS = {
            { "MOBILE", "手机", "移动电话", "mobile", "mob", "cell" },
            { "FAX", "传真", "fax" },
            { "WORKTEL", "电话", "座机", "tel", "phone" },
            { "EMAIL", "邮箱", "电子邮件", "email", "e-mail", "mail" },
            { "WEB", "网址", "网站", "web", "url" },
            { "ADDRESS", "地址", "address", "add" },
            { "POSTCODE", "邮编", "postcode", "zip" },
            { "QQ", "qq" },
            { "JOBTITLE", "职位", "职务", "title" },
            { "COMPANY", "公司", "单位", "company" },
            { "NAME", "姓名", "name" } };
    private static final Pattern COMPANY = Pattern.compile(
            "公司|集团|有限|银行|研究院|研究所|事务所|\\b(?:co|ltd|inc|corp|company)\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern JOBTITLE = Pattern.compile(
            "经理|总监|主管|工程师|董事|总裁|主任|部长|秘书|助理|顾问|会计|设计师|\\b(?:manager|director|engineer|ceo|cto|cfo|president|assistant)\\b",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern ADDRESS = Pattern.compile(
            "省|市|区|县|路|街|号|大厦|楼|室|\\b(?:road|rd|street|st|avenue|ave|floor|room|building)\\b",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5·]{2,4}|[A-Za-z]+(?: [A-Za-z]+){1,2}");

    private static RecogEngine sEngine;

    private volatile int mProgress;
    private volatile int mRotate = -1;
    private volatile String mResult;
    private volatile Ref_Img_Data[] mRefImgs = new Ref_Img_Data[0];

    public static synchronized RecogEngine getInstance() {
        if (sEngine == null) {
            sEngine = new RecogEngine();
        }
        return sEngine;
    }

    /** Starts the engine for pictures of the given size; the stand-in needs nothing more. */
    public boolean engInit(int reImgW, int reImgH, int vGap, int hGap) {
        engShut();
        return true;
    }

    public void engShut() {
        mProgress = 0;
        mRotate = -1;
        mResult = null;
        mRefImgs = new Ref_Img_Data[0];
    }

    public int recogImgByPath(String path) {
        byte[] jpeg;
        try {
            InputStream in = new FileInputStream(path);
            try {
                jpeg = new byte[(int) new File(path).length()];
                int read = 0;
                while (read < jpeg.length) {
                    int n = in.read(jpeg, read, jpeg.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return fail();
        }
        return recogImgByJpg(jpeg);
    }

    /**
     * Recognises the card in a JPEG picture. The picture's text is taken from its comment
     * segments, one line a field; each line is sorted into a field by its label, or else by its
     * look (e-mail, web address, phone number, postcode, company, job title, address, name; what
     * fits none is a note). Returns the picture's rotation, 0, or -1 when the bytes are not a
     * JPEG or hold no text.
     */
    public int recogImgByJpg(byte[] jpeg) {
        mProgress = 0;
        mRotate = -1;
        mResult = null;
        List<String> lines = readCommentLines(jpeg);
        if (lines == null || lines.isEmpty()) {
            return fail();
        }
        StringBuilder result = new StringBuilder("{\"RESULT\":[");
        boolean hasName = false;
        int count = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            String field = null;
            String value = line;
            int colon = Math.max(line.indexOf(':'), line.indexOf('：'));
            if (colon > 0) {
                field = fieldOfLabel(line.substring(0, colon).trim());
                if (field != null) {
                    value = line.substring(colon + 1).trim();
                }
            }
            if (field == null) {
                field = fieldOfText(value, hasName);
            }
            // Quotes and backslashes cannot stand in the result, which is read back without escapes.
            value = value.replaceAll("[\"\\\\\\p{Cntrl}]", "");
            if (value.length() > 0) {
                hasName |= "NAME".equals(field);
                result.append(count++ == 0 ? "" : ",").append("{\"FIELD\":\"").append(field)
                        .append("\",\"VALUE\":\"").append(value).append("\"}");
            }
            mProgress = 10 + 80 * (i + 1) / lines.size();
        }
        if (count == 0) {
            return fail();
        }
        Ref_Img_Data[] refImgs = new Ref_Img_Data[count];
        for (int i = 0; i < count; i++) {
            // The text comes without its place on the card, so a field has no image of its own.
            refImgs[i] = new Ref_Img_Data(new byte[0], 0, 0);
        }
        mRefImgs = refImgs;
        mResult = result.append("]}").toString();
        mRotate = 0;
        mProgress = 100;
        return mRotate;
    }

    private int fail() {
        mResult = null;
        mRefImgs = new Ref_Img_Data[0];
        mRotate = -1;
        mProgress = 100;
        return -1;
    }

    /** The text lines of the comment segments of a JPEG, or null when the bytes are not a JPEG. */
    private static List<String> readCommentLines(byte[] jpeg) {
        if (jpeg == null || jpeg.length < 4 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        int i = 2;
        while (i + 4 <= jpeg.length && (jpeg[i] & 0xff) == 0xff) {
            int marker = jpeg[i + 1] & 0xff;
            if (marker == 0xff) {
                i++;
                continue;
            }
            if (marker == 0xd9 || marker == 0xda) {
                // End of image, or the compressed data, which holds no more segments.
                break;
            }
            if (marker == 0x01 || marker >= 0xd0 && marker <= 0xd7) {
                i += 2;
                continue;
            }
            int length = ((jpeg[i + 2] & 0xff) << 8) | (jpeg[i + 3] & 0xff);
            if (length < 2 || i + 2 + length > jpeg.length) {
                break;
            }
            if (marker == 0xfe) {
                String text = new String(jpeg, i + 4, length - 2, Charset.forName("UTF-8"));
                for (String line : text.split("\r?\n")) {
                    if (line.trim().length() > 0) {
                        lines.add(line.trim());
                    }
                }
            }
            i += 2 + length;
        }
        return lines;
    }

    private static String fieldOfLabel(String label) {
        for (String[] labels : LABELS) {
            for (int i = 1; i < labels.length; i++) {
                if (labels[i].equalsIgnoreCase(label)) {
                    return labels[0];
                }
            }
        }
        return null;
    }

    private static String fieldOfText(String text, boolean hasName) {
        String lower = text.toLowerCase(Locale.US);
        if (text.contains("@")) {
            return "EMAIL";
        }
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.")) {
            return "WEB";
        }
        String digits = text.replaceAll("[\\s()+-]", "");
        if (digits.matches("\\d+")) {
            if (digits.length() == 13 && digits.startsWith("86")) {
                digits = digits.substring(2);
            }
            if (digits.length() == 11 && digits.charAt(0) == '1') {
                return "MOBILE";
            }
            if (digits.length() == 6) {
                return "POSTCODE";
            }
            if (digits.length() >= 7 && digits.length() <= 12) {
                return "WORKTEL";
            }
        }
        if (COMPANY.matcher(text).find()) {
            return "COMPANY";
        }
        if (JOBTITLE.matcher(text).find()) {
            return "JOBTITLE";
        }
        if (ADDRESS.matcher(text).find()) {
            return "ADDRESS";
        }
        if (!hasName && NAME.matcher(text).matches()) {
            return "NAME";
        }
        return "NOTE";
    }

    /** Progress of the running recognition, 0 to 100. */
    public int getRecProgress() {
        return mProgress;
    }

    /** The rotation found by the last recognition, or -1 when it failed. */
    public int getRotate() {
        return mRotate;
    }

    /** {"RESULT":[{"FIELD":..,"VALUE":..},...]} of the last recognition, or null when it failed. */
    public String getRecResult() {
        return mResult;
    }

    /** One image a field of the last result, in the same order. */
    public Ref_Img_Data[] getRefeImg() {
        return mRefImgs;
    }

    /**
     * The card's corners in a width x height picture of 3 bytes a pixel (blue, green, red), from
     * the top left corner clockwise, as {"img_coords":[...]}; null when no card stands out.
     */
    public String getRecCorners(byte[] bgr, int width, int height) {
        if (bgr == null || width <= 0 || height <= 0 || bgr.length < width * height * 3) {
            return null;
        }
        int[] box = PreviewEngine.findCard(brightness(bgr, width, height), width, height);
        return box == null ? null : PreviewEngine.corners(box, 1, 1);
    }

    private static byte[] brightness(byte[] bgr, int width, int height) {
        byte[] luma = new byte[width * height];
        for (int i = 0; i < luma.length; i++) {
            int b = bgr[i * 3] & 0xff;
            int g = bgr[i * 3 + 1] & 0xff;
            int r = bgr[i * 3 + 2] & 0xff;
            luma[i] = (byte) ((29 * b + 150 * g + 77 * r) >> 8);
        }
        return luma;
    }

    /**
     * Straightens the card with the corners x0,y0..x3,y3 (top left clockwise) of a width x height
     * picture of 3 bytes a pixel into a width x (width * 3 / 5) card, stretches its contrast to
     * the full range, and writes it over the start of the same buffer, as far as the buffer goes.
     */
    public void getEnhanceImg(byte[] bgr, int width, int height, float[] corners) {
        if (bgr == null || corners == null || corners.length < 8 || width <= 0 || height <= 0
                || bgr.length < width * height * 3) {
            return;
        }
        float x0 = corners[0], y0 = corners[1], x1 = corners[2], y1 = corners[3];
        float x2 = corners[4], y2 = corners[5], x3 = corners[6], y3 = corners[7];
        // The projective map of the unit square onto the corners: (0,0) to the top left, (1,0)
        // to the top right, (1,1) to the bottom right and (0,1) to the bottom left.
        float a, b, c, d, e, f, g, h;
        float sx = x0 - x1 + x2 - x3;
        float sy = y0 - y1 + y2 - y3;
        if (sx == 0 && sy == 0) {
            a = x1 - x0;
            b = x2 - x1;
            d = y1 - y0;
            e = y2 - y1;
            g = 0;
            h = 0;
        } else {
            float dx1 = x1 - x2, dx2 = x3 - x2, dy1 = y1 - y2, dy2 = y3 - y2;
            float den = dx1 * dy2 - dx2 * dy1;
            if (den == 0) {
                return;
            }
            g = (sx * dy2 - dx2 * sy) / den;
            h = (dx1 * sy - sx * dy1) / den;
            a = x1 - x0 + g * x1;
            b = x3 - x0 + h * x3;
            d = y1 - y0 + g * y1;
            e = y3 - y0 + h * y3;
        }
        c = x0;
        f = y0;
        byte[] src = Arrays.copyOf(bgr, width * height * 3);
        int outW = width;
        int outH = width * 3 / 5;
        int pixels = Math.min(outW * outH, bgr.length / 3);
        int lo = 255;
        int hi = 0;
        for (int i = 0; i < pixels; i++) {
            float u = (i % outW + 0.5f) / outW;
            float v = (i / outW + 0.5f) / outH;
            float w = g * u + h * v + 1;
            int px = Math.min(width - 1, Math.max(0, Math.round((a * u + b * v + c) / w)));
            int py = Math.min(height - 1, Math.max(0, Math.round((d * u + e * v + f) / w)));
            System.arraycopy(src, (py * width + px) * 3, bgr, i * 3, 3);
            for (int k = i * 3; k < i * 3 + 3; k++) {
                lo = Math.min(lo, bgr[k] & 0xff);
                hi = Math.max(hi, bgr[k] & 0xff);
            }
        }
        if (hi > lo) {
            for (int k = 0; k < pixels * 3; k++) {
                bgr[k] = (byte) (((bgr[k] & 0xff) - lo) * 255 / (hi - lo));
            }
        }
    }
}
