// Stand-in for Android-PickerView's wheelview (com.contrarywind.listener.OnItemSelectedListener): called when a wheel settles on an item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
