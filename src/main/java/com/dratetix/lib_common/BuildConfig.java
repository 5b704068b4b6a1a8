package com.dratetix.lib_common;

public final class BuildConfig {
}
