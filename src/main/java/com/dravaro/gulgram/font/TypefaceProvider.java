/*
 * Reads a font catalogue from the asset font/list.json into a static name-keyed map and an ordered
 * list, and rebuilds both whenever the device language changes. Every public lookup that uses the
 * catalogue calls createFontList first, so loading is lazy and needs no setup call. Typefaces are
 * built from system families, assets or files in the downloaded-font directory, chosen by each
 * entry's repo value. The most recently created typeface is kept in a single-entry cache keyed by
 * name.
 */
package com.dravaro.gulgram.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.dravaro.gulgram.Configure;
import com.dravaro.gulgram.utils.AndroidUtils;
import com.dravaro.gulgram.utils.LogUtils;
import com.dravaro.gulgram.utils.StreamUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 폰트 정보를 가져오거나, typeface 객체를 생성하여 넘겨주는 단위.
 */
public class TypefaceProvider
{
    /**
     * Single-entry cache filled only by a successful GetTypeFace and emptied by ClrearTypeFace.
     */
    private static String mTypefaceName;
    private static Typeface mTypeface;

    /**
     * Keyed by each entry's file name; a duplicate file name replaces the earlier map entry while
     * the list keeps both.
     */
    private static HashMap <String,JsonData.Data> mTypeFaceMap;
    private static List<JsonData.Data> mFontList;

    private static JsonData.Font mFont;
    /**
     * Language the current catalogue was built for, compared on every createFontList call.
     */
    private static String mLang;

    /**
     * 전체 폰트 리스트 가져오기.
     */
    public static List<JsonData.Data> GetListAllFont( Context ctx )
    {
        createFontList(ctx);
        return mFontList;
    }

    /**
     * 특정 폰트 객체를 가져온다.
     */
    @Nullable
    public static Typeface GetTypeFace(Context ctx, String name )
    {
        Typeface face = null;

        createFontList(ctx);

        // A hit needs the cached name to equal the request; a miss that fails to create a face
        // leaves the previous cache entry in place.
        if( mTypefaceName != null && mTypeface != null && mTypefaceName.equals(name) )
        {
            LogUtils.d( "Load Memory Typeface = " + name );
            return mTypeface;
        }

        final JsonData.Data data = mTypeFaceMap.get(name);
        if( data != null )
        {
            face = createTypeface( ctx, data );
            if( face != null )
            {
                mTypefaceName = name;
                mTypeface = face;
                LogUtils.d( "Create Typeface = " + name );
            }
        }

        return face;
    }

    /**
     * 미리 갖고 있던 폰트를 해제한다.
     */
    public static void ClrearTypeFace(Context ctx )
    {
        createFontList(ctx);
        mTypeface = null;
        mTypefaceName = null;
    }

    /**
     * 특정 폰트의 대표 이미지 아이디를 리턴한다.
     */
    public static int GetTypeFaceDrawableID(Context ctx, String name )
    {
        // Stays 0 when the name is unknown, the thumbnail is null or no drawable has that name.
        int id = 0;

        createFontList(ctx);

        final JsonData.Data data = mTypeFaceMap.get(name);
        if( data != null )
        {
            id = getDrawableID(ctx,data.getThumnail());
        }
        return id;
    }

    /**
     * 모두 다운로드 되었는지 체크(온라인이고 다운로드 되어 있지 않은 경우 false)
     */
    public static boolean IsDownLoaded( Context ctx, final String name  )
    {
        // Unknown names report true, so only a known repo 2 entry can yield false.
        boolean result = true;

        createFontList(ctx);

        final JsonData.Data data = mTypeFaceMap.get(name);
        if( data != null )
        {
            result = IsDownloaded2(ctx,data);
        }
        return result;
    }

    private static void createFontList( Context ctx )
    {
        final String lang = AndroidUtils.getCurrentLanguage(ctx);
        // Also rebuilds when any piece is null, so a failed earlier load is retried on the next
        // call even though mLang is already set.
        if( mLang == null || !mLang.equals(lang) ||
            mFont == null || mTypeFaceMap == null || mFontList == null )
        {
            createFontData2( ctx );
        }
        mLang = lang;
    }

