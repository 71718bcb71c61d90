/*
 * Opens Unsplash web pages through an ACTION_VIEW intent and adds the same three UTM query
 * parameters to each link. It also keeps the API endpoint and page-size constants as public
 * fields, and both static methods need only a Context.
 */
package com.dravaro.gulgram.unslpash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dravaro.gulgram.utils.LogUtils;

public class UnsplashService {
    public static final String CLIENT_ID = "YOUR_UNSPLASH_CLIENT_ID";
    public static final String API_SEARCH_PHOTOS = "https://api.unsplash.com/search/photos";
    public static final String API_LIST_PHOTOS = "https://api.unsplash.com/photos";
    public static final String PAGE_COUNT = "30";

    public static void AppLink(Context mContext){
        String utmSource = "who";
        String mediaReferral = "referral";
        String apiCredit = "api-credit";

        // Builds the Unsplash home page URL with fixed utm_source, utm_medium and utm_campaign
        // values.
        Uri webPage = Uri.parse("https://unsplash.com/" + "?utm_source=" + utmSource + "&utm_medium=" + mediaReferral + "&utm_campaign=" + apiCredit);
        Intent myWebLink = new Intent(Intent.ACTION_VIEW, webPage);

        // If no app can view the link, the exception is logged and nothing else happens.
        try{
            mContext.startActivity(myWebLink);
        }catch(ActivityNotFoundException e){
            LogUtils.e(e);
        }
    }

    public static void PhotoLink(Context mContext, String mUrl){
        String utmSource = "who";
        String mediaReferral = "referral";
        String apiCredit = "api-credit";

        // mUrl is used as given, with the UTM query string appended directly after it.
        Uri webPage = Uri.parse(mUrl + "?utm_source=" + utmSource + "&utm_medium=" + mediaReferral + "&utm_campaign=" + apiCredit);
        Intent myWebLink = new Intent(Intent.ACTION_VIEW, webPage);

        try{
            mContext.startActivity(myWebLink);
        }catch(ActivityNotFoundException e){
            LogUtils.e(e);
        }
    }
}
