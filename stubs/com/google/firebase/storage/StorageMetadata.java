// Stand-in for Firebase Storage (not served here): custom metadata given on upload plus the update time
// recorded by the store.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class StorageMetadata {
    final Map<String, String> custom;
    private final long updated;

    StorageMetadata(Map<String, String> custom, long updated) {
        this.custom = custom;
        this.updated = updated;
    }

    public long getUpdatedTimeMillis() { return updated; }

    public static class Builder {
        private final Map<String, String> custom = new HashMap<>();

        public Builder setCustomMetadata(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public StorageMetadata build() { return new StorageMetadata(new HashMap<>(custom), 0); }
    }
}
