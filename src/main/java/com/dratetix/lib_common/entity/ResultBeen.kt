/*
 * Holds temporary upload credentials and bucket details for the storage service.
 */
package com.dratetix.lib_common.entity

data class ResultBeen(      //上传信息
    var accessKeyId: String = "",
    var accessKeySecret: String = "",  //阿里秘钥
    var bucket: String = "",      //存储空间
    var expiration: String = "",  //过期时间
    var prefix: String = "",
    var requestId: String = "",
    var securityToken: String = "", //授权令牌
) {

    //阿里终端
    var endpoint: String = ""
        get() {
            // The suffix is added on every read, so a stored "x" reads as "x.aliyuncs.com".
            return "${field}.aliyuncs.com"
        }

}
