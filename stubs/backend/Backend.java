/*
 * Stand-in for the app's backend (INTERFACE_HOST), which can't be had here: serves the two config
 * paths on localhost from the values it is started with.
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class Backend {
    private final HttpServer server;

    public Backend(int port, String pushKeyId, String pushSecret, String weChatAppId) throws IOException, JSONException {
        JSONObject push = new JSONObject().put("umengPushConfigVO",
                new JSONObject().put("androidKeyId", pushKeyId).put("androidMsgSecret", pushSecret));
        String umengConfig = new JSONObject().put("context", push).toString();
        String weChat = new JSONObject().put("context", new JSONObject().put("appId", weChatAppId)).toString();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.equals("/umengConfig/getKey") ? umengConfig
                    : path.equals("/third/share/weChat/APP") ? weChat : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
