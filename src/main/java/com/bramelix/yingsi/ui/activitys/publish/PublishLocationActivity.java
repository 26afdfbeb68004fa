/*
 * Lets the user pick a place for a post: it shows locations near a known position, searches them
 * by keyword, and pages in more results as the list is scrolled. The starting position and a first
 * list come in through the intent from start. The refresh icon or a missing position leads to a
 * location-permission check and a fresh position. Typed text waits on a main-thread Handler before
 * searchKeyword runs, while the search key submits at once. Every request goes through
 * loadLocations, which records the keyword so that only replies for the current keyword reach the
 * adapter.
 */
package com.bramelix.yingsi.ui.activitys.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.core.bo.publish.LocalLocation;
import com.bramelix.yingsi.core.events.publish.SelectLocationEvent;
import com.bramelix.yingsi.ui.activitys.publish.adapter.LocationBo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.Logger;
import unnamed.ResponseCallback;
import unnamed.LocationProvider;
import unnamed.ListCallbacks;
import unnamed.ListUtils;
import unnamed.PermissionUtils;
import unnamed.LocationMultiTypeAdapter;
import unnamed.KeyboardUtils;
import unnamed.SimpleTextWatcher;

public class PublishLocationActivity extends BaseLayoutActivity {
    @BindView(R.id.search_text)
    EditText mSearchTextView;
    @BindView(R.id.clear_search_text_icon)
    ImageView mClearIcon;
    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;

    private LocationMultiTypeAdapter adapter;
    /**
     * Keyword of the most recent request; loadLocations sets it, and replies for any other keyword
     * are dropped.
     */
    private String keyword;
    /**
     * Position used as the centre of every location search; it is null until passed in or fetched,
     * and searches are skipped while it is null.
     */
    private LocalLocation location;
    /**
     * List handed in by the caller and shown before any request is made.
     */
    private List<LocationBo> initialList;
    /**
     * Makes onResume ask for permission at most once per activity instance, so a denial does not
     * prompt again on every resume.
     */
    private boolean locationPermissionAsked;

    @Override
    protected boolean isHomeNavigationEnabled() {
        return false;
    }

