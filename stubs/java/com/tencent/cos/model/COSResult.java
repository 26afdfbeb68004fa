/*
 * Stand-in for the Tencent COS upload SDK's result base (com.tencent.cos, not available): code 0
 * means success; otherwise code and msg tell what went wrong.
 */
package com.tencent.cos.model;

public class COSResult {

    public int code;
    public String msg;
}
