/*
 * Holds string constants naming user actions, grouped by screen: camera preview and flash, main
 * menu, card review and editing, card handling, app union and contact saving. Interface fields are
 * implicitly public static final.
 */
package com.selnoren.common.track;

public interface IEvent {

	String EVENT_PREVIEW = "preview";

	/**
	 * The flash constants cover torch, auto, open and close modes.
	 */
	String EVENT_PREVIEW_FALSHLIGHT_TORCH = "preview_falshlight_torch";
	String EVENT_PREVIEW_FALSHLIGHT_AUTO = "preview_falshlight_auto";
	String EVENT_PREVIEW_FALSHLIGHT_CLOSE = "preview_falshlight_close";
	String EVENT_PREVIEW_FALSHLIGHT_OPEN = "preview_falshlight_open";
	String EVENT_PREVIEW_AUTO_CAPTURE = "preview_auto_capture";
	String EVENT_PREVIEW_MANUAL_CAPTURE = "preview_manual_capture";

	String EVENT_MAIN_SETTING = "main_setting";
	String EVENT_MAIN_HELP = "main_help";
	String EVENT_MAIN_CAPTURE_CARD = "main_capture_card";
	String EVENT_MAIN_SELECT_CARD = "main_select_card";

	/**
	 * Save and back actions on the card review screen and its add-items and edit sub-screens.
	 */
	String EVENT_CARD_AUDIT_SAVE = "card_audit_save";
	String EVENT_CARD_AUDIT_BACK = "card_audit_back";
	String EVENT_CARD_AUDIT_ADD_ITEMS_BACK = "card_audit_add_items_back";
	String EVENT_CARD_AUDIT_EDIT_SAVE = "card_audit_edit_save";
	String EVENT_CARD_AUDIT_EDIT_BACK = "card_audit_edit_back";

	String EVENT_CARD_DEAL_RECAPTURE = "card_deal_recapture";
	String EVENT_CARD_DEAL_SCAN = "card_deal_scan";
	String EVENT_CARD_DEAL_RESELECT = "card_deal_reselect";
	String EVENT_CARD_DEAL_CANCEL = "card_deal_cancel";
	String EVENT_CARD_DEAL_HELP = "card_deal_help";
	/**
	 * Constant names and values need not match: this one holds "card_deal_recog_failure".
	 */
	String EVENT_CARD_DEAL_RECOG_FAILED = "card_deal_recog_failure";
	String EVENT_CARD_DEAL_RECOG_SUCCESS = "card_deal_recog_success";

	String EVENT_CARD_APP_UNION_OPEN = "app_union_open";

	String EVENT_SAVE_CONTACT_ACCOUNT = "save_contact_account";

}
