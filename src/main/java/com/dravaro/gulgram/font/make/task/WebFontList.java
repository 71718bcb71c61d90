/*
 * Gson-bound data holder: a top-level kind and an items list of WebFont records, each with family,
 * category, a string-to-string files map, subset and variant lists and version strings.
 * @SerializedName ties each field to its JSON key, so renaming a Java field leaves the key it
 * reads unchanged. Keys absent from the JSON leave their fields null, and nothing here checks
 * them.
 */
package com.dravaro.gulgram.font.make.task;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class WebFontList {
    @SerializedName("items")
    private List<WebFont> items;

    @SerializedName("kind")
    private String kind;

    /**
     * Returns the held list itself, so edits through it change this object.
     */
    public List<WebFont> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public void setItems(List<WebFont> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * One entry of items; Gson creates it through the public no-argument constructor and then
     * fills the fields directly, without calling the setters.
     */
    public static class WebFont {
        @SerializedName("category")
        private String category;

        @SerializedName("family")
        private String family;

        @SerializedName("files")
        private Map<String, String> files;

        @SerializedName("kind")
        private String kind;

        /**
         * Kept as the raw JSON string; no date parsing happens here.
         */
        @SerializedName("lastModified")
        private String lastModified;

        @SerializedName("menu")
        private String menu;

        @SerializedName("subsets")
        private List<String> subsets;

        @SerializedName("variants")
        private List<String> variants;

        @SerializedName("version")
        private String version;

        public WebFont() {
        }

        public String getCategory() {
            return category;
        }

        public String getFamily() {
            return family;
        }

        /**
         * Returns the map held by this entry, not a copy; null when the JSON had no files key.
         */
        public Map<String, String> getFiles() {
            return files;
        }

        public String getKind() {
            return kind;
        }

        public String getLastModified() {
            return lastModified;
        }

        public String getMenu() {
            return menu;
        }

        public List<String> getSubsets() {
            return subsets;
        }

        public List<String> getVariants() {
            return variants;
        }

        public String getVersion() {
            return version;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setFamily(String family) {
            this.family = family;
        }

        public void setFiles(Map<String, String> files) {
            this.files = files;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setLastModified(String lastModified) {
            this.lastModified = lastModified;
        }

        public void setMenu(String menu) {
            this.menu = menu;
        }

        public void setSubsets(List<String> subsets) {
            this.subsets = subsets;
        }

        public void setVariants(List<String> variants) {
            this.variants = variants;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
