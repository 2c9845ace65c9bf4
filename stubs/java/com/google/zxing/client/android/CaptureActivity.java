// Stand-in for the app's QR card scanner: decodes the QR code of a picture it is handed (no camera) with zxing core and returns the card.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Reads the picture named by the intent's data URI, or else the one handed with setPicture, in
 * place of a camera frame, and finishes at once. A QR code holding a MECARD card gives RESULT_OK
 * with the card as the "CardInfoNew" extra; no code or another content gives RESULT_CANCELED, after
 * which the app offers manual input. Both carry back the caller's "flagRequest".
 */
public class CaptureActivity extends Activity {

    private static Bitmap sPicture;

    /** Hands the scanner the picture its next start reads. */
    public static void setPicture(Bitmap picture) {
        sPicture = picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap picture = sPicture;
        sPicture = null;
        if (picture == null && intent.getData() != null) {
            picture = readPicture(intent.getData());
        }
        String text = picture == null ? null : decode(picture, intent.getStringExtra("CHARACTER_SET"));
        CardInfoNew card = text == null ? null : parseCard(text);

        Intent data = new Intent();
        data.putExtra("flagRequest", intent.getIntExtra("flagRequest", -1));
        if (card != null) {
            data.putExtra("CardInfoNew", card);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }

    private Bitmap readPicture(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of the QR code in picture, or null when it holds none. */
    private static String decode(Bitmap picture, String characterSet) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(bitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * The card in a "MECARD:KEY:value;KEY:value;..." text, with the keys that the app's QR card
     * writes, or null for any other text.
     */
    private static CardInfoNew parseCard(String text) {
        if (!text.startsWith("MECARD:")) {
            return null;
        }
        CardInfoNew card = new CardInfoNew();
        CardCompanyInfo company = new CardCompanyInfo();
        ArrayList<CardCompanyInfo> companies = new ArrayList<CardCompanyInfo>();
        companies.add(company);
        card.setEntList(companies);
        for (String field : text.substring("MECARD:".length()).split(";")) {
            int colon = field.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String key = field.substring(0, colon);
            String value = field.substring(colon + 1);
            if ("N".equals(key)) {
                card.setName(value);
            } else if ("ORG".equals(key)) {
                company.setCompanyName(value);
            } else if ("deptCY".equals(key)) {
                company.setDept(value);
            } else if ("TIL".equals(key)) {
                company.setPosition(value);
            } else if ("ADR".equals(key)) {
                company.setAddress(value);
            } else if ("URL".equals(key)) {
                company.setWebsite(value);
            } else if ("zipCodeCY".equals(key)) {
                company.setZip_code(value);
            } else if ("TEL".equals(key)) {
                card.setMobileList(add(card.getMobileList(), value));
            } else if ("telephoneCY".equals(key)) {
                card.setTelephoneList(add(card.getTelephoneList(), value));
            } else if ("EMAIL".equals(key)) {
                card.setEmailList(add(card.getEmailList(), value));
            } else if ("NOTE".equals(key)) {
                card.setNotes(value);
            } else if ("qqCY".equals(key)) {
                card.setQQList(add(card.getQQList(), value));
            } else if ("weixinCY".equals(key)) {
                card.setWeiXinList(add(card.getWeiXinList(), value));
            }
        }
        return card;
    }

    private static ArrayList<String> add(ArrayList<String> list, String value) {
        if (list == null) {
            list = new ArrayList<String>();
        }
        list.add(value);
        return list;
    }
}
