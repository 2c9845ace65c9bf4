/*
 * Shared constant keys for intents passed between screens: extra names, action strings, a request
 * code and result key for picture selection, and integer flags that tell a target screen which
 * operation to perform.
 */
package com.selnoren.common;

public interface MyIntent {
	
	//INTENT_EXTRA_NAME
	public static final String INTENT_EXTRA_NAME_SCAN_MYCARD ="myself";
	//选择图片的结果
    public final static int USC_REQUESTCODE = 1000;
    public final static String USC_RESULT_KEY = "recog_result";
	//原始图片相关
	public static final String INTENT_EXTRA_NAME_PIC_W = "pic_w";
	/**
	 * Extras describing the source picture: width, height, raw data, rotation angle, gaps and
	 * path. SelectPictureActivity fills INTENT_EXTRA_NAME_PIC_PATH with the chosen file's path.
	 */
	public static final String INTENT_EXTRA_NAME_PIC_H = "pic_h";
	public static final String INTENT_EXTRA_NAME_PIC_DATA = "pic_data";
	public static final String INTENT_EXTRA_NAME_DEGREE = "angle_degree";
	public static final String INTENT_EXTRA_NAME_PIC_HGAP = "pic_hgap";
	public static final String INTENT_EXTRA_NAME_PIC_VGAP = "pic_vgap";
	public static final String INTENT_EXTRA_NAME_PIC_PATH = "pic_path";
	
	/**
	 * Values are the literal key strings, and two constants with the same string would overwrite
	 * each other in one intent, so each key here is distinct.
	 */
	public static final String INTENT_EXTRA_NAME_CONTACT = "contact";
	public static final String INTENT_EXTRA_NAME_EDIT_DATA = "edit_data";
	public static final String INTENT_EXTRA_CARD_SIDE = "card_side";

	public static final String INTENT_EXTRA_CARD_PATH = "card_path";

	public static final String INTENT_EXTRA_WXPICPATH = "wx_pic_path";
	

	public static final String GROUP_ID = "group_id";
	public static final String GROUP_NAME = "group_name";
	public static final String INTENT_EXTRA_DETAIL_PAGE = "detail_host_page";
	public static final String INTENT_EXTRA_CONTACT_ID = "contact_id";
	public static final String INTENT_EXTRA_IMAGE_TYPE = "update_image_type";
	public static final String INTENT_EXTRA_IMAGE = "update_image";
	public static final String INTENT_EXTRA_TEMP_PICPATH = "temp_pic_path";
	
	//ACTION
	public static final String ACTION_HANDLE_PICK_PIC = "scanner.intent.action.HANDLE_PICK_PIC";
	/**
	 * Intent action strings; every one except ACTION_CONTACT_BROADCAST starts with the scanner.
	 * prefix.
	 */
	public static final String ACTION_HANDLE_CAP_PIC = "scanner.intent.action.HANDLE_CAP_PIC";
	public static final String ACTION_EIDT_NEW_CARD = "scanner.intent.action.EIDT_NEW_CARD";
	public static final String ACTION_EIDT_CARD = "scanner.intent.action.EIDT_CARD";
	public static final String ACTION_SELECT_PIC = "scanner.intent.action.SELECT_PIC";
	public static final String ACTION_CONTACT_BROADCAST = "contact_broadcast";
	
	public static final String ACTION_LOCAL_CARD_SAVE = "scanner.action.local_card_save";	
	public static final String ACTION_LOCAL_EDIT = "scanner.action.local_edit";
	public static final String ACTION_LOCAL_DETAIL_EDIT = "scanner.action.local_detail_edit";
	public static final String ACTION_LOCAL_DETAIL_DELETE = "scanner.action.local_detail_delete";
	public static final String ACTION_IMPORT_FINISH = "scanner.action.import_finish";
	
		
	//Intent Extra Name
	public static final String INTENT_EXTRA_FLAG = "intent_flag_action";
	
	/**
	 * Values read from the INTENT_EXTRA_FLAG extra. Each number from 1 to 12 names one operation,
	 * so a new flag needs an unused number to stay distinguishable.
	 */
	public static final int INTENT_FLAG_ADD_CONTACT_MANUAL = 1;
	public static final int INTENT_FLAG_ADD_CONTACT_RECOG = 2;
	public static final int INTENT_FLAG_EDIT_CONTACT = 3;
	public static final int INTENT_FLAG_BATCH_DELETE = 4;
	public static final int INTENT_FLAG_BATCH_ADD = 5;
	public static final int INTENT_FLAG_BATCH_EXPORT = 6;
	public static final int INTENT_FLAG_WX_CAP = 7;
	public static final int INTENT_FLAG_FORMAT_CARD = 8;
	public static final int INTENT_FLAG_WX_SELECT = 9;
	public static final int INTENT_FLAG_WX_SAVE_CARD = 10;
	public static final int INTENT_FLAG_CHECK_ACTIVATE = 11;   //检查是否激活
	public static final int INTENT_FLAG_CHECK_RESET_PWD = 12;  //找回密码
	
	//微信相关
	public static final String INTENT_EXTRA_WXBUNDLE = "wx_bundle";
	
}
