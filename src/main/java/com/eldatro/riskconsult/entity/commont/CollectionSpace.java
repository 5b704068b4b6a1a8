package com.eldatro.riskconsult.entity.commont;

/**
 * 收藏分割点占位
 */
public final class CollectionSpace {}
