/*
 * Composes a photo or video post: an editable text, the chosen media grid, an optional place and,
 * for new posts only, a pageable list of fans to invite. Every section lives in one adapter item
 * list rebuilt in a fixed order: files, an add tile, the shared location selection, then the fans
 * header and fans. Location work runs permission, then current fix, then nearby places. The place
 * picker, the media picker (request 101) and the detail pager are opened from EventBus events on
 * the main thread. Publishing saves the post, returns to the main screen and closes this one.
 */
package com.bramelix.yingsi.ui.activitys.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.core.bo.cos.PostBo;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.core.bo.mine.FansDataEntity;
import com.bramelix.yingsi.core.bo.mine.FansEntity;
import com.bramelix.yingsi.core.bo.publish.LocalLocation;
import com.bramelix.yingsi.core.bo.publish.PostLocation;
import com.bramelix.yingsi.core.events.publish.ClickLocationLayoutEvent;
import com.bramelix.yingsi.core.events.publish.ImageAddClickEvent;
import com.bramelix.yingsi.core.events.publish.PublishMediaItemClickEvent;
import com.bramelix.yingsi.core.events.publish.SelectLocationEvent;
import com.bramelix.yingsi.core.events.publish.UnselectLocationEvent;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.publish.adapter.LocationBo;
import com.bramelix.yingsi.ui.activitys.publish.imagevideoloader.ImageVideoItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ImageAddItem;
import unnamed.FansEmptyItem;
import unnamed.FansTitleItem;
import unnamed.KeyboardUtils;
import unnamed.ListCallbacks;
import unnamed.ListUtils;
import unnamed.LocationProvider;
import unnamed.LocationSelection;
import unnamed.ResponseCallback;
import unnamed.PermissionUtils;
import unnamed.PostRepository;
import unnamed.PublishMediaAdapter;
import unnamed.UserInfoApi;

public class YingsiPublishImageActivity extends BaseLayoutActivity {
    PublishMediaAdapter adapter;
    ArrayList<UploadFileEntity> uploadFiles;
    /**
     * With uploadFiles it decides whether the add tile appears, and it is passed to and returned
     * from the media picker.
     */
    List<ImageVideoItem> selectedItems; // 已选的原始素材

    /**
     * Both come from the launch extras; if either is zero the screen treats the post as new rather
     * than as joining an existing one.
     */
    private long cId, cmId;
    private String username;

    @BindView(R.id.edit_content)
    EditText editContent;

    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;

    private String nextCursor; // 粉丝页游标
    /**
     * Mirror of every fan page loaded so far, used to rebuild the list after the media selection
     * changes without fetching fans again.
     */
    private List<FansEntity> fans = new ArrayList<>();

    /**
     * Full nearby result kept for the place picker, while locationState holds only a short
     * preview.
     */
    private List<LocationBo> nearbyLocations;
    private LocalLocation location;
    /**
     * The same object sits in the adapter's item list, so changing its fields and calling
     * notifyDataSetChanged updates the location row in place.
     */
    private LocationSelection locationState = new LocationSelection();
    /**
     * Prevents a second nearby query from starting while one is in flight; both result paths reset
     * it.
     */
    private boolean loadingLocation = false;
    private boolean locationPermissionRequested = false;

