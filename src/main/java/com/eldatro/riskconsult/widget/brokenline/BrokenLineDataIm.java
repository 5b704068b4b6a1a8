/*
 * The only mutable state is the selection flag; showContent receives a subtitle from the caller to
 * build the bubble text.
 */
package com.eldatro.riskconsult.widget.brokenline;

/**
 * One point of {@link BrokenLineView}: its value on the y axis, its label under the x axis, the
 * selection flag set when tapped, and the text of the bubble shown for the selected point.
 */
public interface BrokenLineDataIm {
    float getValueY();

    String getContent();

    boolean isSelect();

    void setSelect(boolean select);

    CharSequence showContent(String subtitle);
}
