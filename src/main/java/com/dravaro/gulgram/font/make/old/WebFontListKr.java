/*
 * Maps a JSON document with a kind string and a list of items, each carrying category, family, a
 * string-to-string files map, kind, kr, menu, subset and variant lists and a version. Each field
 * is bound to the JSON key in its SerializedName annotation, so renaming a field leaves parsing
 * unchanged while changing an annotation breaks it.
 */
package com.dravaro.gulgram.font.make.old;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class WebFontListKr {

	// "kind"
	@SerializedName("kind")
	private String kind;
	public String getKind() {
		return this.kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}


	// "items"
	@SerializedName("items")
	private List<WebFont> items;
	/**
	 * Null when the JSON has no items key, since Gson leaves absent fields unset.
	 */
	public List<WebFont> getItems() {
		return this.items;
	}
	public void setItems(List<WebFont> items) {
		this.items = items;
	}


	/**
	 * Fields stay null when their keys are missing, and JSON keys with no matching field are
	 * skipped.
	 */
	public static class WebFont {
		// "category"
		@SerializedName("category")
		private String category;
		public String getCategory() { return this.category; }
		public void setCategory(String category) { this.category = category; }

		// "family"
		@SerializedName("family")
		private String family;
		public String getFamily() { return this.family; }
		public void setFamily(String family) { this.family = family; }

		//"files"
		@SerializedName("files")
		private Map<String,String> files;
		/**
		 * Keys and values stay as raw strings exactly as in the JSON.
		 */
		public Map<String,String> getFiles() { return this.files; }
		public void setFiles(Map<String,String> files) { this.files = files; }

		// "kind"
		@SerializedName("kind")
		private String kind;
		public String getKind() { return this.kind; }
		public void setKind(String kind) { this.kind = kind; }

		// "kr"
		@SerializedName("kr")
		private String kr;
		public String getKr() { return this.kr; }
		public void setKr(String kr) { this.kr = kr; }

		// "menu"
		@SerializedName("menu")
		private String menu;
		public String getMenu() { return this.menu; }
		public void setMenu(String menu) { this.menu = menu; }

		// "subsets"
		@SerializedName("subsets")
		private List<String> subsets;
		public List<String> getSubsets() { return this.subsets; }
		public void setSubsets(List<String> subsets) { this.subsets = subsets; }

		// "variants"
		@SerializedName("variants")
		private List<String> variants;
		public List<String> getVariants() { return this.variants; }
		public void setVariants(List<String> variants) { this.variants = variants; }

		// "version"
		@SerializedName("version")
		private String version;
		public String getVersion() { return this.version; }
		public void setVersion(String version) { this.version = version; }
	}
}
