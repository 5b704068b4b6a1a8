/*
 * Empty class with no fields or methods, usable as a base type.
 */
package com.eldatro.riskconsult.entity.base;

public class BaseOneBeen {}