    @Override
    protected void playEnterAnimation() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing);
    }

    @Override
    protected void playExitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from start; either may be null, in which case onResume fetches a
        // position or the list stays empty until a load.
        location = (LocalLocation) getIntent().getSerializableExtra("LocationBo");
        initialList = (List<LocationBo>) getIntent().getSerializableExtra("LocationBo_list");
        initViews();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_publish_location;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed search so it cannot call searchKeyword after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        setTitle("位置");
        getToolbar().addRightTextMenu(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The refresh icon re-checks permission and, if it is granted, fetches a new position and
        // reloads page one.
        getToolbar().addLeftIconMenu(R.drawable.post_ico_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationPermission();
            }
        });
        // Search text is capped at 30 characters.
        mSearchTextView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30)
        });
        mSearchTextView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Passes the untrimmed text, unlike the search-key path, which trims before
                // searching.
                onKeywordChanged(editable.toString());
            }
        });
        mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = mSearchTextView.getText().toString().trim();
                    onSearchSubmitted(search);
                    return true;
                }
                return false;
            }
        });
        adapter = new LocationMultiTypeAdapter();
        mRecyclerView.setAdapter(adapter);
        if (!ListUtils.isEmpty(initialList)) {
            Items items = new Items();
            items.addAll(initialList);
            adapter.setItems(items);
            // Assumes more pages may follow the caller's list, so scrolling to the end triggers
            // onLoadMore.
            adapter.setHasMore(true);
        }
        adapter.setLoadMoreListener(new ListCallbacks.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number comes from the item count at 20 per page, e.g. 40 items loaded
                // gives 40 / 20 + 1 = 3; the load reuses the last requested keyword.
                int pageNum = adapter.getItems().size() / 20 + 1;
                loadLocations(location, keyword, 20, pageNum);
            }
        });
    }

    /**
     * The list is cast to Serializable to travel in the intent, so its concrete type must
     * implement it.
     */
    public static void start(Context context, LocalLocation location, List<LocationBo> list) {
        Intent intent = new Intent(context, PublishLocationActivity.class);
        intent.putExtra("LocationBo", location);
        intent.putExtra("LocationBo_list", (Serializable) list);
        context.startActivity(intent);
    }

    /**
     * Reloads from page one using the current, trimmed search box text.
     */
    private void loadFirstPage() {
        loadLocations(location, mSearchTextView.getText().toString().trim(), 20, 1);
    }

    private void loadLocations(LocalLocation location, final String keyword, final int pageSize, final int page) {
        Logger.log("loadLocationList: " + page);
        // Recording the keyword before the request lets the callback below tell whether a newer
        // search has replaced this one.
        this.keyword = keyword;
        LocationProvider.fetchLocations(location, keyword, pageSize, page, new ResponseCallback<List<LocationBo>>() {
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onSuccess(int code, String message, List<LocationBo> result) {
                // ignore responses for a keyword that is no longer current
                if (!TextUtils.equals(PublishLocationActivity.this.keyword, keyword)) {
                    return;
                }
                // An empty page only stops further loading; items already shown are kept.
                if (ListUtils.isEmpty(result)) {
                    adapter.setHasMore(false);
                } else {
                    Items items = new Items();
                    items.addAll(result);
                    // Page one replaces the list and scrolls back to the top; later pages append.
                    if (page == 1) {
                        adapter.setItems(items);
                        mRecyclerView.smoothScrollToPosition(0);
                    } else {
                        adapter.addItems(items);
                    }
                    // Runs after the items are added, so hasMorePages sees the updated total.
                    adapter.setHasMore(hasMorePages(result, pageSize));
                }
            }
        });
    }

    /**
     * 仅显示200条数据
     */
    private boolean hasMorePages(List<LocationBo> result, int pageSize) {
        // A full page means more may exist, but loading stops once the adapter holds 200 items;
        // e.g. a full page of 20 that brings the total to 180 gives true, one that brings it to
        // 200 gives false, and a short page of 12 gives false.
        return ListUtils.size(result) >= pageSize && adapter.getItems().size() < 200;
    }

    private void onKeywordChanged(String keyword) {
        updateClearIcon(keyword);
        scheduleSearch(keyword);
    }

    /**
     * Does nothing while no position is known, so a search typed before a position arrives is not
     * sent.
     */
    private void searchKeyword(String keyword) {
        if (location != null) {
            loadLocations(location, keyword, 20, 1);
        }
    }

    /**
     * The search key skips the 400 ms delay: the pending typed search is cancelled so it cannot
     * overwrite this one, then the keyboard is hidden and page one is loaded.
     */
    private void onSearchSubmitted(String search) {
        // remove all pending requests
        handler.removeMessages(MSG_SEARCH);
        KeyboardUtils.hideKeyboard(mSearchTextView);
        searchKeyword(search);
    }

    /**
     * Message code for a delayed search; msg.obj carries the keyword.
     */
    private static final int MSG_SEARCH = 101;
    /**
     * Handles only MSG_SEARCH and reports any other message as unhandled.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEARCH:
                    String search = (String) msg.obj;
                    searchKeyword(search);
                    return true;
            }
            return false;
        }
    };
    /**
     * Created when the activity is constructed, so it uses the main thread's looper and the
     * callback runs there.
     */
    private Handler handler = new Handler(messageCallback);

    /**
     * 延迟搜搜，在输入时使用
     */
    private void scheduleSearch(String keyword) {
        // cancel pending requests
        handler.removeMessages(MSG_SEARCH);

        // Each keystroke restarts a 400 ms timer, so quickly typing "abc" sends one search for
        // "abc" rather than three.
        Message msg = handler.obtainMessage(MSG_SEARCH, keyword);
        handler.sendMessageDelayed(msg, 400);
    }

    private void updateClearIcon(String keyword) {
        // The clear icon shows only while the box has text.
        if (TextUtils.isEmpty(keyword)) {
            mClearIcon.setVisibility(View.GONE);
        } else {
            mClearIcon.setVisibility(View.VISIBLE);
        }
    }

    private void checkLocationPermission() {
        if (PermissionUtils.hasLocationPermission(this)) {
            doRequestLocation();
        } else {
            String rationale = "位置权限访问\n\n1、可在映丝上标记出地点\n2、可给你推荐更多合适的内容";
            // Request code 107 ties the grant to doRequestLocation, which EasyPermissions calls
            // once fine location is granted.
            EasyPermissions.requestPermissions(this, rationale, 107, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // The settings dialog is offered only when the denial is permanent, since the system
        // prompt can no longer appear.
        if (EasyPermissions.somePermissionPermanentlyDenied(this,
                Arrays.asList(new String[]{"android.permission.ACCESS_FINE_LOCATION"}))) {
            PermissionUtils.showSettingsDialog(this, "在设置-应用-映丝-权限中开启定位权限，以正常使用该功能");
        }
    }

    /**
     * 获取当前位置
     */
    @AfterPermissionGranted(107)
    public void doRequestLocation() {
        // A newly received position replaces the old one and reloads page one with the current
        // search text.
        LocationProvider.fetchCurrentLocation(this, new LocationProvider.LocationCallback() {
            @Override
            public void onLocationReceived(LocalLocation loc) {
                location = loc;
                loadFirstPage();
            }
        });
    }

    @Override
    public void finish() {
        // Hides the keyboard before closing, on every exit that goes through finish.
        KeyboardUtils.hideKeyboard(mSearchTextView);
        super.finish();
    }

    @OnClick({R.id.clear_search_text_icon, R.id.btn_cancel})
    public void onViewsClick(View v) {
        switch (v.getId()) {
            case R.id.clear_search_text_icon:
                // Clearing the text fires the watcher, which hides this icon and schedules a
                // search for the empty keyword.
                mSearchTextView.setText("");
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    /**
     * Closes the picker once a SelectLocationEvent arrives, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectLocationEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume. With no location it fetches one if permitted, asking for
        // permission only once; otherwise it reloads only when the list is empty.
        if (location == null) {
            if (PermissionUtils.hasLocationPermission(this)) {
                doRequestLocation();
            } else if (!locationPermissionAsked) {
                locationPermissionAsked = true;
                checkLocationPermission();
            }
        } else if (adapter.getItems().isEmpty()) {
            loadFirstPage();
        }
    }
}
