/*
 * Final class with no members; its instances differ only by type.
 */
package com.eldatro.riskconsult.ui.consultation.entity;

public final class SpaceBeen {
}
