package com.eldatro.riskconsult.entity.commont;

/**
 * 积分消费
 */
public final class ScoreConsumeBeen {}
