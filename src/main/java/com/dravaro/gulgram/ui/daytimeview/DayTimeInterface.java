/*
 * Lets a host view hand date data to whichever child layout it currently holds.
 */
package com.dravaro.gulgram.ui.daytimeview;

import com.dravaro.gulgram.data.DateData;

public interface DayTimeInterface {
    public void setDayTime(DateData value);
}
