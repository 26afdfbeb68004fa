/*
 * Stand-in for the wheel picker's pick listener (cn.addapp pickers library, not available): told
 * which item a WheelView settled on after the user scrolled it.
 */
package unnamed;

public interface OnItemPickListener {

    void onItemPick(int position, Object item);
}
