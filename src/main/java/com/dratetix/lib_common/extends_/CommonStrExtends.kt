package com.dratetix.lib_common.extends_

import java.math.BigDecimal

/**
 * 通用文字扩展 (numbers shown as text)
 */

/**
 * The number with scale decimals, rounded with the BigDecimal rounding mode roundingMode
 * (an int such as BigDecimal.ROUND_HALF_DOWN = 5): 25.35.halfHD(1, 5) → "25.3".
 */
@Suppress("DEPRECATION")
fun Number.halfHD(scale: Int, roundingMode: Int): String =
    BigDecimal(toString()).setScale(scale, roundingMode).toPlainString()

/**
 * Same as halfHD (scale decimals, BigDecimal rounding mode).
 */
fun Number.get2BAndtoDown(scale: Int, roundingMode: Int): String = halfHD(scale, roundingMode)

/**
 * The number with scale decimals, rounded half up: 12.345.formatDecimal(1) → "12.3".
 */
fun Number.formatDecimal(scale: Int): String =
    BigDecimal(toString()).setScale(scale, java.math.RoundingMode.HALF_UP).toPlainString()
