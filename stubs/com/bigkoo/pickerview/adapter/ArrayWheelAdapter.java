// Stand-in for Android-PickerView (com.bigkoo.pickerview.adapter.ArrayWheelAdapter): a list as wheel items.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<Object> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        if (items != null && index >= 0 && index < items.size()) return items.get(index);
        return "";
    }

    @Override
    public int getItemsCount() {
        // Null list gives 0 here; the library's adapter throws on it.
        return items == null ? 0 : items.size();
    }

    public int indexOf(Object o) {
        return items == null ? -1 : items.indexOf(o);
    }
}
