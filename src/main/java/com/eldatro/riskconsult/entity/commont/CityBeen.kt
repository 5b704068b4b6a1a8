/*
 * Wraps a city name in a BaseSelectBean subclass, and cityName has no default.
 */
package com.eldatro.riskconsult.entity.commont

import com.dratetix.lib_common.entity.BaseSelectBean

data class CityBeen(
        var cityName:String
):BaseSelectBean() {}
