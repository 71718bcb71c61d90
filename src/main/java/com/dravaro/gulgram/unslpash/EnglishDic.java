/*
 * Process-wide singleton that maps English words to Korean words in a HashMap. Writing the same
 * English word again replaces its value, and FindWord returns null for unknown words.
 */
package com.dravaro.gulgram.unslpash;

import java.util.HashMap;

public class EnglishDic {


    static private EnglishDic INSTANCE;

    static public EnglishDic getInstance() {
        if (INSTANCE == null){
            INSTANCE = new EnglishDic();
        }
        return INSTANCE;
    }


    private HashMap<String, String> mMap = new HashMap<>();

    EnglishDic(){

    }

    public void WriteWord(String englishWord, String koreanWord){
        this.mMap.put(englishWord, koreanWord);
    }
    public String FindWord(String englishWord){
        return mMap.get(englishWord);
    }

}
