/*
 * Collects guide settings in a builder that locks itself once createGuide runs, then passes the
 * builder itself to Guide, which reads its settings while showing. Guide.show adds a full-size
 * MaskView to the activity's decor view. After the mask is attached, it measures the target's
 * position, stores it as a padded rectangle, and lays out the components around it. The mask
 * paints an even-odd path, the whole view minus the rounded target rectangle, so the hole is left
 * undimmed.
 */
package com.eldatro.riskconsult.widget.guideview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Builds a [Guide]: a dimmed layer over the whole activity with a rounded hole around the target
 * view and the added [Component]s placed next to it. A tap dismisses the guide.
 */
class GuideBuilder {

    interface OnVisibilityChangedListener {
        fun onShown()
        fun onDismiss()
    }

    internal var targetView: View? = null
    /**
     * Default darkness of 150 on the 0 to 255 scale.
     */
    internal var alpha = 150
    internal var corner = 0
    internal var padding = 0
    internal var overlayTarget = false
    internal var outsideTouchable = false
    internal var autoDismiss = true
    internal var listener: OnVisibilityChangedListener? = null
    internal val components = mutableListOf<Component>()
    /**
     * Set by createGuide; after that every setter throws IllegalStateException, because the Guide
     * keeps reading this builder.
     */
    private var built = false

    fun setTargetView(view: View): GuideBuilder = apply { checkNotBuilt(); targetView = view }

    /** Darkness of the layer, 0 (clear) to 255 (black). */
    fun setAlpha(alpha: Int): GuideBuilder = apply { checkNotBuilt(); this.alpha = alpha.coerceIn(0, 255) }

    /** Corner radius of the hole, in px. */
    fun setHighTargetCorner(corner: Int): GuideBuilder = apply { checkNotBuilt(); this.corner = corner }

    /** Space between the target and the edge of the hole, in px. */
    fun setHighTargetPadding(padding: Int): GuideBuilder = apply { checkNotBuilt(); this.padding = padding }

    /** When true the target is dimmed as well (no hole is cut). */
    fun setOverlayTarget(overlay: Boolean): GuideBuilder = apply { checkNotBuilt(); overlayTarget = overlay }

    /** When true, touches outside the hole reach the views below instead of being taken by the guide. */
    fun setOutsideTouchable(touchable: Boolean): GuideBuilder = apply { checkNotBuilt(); outsideTouchable = touchable }

    fun setAutoDismiss(auto: Boolean): GuideBuilder = apply { checkNotBuilt(); autoDismiss = auto }

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener?): GuideBuilder =
        apply { checkNotBuilt(); this.listener = listener }

    fun addComponent(component: Component): GuideBuilder = apply { checkNotBuilt(); components.add(component) }

    fun createGuide(): Guide {
        checkNotBuilt()
        // Locked before the Guide is made, so calling createGuide a second time also throws.
        built = true
        return Guide(this)
    }

    private fun checkNotBuilt() {
        check(!built) { "Already created, rebuild a new one." }
    }
}

/**
 * A view shown by the guide beside the highlighted target.
 */
interface Component {
    fun getView(inflater: LayoutInflater): View

    /** Side of the target the view goes to: [ANCHOR_BOTTOM], [ANCHOR_TOP]. */
    fun getAnchor(): Int

    /** Horizontal alignment with the target: [FIT_START], [FIT_CENTER], [FIT_END]. */
    fun getFitPosition(): Int

    /** Extra offsets in px. */
    fun getXOffset(): Int
    fun getYOffset(): Int

    /**
     * In onLayout, any anchor other than ANCHOR_TOP places the view below the target, and any fit
     * value other than FIT_CENTER or FIT_END aligns it to the target's left edge.
     */
    companion object {
        const val ANCHOR_BOTTOM = 1
        const val ANCHOR_TOP = 2
        const val FIT_START = 16
        const val FIT_CENTER = 32
        const val FIT_END = 48
    }
}

class Guide internal constructor(private val config: GuideBuilder) {

    /**
     * Read when the posted locateTarget runs, so changing it right after show still takes effect.
     */
    private var shouldCheckLocInWindow = true
    private var maskView: MaskView? = null

    /**
     * true: the target is located within its window (getLocationInWindow); false: on the screen,
     * then made relative to the decor view.
     */
    fun setShouldCheckLocInWindow(check: Boolean) {
        shouldCheckLocInWindow = check
    }

    /**
     * After dismiss maskView is null, so this reads false until the next show.
     */
    val isShowing: Boolean get() = maskView?.parent != null

