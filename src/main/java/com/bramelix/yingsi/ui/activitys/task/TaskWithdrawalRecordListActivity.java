/*
 * Lists the user's withdrawal records a page at a time from `WalletApi`, using a cursor string.
 * `loadRecords` fetches the first page with an empty cursor and replaces the list. `loadNextPage`
 * passes the last response's `next` value and appends the results. Both success paths call
 * `updateLoadMoreState`, which keeps load-more on only while `next` is non-empty. The loading,
 * empty and error views appear only when the list has no rows, and tapping the error view reruns
 * the first-page load.
 */
package com.bramelix.yingsi.ui.activitys.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.core.bo.task.TaskApplyRecordListBo;

import me.drakeet.multitype.Items;

import unnamed.ListCallbacks;
import unnamed.ListUtils;
import unnamed.ResponseCallback;
import unnamed.TaskWithdrawalRecordAdapter;
import unnamed.WalletApi;

public class TaskWithdrawalRecordListActivity extends BasePostActivity {
    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;
    private TaskWithdrawalRecordAdapter adapter;

    /**
     * Latest page response; its `next` cursor drives both the next request and whether more pages
     * exist.
     */
    private TaskApplyRecordListBo recordList;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TaskWithdrawalRecordListActivity.class));
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_task_withdrawal_record_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TaskWithdrawalRecordAdapter();
        mRecyclerView.setAdapter(adapter);

        // An empty list is set before any request, so `isRecordEmpty` always has items to count.
        Items items = new Items();
        adapter.setItems(items);

        loadRecords();
        adapter.setLoadMoreListener(new ListCallbacks.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecords();
            }
        });
    }

    /**
     * The spinner shows only while the list is empty, so a reload over existing rows keeps them
     * visible until the reply arrives.
     */
    private void loadRecords() {
        if(isRecordEmpty()) {
            showLoading();
        }
        addSubscription(WalletApi.getApplyRecords("", new ResponseCallback<TaskApplyRecordListBo>() {
            @Override
            public void onSuccess(int code, String msg, TaskApplyRecordListBo data) {
                TaskWithdrawalRecordListActivity.this.recordList = data;
                Items items = new Items();
                // An empty first page still sets an empty item list, so stale rows from an earlier
                // load are removed.
                if (ListUtils.isEmpty(data.getList())) {
                    showEmptyView(R.drawable.public_img_emptywithdraw, "暂无提现");
                }else {
                    showContent();
                    items.addAll(data.getList());
                }
                adapter.setItems(items);
                updateLoadMoreState();
            }

            @Override
            public void onError(Throwable e) {
                // With rows already shown, a failure shows only a toast instead of replacing the
                // list with the error view.
                if(isRecordEmpty()) {
                    showError();
                }else {
                    showToast(e.getMessage());
                }
            }
        }));
    }

    /**
     * Nothing happens until a first page has arrived, since the cursor comes from `recordList`.
     */
    private void loadNextPage() {
       if(recordList != null) {
           addSubscription(WalletApi.getApplyRecords(recordList.getNext(), new ResponseCallback<TaskApplyRecordListBo>() {
               @Override
               public void onSuccess(int code, String msg, TaskApplyRecordListBo data) {
                   // Replacing `recordList` moves the cursor forward.
                   TaskWithdrawalRecordListActivity.this.recordList = data;
                   Items items = new Items();
                   if(!ListUtils.isEmpty(data.getList())) {
                       items.addAll(data.getList());
                       adapter.addItems(items);
                   }
                   updateLoadMoreState();
               }

               @Override
               public void onError(Throwable e) {
                   // `recordList` is unchanged, so has-more is recomputed from the old cursor and
                   // the same page can be requested again.
                   updateLoadMoreState();
               }
           }));
       }
    }

    private boolean isRecordEmpty() {
        return adapter.getItems().size() == 0;
    }

    /**
     * For example, a `next` of null or "" turns load-more off, while any other value keeps it on.
     */
    void updateLoadMoreState() {
        if(recordList == null) {
            adapter.setHasMore(false);
        }else {
            adapter.setHasMore(!TextUtils.isEmpty(recordList.getNext()));
        }
    }

}
