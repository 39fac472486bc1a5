// Stand-in for the app's server and for the cloud storage the app uploads photos to: the upload
// token call, POST /upload (multipart token, key, file; answers {key, hash}) and the stored files
// served back at GET /files/<key> and, through the backend's proxy, http://uploads.example/<key>.
package net.ralvito.backend;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

class UploadApi extends Api {
    UploadApi(Backend backend) {
        super(backend);
    }

    @Override
    JSONObject handle(Req r) throws ApiError {
        if (r.is("GET", "upload/qiniu/token")) {
            String token = UUID.randomUUID().toString();
            store.uploadTokens.add(token);
            return data("token", token);
        }
        return null;
    }

    /** Stores the file under key (or, without one, under its hash). */
    JSONObject upload(Req r) throws ApiError {
        if (r.param("token") == null || !store.uploadTokens.contains(r.param("token"))) {
            throw new ApiError(401, "invalid upload token");
        }
        byte[] file = r.files.get("file");
        if (file == null) {
            throw new ApiError(400, "file is missing");
        }
        // The hash is lowercase hex SHA-1 in this stub, unlike Qiniu, which answers a URL-safe
        // Base64 etag.
        String hash = sha1(file);
        String key = r.param("key") == null || r.param("key").isEmpty() ? hash : r.param("key");
        store.files.put(key, file);
        String type = r.fileTypes.get("file");
        store.fileTypes.put(key, type == null || type.equals("application/octet-stream") ? "image/jpeg" : type);
        return data("key", key, "hash", hash);
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
