/*
 * Shows a paged list of billing entries for one category in a recycler view. onViewCreated reads
 * the category, installs an empty adapter and calls loadData, which requests the first page with
 * an empty cursor and replaces the adapter's items. loadMore requests the page named by
 * billingList.getNext() and appends it. billingList holds the last successful response and is
 * shared by both loaders and updateLoadMoreState, which turns load-more off once the next cursor
 * is empty. Loading and error screens appear only while the adapter holds no items, so a failed
 * request leaves existing rows on screen.
 */
package com.bramelix.yingsi.ui.activitys.task.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.core.bo.task.TaskBillingListBo;

import java.util.List;

import me.drakeet.multitype.Items;

import unnamed.ListCallbacks;
import unnamed.ListUtils;
import unnamed.ResponseCallback;
import unnamed.TaskBillingAdapter;
import unnamed.WalletApi;

public class TaskBillingListFragment extends BaseLayoutFragment {
    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;

    private TaskBillingAdapter adapter;
    private TaskBillingListBo billingList;

    private int category;

    /**
     * Puts the category in the arguments bundle so it survives fragment re-creation; onViewCreated
     * reads it back.
     */
    public static TaskBillingListFragment newInstance(int category) {
        TaskBillingListFragment fragment = new TaskBillingListFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_task_billing_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to category 1 when the bundle has no "category" key.
        category = getArguments().getInt("category", 1);

        adapter = new TaskBillingAdapter();
        mRecyclerView.setAdapter(adapter);

        // Gives the adapter an empty list before the first request, so isAdapterEmpty sees an
        // empty list while the first page is in flight.
        Items items = new Items();
        adapter.setItems(items);

        loadData();

        // Retry from the error screen restarts from the first page, not from billingList's cursor.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        adapter.setLoadMoreListener(new ListCallbacks.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    /**
     * The full-screen loader appears only when nothing is shown yet, so a reload over existing
     * rows stays silent.
     */
    private void loadData() {
        if (isAdapterEmpty()) {
            showLoading();
        }

        WalletApi.getBillingList("", category, new ResponseCallback<TaskBillingListBo>() {
            @Override
            public void onSuccess(int code, String message, TaskBillingListBo data) {
                // The latest response becomes the cursor source for loadMore and
                // updateLoadMoreState.
                billingList = data;
                Items items = new Items();
                List tmpList = billingList.getList();
                if (!ListUtils.isEmpty(tmpList)) {
                    items.addAll(tmpList);
                    showContent();

                } else {
                    showEmptyView(R.drawable.public_img_emptywithdraw, "暂无明细");
                }
                // Items are replaced even when the list is empty, so an empty response clears
                // earlier rows behind the empty view.
                TaskBillingListFragment.this.adapter.setItems(items);
                updateLoadMoreState();
            }

            @Override
            public void onError(Throwable error) {
                // With rows already on screen the error is dropped and the old list stays.
                if (isAdapterEmpty()) {
                    showError();
                }
            }
        });
    }

    /**
     * Does nothing until a first page has arrived, since the next cursor comes from billingList.
     */
    private void loadMore() {
        if (billingList != null) {
            WalletApi.getBillingList(billingList.getNext(), category, new ResponseCallback<TaskBillingListBo>() {
                @Override
                public void onSuccess(int code, String message, TaskBillingListBo data) {
                    billingList = data;
                    Items items = new Items();
                    List tmpList = billingList.getList();
                    if (!ListUtils.isEmpty(tmpList)) {
                        items.addAll(tmpList);
                        showContent();
                    }
                    // Appends rather than replaces; a page with no items appends nothing but still
                    // updates billingList, so an empty page whose next cursor is empty ends
                    // paging.
                    TaskBillingListFragment.this.adapter.addItems(items);
                    updateLoadMoreState();
                }

                @Override
                public void onError(Throwable error) {
                    if (isAdapterEmpty()) {
                        showError();
                    }
                    // Also runs on error so the adapter's load-more state is reset; billingList is
                    // unchanged, so the same page can be requested again.
                    updateLoadMoreState();
                }
            });
        }
    }

    private boolean isAdapterEmpty() {
        return adapter.getItems().isEmpty();
    }

    /**
     * A next value of "abc" keeps load-more on, while "" or null turns it off; skipped before any
     * successful load, when billingList is still null.
     */
    private void updateLoadMoreState() {
        if (billingList != null) {
            adapter.setHasMore(!TextUtils.isEmpty(billingList.getNext()));
        }
    }
}
