/*
 * Builds a RuleScroller for a RuleView and turns its callbacks into changes to the view's state.
 * Drag and fling deltas add up in view.offset. Whenever offset reaches a whole unitWidth, curIndex
 * moves the other way by that many units, is clamped to the rule list, and only that rule is
 * marked current. A tap selects the rule whose region holds the point, or keeps the current one if
 * none does. onScrollEnded asks the scroller to settle on a unit boundary, and onScrollStopped
 * reports the selection once for each gesture that onStarted began.
 */
package com.eldatro.riskconsult.widget.rule

import com.dratetix.lib_common.utils.LogUtils

class RuleViewScroller(
    private val view: RuleView
) : () -> RuleScroller {
    /**
     * Each call makes a new scroller with a new listener. The listener keeps only the owner, so
     * all position state lives on the view.
     */
    override fun invoke(): RuleScroller = RuleScroller(view.context, Listener(this))

    private class Listener(
        private val owner: RuleViewScroller
    ) : RuleScroller.ScrollingListener {
        override fun onScrolled(delta: Int) {
            // Drops motion past either end: positive delta is ignored at the first rule, negative
            // delta at the last.
            val deltaX = if (owner.view.curIndex <= 0 && delta > 0) 0 else if (owner.view.curIndex >= owner.view.rules.size - 1 && delta < 0) 0 else delta
            owner.view.offset += deltaX
            // Integer division yields whole units crossed; with unitWidth 40 and offset 95, that is 2
            // and offset keeps 15.
            val unitsCrossed = owner.view.offset / owner.view.unitWidth
            if (unitsCrossed != 0) {
                // A positive offset, which comes from positive deltas, lowers curIndex toward the
                // first rule.
                owner.view.curIndex -= unitsCrossed
                owner.view.offset -= owner.view.unitWidth * unitsCrossed
                owner.view.rules.forEach { it.isCurrent = false }
                if (owner.view.curIndex < 0) {
                    owner.view.curIndex = 0
                }
                if (owner.view.curIndex > owner.view.rules.size - 1) {
                    owner.view.curIndex = owner.view.rules.size - 1
                }
                if (owner.view.curIndex in 0 until owner.view.rules.size) {
                    LogUtils.e("curIndex->${owner.view.curIndex}", "RuleView")
                }
                owner.view.rules[owner.view.curIndex].isCurrent = true
            }
            owner.view.invalidate()
        }

        override fun onScrollStopped() {
            if (owner.view.scrolling) {
                owner.view.scrolling = false
                owner.view.scrollListener?.onItemSelected(owner.view, owner.view.rules[owner.view.curIndex])
            }
            // Cleared so the next gesture starts from the rule position with no leftover fraction.
            owner.view.offset = 0
            owner.view.invalidate()
        }

        override fun onTap(x: Float, y: Float) {
            owner.view.rules.forEach { it.isCurrent = it.judgeRegion(x.toInt(), y.toInt()) }
            var selectIndex = owner.view.rules.indexOfFirst { it.judgeRegion(x.toInt(), y.toInt()) }
            if (selectIndex == -1) {
                selectIndex = owner.view.curIndex
                owner.view.rules[selectIndex].isCurrent = true
            }
            // The offset shifts by the index distance. With current 3, tapped 1, unitWidth 40 and
            // offset 0, it becomes 80, unitsCrossed is 2, and curIndex becomes 1.
            var offsetX = (owner.view.curIndex - selectIndex) * owner.view.unitWidth
            offsetX = if (owner.view.curIndex <= 0 && offsetX > 0) 0 else if (owner.view.curIndex >= owner.view.rules.size - 1 && offsetX < 0) 0 else offsetX
            owner.view.offset += offsetX
            val unitsCrossed = owner.view.offset / owner.view.unitWidth
            if (unitsCrossed != 0) {
                owner.view.curIndex -= unitsCrossed
                owner.view.offset -= owner.view.unitWidth * unitsCrossed
            }
            owner.view.scrollListener?.onItemSelected(owner.view, owner.view.rules[owner.view.curIndex])
            owner.view.invalidate()
        }

        // Snap to the nearest unit once the fling has ended
        override fun onScrollEnded() {
            // With unitWidth 40, an offset of -25 passes 15 to the scroller and 25 passes -15,
            // while an offset of 10 passes 10 itself.
            if (owner.view.offset <= -owner.view.unitWidth / 2) {
                owner.view.scroller.smoothScrollBy(owner.view.offset + owner.view.unitWidth, 0)
            } else if (owner.view.offset > owner.view.unitWidth / 2) {
                owner.view.scroller.smoothScrollBy(owner.view.offset - owner.view.unitWidth, 0)
            } else {
                owner.view.scroller.smoothScrollBy(owner.view.offset, 0)
            }
        }

        override fun onStarted() {
            // Marks a gesture in progress, so onScrollStopped reports the selection once and then
            // clears the flag.
            owner.view.scrolling = true
        }
    }
}
