/*
 * Plain year/month/day holder built on BaseSelectBean. The fields are public and also exposed
 * through accessors; day has a getter but no setter.
 */
package com.eldatro.riskconsult.utils.calendar;

import com.dratetix.lib_common.entity.BaseSelectBean;

public class BaseDateEntity extends BaseSelectBean {
    public int year;
    public int month;
    public int day;

    public final int getDay() {
        return this.day;
    }

    public final void setYear(int year) {
        this.year = year;
    }

    public final int getMonth() {
        return this.month;
    }

    public final void setMonth(int month) {
        this.month = month;
    }

    public final int getYear() {
        return this.year;
    }

    /**
     * Stores the values as given, with no range checks.
     */
    public BaseDateEntity(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Delegates with all three fields at 0, so an unset date reads as 0/0/0.
     */
    public BaseDateEntity() {
        this(0, 0, 0);
    }
}
