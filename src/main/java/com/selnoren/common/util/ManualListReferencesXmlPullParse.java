/*
 * Streams an XML document through a pull parser and turns each ReferenceSet element into one
 * ManualListReferences entry. Tags inside an open ReferenceSet fill local variables as they are
 * met. The closing ReferenceSet tag then builds an entry from whatever those variables hold at
 * that moment. Tags outside any ReferenceSet are ignored. On a parser or I/O error, the entries
 * completed so far are returned.
 */
package com.selnoren.common.util;

import android.graphics.Rect;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** @breif 从xml中解析手机型号与主流参数，生成ManualListReferences列表
 */

public class ManualListReferencesXmlPullParse {
	private static final String Str_ReferenceSet = "ReferenceSet";
	private static final String Str_model = "model";
	private static final String Str_preSize = "preSize";
	private static final String Str_capSize = "capSize";
	private static final String Str_preArea = "preArea";
	private static final String Str_preFrame = "preFrame";
	private static final String Str_PicFormat = "PicFormat";
	private static final String Str_WhiteBalance = "WhiteBalance";
	private static final String Str_FocusMode = "FocusMode";

	public static ArrayList<ManualListReferences> prase(InputStream inputStream) {
		// Stays null unless the START_DOCUMENT event is reached, for example when setInput throws,
		// so callers must handle a null result.
		ArrayList<ManualListReferences> mList = null;
		XmlPullParser parser;
		try {
			parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			boolean stop = false, start_flag = false;
			String temp_model = null;
			int temp1 = 0, temp2 = 0, temp3 = 0, temp4 = 0;
			Rect temp_rect1 = null, temp_rect2 = null;
			// Starting values, used until a PicFormat, WhiteBalance or FocusMode tag supplies one.
			int PicFormat = 0x100;
			String WhiteBalance = "auto";
			String FocusMode = "auto";
			
			Log.i("XML", "parse is starting... " + "eventType==" + eventType);
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String localname = null;
				if(stop)
					return mList;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<ManualListReferences>();
					break;

				case XmlPullParser.START_TAG:
					localname = parser.getName();
					// start_flag marks that a ReferenceSet is open, and the child tags below are
					// read only while it is true.
					if (localname.equals(Str_ReferenceSet)) {
						Log.i("XML", "START_TAG & start_flag = true!  " + "localname: " +localname);
						start_flag = true;
					} else if (start_flag) {
						
						if (localname.equals(Str_model)) {
							// Attributes are read by position, not by name, so the XML must list
							// them in the expected order. Integer.parseInt throws
							// NumberFormatException on non-numeric text, and neither catch below
							// handles it.
							temp_model = parser.getAttributeValue(0);
						} else if (localname.equals(Str_preSize)) {
							temp1 = Integer.parseInt(parser.getAttributeValue(0));
							temp2 = Integer.parseInt(parser.getAttributeValue(1));
						} else if (localname.equals(Str_capSize)) {
							temp3 = Integer.parseInt(parser.getAttributeValue(0));
							temp4 = Integer.parseInt(parser.getAttributeValue(1));
						} else if (localname.equals(Str_preArea)) {
							
							// The four values go into Rect(left, top, right, bottom) in that
							// order. For example, 10, 20, 110, 220 gives a rectangle 100 wide and
							// 200 high.
							int t1 = Integer.parseInt(parser.getAttributeValue(0));
							int t2 = Integer.parseInt(parser.getAttributeValue(1));
							int t3 = Integer.parseInt(parser.getAttributeValue(2));
							int t4 = Integer.parseInt(parser.getAttributeValue(3));
							
							temp_rect1 = new Rect(t1,t2,t3,t4);
						} else if (localname.equals(Str_preFrame)) {
							
							int t1 = Integer.parseInt(parser.getAttributeValue(0));
							int t2 = Integer.parseInt(parser.getAttributeValue(1));
							int t3 = Integer.parseInt(parser.getAttributeValue(2));
							int t4 = Integer.parseInt(parser.getAttributeValue(3));
							
							temp_rect2 = new Rect(t1,t2,t3,t4);
						} else if(localname.equals(Str_PicFormat)){
							PicFormat = Integer.parseInt(parser.getAttributeValue(0));
						} else if(localname.equals(Str_WhiteBalance)){
							WhiteBalance = parser.getAttributeValue(0);
						} else if(localname.equals(Str_FocusMode)){
							FocusMode = parser.getAttributeValue(0);
						}
					}

					break;

				case XmlPullParser.END_TAG:
					localname = parser.getName();
					if (localname.equals(Str_ReferenceSet)) {
						// A closing ReferenceSet with no matching opening tag adds nothing.
						// Clearing the flag makes the parser ignore later tags until the next
						// ReferenceSet opens.
						if(start_flag){
							mList.add(new ManualListReferences(temp_model, temp1, 
									temp2, temp3, temp4, temp_rect1,temp_rect2, PicFormat, WhiteBalance, FocusMode));
							start_flag = false;
							Log.i("XML", "END_TAG & mList.add!  ");
						}
					}
					break;

				}
				// Advances to the next event. Text and other event types fall through the switch
				// unchanged.
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			Log.i("XML", " XmlPullParserException ");
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("XML", " IOException ");
			e.printStackTrace();
		}
		return mList;
	}
}
