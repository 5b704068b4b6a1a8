/*
 * Empty final class whose instances serve only as a type marker.
 */
package com.eldatro.riskconsult.entity.commont;

public final class HomeSpaceBeen {}
