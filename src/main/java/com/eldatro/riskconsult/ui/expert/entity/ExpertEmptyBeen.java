package com.eldatro.riskconsult.ui.expert.entity;

/**
 *
 * 空视图
 */
public final class ExpertEmptyBeen {
}
