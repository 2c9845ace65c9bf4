package com.selnoren.common.cardaudit;

import com.selnoren.common.engine.IEngine;

/**
 * engines record:
 * 
 * name: 0 jobtitle: 1 company: 2 mobile: 3 fax: 3 worktel: 3 hometel: 3 email:
 * 4 web: 5 address: 6 postcode: 7 qq: 9 note: 8
 * 
 */
public interface ICardAuditGroup extends IEngine {

	/**
	 * UI group key that stands for all the telephone engine categories.
	 */
	String GROUP_TEL = "tel";
}
