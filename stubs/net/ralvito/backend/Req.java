// Stand-in for the app's server: one parsed request (path, params from the query string, a
// form-urlencoded body or a multipart body, the session token).
package net.ralvito.backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Req {
    final String method;
    /** The path after /api/v1/ (or the raw path outside it), with "//" collapsed and no outer slashes. */
    final String path;
    final String token;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** The numbers matched by '#' in the last successful is(). */
    final List<Integer> ids = new ArrayList<>();
    JSONObject user;
    int uid;

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod().toUpperCase();
        String raw = exchange.getRequestURI().getPath();
        if (raw.startsWith(Backend.PREFIX)) {
            raw = raw.substring(Backend.PREFIX.length());
        }
        path = raw.replaceAll("/+", "/").replaceAll("^/|/$", "");
        token = exchange.getRequestHeaders().getFirst("X-TXP-SESSION-TOKEN");
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits the body on the boundary; parts with a filename go to files, the rest to params. */
    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.matches("(?is).*\\bfilename=.*")) {
                files.put(name, bytes);
                String type = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n;]+).*", "$1");
                fileTypes.put(name, type.equals(head) ? "application/octet-stream" : type.trim());
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** Matches the method and a path pattern whose '#' segments stand for numbers (kept in ids). */
    boolean is(String m, String pattern) {
        if (!method.equals(m)) {
            return false;
        }
        String[] want = pattern.split("/");
        String[] have = path.split("/");
        if (want.length != have.length) {
            return false;
        }
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("#")) {
                if (!have[i].matches("\\d{1,9}")) {
                    return false;
                }
                found.add(Integer.parseInt(have[i]));
            } else if (!want[i].equals(have[i])) {
                return false;
            }
        }
        ids.clear();
        ids.addAll(found);
        return true;
    }

    int id(int i) {
        return ids.get(i);
    }

    String param(String key) {
        return params.get(key);
    }

    /** A param that must be there and not empty. */
    String need(String key) throws Api.ApiError {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Api.ApiError(1003, "缺少参数" + key);
        }
        return value.trim();
    }

    int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
