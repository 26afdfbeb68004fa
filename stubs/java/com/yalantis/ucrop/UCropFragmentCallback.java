/*
 * Stand-in for uCrop's fragment callback (added to uCrop after 2.2.0, the served version): the
 * host activity of a UCropFragment shows progress while the crop is saved and receives the result.
 */
package com.yalantis.ucrop;

public interface UCropFragmentCallback {

    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
