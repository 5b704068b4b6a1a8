package com.eldatro.riskconsult.extends_;

/**
 * 风险平台扩展
 */
public final class YSZKExtendsKt {}
