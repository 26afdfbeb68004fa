/*
 * Stand-in for the Tencent COS upload SDK's upload listener (com.tencent.cos, not available):
 * told about the bytes sent so far and how the upload ended.
 */
package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

public interface IUploadTaskListener {

    void onSuccess(COSRequest request, COSResult result);

    void onFailed(COSRequest request, COSResult result);

    void onCancel(COSRequest request, COSResult result);

    void onProgress(COSRequest request, long uploaded, long total);
}
