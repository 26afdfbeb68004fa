/*
 * Stand-in for the Tencent COS upload SDK's client settings (com.tencent.cos, not available): the
 * end point that uploads go to (here an http(s) base URL) and the connection limits.
 */
package com.tencent.cos;

public class COSConfig {

    private String endPoint;
    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 30 * 1000;
    private int maxRetryCount;

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setConnectionTimeout(int connectionTimeoutMs) {
        this.connectionTimeout = connectionTimeoutMs;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeoutMs) {
        this.socketTimeout = socketTimeoutMs;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    /** COSClient sends one request at a time, so any limit of one or more always holds. */
    public void setMaxConnectionsCount(int maxConnectionsCount) {
    }

    /** How often a request that failed to reach the server is sent again. */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }
}
