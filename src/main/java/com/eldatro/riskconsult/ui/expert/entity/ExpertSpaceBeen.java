package com.eldatro.riskconsult.ui.expert.entity;

/**
 *
 * 模块分割
 */
public final class ExpertSpaceBeen {
}
