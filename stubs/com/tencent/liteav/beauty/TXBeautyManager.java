// Stand-in for Tencent LiteAV (com.tencent.liteav.beauty.TXBeautyManager): beauty filter settings of the local video.
package com.tencent.liteav.beauty;

public interface TXBeautyManager {
    int TXBeautyStyleSmooth = 0;
    int TXBeautyStyleNature = 1;
    int TXBeautyStylePitu = 2;

    void setBeautyStyle(int beautyStyle);

    void setBeautyLevel(float beautyLevel);

    void setWhitenessLevel(float whitenessLevel);

    void setRuddyLevel(float ruddyLevel);
}
