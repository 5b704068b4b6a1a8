package com.solbelix.piechart;

public final class BuildConfig {
}
