package garlatec.mizohlabu.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import androidx.customview.widget.ViewDragHelper.STATE_DRAGGING
import androidx.customview.widget.ViewDragHelper.STATE_IDLE
import androidx.customview.widget.ViewDragHelper.STATE_SETTLING
import garlatec.mizohlabu.R

class SolfaPanelView : FrameLayout {

    private var state: Int = 0
    lateinit var onCloseCallback: () -> Unit
    lateinit var onOpenCallback: () -> Unit

    constructor(ctx: Context): super(ctx)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(ctx: Context, attrs: AttributeSet, defaultStyle: Int): super(ctx, attrs, defaultStyle)

    private val velocityThreshold: Double = 300.0
    private var dragHelper: ViewDragHelper? = null
    private var handleView: View? = null
    private var topPosition = 0
    private var verticalRange: Int = 0
    private var fullyOpen = false

    private fun dispatchClosed() {
        println("onClosed")
    }

    private fun dispatchStopDragging() {
        println("onStopdraggingToClose")
    }

    private fun dispatchOpened() {
    }

    /** Handles drag events */
    inner class DragCallback : ViewDragHelper.Callback() {
        /** Called when the user's input indicates that they want to capture the given child view with the pointer indicated by pointerId.
         * The callback will be invoked before the captured view's position or settle state changes as a result of this capture.
         *
         * @param view Child view the pointer is attempting to capture.
         * @param pointerId ID of the pointer attempting the capture.
         * @return true if capture should be allowed, false otherwise */
        override fun tryCaptureView(view: View, pointerId: Int):Boolean {
            return view.getId() == R.id.solfaView
        }

        /** Called when the captured view's position changes as the result of a drag or settle.
         * @param view View whose position changed.
         * @param left New X coordinate of the left edge of the view.
         * @param top New Y coordinate of the top edge of the view.
         * @param dx Change in X position from the last call.
         * @param dy Change in Y position from the last call. */
        override fun onViewPositionChanged(view: View, left: Int, top: Int, dx: Int, dy: Int) {
            topPosition = top
        }

        /** Keeps the dragged view between the top padding and the vertical range. */
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val topBound = this@SolfaPanelView.getPaddingTop()
            val bottomBound = verticalRange
            // For example, with padding 0 and a range of 600, a top of 700 becomes 600 and a top
            // of -20 becomes 0.
            return Math.min(Math.max(top, topBound), bottomBound)
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return verticalRange
        }

        /** Called when the drag state changes.
         * @param state New state of the drag one of { @link #STATE_IDLE}, { @link #STATE_DRAGGING} or { @link #STATE_SETTLING} */
        override fun onViewDragStateChanged(state: Int) {
            // Repeated reports of the same state are ignored.
            if (state == this@SolfaPanelView.state) return
            // Only the end of a drag or settle is reported. A stop between the two ends reports
            // nothing.
            if ((this@SolfaPanelView.state == STATE_SETTLING || this@SolfaPanelView.state == STATE_DRAGGING) && state == STATE_IDLE) {
                if (topPosition == 0) {
                    dispatchStopDragging()
                } else if (topPosition == verticalRange) {
                    fullyOpen = true
                    dispatchClosed()
                }
            }

            if (state == STATE_DRAGGING) {
                dispatchOpened()
            }
            this@SolfaPanelView.state = state
        }
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val closeTarget = verticalRange.toFloat()
            var settleToBottom = true
            // calculate desired settle point
            if (topPosition == 0) {
                fullyOpen = false
                return
            } else if (topPosition == verticalRange) {
                fullyOpen = true
                return
            } else if (yvel > velocityThreshold) {
                settleToBottom = true
            } else if (yvel < -velocityThreshold) {
                settleToBottom = false
            } else if (topPosition.toFloat() > closeTarget / 2) {
                settleToBottom = true
            } else {
                settleToBottom = false
            }

            val settleTop = if (settleToBottom) verticalRange else 0
            // A true result means the animation is still running. computeScroll then keeps
            // advancing it frame by frame.
            if (dragHelper!!.settleCapturedViewAt(0, settleTop)) {
                ViewCompat.postInvalidateOnAnimation(this@SolfaPanelView)
            }

        }
    }

    override public fun computeScroll() {
        // Each frame moves the settling view one step, and the next frame is requested until
        // settling ends.
        if (dragHelper!!.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this@SolfaPanelView)
        }
    }
    override fun onFinishInflate() {
        handleView = findViewById(R.id.solfaHandleView)
        // A sensitivity of 2.0 halves the touch slop needed before a drag starts.
        dragHelper = ViewDragHelper.create(this@SolfaPanelView, 2.0f, DragCallback())
        super.onFinishInflate()
    }
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only intercept when the touch lands on the handle view and the
        // drag helper wants to take over the gesture
        if (isViewHandleTarget(ev)) {
            return dragHelper!!.shouldInterceptTouchEvent(ev)
        }
        return false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The panel can move down until only the handle shows. For example, height 800 with a 100
        // px handle gives a range of 700. Before the handle is measured, the full height is used.
        verticalRange = h - (handleView?.measuredHeight ?: 0 ) // calculate top/bottom bounds
        println("Vertical range " + verticalRange)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isViewHandleTarget(ev) && !isDragging()) {
            return super.onTouchEvent(ev)
        } else {
            // A panel shorter than 50 px is first enlarged to the threefifty dimension.
            if (measuredHeight < 50) {
                val lp = layoutParams
                lp.height = resources.getDimension(R.dimen.threefifty).toInt()
                layoutParams = lp
                invalidate()
            }
        }

        // Returning true keeps later events of the gesture coming here.
        dragHelper!!.processTouchEvent(ev)
        return true
    }

    private fun isViewHandleTarget(event: MotionEvent): Boolean {
        val location = IntArray(2)
        handleView!!.getLocationOnScreen(location)

        val upperLimit = location[1] + handleView!!.measuredHeight
        val lowerLimit = location[1]

        println("isViewHandleTarget rawY -> " + event.rawY.toInt() + "  upperLimit -> " + upperLimit + " lowerLimit -> " + lowerLimit)

        // Raw screen Y is compared with the handle's screen position, so touches exactly on its
        // top or bottom edge don't count.
        return !(event.rawY.toInt() <= lowerLimit || event.rawY.toInt() >= upperLimit)
    }
    fun isDragging(): Boolean {
        return state == STATE_DRAGGING || state == STATE_SETTLING
    }



}
