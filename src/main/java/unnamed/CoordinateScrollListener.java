/*
 * Callback contract for passing drag state, scroll deltas and a switch event.
 */
package unnamed;

public interface CoordinateScrollListener {

    boolean isBeingDragged();

    boolean onCoordinateScroll(int dX, int dY, int scrollX, int scrollY, boolean isPullToBottom);

    void onSwitch();

}
