/*
 * Movement method for TextView that makes MyURLSpan links respond to touch and to key navigation.
 * Touch handling maps the pointer to a character offset; a press on a link schedules a delayed
 * long press through a Handler, and the release clicks the link unless that long press already
 * ran. Key navigation funnels through handleLinkNavigation, which moves the selection to the
 * previous or next visible link or clicks the selected one. The fields touchActive, longPressFired
 * and downPosition are shared between onTouchEvent and the long-press runnable, which runs on the
 * Looper of the thread that built the Handler.
 */
package unnamed;

import android.os.Handler;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.bramelix.yingsi.common.widget.linktext.MyURLSpan;

public class ClickLinkMovement extends ScrollingMovementMethod {

    /**
     * Set by the runnable once onLongClick has run; ACTION_UP reads it to suppress the normal
     * click, and scheduleLongPress clears it for each new press.
     */
    private boolean longPressFired;
    private Handler handler;
    private LongPressRunnable pendingLongPress;
    /**
     * Set to true in the constructor and not changed elsewhere in this class; the runnable checks
     * it before firing.
     */
    private boolean longPressEnabled;

    /**
     * True from a press on a link until release, cancel, another action or a move beyond the
     * threshold; the runnable fires only while it is still true.
     */
    private boolean touchActive;
    private float[] downPosition;
    /**
     * Zero-width marker span placed at the start of the text by onTakeFocus; being a NoCopySpan,
     * it is not carried into copies of the text.
     */
    private static Object spanTag = new NoCopySpan.Concrete();

    public ClickLinkMovement(){
        this.downPosition = new float[2];
        // Long-press runnables are posted to this Handler, which is bound to the Looper of the
        // constructing thread.
        this.handler = new Handler();
        this.longPressEnabled = true;
    }
    private static ClickLinkMovement instance = null;

    /**
     * Lazily creates one shared instance, so the touch flags are shared by every TextView that
     * uses it.
     */
    public static ClickLinkMovement getInstance(){
        if (instance == null){
            instance = new ClickLinkMovement();
        }
        return instance;
    }
    class LongPressRunnable implements Runnable {
        MyURLSpan[] spans;
        View view;

        public LongPressRunnable(MyURLSpan[] spans, View view){
            this.spans = spans;
            this.view = view;
        }

        /**
         * Runs after the long-press timeout; only the first span under the finger gets
         * onLongClick.
         */
        public void run(){
            if ((ClickLinkMovement.this.isTouchActive()) && (ClickLinkMovement.this.longPressEnabled)){
                this.spans[0].onLongClick(this.view);
                ClickLinkMovement.this.longPressFired = true;
            }
        }
    }
    /**
     * Removes any pending long press so only the latest press can fire, then posts a new one
     * delayed by the system long-press timeout.
     */
    private void scheduleLongPress(MyURLSpan[] spans, View view){
        cancelLongPress();
        this.longPressFired = false;
        this.pendingLongPress = new LongPressRunnable(spans, view);
        this.handler.postDelayed(this.pendingLongPress, ViewConfiguration.getLongPressTimeout());
    }
    public void cancelLongPress()
    {
        if (this.pendingLongPress != null)
        {
            this.handler.removeCallbacks(this.pendingLongPress);
            this.pendingLongPress = null;
        }
    }

    public boolean isTouchActive(){
        return this.touchActive;
    }
    /**
     * Down and right look for the next link (mode 3), up and left for the previous one (mode 2);
     * when no link is found, the parent's scrolling behaviour runs.
     */
    protected boolean down(TextView widget, Spannable buffer){
        return handleLinkNavigation(3, widget, buffer) || super.down(widget, buffer);
    }

