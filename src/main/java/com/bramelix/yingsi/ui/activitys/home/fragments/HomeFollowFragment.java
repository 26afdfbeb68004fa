/*
 * Hosts the follow tab. On view creation it reads the type argument, restores any post still in
 * progress into a publish banner, and requests follow status through YingSiApi. That answer, kept
 * in followEmptyStatus, decides whether a HomeYingSiListFragment or a
 * HomeFollowRecommendUserFragment is placed in the follow container. EventBus events for login,
 * publishing and the child's own status check flip the flag or reload it. Page selection, hidden
 * state and visibility hints are forwarded to whichever child is current. Post status events drive
 * the banner's text, progress bar and thumbnail, but only when the type is 2.
 */
package com.bramelix.yingsi.ui.activitys.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.cos.PostBo;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.core.bo.home.FollowStatusNumEntity;
import com.bramelix.yingsi.core.events.LoginSuccessEvent;
import com.bramelix.yingsi.core.events.publish.PublishYingsiSuccessEvent;
import com.bramelix.yingsi.core.events.publish.YingsiPostStatusChangeEvent;
import com.bramelix.yingsi.core.events.ys.FollowRecommendUserEvent;
import com.bramelix.yingsi.core.events.ys.FollowYingSiShowEvent;
import com.bramelix.yingsi.core.service.AppService;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CosUploadManager;
import unnamed.ErrorToastCallback;
import unnamed.EventBusHelper;
import unnamed.AppLog;
import unnamed.LoginHelper;
import unnamed.Logger;
import unnamed.PostRepository;
import unnamed.YingSiApi;

public class HomeFollowFragment extends HomeYingSiBaseFragment {

    @BindView(R.id.publish_media_image_view)
    RoundedImageView publishMediaImageView;
    @BindView(R.id.publish_loading_view)
    TextView publishLoadingView;
    @BindView(R.id.publish_fail_retry_view)
    TextView publishFailRetryView;
    @BindView(R.id.publish_progress_view)
    ProgressBar publishProgressView;
    @BindView(R.id.publish_ys_root_layout)
    LinearLayout publishYsRootLayout;
    @BindView(R.id.delete_publish_ys_fail_layout)
    RelativeLayout deletePublishYsFailLayout;
    @BindView(R.id.delete_publish_ys_fail_view)
    ImageView deletePublishYsFailView;

    /**
     * Read from the b_key_type argument and stays 0 when no arguments were set;
     * updatePublishStatus ignores every value but 2.
     */
    private int fragmentType;
    /**
     * Post shown in the publish banner; the delete button removes it from PostRepository by its
     * id.
     */
    private PostBo publishingPost;
    private HomeYingSiBaseFragment currentFragment;
    /**
     * 0 means the follow feed has content and the list child is shown; any other value shows
     * recommended users.
     */
    private int followEmptyStatus;

