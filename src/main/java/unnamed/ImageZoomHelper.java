/*
 * Implements pinch-to-zoom for views marked with markZoomable, driven by touch events that the
 * host passes to onTouchEvent. On the first two-pointer event it finds a marked descendant under
 * both fingers and moves it into a full-size overlay on the decor view, above a black mask,
 * leaving a placeholder in its slot. Later two-finger events scale and pan it, and single-finger
 * moves drag it. A single-finger ACTION_UP animates it back to scale 1 and its start position,
 * then restoreView reinserts it. State lives in fields, and a non-null zoomedView marks an active
 * session.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bramelix.yingsi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageZoomHelper {

    /**
     * Held weakly; once the activity is collected, onTouchEvent returns false for every event.
     */
    private WeakReference<Activity> activityRef;
    /**
     * A non-null value means a session is active, and it picks the branch onTouchEvent takes;
     * resetState clears it.
     */
    private View zoomedView = null;
    private FrameLayout overlayLayout;
    /**
     * Scale pivot relative to the view, fixed at session start from the first pointer's raw
     * position minus the view's window position.
     */
    private int pivotX = 0;
    private int pivotY = 0;
    /**
     * 上一次单指触摸点的 x 坐标
     */
    private float lastX = -1;
    /**
     * 上一次单指触摸点的 y 坐标
     */
    private float lastY = -1;
    /**
     * Set when the release animation starts and cleared in restoreView, so repeated release events
     * do not start a second animation.
     */
    private boolean animating = false;
    /**
     * Finger spread at session start; the current spread divided by it gives the scale.
     */
    private double initialDistance;
    private int[] initialMidpoint;
    /**
     * The view's window position at session start. Pans are offsets from it, and the release
     * animation returns the view here.
     */
    private int[] windowLocation;
    /**
     * container, childIndex and originalLayoutParams record the original slot so restoreView can
     * put the view back exactly where it was.
     */
    private ViewGroup container;
    private int childIndex;
    private ViewGroup.LayoutParams originalLayoutParams;
    /**
     * The margins of these params place the view inside the overlay; placeView and moveView change
     * only these.
     */
    private FrameLayout.LayoutParams zoomLayoutParams;
    /**
     * Stands in the original slot with the same params while the view is lifted, so siblings keep
     * their layout.
     */
    private View placeholderView;
    /**
     * Black full-size view under the zoomed view; its alpha follows the zoom ratio and fades to 0
     * on release.
     */
    private View maskView;
    private List<OnZoomListener> listeners = new ArrayList<>();

    public ImageZoomHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 计算两个坐标之间的距离
     */
    private double distance(double x1, double x2, double y1, double y2) {
        // Euclidean distance; the parameters are ordered x1, x2, y1, y2, not as two points.
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * Reverses the lift: snapshots the view into the placeholder, moves the view from the overlay
     * back to childIndex with its original params, then removes the placeholder and the overlay.
     */
    private void restoreView() {
        // Listeners are told first because removeOverlay, through resetState, nulls zoomedView.
        notifyListeners(zoomedView, false);
        if (zoomedView != null) {
            zoomedView.setVisibility(View.VISIBLE);
            zoomedView.setDrawingCacheEnabled(true);
            Bitmap originalBitmap = Bitmap.createBitmap(zoomedView.getDrawingCache());
            BitmapDrawable bitmapDrawable = new BitmapDrawable(zoomedView.getResources(), originalBitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                placeholderView.setBackground(bitmapDrawable);
            } else {
                placeholderView.setBackgroundDrawable(bitmapDrawable);
            }
            ViewGroup zoomedParent = (ViewGroup) zoomedView.getParent();
            // The view must leave the overlay before it is added to container, since a view can
            // have only one parent.
            zoomedParent.removeView(zoomedView);
            container.addView(zoomedView, childIndex, originalLayoutParams);
            container.removeView(placeholderView);
            // Kept in a local because removeOverlay nulls zoomedView, and the view still has to be
            // invalidated afterwards.
            View cacheView = zoomedView;
            zoomedView.setDrawingCacheEnabled(false);
            removeOverlay();
            cacheView.invalidate();
        } else {
            removeOverlay();
        }

        animating = false;
    }

    /**
     * 设置一个正在动画的 view 的一帧的缩放和平移；
     *
     * @param percent 动画比例（0.0~1.0）
     * @param oldSY   起始y轴方向的缩放比例
     * @param oldSX   起始x轴方向的缩放比例
     * @param oldX    起始 x 坐标
     * @param oldY    起始 y 坐标
     * @param newSX   动画完成时的 x 轴方向缩放比例
     * @param newSY   动画完成时的 y 轴方向缩放比例
     * @param newX    动画完成时的 x 坐标
     * @param newY    动画完成时的 y 坐标
     */
    private void applyAnimationFrame(float percent, float oldSY, float oldSX, int oldX, int oldY, float newSX, float newSY, int newX, int newY) {
        // Linear interpolation per property. With percent 0.5, oldSX 2 and newSX 1 the scale is
        // 1.5; with oldX 100 and newX 40 the margin becomes 70.
        zoomedView.setScaleX((newSX - oldSX) * percent + oldSX);
        zoomedView.setScaleY((newSY - oldSY) * percent + oldSY);
        int x = (int) (((newX - oldX) * percent) + oldX);
        int y = (int) (((newY - oldY) * percent) + oldY);
        placeView(x, y);
    }

    /**
     * 标记可缩放的控件。
     */
    public static void markZoomable(View view) {
        // Any non-null tag marks the view, since findZoomableChild tests only for non-null.
        view.setTag(R.id.zoomable, new Object());
    }

    /**
     * 取消标记。
     */
    public static void unmarkZoomable(View view) {
        view.setTag(R.id.zoomable, null);
    }

    private void notifyListeners(View zoomedView, boolean started) {
        for (OnZoomListener listener : listeners) {
            if (started) {
                listener.onZoomStart(zoomedView);
            } else {
                listener.onZoomEnd(zoomedView);
            }
        }
    }

    /**
     * 查找出给定View 中可缩放的 view。
     * 递归机制为深度优先。
     */
    private View findZoomableChild(MotionEvent event, View view) {
        // Depth-first search over children in index order, taking those whose on-screen rectangle
        // holds both pointer 0 and pointer 1, so the event needs at least two pointers. A child
        // tagged unzoomable is skipped together with its subtree. A marked child is returned at
        // once, otherwise its subtree is searched, and the first hit wins.
        if (view instanceof ViewGroup) {
            Log.d("ImageZoomHelper", "findZoomableView view name: " + view.getClass().getSimpleName());
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();
            MotionEvent.PointerCoords f1 = new MotionEvent.PointerCoords();
            event.getPointerCoords(0, f1);
            MotionEvent.PointerCoords f2 = new MotionEvent.PointerCoords();
            event.getPointerCoords(1, f2);
            for (int i = 0; i < childCount; i++) {
                View childAt = parent.getChildAt(i);
                Log.d("ImageZoomHelper", "findZoomableView chid view name: " + childAt.getClass().getSimpleName());
                if (childAt.getTag(R.id.unzoomable) != null) {
                    continue;
                }
                Rect rect = new Rect();
                int[] locations = new int[2];
                childAt.getLocationOnScreen(locations);

                rect.left = locations[0];
                rect.top = locations[1];
                rect.right = rect.left + childAt.getWidth();
                rect.bottom = rect.top + childAt.getHeight();
                // Both fingers must fall inside the child's bounds, built from getLocationOnScreen
                // plus its width and height.
                if (rect.contains((int) f1.x, (int) f1.y) && rect.contains((int) f2.x, (int) f2.y)) {
                    if (childAt.getTag(R.id.zoomable) != null) {
                        return childAt;
                    }

                    childAt = findZoomableChild(event, childAt);
                    if (childAt != null) {
                        return childAt;
                    }
                }

            }
        }
        return null;
    }

    /**
     * Detaches the overlay from its parent if present, drops the mask and ends the session through
     * resetState.
     */
    private void removeOverlay() {
        if (overlayLayout != null) {
            ViewGroup overlayLayoutParent = (ViewGroup) overlayLayout.getParent();
            overlayLayoutParent.removeView(overlayLayout);
            overlayLayout = null;
        }
        maskView = null;
        resetState();
    }

    /**
     * Resets the drag sentinels to -1 only when a session was active.
     */
    private void resetState() {
        if (zoomedView != null) {
            zoomedView.invalidate();
            zoomedView = null;
            lastX = -1;
            lastY = -1;
        }
    }

    /**
     * Shifts the current margins by the drag delta; the compound assignment truncates, so
     * leftMargin 100 plus 2.7 becomes 102.
     */
    void moveView(float dx, float dy) {
        if (zoomedView == null || zoomLayoutParams == null) {
            return;
        }

        zoomLayoutParams.leftMargin += dx;
        zoomLayoutParams.topMargin += dy;
        zoomedView.setLayoutParams(zoomLayoutParams);
    }

    public void addListener(OnZoomListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns true when the event was used by the zoom logic. The branch depends on the pointer
     * count and on whether a session is active.
     */
    public boolean onTouchEvent(MotionEvent event, View parentView) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }
        if (event.getPointerCount() >= 2) {
            // A session is already active, so only scaling and panning happen here, with no new
            // search.
            if (this.zoomedView != null) {
                MotionEvent.PointerCoords f1 = new MotionEvent.PointerCoords();
                event.getPointerCoords(0, f1);
                MotionEvent.PointerCoords f2 = new MotionEvent.PointerCoords();
                event.getPointerCoords(1, f2);

                // Current midpoint of the two fingers, truncated to int; its shift from
                // initialMidpoint pans the view.
                int[] currentMidpoint = new int[]{
                        (int) ((f2.x + f1.x) / 2),
                        (int) ((f2.y + f1.y) / 2)
                };

                int currentDistance = (int) distance(f1.x, f2.x, f1.y, f2.y);
                double deltaS = currentDistance - initialDistance;
                // Relative change in spread. If the spread goes from 200 to 300, the ratio is 0.5
                // and the scale 1.5; at 150 the ratio is -0.25, and the clamp below keeps the
                // scale at 1.
                double ratio = (deltaS / initialDistance);

                zoomedView.setPivotX(pivotX);
                zoomedView.setPivotY(pivotY);
                float scaleX = (float) (1 + ratio);
                float scaleY = (float) (1 + ratio);
                Log.d("ImageZoomHelper", "scaleX: " + scaleX + "; scaleY: " + scaleY);
                // Clamped at 1, so the view can grow but never shrinks below its original size.
                zoomedView.setScaleX(Math.max(scaleX, 1));
                zoomedView.setScaleY(Math.max(scaleY, 1));

                // The view follows the midpoint's movement from its starting window position.
                float toX = windowLocation[0] + (currentMidpoint[0] - initialMidpoint[0]);
                float toY = windowLocation[1] + (currentMidpoint[1] - initialMidpoint[1]);
                placeView(toX, toY);
                // Mask opacity grows with the zoom ratio: a ratio of 0.5 gives an alpha of 0.0625.
                maskView.setAlpha((float) (ratio / 8));

                return true;
            }

            Log.d("ImageZoomHelper", "findZoomableView parent: " + parentView);
            // A session starts only if a marked view lies under both fingers; otherwise the event
            // falls through to return false.
            View zoomedChild = findZoomableChild(event, parentView);
            Log.d("ImageZoomHelper", "findZoomableView: " + zoomedChild);
            if (zoomedChild != null) {

                zoomedView = zoomedChild;

                windowLocation = new int[2];
                // Window coordinates serve as the view's margins in the overlay, which is added to
                // the decor view with MATCH_PARENT size.
                zoomedChild.getLocationInWindow(windowLocation);
                windowLocation[1] = windowLocation[1];
                FrameLayout tmpLayout = new FrameLayout(zoomedChild.getContext());

                // Added to the overlay before the zoomed view, so it draws beneath it.
                maskView = new View(zoomedChild.getContext());
                maskView.setBackgroundColor(Color.BLACK);
                maskView.setAlpha(0);
                tmpLayout.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                ((ViewGroup) decorView).addView(tmpLayout, lp);
                overlayLayout = tmpLayout;

                // The parent, index and params are recorded before the view is removed, because
                // they cannot be read afterwards.
                container = (ViewGroup) zoomedView.getParent();
                childIndex = container.indexOfChild(zoomedView);
                originalLayoutParams = zoomedView.getLayoutParams();
                // Same size as the view has now; only the margins change during the session.
                zoomLayoutParams = new FrameLayout.LayoutParams(zoomedChild.getWidth(), zoomedChild.getHeight());
                zoomLayoutParams.leftMargin = windowLocation[0];
                zoomLayoutParams.topMargin = windowLocation[1];

                // The placeholder shows a snapshot of the view's drawing cache and takes its index
                // and params, so the slot looks unchanged.
                placeholderView = new View(activity);
                zoomedView.setDrawingCacheEnabled(true);
                Bitmap originalBitmap = Bitmap.createBitmap(zoomedView.getDrawingCache());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), originalBitmap);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    placeholderView.setBackground(bitmapDrawable);
                } else {
                    placeholderView.setBackgroundDrawable(bitmapDrawable);
                }
                container.addView(placeholderView, childIndex, originalLayoutParams);

                container.removeView(zoomedView);

                // Reparented into the overlay at its window position, so it can be drawn above the
                // rest of the layout.
                tmpLayout.addView(zoomedView, zoomLayoutParams);

                // Posted to run later on the view's thread. It clears the placeholder snapshot and
                // turns off the drawing cache, but only if the session's overlay still exists.
                zoomedView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (overlayLayout != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                placeholderView.setBackground(null);
                            } else {
                                placeholderView.setBackgroundDrawable(null);
                            }
                            zoomedView.setDrawingCacheEnabled(false);
                        }
                    }
                });

                MotionEvent.PointerCoords p1 = new MotionEvent.PointerCoords();
                event.getPointerCoords(0, p1);
                MotionEvent.PointerCoords p2 = new MotionEvent.PointerCoords();
                event.getPointerCoords(1, p2);

                // Baselines for later events: the spread here becomes the denominator of the scale
                // ratio, and the midpoint is the pan origin.
                initialDistance = (int) distance(p1.x, p2.x, p1.y, p2.y);
                initialMidpoint = new int[2];
                initialMidpoint[0] = (int) ((p2.x + p1.x) / 2);
                initialMidpoint[1] = (int) ((p1.y + p2.y) / 2);

                pivotX = (int) event.getRawX() - windowLocation[0];
                pivotY = (int) event.getRawY() - windowLocation[1];
                notifyListeners(zoomedView, true);
                return true;
            }
        } else if (this.zoomedView != null && event.getPointerCount() == 1 && MotionEvent.ACTION_UP != event.getAction()) {
            MotionEvent.PointerCoords point = new MotionEvent.PointerCoords();
            event.getPointerCoords(0, point);

            // The first single-finger event only records the position; later ones move by the
            // delta, so going from x 100 to 112 moves the view 12 pixels.
            if (lastX != -1 && lastY != -1) {
                float dx = (point.x - lastX);
                float dy = (point.y - lastY);
                Log.d("ImageZoomHelper", "dx: " + dx + "; dy: " + dy);
                moveView(dx, dy);
                lastX = point.x;
                lastY = point.y;
                return true;
            }

            lastX = point.x;
            lastY = point.y;
            Log.d("ImageZoomHelper", "to move...");
            return true;

        } else if (this.zoomedView != null && !animating) {
            animating = true;

            // The starting scale, margins and mask alpha are captured as finals for the animator
            // callbacks.
            final float oldSY = zoomedView.getScaleY(),
                    oldSX = zoomedView.getScaleX();
            final int oldX = zoomLayoutParams.leftMargin;
            final int oldY = zoomLayoutParams.topMargin;
            final float maskOldAlpha = maskView.getAlpha();

            final int windowX = windowLocation[0];
            final int windowY = windowLocation[1];
            final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            // Uses the platform's short animation duration.
            animator.setDuration(activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = animation.getAnimatedFraction();
                    if (zoomedView != null) {
                        applyAnimationFrame(percent, oldSY, oldSX, oldX, oldY,
                                1, 1, windowX, windowY);
                    }
                    if (maskView != null) {
                        // Fades the mask linearly from its current alpha to 0.
                        maskView.setAlpha(maskOldAlpha + (0 - maskOldAlpha) * percent);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                // Snaps to the exact final frame before restoreView, so the reinserted view is at
                // scale 1 and at its start position. It runs on both cancel and end.
                void finishZoom() {
                    if (zoomedView != null) {
                        applyAnimationFrame(1, oldSY, oldSX, oldX, oldY,
                                1, 1, windowX, windowY);
                    }
                    restoreView();
                    animator.removeAllListeners();
                    animator.removeAllUpdateListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    finishZoom();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishZoom();
                }
            });
            animator.start();
            return true;
        }
        // Reached for events that were not used, such as two fingers with nothing marked beneath
        // them, or a release while the animation runs.
        return false;
    }

    /**
     * Sets absolute margins, truncated to int; it does nothing outside a session.
     */
    void placeView(float x, float y) {
        if (zoomedView == null || zoomLayoutParams == null) {
            return;
        }

        zoomLayoutParams.leftMargin = (int) x;
        zoomLayoutParams.topMargin = (int) y;
        zoomedView.setLayoutParams(zoomLayoutParams);
    }

    public void removeListener(OnZoomListener listener) {
        listeners.remove(listener);
    }

    /**
     * onZoomStart fires once the view is lifted into the overlay; onZoomEnd fires from restoreView
     * while zoomedView is still set.
     */
    public interface OnZoomListener {

        void onZoomStart(View zoomedView);

        void onZoomEnd(View zoomedView);
    }
}
