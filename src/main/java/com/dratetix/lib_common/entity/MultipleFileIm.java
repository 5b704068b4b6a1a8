/*
 * Serializable contract for an item that is either a local file or an online resource, reached
 * through one path. DefaultImpls.resId returns 0 as the fallback resource id.
 */
package com.dratetix.lib_common.entity;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public interface MultipleFileIm extends Serializable {

    /**
     * 返回资源id
     */
    int resId();

    /**
     * 是否为本地文件
     */
    boolean isLocal();

    /**
     * 获取本地或者在线路径
     */
    @NotNull
    String getMultiplePath();

    final class DefaultImpls {
        public static int resId(MultipleFileIm impli) {
            return 0;
        }
    }
}
