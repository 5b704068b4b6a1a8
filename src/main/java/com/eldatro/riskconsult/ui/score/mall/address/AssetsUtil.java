/*
 * A final class that exposes one shared instance through INSTANCE.
 */
package com.eldatro.riskconsult.ui.score.mall.address;

public final class AssetsUtil {

    public static final AssetsUtil INSTANCE = new AssetsUtil();

}
