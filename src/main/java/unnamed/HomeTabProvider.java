/*
 * Builds each tab view of the home tab strip from a custom layout. It sets the pager title on the
 * layout's TextView and styles only the first tab, bold at textSize sp. It attaches a click
 * handler that reports the tab position to an optional OnTabClickListener. The listener is read
 * when a tab is clicked, so it can be set after the tabs are created.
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
 * 首页TAB
 */
public class HomeTabProvider implements SmartTabLayout.TabProvider {
    private final LayoutInflater inflater;
    private OnTabClickListener listener;
    private final int layoutRes;
    private final int textViewId;

    /**
     * Size in sp applied only to tab 0; it defaults to 20 unless the second constructor supplies
     * textSizePt.
     */
    private int textSize = 20;

    public HomeTabProvider(Context context) {
        inflater = LayoutInflater.from(context);
        this.layoutRes = R.layout.box_smart_home_custom_tab;
        this.textViewId = R.id.custom_text;
    }

    public HomeTabProvider(Context context, int textSizePt) {
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = R.layout.box_smart_home_custom_tab;
        this.textViewId = R.id.custom_text;
        textSize = textSizePt;
    }

    @Override
    public View createTabView(final ViewGroup container, final int position, PagerAdapter adapter) {
        View view = null;
        if (layoutRes != -1) {
            view = inflater.inflate(layoutRes, container, false);
        }
        TextView textView = null;
        // With no text view found, the tab still gets inflated and made clickable, but has no
        // title.
        if (textViewId != -1 && view != null) {
            textView = view.findViewById(textViewId);
        }
        if (textView != null) {
            textView.setText(adapter.getPageTitle(position));
        }

        // 选中状态
        if (position == 0 && textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // 点击事件
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabClick(position);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Replaces any earlier listener; passing null makes tab clicks do nothing here.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
