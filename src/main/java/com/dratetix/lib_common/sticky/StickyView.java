package com.dratetix.lib_common.sticky;

import android.view.View;

public interface StickyView {
    /**
     * 判断该view是否为sticky view
     *
     * @param itemView view
     * @return boolean
     */
    boolean isStickyView(View itemView);

    /**
     * 返回sticky header的view type
     *
     * @return type
     */
    int getStickyViewType();

}
