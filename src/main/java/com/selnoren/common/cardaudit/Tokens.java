/*
 * Shared constants and lookup helpers for card field auditing: section ids, result codes and extra
 * keys, plus mappings between UI categories, engine category keys and localized display names.
 * UiCategory folds the four phone keys into one tel section. EngineCategory builds a
 * key-to-display-name map from string resources the first time it is needed. Section holds one
 * field's section id, item index, key and value, and converts it to KeyValue or Item.
 */
package com.selnoren.common.cardaudit;

import android.content.res.Resources;

import com.selnoren.common.LibApp;
import com.selnoren.common.util.ArrayUtils;
import com.selnoren.common.util.Item;
import com.selnoren.common.util.KeyValue;
import com.selnoren.common.util.Res;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public interface Tokens extends com.selnoren.common.cardaudit.ICardAuditGroup {

	int FLAG_ACTION_CARD_AUDIT_ADD = 1;
	int FLAG_ACTION_CARD_AUDIT_EDIT = 2;
	int RESULT_CODE_AUDIT_EDIT_ADD = 0;
	int RESULT_CODE_AUDIT_EDIT_DELETE = 1;
	int RESULT_CODE_AUDIT_EDIT_SAVE = 2;
	String REF_IMG = "refImg";
	String SECTION_ID = "listnameid";
	String SECTION_ITEM_INDEX = "listid";
	String SECTION = "section";
	/**
	 * These values are positions in UiCategory's UI_CATEGORIES (name 0 through qq 9), and all four
	 * phone kinds share TEL, which is 3.
	 */
	int NAME = 0;
	int JOBTITLE = 1;
	int COMPANY = 2;
	int TEL = 3;
	int EMAIL = 4;
	int WEB = 5;
	int ADDRESS = 6;
	int POSTCODE = 7;
	int NOTE = 8;
	int QQ = 9;

	static class UiCategory {
		private static final String[] UI_CATEGORIES;
		private static String[] TEL_GROUP = { "worktel", "hometel", "mobile",
				"fax" };

		/**
		 * Maps each UI category to the engine keys it covers: tel maps to the four phone keys, and
		 * every other category maps to a one-element array holding itself.
		 */
		private static volatile HashMap<String, String[]> ui2engineCatMap = new HashMap<String, String[]>();

		static {
			UI_CATEGORIES = new String[] { "name", "jobtitle", "company",
					GROUP_TEL, "email", "web", "address", "postcode", "note",
					"qq" };

			for (String category : UI_CATEGORIES) {
				if (category.equals(GROUP_TEL)) {
					ui2engineCatMap.put(category, TEL_GROUP);
				} else {
					ui2engineCatMap.put(category, new String[] { category });
				}
			}
		}

		public static String[] getAllCats() {
			return UI_CATEGORIES;
		}

		/**
		 * Throws ArrayIndexOutOfBoundsException for an index outside 0..9.
		 */
		public static String getCat(int index) {
			return UI_CATEGORIES[index];
		}

		public static int getCatsCount() {
			return UI_CATEGORIES.length;
		}

		/**
		 * only group enigne category for group auditing
		 * Tokens.EngineCategory#getEngineCats();
		 */
		public static String[] getGroupedEngineKeys(String uiCat) {
			// Returns null for a string that is not one of the ten UI categories.
			return ui2engineCatMap.get(uiCat);
		}

		public static Boolean isEngineCategoryInTelGroup(
				String engineCategory) {
			return ArrayUtils.contains(TEL_GROUP, engineCategory);
		}
		
		/**
		 * Maps a display name back to its engine key, then to a section index. Phone keys are not
		 * in UI_CATEGORIES, so the mobile display name falls through to the tel index 3, and a key
		 * in neither list gives -1.
		 */
		public static int getSectionId(String displayName) {
			String engineCategory = EngineCategory.getEngineCat(displayName);
			int sectionId = ArrayUtils.indexOf(UI_CATEGORIES, engineCategory);
			if (sectionId <= -1) {
				if (isEngineCategoryInTelGroup(engineCategory)) {
					sectionId = ArrayUtils.indexOf(UI_CATEGORIES, GROUP_TEL);
				} else {
					sectionId = -1;
				}
			}
			return sectionId;
		}
	}

	static class EngineCategory {
		/**
		 * Engine key to localized display name, created by initMaps on the first lookup.
		 */
		private static HashMap<String, String> maps;
		private static final String[] USEFUL_ENGINE_CATEGORIES = { "name",
				"jobtitle", "company", "mobile", "worktel", "hometel", "fax",
				"email", "web", "address", "postcode", "qq", "note" };

		public static String getCatDispalyName(String key) {

			String displayName = null;

			// A key outside USEFUL_ENGINE_CATEGORIES is shown with the note display name instead
			// of a looked-up one.
			if (!ArrayUtils.contains(USEFUL_ENGINE_CATEGORIES, key)) {
				displayName = LibApp.get().getResources()
						.getString(Res.get().getString("ry_audit_note"));
				return displayName;
			}

			if (maps == null) {
				initMaps();
			}
			displayName = maps.get(key);
			return displayName;
		}

		/**
		 * Linear reverse lookup that returns the first key whose display name matches, or null
		 * when none does; if two keys share a display string, HashMap iteration order decides
		 * which one is returned.
		 */
		public static String getEngineCat(String displayName) {
			if (maps == null) {
				initMaps();
			}
			String key = null;
			for (Map.Entry<String, String> entry : maps.entrySet()) {
				if (entry.getValue().equals(displayName)) {
					key = entry.getKey();
					break;
				}
			}
			return key;
		}

		public static String[] getEngineDisplayNames() {
			if (maps == null) {
				initMaps();
			}
			ArrayList<String> displayNames = new ArrayList<String>();
			// Follows USEFUL_ENGINE_CATEGORIES order and skips repeated display strings, so the
			// result keeps that order and holds at most 13 entries.
			for (String key : USEFUL_ENGINE_CATEGORIES) {
				String displayName = getCatDispalyName(key);
				if (!displayNames.contains(displayName)) {
					displayNames.add(displayName);
				}
			}
			String[] result = new String[displayNames.size()];
			int i = 0;
			for (String displayName : displayNames) {
				result[i++] = displayName;
			}
			return result;
		}

		private static void initMaps() {

			// Each display name is resolved through Res by resource name and read from the
			// application's Resources, so LibApp must already be available.
			maps = new HashMap<String, String>(12);
			Resources res = LibApp.get().getResources();
			maps.put("name",
					res.getString(Res.get().getString("ry_audit_name")));
			maps.put("jobtitle",
					res.getString(Res.get().getString("ry_audit_title")));
			maps.put("company",
					res.getString(Res.get().getString("ry_audit_company")));
		
			maps.put("mobile",
					res.getString(Res.get().getString("ry_audit_mobile")));
			maps.put("hometel",
					res.getString(Res.get().getString("ry_audit_hometel")));
			maps.put("worktel",
					res.getString(Res.get().getString("ry_audit_worktel")));
			maps.put("fax",
					res.getString(Res.get().getString("ry_audit_fax")));

			maps.put("email",
					res.getString(Res.get().getString("ry_audit_email")));
			maps.put("web",
					res.getString(Res.get().getString("ry_audit_web")));
			maps.put("address",
					res.getString(Res.get().getString("ry_audit_address")));
			maps.put("postcode",
					res.getString(Res.get().getString("ry_audit_postcode")));
			maps.put("note",
					res.getString(Res.get().getString("ry_audit_note")));
			maps.put("qq",
					res.getString(Res.get().getString("ry_audit_qq")));
		}

		public static String[] getEngineCats() {
			return USEFUL_ENGINE_CATEGORIES;
		}
		
		public static String getRandomEngineCat() {
			// Picks one of the 13 keys uniformly at random and returns its display name, not the
			// key itself.
			int random = new Random().nextInt(USEFUL_ENGINE_CATEGORIES.length);
			return getCatDispalyName(USEFUL_ENGINE_CATEGORIES[random]);
		}
	}

	/**
	 * id is the UI section index, itemIndex is the position within that section, and key and value
	 * are the field's category and text; the setters return this so calls can be chained.
	 */
	static class Section implements Serializable {

		public int id;
		public int itemIndex;
		public String key;
		public String value;

		public Section(int id, int itemIndex, String key, String value) {
			this.id = id;
			this.itemIndex = itemIndex;
			this.key = key;
			this.value = value;
		}

		public Section setKeyValue(String key, String value) {
			this.key = key;
			this.value = value;
			return this;
		}

		public Section setKey(String key) {
			this.key = key;
			return this;
		}

		public Section setValue(String value) {
			this.value = value;
			return this;
		}

		public KeyValue toKeyValue() {
			return new KeyValue(key, value);
		}

		public Item toItem() {
			return new Item(-1, key, value, null);
		}
	}

}
