/*
 * Stand-in for the Streamio video service, which can't be had here: the public lookup that
 * IContentStreamioVideoViewHolder makes over HTTPS (streamio_public_show in
 * src/main/res/values/api.xml; with streamio_private_api_key empty it makes no other). It answers
 * from the data file's videos (title, thumbnail, transcodings) with the key and certificate that
 * build/resources.sh makes with keytool.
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
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class StreamioStandIn {

    private static final Pattern SHOW = Pattern.compile("/api/v1/videos/([^/]+?)/public_show\\.json");

    private final BackendServer backend;
    private final HttpsServer https;
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final JsonNode videos;

    StreamioStandIn(BackendServer backend, int port, File keystore, String password, JsonNode videos) throws IOException {
        this.backend = backend;
        this.videos = videos;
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

    /**
     * Only the public show lookup is answered. Any other path, including the calls the real
     * service takes with a private API key, gets a 404 whose JSON body holds just a message.
     */
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Matcher m = SHOW.matcher(path);
            if (m.matches()) {
                BackendServer.sendJson(ex, 200, show(m.group(1)));
            } else {
                throw new BackendServer.Failure(404, "Not found: " + path);
            }
        } catch (BackendServer.Failure f) {
            BackendServer.sendJson(ex, f.status, BackendServer.JSON.createObjectNode().put("message", f.getMessage()));
        } finally {
            ex.close();
        }
    }

    /** The video's JSON, pointing at the plain backend; URIs come without a scheme, as the app adds it. */
    private JsonNode show(String id) {
        for (JsonNode v : videos) {
            if (id.equals(v.path("_id").asText())) {
                String host = "127.0.0.1:" + backend.port;
                ObjectNode json = BackendServer.JSON.createObjectNode().put("id", id).put("title", v.path("title").asText());
                json.putObject("image").put("normal", host + "/images/" + v.path("image").asText());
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
