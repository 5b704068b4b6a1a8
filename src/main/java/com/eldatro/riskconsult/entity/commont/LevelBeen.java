package com.eldatro.riskconsult.entity.commont;

/**
 * 等级
 */
public final class LevelBeen {}