    fun show(activity: Activity) {
        // A second show while the mask is attached is ignored; after dismiss, show builds a new
        // mask.
        if (isShowing) return
        val decor = activity.window.decorView as ViewGroup
        val mask = MaskView(activity)
        // With autoDismiss off the mask still takes the click but does nothing, so the guide stays
        // until dismiss is called.
        mask.setOnClickListener { if (config.autoDismiss) dismiss() }
        maskView = mask
        decor.addView(mask, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Posted so the target is located after the mask is attached; until then target is empty
        // and no hole is cut.
        mask.post { mask.locateTarget(decor) }
        // onShown fires at once, before the target has been located.
        config.listener?.onShown()
    }

    fun dismiss() {
        // Calling dismiss when nothing is showing returns without notifying the listener.
        val mask = maskView ?: return
        (mask.parent as? ViewGroup)?.removeView(mask)
        maskView = null
        config.listener?.onDismiss()
    }

    @SuppressLint("ViewConstructor")
    private inner class MaskView(context: Context) : FrameLayout(context) {
        private val target = RectF()
        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The configured alpha becomes the alpha of black; 150 gives about 59% opacity.
            color = Color.argb(config.alpha, 0, 0, 0)
            style = Paint.Style.FILL
        }

        init {
            // ViewGroups skip onDraw by default; without this call the dim layer and its hole
            // would not be painted.
            setWillNotDraw(false)
            // Makes the mask consume touches, so by default they do not reach the views below.
            isClickable = true
            val inflater = LayoutInflater.from(context)
            // Each component's view is tagged with its Component, so onLayout can read its anchor,
            // fit and offsets.
            config.components.forEach { c ->
                addView(c.getView(inflater).apply { tag = c }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            }
        }

        fun locateTarget(decor: ViewGroup) {
            val view = config.targetView ?: return
            val loc = IntArray(2)
            // The mask sits at the decor view's origin, so window coordinates serve as mask
            // coordinates; the screen path subtracts the decor's screen position to get the same
            // frame.
            if (shouldCheckLocInWindow) {
                view.getLocationInWindow(loc)
            } else {
                view.getLocationOnScreen(loc)
                val decorLoc = IntArray(2)
                decor.getLocationOnScreen(decorLoc)
                loc[0] -= decorLoc[0]
                loc[1] -= decorLoc[1]
            }
            val p = config.padding.toFloat()
            // Example: a 200x100 target at (40, 300) with padding 8 gives the rectangle from
            // 32,292 to 248,408.
            target.set(loc[0] - p, loc[1] - p, loc[0] + view.width + p, loc[1] + view.height + p)
            // Components are placed from target in onLayout, so a new layout pass is needed once
            // the target is known; invalidate redraws the hole.
            requestLayout()
            invalidate()
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            // FrameLayout lays out all children first, and then each tagged child is moved to its
            // place beside the target.
            super.onLayout(changed, left, top, right, bottom)
            val frame = Rect()
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val c = child.tag as? Component ?: continue
                val w = child.measuredWidth
                val h = child.measuredHeight
                // With FIT_CENTER, a 120px-wide view beside a target centred at x=140 starts at
                // x=80, before its x offset is added.
                var x = when (c.getFitPosition()) {
                    Component.FIT_CENTER -> target.centerX() - w / 2f
                    Component.FIT_END -> target.right - w
                    else -> target.left
                }.toInt() + c.getXOffset()
                // ANCHOR_TOP puts the view's bottom edge on the target's top edge; otherwise the
                // view's top edge sits on the target's bottom edge.
                var y = (if (c.getAnchor() == Component.ANCHOR_TOP) target.top - h else target.bottom).toInt() + c.getYOffset()
                // Keeps the view inside the mask; a view wider than the mask is pinned to x=0.
                x = x.coerceIn(0, maxOf(0, width - w))
                y = y.coerceIn(0, maxOf(0, height - h))
                frame.set(x, y, x + w, y + h)
                child.layout(frame.left, frame.top, frame.right, frame.bottom)
            }
        }

        override fun onDraw(canvas: Canvas) {
            path.reset()
            // With EVEN_ODD, the area covered by both the full rectangle and the target rectangle
            // counts as outside, so the hole is left unpainted.
            path.fillType = Path.FillType.EVEN_ODD
            path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            // An empty target, because it is not yet located or no target view is set, leaves the
            // whole screen dimmed.
            if (!config.overlayTarget && !target.isEmpty) {
                val r = config.corner.toFloat()
                path.addRoundRect(target, r, r, Path.Direction.CW)
            }
            canvas.drawPath(path, paint)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Returning false on the down event lets the decor offer the gesture to the views
            // below, so taps outside the hole neither dismiss the guide nor get consumed; taps
            // inside the hole reach the click handler.
            if (config.outsideTouchable && !target.contains(event.x, event.y)) {
                // let the views below take it; the guide stays until dismissed
                return false
            }
            return super.onTouchEvent(event)
        }
    }
}
