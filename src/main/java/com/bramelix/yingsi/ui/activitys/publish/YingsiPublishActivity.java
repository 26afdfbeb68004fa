/*
 * Hosts the publish screen: a two-page pager with an image page and a camera recording page, built
 * only once the permissions from PermissionUtils are held. onCreate either builds the pager at
 * once or requests the permissions with code 101, after which onGetPermission builds it. Both
 * start methods reset the CropResultCache prefix before launching, and startWithComment also adds
 * comment ids and a user name, which reach both pages through the intent extras. Crop results from
 * UCrop are posted as CropImageResultEvent, and a YingsiPostSaveEvent closes the screen.
 */
package com.bramelix.yingsi.ui.activitys.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.events.publish.CropImageResultEvent;
import com.bramelix.yingsi.core.events.publish.YingsiPostSaveEvent;
import com.bramelix.yingsi.ui.activitys.publish.fragments.CameraSegmentRecordFragment;
import com.bramelix.yingsi.ui.activitys.publish.fragments.YingsiPublishImageFragment;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.EventBusHelper;
import unnamed.PermissionUtils;
import unnamed.CropResultCache;

/**
 * 照片，视频，上传
 */
public class YingsiPublishActivity extends BaseLayoutActivity implements UCropFragmentCallback {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.publish_tab_gallery)
    View mTabGalleryView;
    @BindView(R.id.publish_tab_picture)
    View mTabPictureView;
    @BindView(R.id.publish_tab_video)
    View mTabVideoView;

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    public static void start(Context context) {
        // Resets the crop cache prefix on every launch; startWithComment does the same.
        CropResultCache.getInstance().resetPrefix();
        Intent intent = new Intent(context, YingsiPublishActivity.class);
        context.startActivity(intent);
    }

    public static void startWithComment(Context context, long cId, long cmId, String userName) {
        CropResultCache.getInstance().resetPrefix();
        Intent intent = new Intent(context, YingsiPublishActivity.class);
        intent.putExtra("cId", cId);
        intent.putExtra("cmId", cmId);
        intent.putExtra("username", userName);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_yingsi_publish;
    }

    private void setupViewPager() {
        PublishPagerAdapter adapter = new PublishPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Page 0 is shown first, so the gallery tab starts selected.
        mTabGalleryView.setSelected(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the gallery tab tracks selection; any other page just clears it.
                if(position == 0){
                    mTabGalleryView.setSelected(true);
                }else{
                    mTabGalleryView.setSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only the gallery tab gets a click handler here; it jumps to page 0.
        mTabGalleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Checks the full PermissionUtils list and points to system settings only when one is
        // permanently denied; until a later grant the pager stays unbuilt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this,
                PermissionUtils.getPermissionList())) {
            PermissionUtils.showSettingsDialog(this, "在设置-应用-映丝-权限中开启相机,录音以及读写手机存储权限，以正常使用该功能");
        }
    }

    /**
     * Always two pages, each given the activity's intent extras as arguments, so values from
     * startWithComment reach both.
     */
    class PublishPagerAdapter extends FragmentStatePagerAdapter {
        public PublishPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            if(i == 0) {
                return YingsiPublishImageFragment.newInstance(getIntent().getExtras());
            } else {
                Fragment fragment = new CameraSegmentRecordFragment();
                fragment.setArguments(getIntent().getExtras());
                return fragment;
            }
        }
    }

    @AfterPermissionGranted(101)
    public void onGetPermission() {
        if (PermissionUtils.hasAllPermissions(this)) {
            setupViewPager();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PermissionUtils.hasAllPermissions(this)) {
            setupViewPager();
        } else {
            String rationale = "应用需要读取相册图片以及相机和录音权限";
            // Request code 101 matches onGetPermission's annotation.
            EasyPermissions.requestPermissions(this, rationale, 101, PermissionUtils.getPermissions());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(YingsiPostSaveEvent event) {
        finish();
    }

    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        EventBusHelper.post(new CropImageResultEvent(result));
    }

    @Override
    public void loadingProgress(boolean show) {
        Log.d("crop", "loadingProgress: " + show);
    }
}
