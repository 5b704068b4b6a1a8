// Stand-in for Android-PickerView (com.bigkoo.pickerview.configure.PickerOptions): the settings the builders collect.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public final int type;
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;

    // options
    public String label1, label2, label3;
    public int option1, option2, option3;
    public boolean cyclic1, cyclic2, cyclic3;
    public boolean isRestoreItem = false;

    // time
    public boolean[] type6 = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cyclic = false;
    public String labelYear, labelMonth, labelDay, labelHours, labelMinutes, labelSeconds;

    // common
    public ViewGroup decorView;
    /**
     * Fixed texts here; the library leaves both null and falls back to its own string resources.
     */
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorTitle = 0xFF000000;
    public int bgColorWheel = 0xFFFFFFFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public int outSideColor = 0x60000000;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isDialog = false;
    public boolean cancelable = true;
    public boolean isCenterLabel = false;
    public Typeface font = Typeface.MONOSPACE;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public int itemsVisibleCount = 9;
    public boolean isAlphaGradient = false;
    public int textGravity = Gravity.CENTER;

    public PickerOptions(int type) {
        this.type = type;
    }
}
