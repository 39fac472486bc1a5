// Stand-in for the LeanCloud SDK's AVInstallation (com.avos.avoscloud), a service not served here: keeps
// the values put on it in memory; saving sends nothing.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVInstallation {
    private static final AVInstallation current = new AVInstallation();

    private final Map<String, Object> values = new HashMap<String, Object>();

    public static AVInstallation getCurrentInstallation() {
        return current;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void saveEventually() {
    }
}
