/*
 * Empty final class with no fields or methods; instances carry only their type.
 */
package com.eldatro.riskconsult.ui.online.entity;

public final class OnlineDataBeen {
}
