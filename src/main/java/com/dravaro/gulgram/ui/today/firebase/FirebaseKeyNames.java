/*
 * Field key strings for user and post data; changing a value changes which stored field it reads
 * or writes.
 */
package com.dravaro.gulgram.ui.today.firebase;

public class FirebaseKeyNames {
    // User Model
    public static final String KEY_USER_ID = "uid";
    public static final String KEY_USER_NAME = "name";
    public static final String KEY_USER_AVATAR = "avatar";
    public static final String KEY_AGE = "age";
    public static final String KEY_LOGIN_AT = "login_at";
    public static final String KEY_IS_BLACK = "is_black";

    // Post Model
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_CREATE_AT = "create_at";
    public static final String KEY_POST_ID = "post_id";

}
