/*
 * Holds the Storage bucket and the folder names the storage helper builds its references from.
 */
package com.dravaro.gulgram.ui.today.firebase;

public class FireStorageNames {

    public static final String BUCKET = "gs://YOUR_STORAGE_BUCKET";

    public static final String TODAY = "today";
    public static final String PUBLIC_TOP = "today_public_top";
}
