/*
 * Lets the user pick images and videos from a three-column grid, previews each picked item in a
 * square crop child fragment, and crops the whole selection when the next button is pressed or a
 * CropStartEvent arrives. Each path gets one child fragment keyed by the MD5 hex of the path,
 * which onCurrentChanged creates or reveals. crop() resets the batch state, starts every image
 * crop at once and runs video crops one at a time. Each result handler raises finishedCropCount
 * and calls dispatchCroppedFiles, which hands the files on only when that count matches cropKeys.
 * In add mode the files go back to the calling activity; otherwise the publish activity is started
 * with them.
 */
package com.bramelix.yingsi.ui.activitys.publish.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.core.events.publish.CropAddImageResultEvent;
import com.bramelix.yingsi.core.events.publish.CropAddVideoResultEvent;
import com.bramelix.yingsi.core.events.publish.CropImageResultEvent;
import com.bramelix.yingsi.core.events.publish.CropStartEvent;
import com.bramelix.yingsi.core.events.publish.CropVideoResultEvent;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.bramelix.yingsi.ui.activitys.publish.imagevideoloader.ImageVideoItem;
import com.bramelix.yingsi.ui.activitys.publish.widget.CoordinatorLinearLayout;
import com.bramelix.yingsi.ui.activitys.publish.widget.CoordinatorRecyclerView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CropResultCache;
import unnamed.DensityUtils;
import unnamed.DisplayUtils;
import unnamed.GridDividerItemDecoration;
import unnamed.ImageSelectAdapter;
import unnamed.ImageVideoLoadListener;
import unnamed.ImageVideoLoader;
import unnamed.ImageVideoResult;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.SelectedImageVideos;
import unnamed.ToastUtil;

public class YingsiPublishImageFragment extends BaseLayoutFragment implements ImageSelectAdapter.SelectionListener {
  private CoordinatorLinearLayout coordinatorLayout;
  private CoordinatorRecyclerView recyclerView;
  @BindView(R.id.next) TextView mNextText;
  private ImageSelectAdapter adapter;
  /**
   * Child crop fragments keyed by the MD5 hex of the source path; kept for the fragment's life, so
   * a reselected item reuses its fragment and its crop state.
   */
  private HashMap<String, Fragment> cropFragments = new HashMap<>();
  /**
   * Keys of the current batch in selection order; its size is the number of results
   * dispatchCroppedFiles waits for, and its order is the order of the non-add result list.
   */
  private List<String> cropKeys = new ArrayList<>();
  /**
   * Results of the current batch under the same keys as cropKeys; cleared at the start of each
   * crop().
   */
  private HashMap<String, UploadFileEntity> croppedResults = new HashMap<>();
  /**
   * Results reported since the last crop(), failed ones included; every result path raises it
   * before calling dispatchCroppedFiles.
   */
  private int finishedCropCount = 0;
  /**
   * Video crops not yet started; one is removed and started each time a video result arrives.
   */
  private List<CenterCropVideoFragment> pendingVideoFragments = new ArrayList<>();
  /**
   * Read from CropResultCache in onViewCreated, prepended to every crop output file name and
   * stripped again by getFileKey.
   */
  private String namePrefix;
  private CropResultCache storageManager = CropResultCache.getInstance();
  /**
   * Source path to upload entity; in add mode it is seeded from the arguments and is not cleared
   * between batches, so items from the earlier session still resolve.
   */
  private HashMap<String, UploadFileEntity> sourceResults = new HashMap<>();
  private boolean isAdd;
  private List<ImageVideoItem> selectedItems;
  private List<UploadFileEntity> uploadList;

  /**
   * JPEG at quality 90 with the bottom controls hidden and free-style cropping off, so the ratio
   * set in showCropFragment cannot be changed by the user.
   */
  private UCrop applyCropOptions(@NonNull UCrop uCrop) {
    UCrop.Options mOptions = new UCrop.Options();
    mOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
    mOptions.setCompressionQuality(90);
    mOptions.setHideBottomControls(true);
    mOptions.setFreeStyleCropEnabled(false);
    mOptions.setHideBottomControls(true);

    uCrop = uCrop.withOptions(mOptions);

    return uCrop;
  }

