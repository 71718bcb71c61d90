/*
 * The two layouts of the project list: LIST shows each item's date and menu row, while STAGGERED
 * hides them.
 */
package com.dravaro.gulgram.ui.mywork;

public enum MyWorkListType {
    LIST, STAGGERED
}
