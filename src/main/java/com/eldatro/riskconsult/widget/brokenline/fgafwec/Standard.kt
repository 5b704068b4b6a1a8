/*
 * Appending a standard keeps earlier ordinals valid; inserting one would shift every tab and
 * stored ordinal after it.
 */
package com.eldatro.riskconsult.widget.brokenline.fgafwec

/**
 * Growth standards with a chart of their own. The ordinal is passed in fragment arguments and
 * follows the tab order of the navigation page: Intergrowth, NICHD, Hong Kong (XG2008), Hadlock.
 */
enum class Standard {
    Intergrowth21,
    NICHD,
    XG2008, //中国香港
    Hadlock,
}
