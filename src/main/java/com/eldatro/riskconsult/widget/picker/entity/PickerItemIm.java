/*
 * Lets one picker dialog step through levels of any item type, matching each level's items by key
 * to the chosen item's id.
 */
package com.eldatro.riskconsult.widget.picker.entity;

/**
 * An item of the cascading {@code PickerDialog}: its own id (which keys the next level's list),
 * the key of the list it belongs to (its parent's id), the text shown, and its selection flag.
 */
public interface PickerItemIm {
    String getItemId();

    String getKey();

    String getTitle();

    boolean isSelect();

    void isSelect(boolean select);
}
