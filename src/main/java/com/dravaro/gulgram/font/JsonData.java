/*
 * Nests the record types of the legacy font list and licence files. Font holds a Korean and an
 * English list of Data entries, each naming a font file, its style, where it is stored, an alias
 * and a thumbnail. FontLicense reuses FontLicenseDto's properties unchanged. Each property has a
 * getter and a setter under its JSON key so a bean mapper can fill it.
 */
package com.dravaro.gulgram.font;

import java.util.List;

/**
 * The records of the legacy font/list.json ({kr:[Data], en:[Data]}) and font/license.json.
 */
public class JsonData {

    /**
     * Either list stays null when its key is absent from the JSON.
     */
    public static class Font {
        private List<Data> kr;
        private List<Data> en;

        public List<Data> getKr() { return kr; }
        public List<Data> getEn() { return en; }
        public void setKr(List<Data> kr) { this.kr = kr; }
        public void setEn(List<Data> en) { this.en = en; }
    }

    /**
     * repo: 0 = system font, 1 = asset, 2 = downloaded file. style is a Typeface style.
     */
    public static class Data {
        private String file;
        private int style;
        private int repo;
        private String alias;
        /**
         * The property name comes from the getter and setter, so renaming them changes the JSON
         * key they map to.
         */
        private String thumnail;

        public String getFile() { return file; }
        public int getStyle() { return style; }
        public int getRepo() { return repo; }
        public String getAlias() { return alias; }
        public String getThumnail() { return thumnail; }
        public void setFile(String file) { this.file = file; }
        public void setStyle(int style) { this.style = style; }
        public void setRepo(int repo) { this.repo = repo; }
        public void setAlias(String alias) { this.alias = alias; }
        public void setThumnail(String thumnail) { this.thumnail = thumnail; }
    }

    /**
     * Adds no members; it exposes FontLicenseDto's properties under a JsonData nested type.
     */
    public static class FontLicense extends FontLicenseDto {
    }
}