    private void requestLocationPermission() {
        if (!PermissionUtils.hasLocationPermission(this)) {
            locationPermissionRequested = true;
            // The request code 107 must match the @AfterPermissionGranted value on
            // doRequestLocation, so the library calls it once the user grants access. Until then
            // no fix is requested.
            EasyPermissions.requestPermissions(this,
                "位置权限访问\n\n1、可在映丝上标记出地点\n2、可给你推荐更多合适的内容",
                107,
                Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }
        doRequestLocation();
    }

    @AfterPermissionGranted(value = 107)
    public void doRequestLocation() {
        LocationProvider.fetchCurrentLocation(this, new LocationProvider.LocationCallback() {
            @Override
            public void onLocationReceived(LocalLocation location) {
                // Stores the fix before the nearby query, because loadNearbyLocations reads it.
                YingsiPublishImageActivity.this.location = location;
                loadNearbyLocations();
            }
        });
    }

    private void loadNearbyLocations() {
        if (loadingLocation) return;
        loadingLocation = true;

        LocationProvider.fetchLocations(location, "", 20, 1, new ResponseCallback<List<LocationBo>>() {
            @Override
            public void onSuccess(int code, String msg, List<LocationBo> data) {
                nearbyLocations = data;
                // Shows at most the first five results and appends a placeholder row only when
                // there is at least one. For example, 12 results give 6 rows and 0 results give an
                // empty list, which makes onResume retry later.
                List<LocationBo> partialLocations = new ArrayList<>();
                if (!ListUtils.isEmpty(data)) {
                    int pos = 0;
                    for (LocationBo loc : data) {
                        partialLocations.add(loc);
                        pos++;
                        if (pos >= 5) break;
                    }
                }

                if (!ListUtils.isEmpty(partialLocations)) {
                    partialLocations.add(new LocationBo(0.0, 0.0)); // 末尾占位项
                }

                locationState.locations = partialLocations;
                adapter.notifyDataSetChanged();
                loadingLocation = false;
            }

            @Override
            public void onError(Throwable error) {
                loadingLocation = false;
            }
        });
    }

    private boolean canAddMore() {
        // The add tile needs an existing source selection and fewer than five files. With 4 files
        // it shows, with 5 it doesn't, and with a null or empty selectedItems it never shows.
        return !ListUtils.isEmpty(selectedItems) && ListUtils.size(uploadFiles) < 5;
    }

    private void loadFirstFansPage() {
        if (isNewPost()) {
            loadFans();
        }
    }

    private boolean isNewPost() {
        return cId == 0 || cmId == 0; // 没有对象Id, 表示这是新建, 否则是参与
    }

    private void submitPost() {
        String content = editContent.getText().toString().trim();
        // Stops publishing when the trimmed text exceeds 250 characters; empty text is allowed.
        if (!TextUtils.isEmpty(content) && content.length() > 250) {
            showToast("最多输入250字");
            return;
        }

        // Saves through PostRepository, then switches to the main screen and finishes. The stored
        // ids decide whether the post joins an existing one or stands alone.
        PostBo post = new PostBo(content, uploadFiles, buildPostLocation());
        post.setCid(cId);
        post.setCmid(cmId);
        post.setInviteList(collectInviteUids());
        PostRepository.savePost(post);
        MainActivity.startOnTabPage(this, 0, 1);
        finish();
    }

    private PostLocation buildPostLocation() {
        // No selected place means the post carries a null location.
        return locationState.location == null ? null : new PostLocation(locationState.location);
    }

    private ArrayList<Long> collectInviteUids() {
        // Returns an empty list, not null, when no fan is selected.
        List<FansEntity> fans = adapter.getSelectedFans();
        ArrayList<Long> selectedUids = new ArrayList<>();
        if (!ListUtils.isEmpty(fans)) {
            for (FansEntity entity : fans) {
                selectedUids.add(Long.valueOf(entity.uIdFans));
            }
        }
        return selectedUids;
    }

    private void loadFans() {
        UserInfoApi.getFans("", UserInfoSp.getInstance().getUid(), new ResponseCallback<FansDataEntity>() {
            @Override
            public void onSuccess(int code, String msg, FansDataEntity data) {
                // The first page replaces the whole item list rather than appending, in the same
                // order initViews uses, now followed by the fans header and either the fans or an
                // empty marker. The mirror is cleared first so it matches what is shown.
                List<FansEntity> fans = data.list;
                nextCursor = data.next;

                Items items = new Items(uploadFiles);

                if (canAddMore()) items.add(new ImageAddItem());
                items.add(locationState);
                YingsiPublishImageActivity.this.fans.clear();
                items.add(new FansTitleItem());
                if (!ListUtils.isEmpty(fans)) {
                    items.addAll(fans);
                    YingsiPublishImageActivity.this.fans.addAll(fans);
                } else {
                    items.add(new FansEmptyItem());
                }

                adapter.setItems(items);
                refreshLoadMore();
            }

            @Override
            public void onError(Throwable error) {
                showToast("粉丝加载失败");
            }
        });
    }

    /**
     * Appends the next page after the stored cursor to both the adapter and the mirror. On error
     * the load-more state is still refreshed, so the footer does not stay stuck.
     */
    private void loadMoreFans() {
        UserInfoApi.getFans(nextCursor, UserInfoSp.getInstance().getUid(), new ResponseCallback<FansDataEntity>() {
            @Override
            public void onSuccess(int code, String msg, FansDataEntity data) {
                List<FansEntity> fans = data.list;
                nextCursor = data.next;

                if (!ListUtils.isEmpty(fans)) {
                    final Items items = new Items(fans);
                    adapter.addItems(items);
                    YingsiPublishImageActivity.this.fans.addAll(fans);
                }

                refreshLoadMore();
            }

            @Override
            public void onError(Throwable error) {
                refreshLoadMore();
            }
        });
    }

    private void refreshLoadMore() {
        // More pages are offered only while the server returned a non-empty cursor.
        adapter.setHasMore(!TextUtils.isEmpty(nextCursor));
    }

    /**
     * Extras in params, such as "cId", "cmId" and "username" read in onCreate, are merged into the
     * same intent as the file list.
     */
    public static void start(Context ctx, ArrayList<UploadFileEntity> entityList, Bundle params) {
        Intent intent = new Intent(ctx, YingsiPublishImageActivity.class);
        intent.putExtra("upload_file_list", entityList);
        if (params != null) {
            intent.putExtras(params);
        }
        ctx.startActivity(intent);
    }

    public static void startWithSelection(
            Context ctx, ArrayList<UploadFileEntity> entityList,
            List<ImageVideoItem> selectedItems, Bundle params) {
        Intent intent = new Intent(ctx, YingsiPublishImageActivity.class);
        intent.putExtra("upload_file_list", entityList);
        // The list is cast to Serializable, so the runtime list passed in must really be
        // serializable or storing the extra fails.
        intent.putExtra("selected_items", (Serializable) selectedItems);
        if (params != null) {
            intent.putExtras(params);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_yingsi_publish_image;
    }

    private void initViews() {
        // Three-column grid; the fans section is added later by loadFans, so at first only the
        // media and location rows appear.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addGridDivider(3, 3);

        adapter = new PublishMediaAdapter();
        Items items = new Items(uploadFiles);
        if (canAddMore()) {
            items.add(new ImageAddItem());
        }
        items.add(locationState);
        adapter.setItems(items);
        mRecyclerView.setAdapter(adapter);

        getToolbar().addRightTextMenu("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
            }
        });

        adapter.setLoadMoreListener(new ListCallbacks.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFans();
            }
        });
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the screen closes; this runs on every finish, including
        // after publishing.
        KeyboardUtils.hideKeyboard(editContent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when opening the media picker from the add tile.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            uploadFiles = (ArrayList<UploadFileEntity>) data.getSerializableExtra("upload_file_list");
            selectedItems = (List<ImageVideoItem>) data.getSerializableExtra("selected_items");
            // Keeps the launch intent's extras in step with the new selection.
            getIntent().putExtra("upload_file_list", uploadFiles);
            getIntent().putExtra("selected_items", (Serializable) selectedItems);

            Items items = new Items(uploadFiles);
            if (canAddMore()) {
                items.add(new ImageAddItem());
            }
            items.add(locationState);
            // Rebuilds the list from the mirror instead of refetching, and includes the fans
            // section only for new posts, as the initial load does.
            if (isNewPost()) {
                items.add(new FansTitleItem());
                if (!ListUtils.isEmpty(fans)) {
                    items.addAll(fans);
                } else {
                    items.add(new FansEmptyItem());
                }
            }
            adapter.setItems(items);
            refreshLoadMore();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uploadFiles = (ArrayList<UploadFileEntity>) getIntent().getSerializableExtra("upload_file_list");
        cId = getIntent().getLongExtra("cId", 0);
        cmId = getIntent().getLongExtra("cmId", 0);
        username = getIntent().getStringExtra("username");
        selectedItems = (List<ImageVideoItem>) getIntent().getSerializableExtra("selected_items");

        if (isNewPost()) {
            setTitle("新映丝");
        } else {
            setTitle("参与" + username + "的映丝");
        }

        // initViews must run first, because the fans callback writes into the adapter it creates.
        initViews();
        loadFirstFansPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageAddClickEvent event) {
        YingsiAddPublishMediaActivity.start(this, selectedItems, uploadFiles, 101);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishMediaItemClickEvent event) {
        YingsiPublishDetailActivity.start(this, uploadFiles, event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectLocationEvent event) {
        // A location with an empty name opens the full picker with the current fix and nearby list
        // instead of being selected.
        if (TextUtils.isEmpty(event.location.name)) {
            PublishLocationActivity.start(this, location, nearbyLocations);
        } else {
            locationState.location = event.location;
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnselectLocationEvent event) {
        locationState.location = null;
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClickLocationLayoutEvent event) {
        PublishLocationActivity.start(this, location, nearbyLocations);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no fix yet, locate when permitted and ask for permission only once. With a fix but
        // no nearby rows, retry the nearby load.
        if (location == null) {
            if (!locationPermissionRequested || PermissionUtils.hasLocationPermission(this)) {
                requestLocationPermission();
            }
        } else if (ListUtils.isEmpty(locationState.locations)) {
            loadNearbyLocations();
        }
    }
}
