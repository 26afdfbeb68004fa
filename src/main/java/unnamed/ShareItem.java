/*
 * Defines the fixed share and action entries, each with an icon, a title and a numeric id, and
 * groups them into four preset menus. The static block fills the menus once when the class loads.
 * Each getter returns a new list copy, so callers may reorder or remove entries without touching
 * the presets.
 */
package unnamed;

import com.bramelix.yingsi.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItem {
    /**
     * The ids run from 0 to 11 and are unique, so entries can be told apart by id as well as by
     * reference.
     */
    public static final ShareItem WECHAT = new ShareItem(R.drawable.ic_share_wechat_icon, R.string.share_wechat, 0);
    public static final ShareItem WEIBO = new ShareItem(R.drawable.ic_share_weibo_icon, R.string.share_weibo, 1);
    public static final ShareItem QQ = new ShareItem(R.drawable.ic_share_qq_icon, R.string.share_qq, 2);
    public static final ShareItem QZONE = new ShareItem(R.drawable.ic_share_qzone_icon, R.string.share_qzone, 3);
    public static final ShareItem WECHAT_TIMELINE = new ShareItem(R.drawable.ic_share_wechat_timeline_icon, R.string.share_wechat_timeline, 4);
    public static final ShareItem LINK = new ShareItem(R.drawable.ic_share_link_icon, R.string.share_link, 5);
    public static final ShareItem MORE = new ShareItem(R.drawable.ic_share_more_icon, R.string.share_more, 6);

    public static final ShareItem DELETE = new ShareItem(R.drawable.ic_share_delete_icon, R.string.share_delete, 7);
    public static final ShareItem REPORT = new ShareItem(R.drawable.ic_share_report_icon, R.string.share_report, 8);
    public static final ShareItem BLACK = new ShareItem(R.drawable.ic_share_black_icon, R.string.share_black, 9);

    public static final ShareItem IMAGE = new ShareItem(R.drawable.ic_share_black_icon, R.string.share_image, 10);
    public static final ShareItem COLLECT = new ShareItem(R.drawable.share_collect, R.string.share_collect, 11);

    public final int iconRes;
    public final int titleRes;
    /**
     * Stays 0 until set. bindItem shows it only while selected is true, so set it before selecting
     * an item.
     */
    public int selectedTitleRes;
    public boolean selected = false;

    public final int id;

    private static final List<ShareItem> defaultItems = new ArrayList<>();
    private static final List<ShareItem> friendItems = new ArrayList<>();
    private static final List<ShareItem> moreItems = new ArrayList<>();
    private static final List<ShareItem> quickItems = new ArrayList<>();

    static {
        // Runs after the constants above exist, so every list holds the same shared instances.
        defaultItems.add(IMAGE);
        defaultItems.add(WECHAT_TIMELINE);
        defaultItems.add(WECHAT);
        defaultItems.add(QQ);
        defaultItems.add(QZONE);
        defaultItems.add(WEIBO);
        defaultItems.add(MORE);

        friendItems.add(WECHAT_TIMELINE);
        friendItems.add(WECHAT);
        friendItems.add(QQ);
        friendItems.add(QZONE);
        friendItems.add(WEIBO);
        friendItems.add(MORE);

        quickItems.add(WECHAT);
        quickItems.add(QQ);
        quickItems.add(WEIBO);

        moreItems.add(COLLECT);
        moreItems.add(DELETE);
        moreItems.add(REPORT);
        moreItems.add(BLACK);
    }

    /**
     * The copy holds the same ShareItem instances, so setSelected or setSelectedTitleRes on an
     * entry changes it in every list and every later copy.
     */
    public static List<ShareItem> getDefaultItems() {
        return new ArrayList<>(defaultItems);
    }

    public static List<ShareItem> getFriendItems() {
        return new ArrayList<>(friendItems);
    }

    public static List<ShareItem> getMoreItems() {
        return new ArrayList<>(moreItems);
    }

    public static List<ShareItem> getQuickItems() {
        return new ArrayList<>(quickItems);
    }

    public ShareItem(int iconRes, int titleRes, int id) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.id = id;
    }

    public void setSelectedTitleRes(int selectedTitleRes) {
        this.selectedTitleRes = selectedTitleRes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
