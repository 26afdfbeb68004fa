/*
 * String-keyed map of request parameters. Its constructor is private, so callers build it only
 * through the nested Builder. Each add stores one entry and returns the same builder for chaining.
 */
package com.bramelix.yingsi.core.http;

import java.util.HashMap;

public class HttpParam extends HashMap<String, Object> {

    private HttpParam() {
    }

    public static final HttpParam EMPTY = new Builder().build();

    public static class Builder {

        private HttpParam params;

        public Builder() {
            params = new HttpParam();
        }

        public Builder add(String key, int value) {
            params.put(key, value);
            return Builder.this;
        }

        public Builder add(String key, long value) {
            params.put(key, value);
            return Builder.this;
        }

        public Builder add(String key, Object value) {
            params.put(key, value);
            return Builder.this;
        }

        public Builder add(String key, String value) {
            // A null String is stored as an empty string; the Object overload stores its value
            // unchanged.
            params.put(key, value == null ? "" : value);
            return Builder.this;
        }

        /**
         * Returns the builder's own map, not a copy, so further add calls on this builder change a
         * map that was already returned.
         */
        public HttpParam build() {
            return params;
        }
    }
}
