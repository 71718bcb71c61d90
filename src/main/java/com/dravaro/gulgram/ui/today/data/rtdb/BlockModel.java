/*
 * Converts a block record between this object and the plain map the Realtime Database stores.
 * create stamps a new record with the current time. toMap writes the three fields under the KEY_
 * names. fromMap reads them back through RTDBTypeCast, falling back to null and 0. equals and
 * hashCode cover all three fields.
 */
package com.dravaro.gulgram.ui.today.data.rtdb;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One blocked user as stored in the realtime database under /today/users/&lt;me&gt;/block/&lt;uid&gt;.
 * The KEY_ constants are the field names in the stored map.
 */
public class BlockModel {
    public static final String KEY_USER_ID = "uid";
    public static final String KEY_NAME = "name";
    public static final String KEY_CREATE_TIME = "create_at";

    String userId = null;
    String name = null;
    long createAt = 0;

    /**
     * Private, so create and fromMap are the only ways to build one.
     */
    private BlockModel() {
    }

    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_USER_ID, userId);
        result.put(KEY_NAME, name);
        result.put(KEY_CREATE_TIME, createAt);
        return result;
    }

    public static BlockModel create(String userId, String name) {
        BlockModel model = new BlockModel();
        model.userId = userId;
        model.name = name;
        model.createAt = System.currentTimeMillis();
        return model;
    }

    public static BlockModel fromMap(Map<String, Object> map) {
        // A missing value gives null rather than an empty model.
        if (map == null) return null;
        BlockModel model = new BlockModel();
        model.userId = RTDBTypeCast.getString(map.get(KEY_USER_ID), null);
        model.name = RTDBTypeCast.getString(map.get(KEY_NAME), null);
        // A record without create_at reads as 0.
        model.createAt = RTDBTypeCast.getLong(map.get(KEY_CREATE_TIME), 0);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BlockModel)) return false;
        BlockModel that = (BlockModel) o;
        // Because createAt is compared, two records for the same user made at different times are
        // not equal.
        return createAt == that.createAt && Objects.equals(userId, that.userId) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, name, createAt);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }
}
