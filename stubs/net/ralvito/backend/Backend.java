// Stand-in for the app's server (which can't be had): a small in-memory HTTPS server that answers the
// app's /api/v1/ calls, plus the upload endpoint used by the Qiniu upload stand-in (com.qiniu), and a
// plain HTTP proxy that answers the cloud store's download host with the uploaded files.
package net.ralvito.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves https://127.0.0.1:port/api/v1/... with the envelope {code, message, data}; every call but
 * ips, smsCode and loginSms needs the X-TXP-SESSION-TOKEN header (else code 3031).
 * The keystore is stubs/backend.jks (password changeit), or the file named by -Dbackend.keystore.
 * The app stores uploaded photos as http://uploads.example/<key>; the JVM's http.proxyHost and
 * http.proxyPort pointed at proxyPort() bring those requests here.
 */
public class Backend implements HttpHandler {
    static final String PREFIX = "/api/v1/";
    static final String UPLOADS_HOST = "uploads.example";
    static final List<String> OPEN = Arrays.asList("ips", "smsCode", "loginSms");

    public final Store store;
    private final HttpsServer server;
    private final HttpServer downloads;
    private final ExecutorService executor;
    private final List<Api> apis;
    final UploadApi uploads;

    private Backend(int port) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("backend.keystore", "stubs/backend.jks")), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);

        store = new Store("https://127.0.0.1:" + server.getAddress().getPort());
        uploads = new UploadApi(this);
        apis = Arrays.<Api>asList(new AuthApi(this), new StudentApi(this), new ClassApi(this), new TicketApi(this),
                new AchievementApi(this), new TemplateApi(this), new ShareApi(this), uploads);
        server.start();

        downloads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        downloads.createContext("/", this::download);
        downloads.setExecutor(executor);
        downloads.start();
    }

    /** What loginSms answers for the user: the whole user with a new session token. */
    public JSONObject signIn(JSONObject user) {
        return new Views(store).user(user, store.newSession(user.getIntValue("id")));
    }

    /** Starts the server on the port (0 = any free port). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (Exception e) {
            throw new RuntimeException("backend failed to start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's hostIp pref, and the address GET ips answers with. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** The port of the plain HTTP proxy for the download host, for http.proxyPort. */
    public int proxyPort() {
        return downloads.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        downloads.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(PREFIX)) {
                send(exchange, 200, "application/json; charset=UTF-8",
                        JSON.toJSONString(call(req), SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload") && req.method.equals("POST")) {
                JSONObject reply;
                int status = 200;
                synchronized (store) {
                    try {
                        reply = uploads.upload(req);
                    } catch (Api.ApiError e) {
                        status = e.code;
                        reply = new JSONObject();
                        reply.put("error", e.getMessage());
                    }
                }
                send(exchange, status, "application/json; charset=UTF-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                sendFile(exchange, path.substring("/files/".length()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    /** A proxied GET http://uploads.example/<key>: the stored file; 404 for another host or key. */
    private void download(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            if (UPLOADS_HOST.equals(uri.getHost())) {
                sendFile(exchange, uri.getPath().substring(1));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private void sendFile(HttpExchange exchange, String key) throws IOException {
        byte[] body;
        String type;
        synchronized (store) {
            body = store.files.get(key);
            type = store.fileTypes.get(key);
        }
        if (body == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, type != null ? type : "application/octet-stream", body);
        }
    }

    /** Routes one /api/v1/ call and wraps the reply (or the error) in the envelope. */
    private JSONObject call(Req req) {
        JSONObject envelope = new JSONObject();
        try {
            JSONObject data = null;
            synchronized (store) {
                if (!OPEN.contains(req.path)) {
                    req.user = store.userByToken(req.token);
                    if (req.user == null) {
                        throw new Api.ApiError(3031, "登录已过期，请重新登录");
                    }
                    req.uid = req.user.getIntValue("id");
                }
                for (Api api : apis) {
                    data = api.handle(req);
                    if (data != null) {
                        break;
                    }
                }
            }
            if (data == null) {
                throw new Api.ApiError(404, "接口不存在");
            }
            envelope.put("code", 0);
            envelope.put("message", "");
            envelope.put("data", data);
        } catch (Api.ApiError e) {
            envelope.put("code", e.code);
            envelope.put("message", e.getMessage());
            envelope.put("data", new JSONObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.put("code", 500);
            envelope.put("message", "服务器出错了");
            envelope.put("data", new JSONObject());
        }
        System.out.println("backend: " + req.method + " " + req.path + " -> " + envelope.getIntValue("code"));
        return envelope;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** Runs the backend alone: java net.ralvito.backend.Backend [port] (default 8443). */
    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("backend: listening on https://" + backend.address() + PREFIX);
        System.out.println("backend: HTTP proxy for " + UPLOADS_HOST + " on 127.0.0.1:" + backend.proxyPort());
    }
}
