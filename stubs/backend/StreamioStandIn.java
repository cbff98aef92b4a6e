/*
 * Stand-in for the Streamio video service, which can't be had here: the lookup that
 * IContentStreamioVideoViewHolder makes over HTTPS (streamio_public_show and, with Basic auth of
 * the public and private API keys, streamio_private_show in src/main/res/values/api.xml). It
 * answers from the data file's videos (title, thumbnail, transcodings) with the key and
 * certificate that build/resources.sh makes with keytool, and serves /images/ and /videos/ too.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class StreamioStandIn {

    private static final Pattern SHOW = Pattern.compile("/api/v1/videos/([^/]+?)(/public_show)?\\.json");

    private final BackendServer backend;
    private final HttpsServer https;
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final int port;
    private final JsonNode videos, keys;

    StreamioStandIn(BackendServer backend, int port, File keystore, String password, JsonNode videos, JsonNode keys) throws IOException {
        this.backend = backend;
        this.port = port;
        this.videos = videos;
        this.keys = keys;
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (GeneralSecurityException e) {
            throw new IOException("Cannot use key store " + keystore, e);
        }
        https.createContext("/", this::handle);
        https.setExecutor(pool);
        https.start();
    }

    void stop() {
        https.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Matcher m = SHOW.matcher(path);
            if (path.startsWith("/images/") || path.startsWith("/videos/")) {
                BackendServer.sendFile(ex, new File(backend.dataDir, path.substring(1, 7)), path.substring(8));
            } else if (m.matches()) {
                boolean isPublic = m.group(2) != null;
                if (!isPublic && !authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                    throw new BackendServer.Failure(401, "Wrong API keys.");
                }
                BackendServer.sendJson(ex, 200, show(m.group(1), isPublic));
            } else {
                throw new BackendServer.Failure(404, "Not found: " + path);
            }
        } catch (BackendServer.Failure f) {
            BackendServer.sendJson(ex, f.status, BackendServer.JSON.createObjectNode().put("message", f.getMessage()));
        } finally {
            ex.close();
        }
    }

    private boolean authorized(String header) {
        String expected = keys.path("publicKey").asText() + ":" + keys.path("privateKey").asText();
        return header != null && header.equals("Basic " + Base64.getEncoder().encodeToString(expected.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The video's JSON: the public show points at the plain backend, the private one (screenshot
     * instead of image) at this HTTPS server; URIs come without a scheme, as the app adds it.
     */
    private JsonNode show(String id, boolean isPublic) {
        for (JsonNode v : videos) {
            if (id.equals(v.path("_id").asText())) {
                String host = "127.0.0.1:" + (isPublic ? backend.port : port);
                ObjectNode json = BackendServer.JSON.createObjectNode().put("id", id).put("title", v.path("title").asText());
                json.putObject(isPublic ? "image" : "screenshot").put("normal", host + "/images/" + v.path("image").asText());
                for (JsonNode t : v.path("transcodings")) {
                    json.withArray("transcodings").addObject().put("width", t.path("width").asInt()).put("height", t.path("height").asInt())
                            .put("http_uri", host + "/videos/" + t.path("file").asText());
                }
                return json;
            }
        }
        throw new BackendServer.Failure(404, "No such video: " + id);
    }
}
