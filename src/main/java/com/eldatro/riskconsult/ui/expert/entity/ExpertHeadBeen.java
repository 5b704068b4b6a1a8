package com.eldatro.riskconsult.ui.expert.entity;

/**
 *
 * 头部视图
 */
public final class ExpertHeadBeen {
}
