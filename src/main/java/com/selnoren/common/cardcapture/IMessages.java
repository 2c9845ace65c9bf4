/*
 * Message what-codes shared by the preview handler, decode thread and camera code.
 */
package com.selnoren.common.cardcapture;

public interface IMessages {
	int DECODE_SUCCESS = 1;
	int DECODE_FAIL = 2;
	int DECODE_ACTION = 3;
	int DECODE_QUIT = 4;
	
	int PREVIEW_OK = 21;
	int PREVIEW_NOT_OK = 22;
	
	int CAPTURE_REQUEST_FOCUS = 11;
	int CAPTURE_TAKE_ACTION = 12;
	int CAPTURE_TAKE_SUC = 13;
	int CAPTURE_TAKE_FAIL = 14;

}
