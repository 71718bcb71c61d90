/*
 * The row callbacks, each given the path of the project file bound to the row that was tapped.
 */
package com.dravaro.gulgram.ui.mywork;

public interface OnMyWorkAdapterListener {
    void onClickImage(String projectPath);
    void onDelete(String projectPath);
    void onEdit(String projectPath);
    void onShare(String projectPath);
    void onSave(String projectPath);
}
