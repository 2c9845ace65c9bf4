/*
 * Declares string key constants for the fields of a contact record, such as names, phone numbers,
 * fax, email, web, QQ, address, postcode, company and note.
 */
package com.selnoren.common.engine;

public interface IEngine {

    String KEY_NAME = "name";
    String KEY_MOBILE = "mobile";
    String KEY_COMPANY = "company";
    String KEY_JOBTITLE = "jobtitle";
    String KEY_WORKTEL = "worktel";
    String KEY_HOMETEL = "hometel";
    String KEY_FAX = "fax";
    String KEY_EMAIL = "email";
    String KEY_WEB = "web";
    String KEY_QQ = "qq";
    String KEY_ADDRESS = "address";
    String KEY_POSTCODE = "postcode";
    String KEY_NOTE = "note";
    String KEY_FIRST_NAME = "first_name";
    String KEY_LAST_NAME = "last_name";

}
