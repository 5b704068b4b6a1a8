package com.eldatro.riskconsult.entity.commont;

/**
 * FDA药品
 */
public final class FDADrugBeen {}
