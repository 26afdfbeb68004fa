/*
 * Stand-in for the Tencent COS upload SDK's upload result (com.tencent.cos, not available): on
 * success, the URL at which the uploaded object can be fetched.
 */
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {

    public String access_url;
}
