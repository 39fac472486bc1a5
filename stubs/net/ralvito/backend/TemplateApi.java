// Stand-in for the app's server: achievement icons and the quick-pick achievement templates of a
// student (parent) or a class (teacher).
package net.ralvito.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

class TemplateApi extends Api {
    static final String[] DEFAULTS = {"按时完成作业", "上课积极发言", "主动帮助同学", "认真阅读", "坚持锻炼", "讲礼貌"};
    static final int[] COLORS = {0xFFFF9001, 0xFF4CAF50, 0xFF2196F3, 0xFFE91E63, 0xFF9C27B0, 0xFF795548};

    /** Owners that have been given the default templates. */
    private final Set<String> seeded = new HashSet<>();

    TemplateApi(Backend backend) {
        super(backend);
        // The icons are plain coloured squares served from /files/icons/.
        for (int i = 0; i < COLORS.length; i++) {
            String key = "icons/" + (i + 1) + ".png";
            store.files.put(key, square(COLORS[i]));
            store.fileTypes.put(key, "image/png");
            store.icons.add(store.base + "/files/" + key);
        }
    }

    @Override
    JSONObject handle(Req r) throws ApiError {
        if (r.is("GET", "achievements/icons")) {
            JSONArray icons = new JSONArray();
            for (String url : store.icons) {
                icons.add(data("icon_url", url));
            }
            return data("icons", icons);
        }
        String owner;
        if (r.path.startsWith("students/")) {
            owner = "s";
        } else if (r.path.startsWith("teacher/classes/")) {
            owner = "c";
        } else {
            return null;
        }
        String base = owner.equals("s") ? "students/#/achievements/templates" : "teacher/classes/#/achievements/templates";
        if (r.is("GET", base)) {
            return data("templates", list(owner + r.id(0)));
        }
        if (r.is("POST", base)) {
            owner += r.id(0);
            list(owner);
            JSONObject template = data("id", store.nextId(), "content", r.need("content"), "icon", r.param("icon"), "_owner", owner);
            store.templates.put(template.getIntValue("id"), template);
            return data("templates", list(owner));
        }
        if (r.is("PUT", base + "/#")) {
            JSONObject template = template(owner + r.id(0), r.id(1));
            template.put("content", r.need("content"));
            if (r.param("icon") != null) {
                template.put("icon", r.param("icon"));
            }
            return data("template", Views.pub(template));
        }
        if (r.is("DELETE", base + "/#")) {
            template(owner + r.id(0), r.id(1));
            store.templates.remove(r.id(1));
            return data("templates", list(owner + r.id(0)));
        }
        return null;
    }

    private JSONObject template(String owner, int id) throws ApiError {
        list(owner);
        JSONObject template = store.templates.get(id);
        if (template == null || !owner.equals(template.getString("_owner"))) {
            throw new ApiError(1004, "模板不存在");
        }
        return template;
    }

    /** The owner's templates, starting from the defaults the first time. */
    private JSONArray list(String owner) {
        if (seeded.add(owner)) {
            for (int i = 0; i < DEFAULTS.length; i++) {
                JSONObject template = data("id", store.nextId(), "content", DEFAULTS[i], "icon", store.icons.get(i), "_owner", owner);
                store.templates.put(template.getIntValue("id"), template);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject template : store.templates.values()) {
            if (owner.equals(template.getString("_owner"))) {
                list.add(Views.pub(template));
            }
        }
        return list;
    }

    private static byte[] square(int argb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
