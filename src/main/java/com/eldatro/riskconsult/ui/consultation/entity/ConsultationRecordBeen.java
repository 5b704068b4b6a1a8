/*
 * Final class with no fields or methods; instances hold no state.
 */
package com.eldatro.riskconsult.ui.consultation.entity;

public final class ConsultationRecordBeen {
}
