/*
 * Lists the two kinds of style source, image or color.
 */
package com.dravaro.gulgram.ui.edit.style;

public enum  StyleType {
	IMAGE,
	COLOR,
}
