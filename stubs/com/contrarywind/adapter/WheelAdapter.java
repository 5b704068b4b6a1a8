// Stand-in for Android-PickerView's wheelview (com.contrarywind.adapter.WheelAdapter): the items of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    /**
     * The library's interface also declares indexOf; this stub has none.
     */
    T getItem(int index);
}
