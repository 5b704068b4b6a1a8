/*
 * Serializable calendar cell that adds display state to a year/month/day: selected, disabled,
 * marked, color, level and mark index. The weekday, inMonth and today flags are reachable only as
 * public fields. The constructor starts markIndex and level at -1 instead of 0.
 */
package com.eldatro.riskconsult.utils.calendar;

import java.io.Serializable;

public final class DateEntity extends BaseDateEntity implements Serializable {
    public boolean selected;
    public boolean disabled;
    public int color;
    public boolean marked;

    /**
     * Separate from year/month/day; only setDate changes it, and the constructor leaves it at 0.
     */
    public int date;
    public int markIndex;
    public int level;
    public boolean inMonth;
    public int weekday;
    public boolean today;

    public final void setMarkIndex(int markIndex) {
        this.markIndex = markIndex;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getDate() {
        return this.date;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getMarkIndex() {
        return this.markIndex;
    }

    public final boolean isMarked() {
        return this.marked;
    }

    public final boolean isDisabled() {
        return this.disabled;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setDate(int date) {
        this.date = date;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setMarkCount(int count) {

    }

    public final void setMarked(boolean marked) {
        this.marked = marked;
    }

    public final void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setTodayFlag(boolean today) {

    }

    public DateEntity(int y, int m, int d) {
        super(y, m, d);
        // Both start at -1 rather than the default 0, so their getters return -1 until
        // setMarkIndex or setLevel runs.
        this.markIndex = -1;
        this.level = -1;
    }
}
