// Stand-in for the ad SDK's result rows: an ordered list of rows, each a HashMap. Key-only
// accessors act on row 0; typed getters convert numbers and numeric strings, and give 0 or null
// for a missing row or key.
package com.tnkfactory.framework.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueObject {

    private final List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

    public ValueObject() {
    }

    public ValueObject(Map<String, Object> row) {
        rows.add(new HashMap<String, Object>(row));
    }

    public void set(String key, Object value) {
        if (rows.isEmpty()) {
            rows.add(new HashMap<String, Object>());
        }
        rows.get(0).put(key, value);
    }

    public Object get(String key) {
        return get(0, key);
    }

    public Object get(int row, String key) {
        return row >= 0 && row < rows.size() ? rows.get(row).get(key) : null;
    }

    public HashMap<String, Object> get(int row) {
        return rows.get(row);
    }

    public String getString(String key) {
        return getString(0, key, null);
    }

    public String getString(String key, String def) {
        return getString(0, key, def);
    }

    public String getString(int row, String key) {
        return getString(row, key, null);
    }

    public String getString(int row, String key, String def) {
        Object value = get(row, key);
        return value == null ? def : String.valueOf(value);
    }

    public int getInt(String key) {
        return getInt(0, key);
    }

    public int getInt(int row, String key) {
        return (int) getLong(row, key);
    }

    public long getLong(String key) {
        return getLong(0, key);
    }

    public long getLong(int row, String key) {
        Object value = get(row, key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return (long) getDouble(row, key);
    }

    public double getDouble(int row, String key) {
        Object value = get(row, key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public ValueObject getRowAsVo(int row) {
        ValueObject vo = new ValueObject();
        vo.rows.add(rows.get(row));
        return vo;
    }

    public int size() {
        return rows.size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /** Appends the rows of another ValueObject. */
    public void add(ValueObject other) {
        rows.addAll(other.rows);
    }

    @SuppressWarnings("unchecked")
    public void add(int index, Map row) {
        rows.add(index, new HashMap<String, Object>(row));
    }

    public Map remove(int index) {
        return rows.remove(index);
    }

    public void clear() {
        rows.clear();
    }

    public int indexOf(Object o) {
        return rows.indexOf(o);
    }

    @Override
    public String toString() {
        return rows.toString();
    }
}
