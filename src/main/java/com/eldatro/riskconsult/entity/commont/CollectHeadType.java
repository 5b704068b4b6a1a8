package com.eldatro.riskconsult.entity.commont;

/**
 * Header kinds for collections. Reordering these changes their ordinal() values.
 */
public enum CollectHeadType {
    ARTICLE,//文章
    VIDEO,//视频
    QA,//问答
    LIVE//直播
}
