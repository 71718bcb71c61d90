/*
 * Date-layer settings stored in date.json: it adds a visibility flag, a style number and a date
 * value to the text settings. getValue never returns null, because it fills a missing value with
 * the current day.
 */
package com.dravaro.gulgram.data;

import com.dravaro.gulgram.utils.AndroidUtils;

public class DateData extends TextData {
    private int visible = 0;
    private int style = 0;
    private DateValue value = new DateValue(AndroidUtils.getCurrentDayTime());

    public DateValue getValue() {
        if (this.value == null) {
            this.value = new DateValue(AndroidUtils.getCurrentDayTime());
        }
        return value;
    }
    public int getStyle() { return style; }
    public int getVisible() { return visible; }

    public void setStyle(int style) { this.style = style; }
    public void setValue(DateValue value) { this.value = value; }
    public void setVisible(int visible) { this.visible = visible; }
}
