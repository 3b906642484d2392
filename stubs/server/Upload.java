/*
 * Stands in for the file store the app uploads to with qiniu-android-sdk and shows files from at
 * Urls.FILE_HEAD: the SDK's form upload (multipart POST to the upload host's root) and block upload
 * (mkblk, bput, mkfile), both checked against the upload token ApiServer signs, and GET of a stored
 * key under any path prefix (FILE_HEAD + key).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

class Upload {
    /** Blocks of a block upload in progress, by context. */
    static final Map<String, ByteArrayOutputStream> BLOCKS = new ConcurrentHashMap<>();

    /** Answers the request if it is an upload or a file fetch; false leaves it to the API routes. */
    static boolean handle(ApiServer s, ApiServer.Req r, HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String upToken = auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
        String[] seg = r.path.split("/");
        try {
            if ("POST".equals(r.method) && r.path.isEmpty() && r.files.containsKey("file")) {
                s.checkUploadToken(r.p.get("token"));
                byte[] data = r.files.get("file");
                if (r.p.get("crc32") != null && Long.parseLong(r.p.get("crc32")) != crc(data)) return qiniu(ex, 406, "crc32 mismatch", null);
                return qiniu(ex, 200, null, s.storeFile(r.p.get("key"), data));
            }
            if ("POST".equals(r.method) && (seg[0].equals("mkblk") || seg[0].equals("bput")) && seg.length >= 2) {
                s.checkUploadToken(upToken);
                String ctx = seg[0].equals("mkblk") ? ApiServer.randomToken() : seg[1];
                ByteArrayOutputStream block = seg[0].equals("mkblk") ? new ByteArrayOutputStream() : BLOCKS.get(ctx);
                if (block == null) return qiniu(ex, 701, "unknown ctx", null);
                // The real bput path carries the chunk offset after the context, and mkblk carries
                // the block size; neither is read here, so chunks are appended in arrival order.
                block.write(r.body);
                BLOCKS.put(ctx, block);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ctx", ctx);
                m.put("checksum", ApiServer.hash(ctx));
                m.put("crc32", crc(r.body));
                m.put("offset", block.size());
                m.put("host", "http://127.0.0.1:" + s.port());
                // expired_at is only reported; a context stays usable here until mkfile removes
                // it, while the real service refuses an expired one.
                m.put("expired_at", System.currentTimeMillis() / 1000 + 3600);
                ex.getResponseHeaders().set("X-Reqid", ApiServer.randomToken());
                ApiServer.send(ex, 200, "application/json", ApiServer.G.toJson(m).getBytes(StandardCharsets.UTF_8));
                return true;
            }
            if ("POST".equals(r.method) && seg[0].equals("mkfile")) {
                s.checkUploadToken(upToken);
                String key = null;
                // Only the key pair is read; fname, mimeType and x: variables that the real mkfile
                // path may carry are skipped.
                for (int i = 2; i + 1 < seg.length; i += 2)
                    if (seg[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
                    ByteArrayOutputStream b = BLOCKS.remove(ctx.trim());
                    if (b == null) return qiniu(ex, 701, "unknown ctx " + ctx, null);
                    all.write(b.toByteArray());
                }
                if (all.size() != Long.parseLong(seg[1])) return qiniu(ex, 400, "size mismatch", null);
                return qiniu(ex, 200, null, s.storeFile(key, all.toByteArray()));
            }
        } catch (ApiServer.Err e) {
            return qiniu(ex, 401, e.getMessage(), null);
        }
        if ("GET".equals(r.method)) {
            for (String p = r.path; ; p = p.substring(p.indexOf('/') + 1)) {
                byte[] f = s.files.get(p);
                if (f != null) { ApiServer.send(ex, 200, "application/octet-stream", f); return true; }
                if (p.indexOf('/') < 0) break;
            }
        }
        return false;
    }

    static long crc(byte[] data) { CRC32 c = new CRC32(); c.update(data); return c.getValue(); }

    static boolean qiniu(HttpExchange ex, int status, String error, String key) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", ApiServer.randomToken());
        Map<String, Object> m = new LinkedHashMap<>();
        if (error != null) m.put("error", error);
        else { m.put("key", key); m.put("hash", ApiServer.hash(key)); }
        ApiServer.send(ex, status, "application/json", ApiServer.G.toJson(m).getBytes(StandardCharsets.UTF_8));
        return true;
    }
}
