/*
 * Opens the image publishing fragment in its add mode, with media already chosen. start passes the
 * current selection and upload list as Serializable extras and launches for a result with the
 * caller's request code. onCreate reads them back and hands them, with all intent extras, to the
 * fragment. When UCrop finishes a crop, the result is forwarded as a CropAddImageResultEvent.
 */
package com.bramelix.yingsi.ui.activitys.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.core.events.publish.CropAddImageResultEvent;
import com.bramelix.yingsi.ui.activitys.publish.fragments.YingsiPublishImageFragment;
import com.bramelix.yingsi.ui.activitys.publish.imagevideoloader.ImageVideoItem;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import java.io.Serializable;
import java.util.List;

import unnamed.EventBusHelper;

public class YingsiAddPublishMediaActivity extends BaseLayoutActivity implements UCropFragmentCallback {

    public static void start(Activity activity, List<ImageVideoItem> selectedItems, List<UploadFileEntity> uploadFileEntities, int requestCode) {
        Intent intent = new Intent(activity, YingsiAddPublishMediaActivity.class);
        // Both lists are cast to Serializable, so their concrete types must implement it.
        intent.putExtra("selected_items", (Serializable) selectedItems);
        intent.putExtra("upload_list", (Serializable) uploadFileEntities);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        // Posts CropAddImageResultEvent rather than the CropImageResultEvent that
        // YingsiPublishActivity posts for its own crops.
        EventBusHelper.post(new CropAddImageResultEvent(result));
    }

    @Override
    public void loadingProgress(boolean show) {
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_add_publish_media;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ImageVideoItem> selectedList = (List<ImageVideoItem>) getIntent().getSerializableExtra("selected_items");
        List<UploadFileEntity> uploadFiles = (List<UploadFileEntity>) getIntent().getSerializableExtra("upload_list");
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // in which case it may not be restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, YingsiPublishImageFragment.newAddInstance(
                        getIntent().getExtras(),
                        selectedList,
                        uploadFiles
                ))
                .commitAllowingStateLoss();
    }
}
