/*
 * Shows the task list with a large assets header that shrinks and slides toward the toolbar as the
 * list scrolls. Tasks load through TaskApi on start and on pull-to-refresh, and are shown after a
 * fixed TaskHeaderItem. Button clicks arrive as TaskActionBtnClickEvent and lead to claiming a
 * reward, opening a URL or sharing an image. A claim adds the reward to the balances kept in
 * LoginSp. The header text is rebuilt from OreHelper on every resume and on each
 * TaskAssetsChangeEvent.
 */
package com.bramelix.yingsi.ui.activitys.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.common.widget.CustomSwipeRefreshLayout;
import com.bramelix.yingsi.core.bo.task.TaskAssetsBo;
import com.bramelix.yingsi.core.bo.task.TaskBo;
import com.bramelix.yingsi.core.bo.task.TaskBtn;
import com.bramelix.yingsi.core.bo.task.TaskData;
import com.bramelix.yingsi.core.bo.task.TaskListBo;
import com.bramelix.yingsi.core.bo.task.TaskRewardsBo;
import com.bramelix.yingsi.core.events.task.TaskActionBtnClickEvent;
import com.bramelix.yingsi.core.events.task.TaskAssetsChangeEvent;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.dialogs.TaskTimelineImageShareDialog;

import java.util.List;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtils;
import unnamed.DisplayUtils;
import rx.functions.Func1;
import com.bumptech.glide.Glide;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.MoneyFormat;
import rx.Observable;
import unnamed.SimpleSubscriber;
import unnamed.OreHelper;
import unnamed.ResponseCallback;
import unnamed.TaskAdapter;
import unnamed.TaskApi;
import unnamed.TaskHeaderItem;
import unnamed.ThreadSchedulers;
import unnamed.UrlRouter;