    private static void createFontData2( Context ctx )
    {
        try
        {
            final InputStream is = ctx.getAssets().open("font/list.json");
            final String jsonStr = StreamUtils.readStream(is);
            is.close();
            if( jsonStr != null )
            {
                mFont = JSON.parseObject(jsonStr,JsonData.Font.class);
                if( mFont != null )
                {
                    mTypeFaceMap = new HashMap<>();
                    mFontList = new ArrayList<>();

                    // For "ko" the Korean entries come first, then the English ones; for any other
                    // language a synthetic "Default" system entry leads, e.g. "en" with three
                    // English entries gives a four-item list starting with Default.
                    final String lang = AndroidUtils.getCurrentLanguage(ctx);
                    if( lang.equals("ko") )
                    {
                        final List<JsonData.Data> kr = mFont.getKr();
                        if( kr != null )
                        {
                            for( JsonData.Data data : kr )
                            {
                                mTypeFaceMap.put( data.getFile(),data );
                                mFontList.add(data);
                            }
                        }
                    }
                    else
                    {
                        {
                            // 시스템 폰트 추가
                            final JsonData.Data data = new JsonData.Data();
                            data.setFile("Default");
                            data.setStyle(Typeface.NORMAL);
                            data.setRepo(0);
                            data.setAlias("Default");
                            mTypeFaceMap.put( data.getFile(),data );
                            mFontList.add(data);
                        }
                    }

                    final List<JsonData.Data> en = mFont.getEn();
                    if( en != null )
                    {
                        for( JsonData.Data data : en )
                        {
                            mTypeFaceMap.put( data.getFile(),data );
                            mFontList.add(data);
                        }
                    }

                }
            }
        }
        catch (Exception e )
        {
            // Any failure such as a missing asset or bad JSON is logged and swallowed; fields not
            // yet reassigned keep their previous values.
            LogUtils.e(e);
        }
    }

    /**
     * 폰트의 라이센스 리스트를 구한다.
     */
    public static List<JsonData.FontLicense> GetFontLicenseList(Context ctx )
    {
        // Stays null when the license asset is missing, unreadable or empty.
        List<JsonData.FontLicense> result = null;
        try
        {
            final InputStream is = ctx.getAssets().open("font/license.json");
            final String jsonStr = StreamUtils.readStream(is);
            is.close();
            if( jsonStr != null )
            {
                result = JSON.parseArray(jsonStr,JsonData.FontLicense.class);
            }
        }
        catch (Exception e )
        {
            LogUtils.e(e);
        }

        return result;
    }

    private static int getDrawableID(Context ctx, String resid )
    {
        int id = 0;
        if( resid != null )
        {
            // getIdentifier returns 0 when no drawable of that name exists in the app package.
            id = ctx.getResources().getIdentifier( resid, "drawable", ctx.getPackageName() );
        }
        return id;
    }

    // repo: 0 = 시스템 폰트, 1 = asset, 2 = 다운로드 폰트
    private static Typeface createTypeface(Context ctx,@NonNull JsonData.Data data )
    {
        Typeface face = null;

        final String filename = data.getFile();
        final int style = data.getStyle();
        final int repo = data.getRepo();
        // Any repo value other than 0, 1 or 2 returns null.
        switch( repo )
        {
            case 0: {
                // Tested with contains in this order, so any repo 0 name matching none of the
                // three substrings falls through to serif.
                if( filename.contains("Default") ) {
                    face = Typeface.create("Default", style);
                } else if( filename.contains("Monospace") ) {
                    face = Typeface.create("monospace", style);
                } else if( filename.contains("Sans serif") ) {
                    face = Typeface.create("sans-serif", style);
                } else {
                    face = Typeface.create("serif", style);
                }
            }
            break;

            case 1: {
                // No try block here, so an exception from loading the asset reaches the
                // GetTypeFace caller.
                face = Typeface.createFromAsset(ctx.getAssets(), filename );
                LogUtils.d( "create Type face from asset / " + filename );
            }
            break;

            case 2: {
                // A missing file returns null without touching disk; only an existing file that
                // fails to load is deleted.
                final File fontDir = Configure.GetFontDir(Configure.GetFileDir(ctx));
                final File file = new File(fontDir, filename );
                if( file.exists() ) {
                    try {
                        face = Typeface.createFromFile(file);
                    }catch( Exception e ) {
                        LogUtils.e(e);
                    }

                    // A file that fails to load (the loader falls back to the default face) is
                    // deleted, so IsDownloaded2 then reports it as not downloaded.
                    if( face == null || face == Typeface.DEFAULT ) {
                        face = null;
                        if (file.exists()) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        }
                    }
                }
            }
            break;
        }

        return face;
    }

    /**
     * Only repo 2 entries are checked against disk; system and asset fonts always count as
     * present.
     */
    public static boolean IsDownloaded2(Context ctx, @NonNull JsonData.Data data )
    {
        boolean result = true;
        final int repo = data.getRepo();

        if( repo == 2 )
        {
            final File fontDir = Configure.GetFontDir(Configure.GetFileDir(ctx));
            final String filename = data.getFile();
            final File file = new File(fontDir, filename );
            if( !file.exists() )
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * jason으로 적용되있는 오리지널 typeface name을 구한다.
     */
    public static String GetTypefaceName(final Context ctx, final String name )
    {
        // Stays null for a name not in the catalogue.
        String originalName = null;

        createFontList(ctx);

        final JsonData.Data data = mTypeFaceMap.get(name);
        if( data != null )
        {
            originalName = data.getAlias();
        }

        return originalName;
    }

}
