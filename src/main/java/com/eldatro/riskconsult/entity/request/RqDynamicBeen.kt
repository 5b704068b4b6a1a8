/*
 * Holds a new post's content, location, picture and topic, all optional and null by default.
 */
package com.eldatro.riskconsult.entity.request

/*发布动态*/
data class RqDynamicBeen(
    var content:String? = null,
    var location:String? = null,
    var picture:String? = null,
    var topic:String? = null
){
    /**
     * Prints all four fields.
     */
    override fun toString(): String {
        return "RqDynamicBeen(content=$content, location=$location, picture=$picture, topic=$topic)"
    }
}