public class TaskListActivity extends BasePostActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    CustomSwipeRefreshLayout mRefreshLayout;

    private TaskAdapter adapter;

    private TextView headerText;

    /**
     * Pixels the header travels up to meet the toolbar title. 0 means not yet measured; it is set
     * on the first scroll and then reused.
     */
    private int scrollRange = 0;

    /**
     * Adds the assets TextView over the list, 72dp from the top and 16dp from the left of the root
     * frame. It also empties the toolbar title so this text takes its place.
     */
    private void setupHeader() {
        headerText = new TextView(this);
        headerText.setTextSize(24f);
        headerText.setTextColor(getResources().getColor(R.color.text_333));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp2px(this, 72f);
        params.leftMargin = DensityUtils.dp2px(this, 16f);
        FrameLayout root = findViewById(R.id.task_list_root);
        root.addView(headerText, params);

        setTitle("");
        headerText.setText("总资产≈0元");
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollRange == 0) {
                    scrollRange = DensityUtils.dp2px(getApplicationContext(), 72f) - getToolbar().getTitleText().getTop();
                }
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstPos = manager.findFirstVisibleItemPosition();
                // The header moves only while the first item is visible. Once that item scrolls
                // away, the header keeps its last size and offset.
                if (firstPos == 0) {
                    int top = Math.abs(mRecyclerView.getChildAt(0).getTop());
                    // Example: scrollRange 150px with the first child 75px above the top gives
                    // percent 0.5, text size 21sp and a 75px upward shift.
                    float percent = top * 1f / scrollRange;
                    if (percent > 1f) percent = 1f;
                    if (percent < 0f) percent = 0f;

                    // Text size runs from 24sp at percent 0 down to 18sp at percent 1.
                    float textSize = 18f + (1f - percent) * 6f;

                    int ty = (int) (scrollRange * percent);
                    headerText.setTextSize(textSize);
                    headerText.setTranslationY(-ty);

                    int textWidth = headerText.getWidth();
                    int screenWidth = DisplayUtils.getScreenWidth();
                    // tx is the shift that centres the text on screen, less the 16dp left margin.
                    // For example, screen 1080, text 300 and a 48px margin give 342px, applied in
                    // full at percent 1.
                    int tx = (screenWidth - textWidth) / 2;
                    tx = tx - DensityUtils.dp2px(getApplicationContext(), 16f);

                    headerText.setTranslationX(percent * tx);
                }

            }
        });
    }

    /**
     * Formats OreHelper's exchangeable amount, treated as cents, as the header total. Zero or a
     * negative amount shows the fixed string resource instead. The whole adapter is also redrawn
     * when it exists.
     */
    private void updateAssetsText() {
        int rmbCents = OreHelper.getExchangeableAmount();
        if (rmbCents > 0) {
            String rmb = MoneyFormat.formatCentsToMoney(rmbCents);
            headerText.setText(String.format("总资产≈%s元", rmb));
        } else {
            headerText.setText(R.string.ys_property_info_0_txt);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the whole item list on each load: the header item first, then the tasks, which
     * expandTasks marks in place. The refresh spinner is stopped on both success and error.
     */
    private void loadTasks() {
        addSubscription(TaskApi.getTaskList(new ResponseCallback<TaskListBo>() {
            @Override
            public void onSuccess(int errorCode, String msg, TaskListBo obj) {
                Items items = new Items();
                items.add(new TaskHeaderItem());

                List<TaskBo> list = obj.getList();
                if (!ListUtils.isEmpty(list)) {
                    items.addAll(list);
                    expandTasks(list);
                }
                adapter.setItems(items);

                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                showToast(throwable.getMessage());
                mRefreshLayout.setRefreshing(false);
            }
        }));
    }

    /**
     * When the ore price is zero, no screen opens and only a system config refresh is requested.
     * Otherwise CLEAR_TOP brings back an instance already in the task by finishing the activities
     * above it.
     */
    public static void start(Context context) {
        if (OreHelper.isOrePriceZero()) {
            UrlRouter.refreshSystemConfig();
        } else {
            Intent intent = new Intent(context, TaskListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Requests the reward for the task key behind a progress dialog. On success the row is marked
     * claimed and the reward is added to LoginSp's stored balances: for example, stored rmb 100
     * plus a reward of 50 saves 150. The header is not rewritten here, only on resume or an assets
     * event.
     */
    private void claimReward(final TaskBo taskBo) {
        showLoadingProgress();
        TaskApi.getTaskRewards(taskBo.getKey(), new ResponseCallback<TaskRewardsBo>() {
            @Override
            public void onSuccess(int errorCode, String msg, TaskRewardsBo obj) {
                dismissProgressDialog();
                showToast("领取成功");
                taskBo.setText("");
                taskBo.isDoGet = true;
                // 更新用户余额
                LoginSp sp = LoginSp.getInstance();
                TaskAssetsBo currentBo = new TaskAssetsBo();
                currentBo.setRmb(sp.getRmb() + obj.getRmb());
                currentBo.setMoney(sp.getMoney() + obj.getMoney());
                sp.saveAssets(currentBo);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                dismissProgressDialog();
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Sets isExpand on tasks whose button type is 1, the jump type in the click handler. Other
     * tasks keep whatever flag they already had.
     */
    private void expandTasks(List<TaskBo> list) {
        if (!ListUtils.isEmpty(list)) {
            for (TaskBo taskBo : list) {
                TaskBtn btn = taskBo.getBtn();
                if (btn != null && btn.getType() == 1) {
                    taskBo.isExpand = true;
                }
            }
        }
    }

    /**
     * Loads the task background as a 660x984 bitmap inside map, since Glide's get() blocks until
     * the image is ready. ThreadSchedulers.computeToMain schedules the work, and the share dialog
     * opens with the bitmap in onNext.
     */
    private void shareTask(final TaskBo taskBo) {
        final String bgUrl = taskBo.getData().getBgImgUrl();
        showLoadingProgress();
        addSubscription(Observable.just(bgUrl)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String path) {
                        try {
                            return Glide.with(getActivity()).load(path)
                                    .asBitmap()
                                    .into(660, 984)
                                    .get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Any load failure ends here, and the null bitmap becomes the failure
                        // toast in onNext.
                        return null;
                    }
                })
                .compose(ThreadSchedulers.computeToMain())
                .subscribe(new SimpleSubscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        dismissProgressDialog();
                        if (bitmap == null) {
                            showToast("分享失败");
                        } else {
                            new TaskTimelineImageShareDialog(getActivity(), taskBo, bitmap).show();
                        }
                    }
                }));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_task_list_toolbar_container;
    }

    /**
     * The adapter gets the header item before any data arrives. setupHeader comes after because it
     * adds a scroll listener to the list.
     */
    private void setupViews() {
        adapter = new TaskAdapter();
        mRecyclerView.setAdapter(adapter);
        Items items = new Items();
        items.add(new TaskHeaderItem());
        adapter.setItems(items);

        setupHeader();

        mRefreshLayout.setOnRefreshListener(this);
        // The first load starts from a 20ms delayed post that turns the spinner on, rather than
        // directly in onCreate.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                loadTasks();
            }
        }, 20L);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAssetsChange(TaskAssetsChangeEvent event) {
        updateAssetsText();
    }

    /**
     * A nonzero isGet claims the reward whatever the button type. Otherwise type 1 opens the task
     * URL only when it is non-empty, type 2 claims, type 3 shares, and any other type does
     * nothing. The log line reads the button first, so the button must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskActionBtnClickEvent event) {
        Logger.log("action: " + event.taskBo.getBtn().getType());
        if (event.taskBo.getIsGet() != 0) {
            claimReward(event.taskBo);
        } else {
            TaskData data = event.taskBo.getData();
            switch (event.taskBo.getBtn().getType()) {
                case 1:
                    // 跳转
                    if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                        UrlRouter.navigateToUrl(this, data.getUrl());
                    }
                    break;
                case 2:
                    // 领取奖励
                    claimReward(event.taskBo);
                    break;
                case 3:
                    // 分享
                    shareTask(event.taskBo);
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        loadTasks();
    }

    /**
     * Re-reads the assets on each return to the screen, so balances changed elsewhere show in the
     * header.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateAssetsText();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_task_list;
    }

}
