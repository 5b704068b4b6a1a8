/*
 * Holds three strings and renders them in toString as comma-separated, arrow-labelled pairs such
 * as "age->…".
 */
package com.eldatro.riskconsult.entity.commont

data class NTResultBeen(
    var age:String = "",
    var crl:String = "",
    var nt:String = ""
){
    override fun toString(): String {
        return "age->$age,crl->$crl,nt->$nt"
    }
}