    /**
     * The type goes into the arguments bundle so it is still there when the fragment is recreated.
     */
    public static HomeFollowFragment newInstance(int type) {
        HomeFollowFragment fragment = new HomeFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("b_key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_follow_layout;
    }

    /**
     * Touches bound views, so it must run after binding; onViewCreated calls it before the first
     * load.
     */
    protected void initPublishViews() {
        // An error-page tap shows the loading state before reloading, whereas onRetry reloads
        // directly.
        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadFollowStatus();
            }
        });

        // A post still being published when the view is built is shown as in progress (status 2).
        publishingPost = AppService.getCurrentPost();
        if (publishingPost != null) {
            updatePublishStatus(2, publishingPost);
        }

        // Deleting a failed post hides the banner and then opens the posting screen.
        deletePublishYsFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publishingPost != null) {
                    PostRepository.deletePost(publishingPost.id);
                }

                publishYsRootLayout.setVisibility(View.GONE);
                AppService.launchPosting(getContext());
            }
        });
    }

    protected void onRetry() {
        loadFollowStatus();
    }

    /**
     * Logged-out users go straight to the error page and no request is made.
     */
    private void loadFollowStatus() {
        if (!LoginHelper.isLoggedIn()) {
            showError();
            return;
        }

        // The content area is shown before the request; on success the child fragment fills it,
        // and on error the error page replaces it.
        showContent();
        YingSiApi.getFollowStatus(new ErrorToastCallback<FollowStatusNumEntity>() {
            @Override
            public void onSuccess(int errCode, String errMessage, FollowStatusNumEntity data) {
                // A null payload keeps the previous flag, so the earlier choice of child is
                // reused.
                if (data != null) {
                    followEmptyStatus = data.statusFollowIsEmpty;
                }

                showFollowContent();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showError();
                AppLog.logDebug("throwable = " + e);
            }
        });
    }

    /**
     * Builds a fresh child on each call and replaces whatever sits in follow_container, so
     * repeated events create new instances instead of reusing the old one.
     */
    private void showFollowContent() {
        AppLog.logDebug("statusFollowIsEmpty = " + followEmptyStatus);
        Logger.log("statusFollowIsEmpty = " + followEmptyStatus);
        if (followEmptyStatus == 0) {
            currentFragment = HomeYingSiListFragment.newInstance(fragmentType)
                    .setMainFragment(mainFragment);
        } else {
            currentFragment = HomeFollowRecommendUserFragment.newInstance();
        }

        // commitAllowingStateLoss lets the swap run even after state was saved, for example when a
        // network callback arrives while the activity is stopping; the swap may then be lost on
        // restore.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.follow_container, currentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Forwarded only once a child exists; a call made before the first load finishes is dropped.
     */
    @Override
    public void setPageSelected(boolean isPageSelected) {
        if (currentFragment != null) {
            currentFragment.setPageSelected(isPageSelected);
        }
    }

    @Override
    public void setPageHidden(boolean hidden) {
        if (currentFragment != null) {
            currentFragment.setPageHidden(hidden);
        }
    }

    @Override
    public void onDestroyView() {
        // The upload manager outlives this view; drop the listener that holds it.
        CosUploadManager.getInstance().setProgressListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        EventBusHelper.unregister(this);
    }

    /**
     * Forces the recommended-users child regardless of the last server answer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowRecommendUserEvent(FollowRecommendUserEvent event) {
        followEmptyStatus = 1;
        showFollowContent();
    }

    /**
     * HomeFollowRecommendUserFragment posts this when the server reports a non-empty feed; it
     * swaps in the list child.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowYingSiShowEvent(FollowYingSiShowEvent event) {
        followEmptyStatus = 0;
        showFollowContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        loadFollowStatus();
    }

    /**
     * Reloads only when the list child is not showing, since a new post can make the feed
     * non-empty; a visible list is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishYingsiSuccessEvent(PublishYingsiSuccessEvent event) {
        if (!(currentFragment instanceof HomeYingSiListFragment)) {
            loadFollowStatus();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the first load so login and status events that arrive during it are
        // not missed.
        EventBusHelper.register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 2 when the bundle lacks the key.
            fragmentType = bundle.getInt("b_key_type", 2);
        }

        initPublishViews();
        // onRetry starts the first follow-status request.
        onRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYingsiPostStatusChangeEvent(YingsiPostStatusChangeEvent event) {
        // Status 0 hides the banner, 1 shows failure with retry and delete, and 2 shows an upload
        // in progress.
        AppLog.logNoOp("event.status = " + event.status);
        updatePublishStatus(event.status, event.postBo);
    }

    /**
     * Each call rebinds the upload manager's progress listener to this banner and resets the bar
     * to 0 of 100.
     */
    private void updatePublishStatus(int status, PostBo postBo) {
        if (fragmentType != 2) {
            return;
        }

        this.publishingPost = postBo;
        publishProgressView.setMax(100);
        publishProgressView.setProgress(0);
        CosUploadManager.getInstance().setProgressListener(new CosUploadManager.ProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                // Scales bytes to a percentage: 512 of 1024 gives 51200 / 1024 = 50. A finished
                // upload gives 100, which is capped at 99.
                int p = (int) ((progress * 100) / max);
                if (p >= 100) {
                    p = 99;
                }

                publishProgressView.setProgress(p);
            }
        });
        // Failure controls are hidden first and shown again only for status 1; any other unknown
        // status leaves the banner's visibility as it was.
        publishFailRetryView.setVisibility(View.GONE);
        deletePublishYsFailLayout.setVisibility(View.GONE);

        switch (status) {
            case 0:
                publishYsRootLayout.setVisibility(View.GONE);
                break;
            case 2:
                publishYsRootLayout.setVisibility(View.VISIBLE);
                publishLoadingView.setText(R.string.ys_ys_publish_media_title_txt);
                break;
            case 1://失败
                publishYsRootLayout.setVisibility(View.VISIBLE);
                //失败展示重试的view
                deletePublishYsFailLayout.setVisibility(View.VISIBLE);
                publishLoadingView.setText(R.string.ys_ys_publish_media_fail_title_txt_1);
                publishFailRetryView.setVisibility(View.VISIBLE);
                break;
        }

        // Retry reopens the posting screen; this listener is set again on every status update.
        publishFailRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppService.launchPosting(getContext());
            }
        });

        // The thumbnail comes from the first upload entry: its file path for an image, otherwise
        // its videoImage. A grey color shows while loading and on error.
        if (postBo != null) {
            List<UploadFileEntity> uploadList = postBo.getUploadList();
            if (uploadList != null && uploadList.size() != 0) {
                UploadFileEntity uploadFileEntity = uploadList.get(0);
                if (uploadFileEntity != null) {
                    String url = uploadFileEntity.videoImage;
                    if (uploadFileEntity.getType() == UploadFileEntity.TYPE_IMAGE) {
                        url = uploadFileEntity.filepath;
                    }

                    Glide.with(getActivity())
                            .load(url)
                            .asBitmap()
                            .placeholder(R.color.color999999)
                            .error(R.color.color999999)
                            .into(publishMediaImageView);
                }
            }
        }
    }

    /**
     * Passed to the current child as well, if one has been created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
