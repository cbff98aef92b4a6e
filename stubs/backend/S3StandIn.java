/*
 * Stand-in for Amazon S3, a service that can't be had here. It answers, path-style under
 * /s3/<bucket>/<key> of the backend stand-in (s3_endpoint in src/main/res/values/api.xml), the
 * four calls AmazonS3Util makes: initiate multipart upload, upload part, complete and abort. It
 * assembles the parts into the object, keeps it in memory and serves it back with GET.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class S3StandIn {

    private static final String NS = "http://s3.amazonaws.com/doc/2006-03-01/";
    private static final Pattern PART = Pattern.compile("<Part>.*?<PartNumber>(\\d+)</PartNumber>.*?<ETag>(.*?)</ETag>.*?</Part>|"
            + "<Part>.*?<ETag>(.*?)</ETag>.*?<PartNumber>(\\d+)</PartNumber>.*?</Part>", Pattern.DOTALL);

    private static class Upload {
        final String bucket, key;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();
        Upload(String bucket, String key) { this.bucket = bucket; this.key = key; }
    }

    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();

    /**
     * Requests are answered without checking the Authorization header or any signature, unlike S3,
     * which rejects unsigned or wrongly signed requests.
     */
    synchronized void handle(HttpExchange ex, String path) throws IOException {
        int slash = path.indexOf('/');
        if (slash <= 0 || slash == path.length() - 1) {
            error(ex, 400, "InvalidRequest", "Expected /s3/<bucket>/<key>.");
            return;
        }
        String bucket = path.substring(0, slash), key = path.substring(slash + 1);
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod(), uploadId = query.get("uploadId");
        Upload upload = uploadId == null ? null : uploads.get(uploadId);
        if (uploadId != null && (upload == null || !upload.bucket.equals(bucket) || !upload.key.equals(key))) {
            error(ex, 404, "NoSuchUpload", "The specified upload does not exist.");
        } else if ("POST".equals(method) && query.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, new Upload(bucket, key));
            xml(ex, 200, "<InitiateMultipartUploadResult xmlns=\"" + NS + "\"><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key)
                    + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if ("PUT".equals(method) && upload != null && query.containsKey("partNumber")) {
            byte[] part = body(ex);
            // Any part number and any part size is kept here, whereas S3 accepts only part numbers
            // 1 to 10000 and refuses to complete when a part other than the last is under 5 MiB.
            upload.parts.put(Integer.parseInt(query.get("partNumber")), part);
            ex.getResponseHeaders().set("ETag", "\"" + md5(part) + "\"");
            BackendServer.send(ex, 200, "application/xml", new byte[0]);
        } else if ("POST".equals(method) && upload != null) {
            complete(ex, upload, uploadId, new String(BackendServer.read(ex.getRequestBody()), StandardCharsets.UTF_8));
        } else if ("DELETE".equals(method) && upload != null) {
            uploads.remove(uploadId);
            BackendServer.send(ex, 204, "application/xml", new byte[0]);
        } else if (("GET".equals(method) || "HEAD".equals(method)) && query.isEmpty()) {
            byte[] object = objects.get(bucket + "/" + key);
            if (object == null) {
                error(ex, 404, "NoSuchKey", "The specified key does not exist.");
            } else {
                // The ETag is the MD5 of the whole object even when it was built from parts,
                // whereas S3 returns the multipart ETag ending in -<count> for such objects.
                ex.getResponseHeaders().set("ETag", "\"" + md5(object) + "\"");
                BackendServer.send(ex, 200, "application/octet-stream", object);
            }
        } else {
            error(ex, 501, "NotImplemented", method + " " + ex.getRequestURI() + " is not one of the calls answered here.");
        }
    }

    /** Joins the parts the request lists, in its order, each checked against its ETag. */
    private void complete(HttpExchange ex, Upload upload, String uploadId, String request) throws IOException {
        ByteArrayOutputStream object = new ByteArrayOutputStream();
        StringBuilder etags = new StringBuilder();
        int count = 0;
        Matcher m = PART.matcher(request);
        // Parts may be listed in any order here, while S3 answers InvalidPartOrder unless the part
        // numbers ascend.
        while (m.find()) {
            int number = Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(4));
            String etag = (m.group(2) != null ? m.group(2) : m.group(3)).replace("&quot;", "").replace("\"", "").trim();
            byte[] part = upload.parts.get(number);
            if (part == null || !md5(part).equals(etag)) {
                error(ex, 400, "InvalidPart", "Part " + number + " was not uploaded or its ETag does not match.");
                return;
            }
            object.write(part);
            etags.append(etag);
            count++;
        }
        uploads.remove(uploadId);
        objects.put(upload.bucket + "/" + upload.key, object.toByteArray());
        String host = ex.getRequestHeaders().getFirst("Host");
        // The final ETag hashes the joined hex ETag strings, while S3 hashes the joined binary MD5
        // digests, so this value differs from S3's for the same parts.
        xml(ex, 200, "<CompleteMultipartUploadResult xmlns=\"" + NS + "\"><Location>http://" + host + "/s3/" + esc(upload.bucket) + "/"
                + esc(upload.key) + "</Location><Bucket>" + esc(upload.bucket) + "</Bucket><Key>" + esc(upload.key) + "</Key><ETag>\""
                + md5(etags.toString().getBytes(StandardCharsets.US_ASCII)) + "-" + count + "\"</ETag></CompleteMultipartUploadResult>");
    }

    /** The request body; a signed streaming body (aws-chunked) is unwrapped to its data. */
    private static byte[] body(HttpExchange ex) throws IOException {
        byte[] raw = BackendServer.read(ex.getRequestBody());
        String sha = String.valueOf(ex.getRequestHeaders().getFirst("x-amz-content-sha256"));
        String encoding = String.valueOf(ex.getRequestHeaders().getFirst("Content-Encoding"));
        if (!sha.startsWith("STREAMING-") && !encoding.contains("aws-chunked")) {
            return raw;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < raw.length) {
            int eol = pos;
            while (eol + 1 < raw.length && !(raw[eol] == '\r' && raw[eol + 1] == '\n')) {
                eol++;
            }
            String header = new String(raw, pos, eol - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(raw, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    private static void xml(HttpExchange ex, int status, String body) throws IOException {
        BackendServer.send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        xml(ex, status, "<Error><Code>" + code + "</Code><Message>" + esc(message) + "</Message></Error>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
