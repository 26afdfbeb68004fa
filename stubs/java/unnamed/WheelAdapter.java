/*
 * Stand-in for the wheel picker's adapter (cn.addapp pickers library, not available): the items a
 * WheelView shows.
 */
package unnamed;

public interface WheelAdapter {

    int getItemCount();

    Object getItem(int position);

    int indexOf(Object item);
}
