/*
 * Captures the nested string-map type so Gson can deserialize the percentile table.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Map<String, String>>>()
