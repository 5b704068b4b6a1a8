// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): up to three (linked) option wheels.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<? extends T> items1;
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;
    private boolean linked = true;

    public OptionsPickerView(PickerOptions options) {
        super(options.context, options);
        initViews();
        wv1 = newWheel();
        wv2 = newWheel();
        wv3 = newWheel();
        wv1.setLabel(options.label1);
        wv2.setLabel(options.label2);
        wv3.setLabel(options.label3);
        wv1.setCyclic(options.cyclic1);
        wv2.setCyclic(options.cyclic2);
        wv3.setCyclic(options.cyclic3);
        wv2.setVisibility(View.GONE);
        wv3.setVisibility(View.GONE);
        wv1.setOnItemSelectedListener(index -> {
            if (linked && items2 != null) {
                int keep = mPickerOptions.isRestoreItem ? wv2.getCurrentItem() : 0;
                wv2.setAdapter(new ArrayWheelAdapter<>(index < items2.size() ? items2.get(index) : null));
                wv2.setCurrentItem(keep);
                refreshThird();
            }
            changed();
        });
        wv2.setOnItemSelectedListener(index -> {
            if (linked) refreshThird();
            changed();
        });
        wv3.setOnItemSelectedListener(index -> changed());
        if (!options.textContentTitle.isEmpty()) setTitleText(options.textContentTitle);
    }

    private void refreshThird() {
        if (items3 == null) return;
        int i1 = wv1.getCurrentItem(), i2 = wv2.getCurrentItem();
        List<? extends T> list = null;
        if (i1 < items3.size() && items3.get(i1) != null && i2 < items3.get(i1).size()) list = items3.get(i1).get(i2);
        int keep = mPickerOptions.isRestoreItem ? wv3.getCurrentItem() : 0;
        wv3.setAdapter(new ArrayWheelAdapter<>(list));
        wv3.setCurrentItem(keep);
    }

    private void changed() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem());
        }
    }

    // Parameter types take subtypes too (e.g. a List<List<StrSelect>> for a picker of IPickerViewData).
    public void setPicker(List<? extends T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Linked wheels: the second wheel shows options2Items[first], the third options3Items[first][second]. */
    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        linked = true;
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wv1.setAdapter(new ArrayWheelAdapter<>(items1));
        wv2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        applySelection(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    /** Independent wheels. */
    public void setNPicker(List<? extends T> options1Items, List<? extends T> options2Items, List<? extends T> options3Items) {
        linked = false;
        items1 = options1Items;
        items2 = null;
        items3 = null;
        wv1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wv2.setAdapter(new ArrayWheelAdapter<>(options2Items));
        wv3.setAdapter(new ArrayWheelAdapter<>(options3Items));
        wv2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        wv1.setCurrentItem(mPickerOptions.option1);
        wv2.setCurrentItem(mPickerOptions.option2);
        wv3.setCurrentItem(mPickerOptions.option3);
    }

    private void applySelection(int o1, int o2, int o3) {
        wv1.setCurrentItem(o1);
        if (linked) {
            if (items2 != null) {
                int i1 = wv1.getCurrentItem();
                wv2.setAdapter(new ArrayWheelAdapter<>(i1 < items2.size() ? items2.get(i1) : null));
                wv2.setCurrentItem(o2);
            }
            if (items3 != null) {
                refreshThird();
                wv3.setCurrentItem(o3);
            }
        } else {
            wv2.setCurrentItem(o2);
            wv3.setCurrentItem(o3);
        }
    }

    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
        // Second and third wheels go to 0 here, though the stored choices stay; the library
        // re-applies the stored option2 and option3.
        applySelection(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        // Third wheel goes to 0 here; the library re-applies the stored option3.
        applySelection(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        applySelection(option1, option2, option3);
    }

    /** The wheels' current positions: first, second, third. */
    public int[] getCurrentItems() {
        return new int[]{wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem()};
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int[] items = getCurrentItems();
            mPickerOptions.optionsSelectListener.onOptionsSelect(items[0], items[1], items[2], clickView);
        }
    }
}
