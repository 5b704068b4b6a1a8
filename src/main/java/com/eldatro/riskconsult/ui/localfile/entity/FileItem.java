/*
 * Gives a file's path and whether that file is local.
 */
package com.eldatro.riskconsult.ui.localfile.entity;

import org.jetbrains.annotations.NotNull;

public interface FileItem {
    @NotNull String getFilePath();
    boolean isLocal();// 判断文件是否为本地文件
}
