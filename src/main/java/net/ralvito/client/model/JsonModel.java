/*
 * Wraps a fastjson JSONObject and offers typed getters and setters over it. Nested objects and
 * arrays are turned into JsonModel subclasses by reflection, through each subclass's public
 * JSONObject constructor. Converted children and lists are memoized by field name, so repeated
 * getList or getChild calls return the same instances, and putList writes edits back into the
 * JSON. Put methods other than putList write only to json, so a child or list already read stays
 * memoized even if its field is overwritten. Dates are kept as RFC 3339 strings through
 * android.text.format.Time.
 */
package net.ralvito.client.model;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.TimeFormatException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONObject;

import net.ralvito.client.util.ErrorReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonModel implements JSONAware {
    /**
     * A memo of converted children and lists keyed by field name. The get methods fill it on first
     * access, and putList sets it.
     */
    private Map<String, Object> cache = new HashMap();
    protected JSONObject json;

    /**
     * Stamps created_at with the current time, so even an otherwise empty model holds one field.
     */
    public JsonModel() {
        this.json = new JSONObject();
        putDate("created_at", new Date());
    }

    /**
     * Replaces a null object with an empty one. Unlike the no-argument constructor, this one adds
     * no created_at.
     */
    public JsonModel(JSONObject json) {
        this.json = json;
        if (json == null) {
            this.json = new JSONObject();
        }
    }

    /**
     * Puts each item's own JSONObject into the array without copying it, so later edits to an
     * item's json also show in the array.
     */
    private static JSONArray toJsonArray(List<? extends JsonModel> modelList) {
        if (modelList == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (JsonModel itemModel : modelList) {
            array.add(itemModel.getJson());
        }
        return array;
    }

    /**
     * Never returns null: a null or empty array gives a new empty list, and an array of n entries
     * gives n entries.
     */
    public static <T extends JsonModel> List<T> listFromJsonArray(Class<T> clazz, JSONArray array) {
        if (array == null || array.isEmpty()) {
            return new ArrayList();
        }
        int count = array.size();
        List<T> list = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            // Items whose class lacks a public JSONObject constructor, and null array entries, become
            // null entries; an array entry that is not an object throws ClassCastException.
            list.add(instantiateFromJson(clazz, array.getJSONObject(i)));
        }
        return list;
    }

    public static JsonModel fromJson(JSONObject json) {
        return json == null ? null : new JsonModel(json);
    }

    /**
     * Returns null when json is null or when any reflection step throws, since the exception is
     * swallowed.
     */
    public static <T extends JsonModel> T instantiateFromJson(Class<T> clazz, JSONObject json) {
        JsonModel model = null;
        try {
            if (json != null) {
                model = clazz.getConstructor(JSONObject.class).newInstance(json);
            }
        } catch (Exception e) {
        }
        return (T) model;
    }

    /**
     * A null result is stored in the memo too, but the lookup treats null as a miss, so the next
     * call tries the conversion again.
     */
    public <T extends JsonModel> T getChild(Class<T> clazz, String name) {
        T jsonModel = (T) this.cache.get(name);
        if (jsonModel != null) {
            return jsonModel;
        }
        jsonModel = instantiateFromJson(clazz, this.json.getJSONObject(name));
        this.cache.put(name, jsonModel);
        return jsonModel;
    }

    public void putInt(String name, int value) {
        this.json.put(name, value);
    }

    /**
     * Reads the list using newItem's runtime class and then rewrites the whole array through
     * putList. An index out of range throws IndexOutOfBoundsException.
     */
    public void insertIntoList(String listName, int index, JsonModel newItem) {
        List list = getList(newItem.getClass(), listName);
        if (list == null) {
            list = new ArrayList();
        }
        list.add(index, newItem);
        putList(listName, list);
    }

    public void putLong(String name, long value) {
        this.json.put(name, value);
    }

    public void putObject(String name, Object json) {
        this.json.put(name, json);
    }

    public String getString(String name) {
        return this.json.getString(name);
    }

    public void putString(String name, String value) {
        this.json.put(name, value);
    }

    /**
     * format3339(false) produces a full date-time rather than an all-day date.
     */
    public void putDate(String name, Date date) {
        Time time = new Time();
        time.set(date.getTime());
        putString(name, time.format3339(false));
    }

    /**
     * A missing field reads as 0.
     */
    public int getInt(String name) {
        return this.json.getIntValue(name);
    }

    /**
     * Updates both the memo and json. A null list stores null in both.
     */
    public void putList(String name, List<? extends JsonModel> list) {
        this.cache.put(name, list);
        this.json.put(name, toJsonArray(list));
    }

    public void appendChild(String listName, JsonModel newItem) {
        List list = getList(newItem.getClass(), listName);
        if (list == null) {
            list = new ArrayList();
        }
        list.add(newItem);
        putList(listName, list);
    }

    public boolean getBoolean(String name) {
        return this.json.getBooleanValue(name);
    }

    public void putBoolean(String name, boolean value) {
        this.json.put(name, value);
    }

    public int getId() {
        return this.json.getIntValue("id");
    }

    public void setUpdatedAt(Date date) {
        putDate("updated_at", date);
    }

    /**
     * The memo is keyed by name only, so a later call with another class gets the list built with
     * the first class.
     */
    public <T extends JsonModel> List<T> getList(Class<T> clazz, String name) {
        List<T> jsonModels = (List) this.cache.get(name);
        if (jsonModels != null) {
            return jsonModels;
        }
        jsonModels = listFromJsonArray(clazz, this.json.getJSONArray(name));
        this.cache.put(name, jsonModels);
        return jsonModels;
    }

    /**
     * A missing field counts as 0, so incrementing an absent count by 1 stores 1.
     */
    public void incrementInt(String name, int delta) {
        putInt(name, getInt(name) + delta);
    }

    /**
     * Returns null for a missing, empty or unparseable value. A TimeFormatException is also passed
     * to ErrorReporter.
     */
    public Date getDate(String name) {
        Date result = null;
        String string = this.json.getString(name);
        if (!TextUtils.isEmpty(string)) {
            Time time = new Time();
            try {
                if (time.parse3339(string)) {
                    result = new Date(time.toMillis(true));
                }
            } catch (TimeFormatException e) {
                ErrorReporter.report(e);
            }
        }
        return result;
    }

    /**
     * Returns null when the list is missing or empty.
     */
    public <T extends JsonModel> T getFirstChild(Class<T> clazz, String name) {
        List<T> list = getList(clazz, name);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public JsonModel getChildObject(String name) {
        return getChild(JsonModel.class, name);
    }

    public List<JsonModel> getChildList(String name) {
        return getList(JsonModel.class, name);
    }

    /**
     * Falls back to the current time when no valid created_at is stored.
     */
    public Date getCreatedAt() {
        Date date = getDate("created_at");
        return date == null ? new Date() : date;
    }

    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toJSONString() {
        return this.json.toJSONString();
    }

    @Override
    public String toString() {
        return this.json.toJSONString();
    }
}