  /**
   * The caller's extras are copied first, so is_add ends up false even if the bundle carried true.
   */
  public static YingsiPublishImageFragment newInstance(Bundle bundle) {
    YingsiPublishImageFragment fragment=new YingsiPublishImageFragment();
    Bundle args = new Bundle();
    if(bundle != null){
      args.putAll(bundle);
    }
    args.putBoolean("is_add", false);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Both lists must be Serializable at runtime, or the casts throw ClassCastException, and they
   * must line up by index, because onViewCreated pairs selectedItems.get(i) with
   * uploadList.get(i).
   */
  public static YingsiPublishImageFragment newAddInstance(Bundle bundle, List<ImageVideoItem> selectedItems, List<UploadFileEntity> uploadList) {
    YingsiPublishImageFragment fragment=new YingsiPublishImageFragment();
    Bundle args = new Bundle();
    if(bundle != null){
      args.putAll(bundle);
    }
    args.putBoolean("is_add", true);
    args.putSerializable("selected_items", (Serializable)selectedItems);
    args.putSerializable("upload_list", (Serializable)uploadList);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * A path whose file no longer exists is skipped without any feedback.
   */
  private void showVideoItem(ImageVideoItem imageItem) {
    String imgPath = imageItem.getPath();
    File imgFile = new File(imgPath);
    if (!imgFile.exists()) {
      return;
    }
    String key = md5Hex(imgPath);
    Fragment cropFragment = cropFragments.get(key);
    // The new fragment is added to fragment_container tagged with the key, so later calls for the
    // same path only re-show it.
    if (cropFragment == null) {
      Fragment fragment = CenterCropVideoFragment.newInstance(imageItem, isAdd);
      this.getChildFragmentManager().beginTransaction()
          .add(R.id.fragment_container, fragment, key).commitAllowingStateLoss();
      cropFragments.put(key, fragment);
    }
    // One transaction shows the wanted fragment and hides every other stored one, so only one
    // preview is visible; it is committed after the add transaction.
    FragmentTransaction transactionShow = this.getChildFragmentManager().beginTransaction();
    for (Map.Entry<String, Fragment> entry : cropFragments.entrySet()) {
      String k = entry.getKey();
      Fragment v = entry.getValue();
      if (TextUtils.equals(k, key)) {
        transactionShow.show(v);
      } else {
        transactionShow.hide(v);
      }
    }
    transactionShow.commitAllowingStateLoss();
  }

  private void showImageItem(ImageVideoItem imageItem) {
    String imgPath = imageItem.getPath();
    File imgFile = new File(imgPath);
    if (!imgFile.exists()) {
      return;
    }
    showCropFragment(imgFile);
  }

  /**
   * Example with a 1920px screen, 3x density and a 72px status bar: top is 132 + 72 = 204, the
   * grid gets 1920 - 132 = 1788, and the coordinating layout gets 204 + 1788 = 1992.
   */
  private void setupViews() {
    if (isAdd) {
      // In add mode the next button gets a different label, because pressing it returns to the
      // caller instead of opening the publish screen.
      mNextText.setText("完成");
    }
    int topHeight = DensityUtils.dp2px(getActivity(), 44) + DisplayUtils.getStatusBarHeight();
    int bottomHeight = DensityUtils.dp2px(getActivity(), 44);
    coordinatorLayout.setTopViewParam(topHeight, bottomHeight);
    recyclerView.getLayoutParams().height = DisplayUtils.getScreenHeight() - bottomHeight;
    coordinatorLayout.getLayoutParams().height = topHeight + DisplayUtils.getScreenHeight() - bottomHeight;
    recyclerView.setCoordinatorListener(coordinatorLayout);
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    int spacing = DensityUtils.dp2px(getActivity(), 3);
    GridDividerItemDecoration itemDecoration = new GridDividerItemDecoration(3, spacing, spacing);
    itemDecoration.setHeaderCount(0);
    recyclerView.addItemDecoration(itemDecoration);
    adapter = new ImageSelectAdapter();
    recyclerView.setAdapter(adapter);
    adapter.setListener(this);
  }

  /**
   * The cached list is shown first so the grid fills at once; the loader then refreshes both the
   * cache and the adapter. Outside add mode selectedItems is null.
   */
  private void loadImages() {
    List<ImageVideoItem> images = SelectedImageVideos.getItems();
    if (!ListUtils.isEmpty(images)) {
      adapter.updateImages(images, selectedItems);
    }
    ImageVideoLoader.getInstance().load(getActivity(), new ImageVideoLoadListener() {
      @Override public void onLoaded(ImageVideoResult result) {
        if (result != null) {
          List<ImageVideoItem> imageVideoItems = result.getItems();
          SelectedImageVideos.setItems(imageVideoItems);
          adapter.updateImages(imageVideoItems, selectedItems);
        }
      }
    });
  }

  // Delivers the results once every started crop has reported back.
  private void dispatchCroppedFiles() {
    // Earlier results leave the count below cropKeys.size() and return without action; e.g. two
    // images and one video give a size of 3, and only the third result passes.
    if (finishedCropCount == cropKeys.size()) {
      dismissProgressDialog();
      ArrayList<UploadFileEntity> results = new ArrayList<>();
      Log.d("YingsiPublishImage", "全部裁剪完成");
      // Add mode builds the list in adapter selection order from sourceResults, mixing entries
      // seeded from the caller with new crops; a selected item with no entry is dropped.
      if (isAdd) {
        for (ImageVideoItem item : adapter.getSelectedItems()) {
          UploadFileEntity result = sourceResults.get(item.getPath());
          if (result != null) {
            results.add(result);
          }
        }
      } else {
        // Otherwise the list follows crop order, and a key whose crop failed is left out.
        for (String key : cropKeys) {
          UploadFileEntity entity = croppedResults.get(key);
          if (entity != null) {
            results.add(entity);
          }
        }
      }
      // An empty list shows an error toast and keeps the screen open; outside add mode this also
      // happens when crop() found no crop fragments.
      if (results.size() > 0) {
        finishWithResult(results);
      } else {
        ToastUtil.show("裁剪错误");
      }
      Log.d("YingsiPublishImage", "files: " + Arrays.toString(results.toArray()));
    }
  }

  /**
   * The adapter tracks the selection and crop() and finishWithResult read it through
   * getSelectedItems, so nothing is needed here.
   */
  @Override public void onSelectionChanged(List<ImageVideoItem> total, ImageVideoItem currentItem,
      boolean selected) {  }

  @Override public void onCurrentChanged(ImageVideoItem currentItem) {
    if (currentItem.isVideo()) {
      showVideoItem(currentItem);
    } else {
      showImageItem(currentItem);
    }
  }

  public void onCropResult(UCropFragment.UCropResult result) {
    // The count is raised before the result code is checked, so a failed crop still completes the
    // batch.
    finishedCropCount++;
    if (result.mResultCode == Activity.RESULT_OK) {
      Uri inputUri = result.mResultData.getParcelableExtra("com.yalantis.ucrop.InputUri");
      final Uri resultUri = result.mResultData.getParcelableExtra("com.yalantis.ucrop.OutputUri");
      final int imageWidth = result.mResultData.getIntExtra("com.yalantis.ucrop.ImageWidth", -1);
      final int imageHeight = result.mResultData.getIntExtra("com.yalantis.ucrop.ImageHeight", -1);
      final int offsetX = result.mResultData.getIntExtra("com.yalantis.ucrop.OffsetX", -1);
      final int offsetY = result.mResultData.getIntExtra("com.yalantis.ucrop.OffsetY", -1);
      try {
        // The output file Uri is turned into a File; a malformed URI is only printed, which leaves
        // no entry for this key while the count is already raised.
        final File file = new File(new URI(resultUri.toString()));
        String info = String.format("uri: %s, (%d, %d, %d, %d)",
            file.getAbsolutePath(),
            offsetX, offsetY, imageWidth, imageHeight);
        // The output name is namePrefix + key + ".jpg", so getFileKey returns the same MD5 key
        // that crop() stored in cropKeys.
        String key = getFileKey(file.getName());
        UploadFileEntity entity = new UploadFileEntity(UploadFileEntity.TYPE_IMAGE, file.getAbsolutePath());
        croppedResults.put(key, entity);
        // In add mode the entity is also stored under the absolute input path, which is what
        // dispatchCroppedFiles looks up through item.getPath().
        if (isAdd) {
          String sourceKey = new File(new URI(inputUri.toString())).getAbsolutePath();
          sourceResults.put(sourceKey, entity);
        }
        Log.d("YingsiPublishImage", info);
      } catch (URISyntaxException e) {
        e.printStackTrace();
      }
    } else {
      Throwable cropError = (Throwable) result.mResultData.getSerializableExtra("com.yalantis.ucrop.Error");
      if (cropError != null) {
        cropError.printStackTrace();
        Log.d("YingsiPublishImage", "crop error: " + cropError.getMessage());
      } else {
        Log.d("YingsiPublishImage", "crop error");
      }
    }
    dispatchCroppedFiles();
  }

  public void showCropFragment(File imgFile) {
    // The key hashes the absolute path; crop() hashes item.getPath(), so a fragment is found there
    // only when that path is already absolute.
    String key = md5Hex(imgFile.getAbsolutePath());
    Fragment cropFragment = cropFragments.get(key);
    if (cropFragment == null) {
      String imageName = namePrefix + key + ".jpg";
      Log.d("crop", "file name: " + imageName);
      // Output goes into a crops_images folder in the app cache directory, created on first use.
      File cropDir = new File(getActivity().getCacheDir(), "crops_images");
      if (!cropDir.exists()) {
        cropDir.mkdirs();
      }
      File outputFile = new File(cropDir, imageName);
      UCrop uCrop = UCrop.of(Uri.fromFile(imgFile),
          Uri.fromFile(outputFile));
      // Square output, scaled down to at most 1080 by 1080 pixels.
      uCrop.withAspectRatio(1, 1);
      uCrop.withMaxResultSize(1080, 1080);
      uCrop = applyCropOptions(uCrop);
      // The builder's intent extras become the UCropFragment arguments, with is_add added.
      Bundle bundle = uCrop.getIntent(getActivity()).getExtras();
      bundle.putBoolean("is_add", isAdd);
      cropFragment = UCropFragment.newInstance(bundle);
      this.getChildFragmentManager().beginTransaction()
          .add(R.id.fragment_container, cropFragment, key).commitAllowingStateLoss();
      this.cropFragments.put(key, cropFragment);
    }
    // Same show-one, hide-the-rest step as for videos.
    FragmentTransaction transactionShow = getChildFragmentManager().beginTransaction();
    for (Map.Entry<String, Fragment> entry : cropFragments.entrySet()) {
      String k = entry.getKey();
      Fragment v = entry.getValue();
      if (TextUtils.equals(k, key)) {
        transactionShow.show(v);
      } else {
        transactionShow.hide(v);
      }
    }
    transactionShow.commitAllowingStateLoss();
  }

  /**
   * Add mode returns the files and the current selection through the result intent; otherwise the
   * publish activity is started with them and this fragment's arguments.
   */
  public void finishWithResult(ArrayList<UploadFileEntity> files) {
    if (isAdd) {
      Intent intent = new Intent();
      intent.putExtra("upload_file_list", files);
      intent.putExtra("selected_items", (Serializable)adapter.getSelectedItems());
      getActivity().setResult(Activity.RESULT_OK, intent);
      getActivity().finish();
    } else {
      YingsiPublishImageActivity.startWithSelection(getActivity(), files, adapter.getSelectedItems(), getArguments());
    }
  }

  /**
   * Only valid once the view exists; getView() is null before onCreateView.
   */
  protected <T extends View> T findView(int id) {
    return getView().findViewById(id);
  }

  // Strips the name prefix and the extension from a cropped file name.
  public String getFileKey(String fileName) {
    // Null or empty names are returned unchanged.
    if (fileName == null || fileName.length() <= 0) {
      return fileName;
    }
    // Example with prefix "pre_": "pre_abc.jpg" has its last dot at 7, so substring(4, 7) gives
    // "abc"; a name with no dot keeps everything after the prefix. Names must start with
    // namePrefix.
    int i = fileName.lastIndexOf('.');
    if (i > -1 && i < fileName.length()) {
      return fileName.substring(namePrefix.length(), i);
    }
    return fileName.substring(namePrefix.length());
  }

  @OnClick(R.id.next) public void crop() {
    List<ImageVideoItem> selectedItems = adapter.getSelectedItems();
    if (ListUtils.isEmpty(selectedItems)) {
      this.showToast("请选择图片或视频");
      return;
    }
    showProgressMessage(getString(R.string.dialog_message_processing));
    List<Fragment> fragments = new ArrayList<>();
    List<String> keys = new ArrayList<>();
    // Only items whose preview was opened have a crop fragment; the rest are skipped and not
    // counted in the batch.
    for (ImageVideoItem item : selectedItems) {
      String imgPath = item.getPath();
      String key = md5Hex(imgPath);
      Fragment fragment = cropFragments.get(key);
      if (fragment != null) {
        Log.d("YingsiPublishImage", "cropAndSaveImage");
        fragments.add(fragment);
        keys.add(key);
      }
    }
    // Batch state is reset before any crop starts, because results arriving afterwards are counted
    // against these values.
    cropKeys.clear();
    cropKeys.addAll(keys);
    croppedResults.clear();
    finishedCropCount = 0;
    pendingVideoFragments.clear();
    // With nothing to crop the dispatch runs at once: 0 equals 0, so the dialog closes and either
    // the add-mode results or the error toast follow.
    if (cropKeys.isEmpty()) {
      dispatchCroppedFiles();
      return;
    }
    for (Fragment fragment : fragments) {
      // All image crops start together; their results return through CropImageResultEvent or
      // CropAddImageResultEvent.
      if (fragment instanceof UCropFragment) {
        ((UCropFragment) fragment).cropAndSaveImage();
      } else if(fragment instanceof CenterCropVideoFragment){
        pendingVideoFragments.add((CenterCropVideoFragment)fragment);
      }
    }
    // Videos are cropped one after another; each result starts the next one.
    if (pendingVideoFragments.size() > 0) {
      CenterCropVideoFragment fragment = pendingVideoFragments.remove(0);
      fragment.cropVideo();
    }
  }

  /**
   * Hashes the platform-default bytes of the string into 32 lowercase hex characters; if MD5 is
   * unavailable the input itself is returned as the key.
   */
  public String md5Hex(String str) {
    try {
      // Create MD5 Hash
      MessageDigest digest = null;
      digest = java.security.MessageDigest.getInstance("MD5");
      digest.update(str.getBytes());
      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < messageDigest.length; i++) {
        // ORing with 0x100 forces three hex digits, so the substring keeps two with a leading
        // zero: byte 0x0a becomes 0x10a, "10a", then "0a".
        String h = Integer.toHexString(0xFF & messageDigest[i] | 0x100).substring(1, 3);
        hexString.append(h);
      }
      return hexString.toString();
    } catch (NoSuchAlgorithmException e) {
    }
    return str;
  }

  @Override protected int getContentLayoutResId() {
    return R.layout.fragment_yingsi_publish_image;
  }

  @OnClick(R.id.cancel)
  public void onClickCancel() {
    // Finishes without setting a result, so a caller waiting for one gets the default cancelled
    // result.
    getActivity().finish();
  }

  /**
   * Image results from the add flow and the normal flow share one handler.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CropAddImageResultEvent event) {
    onCropResult(event.result);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CropAddVideoResultEvent event) {
    // Counted first, so a failed video still completes the batch.
    finishedCropCount++;
    if (event.isSuccess) {
      Log.d("YingsiPublishImage", "CropVideoResultEvent success");
      UploadFileEntity entity = new UploadFileEntity(UploadFileEntity.TYPE_VIDEO, event.videoPath);
      entity.videoImage = event.videoImagePath;
      String key = md5Hex(event.srcVideoPath);
      croppedResults.put(key, entity);
      // Also stored by source path so add-mode dispatch can order it by selection.
      sourceResults.put(event.srcVideoPath, entity);
    } else {
      Log.d("YingsiPublishImage", "CropVideoResultEvent fail");
    }
    dispatchCroppedFiles();

    // Starting the next queued video only here keeps a single video crop running at a time.
    if (pendingVideoFragments.size() > 0) {
      CenterCropVideoFragment fragment = pendingVideoFragments.remove(0);
      fragment.cropVideo();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CropImageResultEvent event) {
    onCropResult(event.result);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CropStartEvent event) {
    crop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CropVideoResultEvent event) {
    // Same handling as the add-mode video event: count, record by MD5 key and source path,
    // dispatch, then start the next video.
    finishedCropCount++;
    if (event.isSuccess) {
      Log.d("YingsiPublishImage", "CropVideoResultEvent success");
      UploadFileEntity entity = new UploadFileEntity(UploadFileEntity.TYPE_VIDEO, event.videoPath);
      entity.videoImage = event.videoImagePath;
      String key = md5Hex(event.srcVideoPath);
      croppedResults.put(key, entity);
      sourceResults.put(event.srcVideoPath, entity);
    } else {
      Log.d("YingsiPublishImage", "CropVideoResultEvent fail");
    }
    dispatchCroppedFiles();

    if (pendingVideoFragments.size() > 0) {
      CenterCropVideoFragment fragment = pendingVideoFragments.remove(0);
      fragment.cropVideo();
    }
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    Logger.log("onHiddenChanged: " + hidden);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The prefix must be read before any crop fragment is created, since output names and
    // getFileKey both depend on it.
    namePrefix = storageManager.getFileNamePrefix();
    coordinatorLayout = (CoordinatorLinearLayout) findView(R.id.parent_layout);
    recyclerView = (CoordinatorRecyclerView) findView(R.id.recycler_view);
    // isAdd and the seeded results are set before setupViews and loadImages, which read isAdd and
    // selectedItems.
    isAdd = getArguments().getBoolean("is_add", false);
    if (isAdd) {
      selectedItems = (List<ImageVideoItem>) getArguments().getSerializable("selected_items");
      uploadList = (List<UploadFileEntity>) getArguments().getSerializable("upload_list");
      // Pairs items with uploads by index; a shorter uploadList throws IndexOutOfBoundsException.
      for (int i = 0; i < selectedItems.size(); i++) {
        sourceResults.put(selectedItems.get(i).getPath(), uploadList.get(i));
      }
    }
    setupViews();
    loadImages();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Logger.log("setUserVisibleHint: " + isVisibleToUser);
  }
}
