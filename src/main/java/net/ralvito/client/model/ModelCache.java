/*
 * Keeps JsonModel objects in a process-wide map keyed by file name, backed by JSON text files read
 * and written through IoUtils. load returns the in-memory model when it matches the requested
 * type. Otherwise it parses the file into that type through the type's JSONObject constructor and
 * stores the result. save updates the map first and then writes the file.
 */
package net.ralvito.client.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.ralvito.client.util.ErrorReporter;
import net.ralvito.client.util.IoUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;

public class ModelCache {
    private HashMap<String, JsonModel> models = new HashMap<String, JsonModel>();

    private static ModelCache instance;

    private ModelCache() {
    }

    public static ModelCache getInstance() {
        if (instance == null) {
            instance = new ModelCache();
        }

        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T extends JsonModel> T load(Class<T> type, String filename) {
        JsonModel model = models.get(filename);

        // A cached model of another type is not returned. The file is parsed again into the
        // requested type, and the result replaces the map entry.
        if (model == null || !type.isInstance(model)) {
            try {
                String jsonText = IoUtils.readFileText(filename);

                // Empty or null text yields null and leaves the map unchanged.
                if (TextUtils.isEmpty(jsonText)) {
                    model = null;
                } else {
                    JSONObject json = JSON.parseObject(jsonText);
                    // The type needs a public constructor taking a JSONObject; without one the
                    // exception is caught below and null is returned.
                    Constructor<T> constructor = type.getConstructor(JSONObject.class);
                    model = constructor.newInstance(json);
                    models.put(filename, model);
                }
            } catch(Exception ignore) {
                // Read, parse and reflection errors all yield null instead of propagating.
                model = null;
            }
        }

        return (T)model;
    }

    public JsonModel load(String filename) {
        return load(JsonModel.class, filename);
    }

    public void save(String filename, JsonModel model) {
        // The map is updated even when the write fails, so later loads in this process still see
        // the new model.
        models.put(filename, model);

        try {
            IoUtils.writeFileText(filename, model.toString());
        } catch(IOException e) {
            ErrorReporter.report(e);
        }
    }
}
