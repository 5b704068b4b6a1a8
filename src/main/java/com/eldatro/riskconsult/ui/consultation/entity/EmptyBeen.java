/*
 * Final, memberless class whose instances carry no data of their own.
 */
package com.eldatro.riskconsult.ui.consultation.entity;

public final class EmptyBeen {
}