    /**
     * Mode 1 clicks the link under a non-empty selection, mode 2 selects the nearest link before
     * the selection, mode 3 the nearest link after it; the result is true only when mode 2 or 3
     * sets a selection.
     */
    private boolean handleLinkNavigation(int what, TextView textView, Spannable buffer)
    {
        Log.d("ClickLinkMovementMethod"," what="+what);
        boolean handled = false;
        Layout layout = textView.getLayout();

        // Bottom of the visible area in layout coordinates: scroll offset plus view height minus
        // vertical padding; the first and last visible lines bound the range of links considered.
        int heightOfViewMin = textView.getHeight() + textView.getScrollY()
                - (textView.getTotalPaddingTop() + textView.getTotalPaddingBottom());
        int m = layout.getLineForVertical(textView.getScrollY());
        int n = layout.getLineForVertical(heightOfViewMin);
        int positionOfLineMin = layout.getLineStart(m);
        int positionOfLineMax = layout.getLineEnd(n);
        MyURLSpan[] visibleSpans = (MyURLSpan[])buffer.getSpans(positionOfLineMin, positionOfLineMax, MyURLSpan.class);

        int selectionStart = Selection.getSelectionStart(buffer);
        int selectionEnd = Selection.getSelectionEnd(buffer);
        int min = Math.min(selectionStart, selectionEnd);
        int max = Math.max(selectionStart, selectionEnd);
        // no selection yet but focus came from below: start at the end of the text
        if ((min < 0) && (buffer.getSpanStart(spanTag) >= 0)){
            min = max = buffer.length();
        }
        // A selection outside the visible lines collapses to one point (Integer.MAX_VALUE below,
        // -1 above); since min then equals max, every visible link qualifies in modes 2 and 3, so
        // navigation restarts inside the visible area.
        if (min > positionOfLineMax){
            min = max = Integer.MAX_VALUE;
        }
        if (max < positionOfLineMin){
            min = max = -1;
        }
        switch (what)
        {
            case 1:
                    // The click happens only when a non-empty selection overlaps exactly one link.
                    if (min != max){
                        MyURLSpan[] links = buffer.getSpans(min, max, MyURLSpan.class);

                        if (links.length == 1){
                            links[0].onClick(textView);
                        }
                    }

                break;
            case 2:
                int nearestStart = -1;
                int nearestEnd = -1;
                int ret = 0;
                // Keeps the candidate with the largest end before max; for example, links ending
                // at 5, 12 and 20 with max 15 select the one ending at 12.
                while (ret < visibleSpans.length){
                    int j = buffer.getSpanEnd(visibleSpans[ret]);

                    if ((j < max) || (min == max)){
                        if (j > nearestEnd){
                            nearestEnd = j;
                            nearestStart = buffer.getSpanStart(visibleSpans[ret]);
                        }
                    }
                    ret += 1;
                }
                if (nearestStart >= 0){
                    // The anchor goes at the end and the cursor at the start, so the selection
                    // runs backward over the link.
                    Selection.setSelection(buffer, nearestEnd, nearestStart);
                    handled = true;
                }
                break;

            case 3:
                int nearestStart_T = Integer.MAX_VALUE;
                int nearestEnd_T = Integer.MAX_VALUE;
                int i =0;
                // Keeps the candidate with the smallest start after min; for example, links
                // starting at 3, 9 and 17 with min 9 select the one starting at 17, since a start
                // equal to min does not count.
                while (i< visibleSpans.length){
                    int j = buffer.getSpanStart(visibleSpans[i]);
                    if ((j > min)||(min == max)) {
                        if (j < nearestStart_T){
                            nearestStart_T = j;
                            nearestEnd_T = buffer.getSpanEnd(visibleSpans[i]);
                        }
                    }
                    i++;
                }
                if (nearestEnd_T < Integer.MAX_VALUE){
                    Selection.setSelection(buffer, nearestStart_T, nearestEnd_T);
                    handled = true;
                }
                break;
        }

        return handled;
    }
    protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event)
    {
        boolean handled;
        switch (keyCode)
        {
            // These two key codes try a link click only on a first, unrepeated event with action 0
            // and no modifiers; otherwise control falls through to default and the parent handles
            // the key.
            case 66:
            case 23:
                if ((KeyEvent.metaStateHasNoModifiers(movementMetaState)) && (event.getAction() == 0) && (event.getRepeatCount() == 0)
                        && handleLinkNavigation(1, widget, buffer))
                {
                    handled = true;
                    break;
                }
            default:
                handled = super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
                break;
        }
        return handled;
    }

    public void initialize(TextView widget, Spannable buffer)
    {
        // Clears the selection and the focus marker so newly attached text starts without a
        // remembered position.
        Selection.removeSelection(buffer);
        buffer.removeSpan(spanTag);
    }
    protected boolean left(TextView widget, Spannable buffer){
        return handleLinkNavigation(2, widget, buffer) || super.left(widget, buffer);
    }
    public void onTakeFocus(TextView view, Spannable text, int dir){
        Selection.removeSelection(text);
        // When bit 1 of dir is set, the marker span is added, which later makes
        // handleLinkNavigation start from the end of the text; otherwise the marker is removed.
        if ((dir & 1) != 0){
            text.setSpan(spanTag, 0, 0, Spannable.SPAN_POINT_POINT);
        }else{
            text.removeSpan(spanTag);
        }
    }
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
    {
        boolean handled;
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                // Converts the touch point to layout coordinates by adding the scroll and
                // subtracting the padding, then to the character offset on the line under it.
                int xOffset = (int)event.getX();
                int yOffset = (int)event.getY();
                xOffset +=widget.getScrollX();
                yOffset +=widget.getScrollY();
                xOffset -= widget.getTotalPaddingLeft();
                yOffset -= widget.getTotalPaddingTop();
                Layout layout = widget.getLayout();
                int charOffset = layout.getOffsetForHorizontal(layout.getLineForVertical(yOffset), xOffset);
                MyURLSpan[] spans = (MyURLSpan[])buffer.getSpans(charOffset, charOffset, MyURLSpan.class);
                if (spans.length != 0){
                    if (action == MotionEvent.ACTION_UP) { // a release counts as a click unless the long press already fired
                        if (!this.longPressFired)
                        {
                            spans[0].onClick(widget);
                        }

                        // Clearing touchActive also stops a still-pending long-press runnable from
                        // firing, since it checks isTouchActive.
                        this.touchActive = false;
                        this.downPosition = new float[2];
                    }
                    else {
                        // Records the press point for the move threshold and starts the long-press
                        // timer.
                        this.touchActive = true;
                        this.downPosition[0] = event.getX();
                        this.downPosition[1] = event.getY();
                        scheduleLongPress(spans, widget);
                    }
                    handled = true;
                    break;
                }else {
                    // A release outside any link also ends the touch, so a pending long press will
                    // not fire.
                    if (action == MotionEvent.ACTION_UP)
                        this.touchActive = false;
                    handled = super.onTouchEvent(widget, buffer, event);
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                // Example: a move of 30 by 40 pixels gives hypot 50, whose square root is about
                // 7.07, above 6.0, so the touch ends; smaller moves keep it active and the long
                // press can still fire.
                float[] new_p = {event.getX(), event.getY()};
                double d = Math.sqrt(Math.hypot(Math.abs(this.downPosition[0] - new_p[0]),
                        Math.abs(this.downPosition[1] - new_p[1])));
                if (d > 6.0D)
                    this.touchActive = false;
                handled = super.onTouchEvent(widget, buffer, event);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.touchActive = false;
                this.downPosition = new float[2];
                handled = super.onTouchEvent(widget, buffer, event);
                break;
            default:
                // Any other action resets the touch state the same way a cancel does.
                this.touchActive = false;
                this.downPosition = new float[2];
                handled = super.onTouchEvent(widget, buffer, event);
        }


        return handled;
    }
    protected boolean right(TextView widget, Spannable buffer)
    {
        return handleLinkNavigation(3, widget, buffer) || super.right(widget, buffer);
    }

    protected boolean up(TextView widget, Spannable buffer)
    {
        return handleLinkNavigation(2, widget, buffer) || super.up(widget, buffer);
    }

}
