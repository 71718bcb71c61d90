/*
 * Holds one date and time as six int fields that round-trip through a six-element int array in one
 * fixed order. The no-argument constructor and per-field setters also let it be filled as a bean.
 */
package com.dravaro.gulgram.data;

/**
 * A date and time as AndroidUtils.getCurrentDayTime gives it: the array order is year,
 * month (0-based), day of month, day of week, hour of day, minute.
 */
public class DateValue {
    private int year;
    private int month;
    private int dayofmonth;
    private int dayofweek;
    private int hourofday;
    private int minute;

    public DateValue() {
    }

    /**
     * The array needs at least six elements; a shorter one throws ArrayIndexOutOfBoundsException
     * and a null one throws NullPointerException.
     */
    public DateValue(int[] array) {
        setArray(array);
    }

    /**
     * Builds a new array on each call, so changing it leaves this object as it is; getArray
     * followed by setArray gives back the same fields.
     */
    public int[] getArray() {
        return new int[] { year, month, dayofmonth, dayofweek, hourofday, minute };
    }

    /**
     * Extra elements past index 5 are ignored; if the array is too short, the fields before the
     * missing index are already overwritten when the exception is thrown.
     */
    public void setArray(int[] array) {
        year = array[0];
        month = array[1];
        dayofmonth = array[2];
        dayofweek = array[3];
        hourofday = array[4];
        minute = array[5];
    }

    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDayofmonth() { return dayofmonth; }
    public int getDayofweek() { return dayofweek; }
    public int getHourofday() { return hourofday; }
    public int getMinute() { return minute; }

    public void setYear(int year) { this.year = year; }
    public void setMonth(int month) { this.month = month; }
    public void setDayofmonth(int dayofmonth) { this.dayofmonth = dayofmonth; }
    public void setDayofweek(int dayofweek) { this.dayofweek = dayofweek; }
    public void setHourofday(int hourofday) { this.hourofday = hourofday; }
    public void setMinute(int minute) { this.minute = minute; }
}
