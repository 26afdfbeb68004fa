/*
 * Bottom dialog that lists report reasons and sends a report about one target when a reason is
 * tapped. The caller sets the reasons with setData, the target kind with setType and the matching
 * id with one of the id setters, then calls show, which builds the list. A tap shows a loading
 * indicator and calls reportMediaAction with the kind code, the reason id and the one id that fits
 * that kind, passing -1 for the rest. ysBizCallback then hides the indicator, and on success it
 * shows a toast and closes the dialog.
 */
package com.bramelix.yingsi.ui.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.BaseBottomDialog;
import com.bramelix.yingsi.core.bo.home.ReportTypeDataEntity;
import com.bramelix.yingsi.core.bo.home.ReportTypeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorToastCallback;
import unnamed.LoadMoreQuickAdapter;
import unnamed.ProgressDialogHelper;
import unnamed.ToastUtil;
import unnamed.YingSiApi;

public class ReportTypeDialog extends BaseBottomDialog {

    private Unbinder mUnbinder;

    @BindView(R.id.dialog_recycler_view)
    RecyclerView dialogRecyclerView;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    public ReportTypeDialog(@NonNull Activity activity) {
        super(activity);
        // The activity is kept to host the loading indicator while a report is sent.
        mActivity = activity;
        mUnbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.cancel_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_ys_report_type_layout;
    }

    @Override
    public void show() {
        super.show();
        // Each show builds a new adapter over the reasons gathered so far, so reasons added by
        // setData before show appear in the list.
        ReportTypeAdapter adapter = new ReportTypeAdapter(mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        dialogRecyclerView.setLayoutManager(layoutManager);
        dialogRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes mList, the same list handed to the adapter, so the tapped row
                // and the entity match.
                ReportTypeEntity entity = mList.get(position);
                reportSendByType(entity.rtId);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * An id left unset stays 0 and is sent as 0 if its type is chosen.
     */
    public void setcId(long id) {
        this.cId = id;
    }

    public void setcmtId(long id) {
        this.cmtId = id;
    }

    public void setcmId(long id) {
        this.cmId = id;
    }

    public void setuID(long id) {
        this.uId = id;
    }

    /**
     * Reasons are appended, not replaced. A null data, a null list or an empty list adds nothing,
     * and two calls list the reasons twice.
     */
    public void setData(ReportTypeDataEntity data) {
        List<ReportTypeEntity> list = null;
        if (data != null && (list = data.list) != null && list.size() > 0) {
            mList.addAll(list);
        }
    }

    /**
     * type selects the target in reportSendByType: 1 user, 2 short video, 3 cId, 4 comment. Any
     * other value sends nothing.
     */
    public void setType(int type) {
        this.type = type;
    }

    private void reportYsSend(long rtId, long cId) {
        // The first argument matches the type code. The id slots after rtId are user, cmId, cId
        // and comment in that order, with -1 in each unused slot.
        YingSiApi.reportMediaAction(3, rtId, -1L, -1L, cId, -1L, ysBizCallback);
    }

    private void reportUserSend(long rtId, long uId) {
        YingSiApi.reportMediaAction(1, rtId, uId, -1L, -1L, -1L, ysBizCallback);
    }

    private void reportMediaSend(long rtId, long cmId) {
        YingSiApi.reportMediaAction(2, rtId, -1L, cmId, -1L, -1L, ysBizCallback);
    }

    private void reportCommentSend(long rtId, long cmtId) {
        YingSiApi.reportMediaAction(4, rtId, -1L, -1L, -1L, cmtId, ysBizCallback);
    }

    private void reportSendByType(long rtId) {
        ProgressDialogHelper.showLoadingRes(mActivity, R.string.ys_report_title_txt);
        switch (type) {
            case 1:// 举报用户
                reportUserSend(rtId, uId);
                break;
            case 2: // 举报短视频
                reportMediaSend(rtId, cmId);
                break;
            case 3: // 举报应思
                reportYsSend(rtId, cId);
                break;
            case 4: // 举报评论
                reportCommentSend(rtId, cmtId);
                break;
            default:
                // No request is made here, so the indicator shown above is closed at once rather
                // than left for the callback.
                ProgressDialogHelper.dismissLoading();
                break;
        }
    }

    class ReportTypeAdapter extends LoadMoreQuickAdapter<ReportTypeEntity> {

        public ReportTypeAdapter(@Nullable List<ReportTypeEntity> data) {
            super(R.layout.adapter_dialog_peport_type_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ReportTypeEntity item) {
            // Each row shows only the reason's name.
            baseViewHolder.setText(R.id.title_view, item.name);
        }
    }

    private long cId, cmId, cmtId, uId;
    private Activity mActivity;

    private List<ReportTypeEntity> mList = new ArrayList<>();

    private int type;

    private void hideProgressDialog() {
        ProgressDialogHelper.dismissLoading();
    }

    /**
     * All four report calls share this callback. onSuccess ignores its state, message and data,
     * closes the indicator, shows a success toast and dismisses the dialog. onError runs the
     * parent handling first and then closes the indicator, leaving the dialog open.
     */
    ErrorToastCallback<String> ysBizCallback = new ErrorToastCallback<String>() {
        @Override
        public void onSuccess(int state, String msg, String jsonData) {
            hideProgressDialog();
            ToastUtil.show(getContext(), R.string.ys_report_success_title_txt);
            dismiss();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgressDialog();
        }
    };


}
