/*
 * Builds each tab view of the discovery screen's top tab strip. It inflates a custom layout, finds
 * its TextView (or uses the root view itself when that is a TextView) and sets the pager's title
 * for that position. The first tab is drawn bold at 16sp and the others at 14sp. This styling is
 * set only at creation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * 发现界面 - 顶部TAB
 */
public class FoundTabProvider implements SmartTabLayout.TabProvider {
  private final LayoutInflater inflater;
  private final int layoutRes;
  private final int textViewId;

  public FoundTabProvider(Context context) {
    inflater = LayoutInflater.from(context);
    this.layoutRes = R.layout.box_smart_found_custom_tab;
    this.textViewId = R.id.custom_text;
  }

  @Override
  public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
    View view = null;
    // The -1 checks let a missing layout or text id leave view or textView null; each later step
    // checks for null.
    if (layoutRes != -1) {
      view = inflater.inflate(layoutRes, container, false);
    }
    TextView textView = null;
    if (textViewId != -1 && view != null) {
      textView = view.findViewById(textViewId);
    }
    // Falls back to the inflated root when the id lookup found nothing and the root is itself a
    // TextView.
    if (textView == null && TextView.class.isInstance(view)) {
      textView = (TextView) view;
    }
    if (textView != null) {
      textView.setText(adapter.getPageTitle(position));
    }

    // 选中状态
    if (position == 0 && textView != null) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    } else if (textView != null) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    return view;
  }
}
