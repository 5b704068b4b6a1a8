package com.obleria.domain;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
