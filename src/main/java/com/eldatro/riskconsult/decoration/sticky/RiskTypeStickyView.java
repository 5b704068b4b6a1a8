/*
 * Marks which list views stick at the top by reading each view's tag, and names the header layout
 * used for them.
 */
package com.eldatro.riskconsult.decoration.sticky;

import android.view.View;

import com.dratetix.lib_common.sticky.StickyView;
import com.eldatro.riskconsult.R;

/**
 * 风险类型粘性条目
 */
public class RiskTypeStickyView implements StickyView {

    /**
     * 返回 tag：是否为粘性条目
     */
    @Override
    public boolean isStickyView(View view) {
        // Each view checked must carry a Boolean tag; a null tag fails on unboxing.
        return (boolean) view.getTag();
    }

    /**
     * 返回粘性条目类型（头部布局）
     */
    @Override
    public int getStickyViewType() {
        return R.layout.item_risk_type_head;
    }
}
