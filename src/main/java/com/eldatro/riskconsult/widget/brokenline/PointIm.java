/*
 * Two read-only getters; each implementation decides whether the values are stored or computed.
 */
package com.eldatro.riskconsult.widget.brokenline;

/**
 * A measured point drawn on the tool charts: x is the gestational age (or the chart's x unit),
 * y the measured value, both in chart units.
 */
public interface PointIm {
    float getXValue();

    float getYValue();
}
