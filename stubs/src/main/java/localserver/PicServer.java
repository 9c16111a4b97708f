// Stand-in for the picture servers of troops: HTTP on the loopback address (a free port). It takes
// the upload packets (GroupPicMsgPkger: the file announced, then its blocks in order) of the files
// that LocalServer gave an id, checked against the account's signature and decrypted with its
// session key, and serves the pictures it holds at /grouppic/<file name>[/<size>] (every size the
// picture itself; a Range "bytes=n-" gets the rest from n). C2C pictures are posted whole to and
// served from /c2cpic/<server path>, once LocalServer gave that path to the poster. The data line's
// files go up to the relay at / and the PC's files for the phone come from it ("?rkey=").
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qphone.base.util.Cryptor;
import com.tencent.qqlite.transfile.group.GroupPicMsgPkger;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class PicServer {
    /** The size of the blocks an upload sends. */
    static final short BLOCK = 8192;
    private final LocalServer server;
    /** The pictures by file name. */
    final Map<String, byte[]> pics = new LinkedHashMap<>();
    private final Map<Long, Upload> uploads = new HashMap<>();
    private HttpServer http;
    private long nextFileId = 1;
    static final String C2C = "/c2cpic/", FILE = "/file/";
    /** The files of the file manager by uuid, and the uploads given out (what to do once each came). */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, java.util.function.Consumer<String>> fileUploads = new HashMap<>();
    /** The C2C pictures by server path, and the paths given out that wait for their picture. */
    final Map<String, byte[]> c2cPics = new HashMap<>();
    private final java.util.Set<String> c2cUploads = new java.util.HashSet<>();

    static class Upload {
        final long uin;
        final String name;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Upload(long uin, String name) {
            this.uin = uin;
            this.name = name;
        }
    }

    PicServer(LocalServer server) {
        this.server = server;
    }

    /** The port the server listens on; it starts on the first call. */
    synchronized int port() throws IOException {
        if (http == null) {
            // below 32768: the data line's answers carry the port in a signed 16-bit field
            for (int port = 20000 + new java.util.Random().nextInt(10000); http == null; port++) {
                try {
                    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                } catch (java.net.BindException e) {
                    if (port >= 32767) throw e;
                }
            }
            http.createContext("/grouppic/", this::serve);
            http.createContext(C2C, this::serve);
            http.createContext(FILE, this::serve);
            http.createContext("/", this::relay);
            // each exchange on a thread of its own: an upload still coming in holds no download up
            http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            http.start();
        }
        return http.getAddress().getPort();
    }

    /** The address that the clients reach the server at, first byte highest. */
    static long ip() {
        return PkgTools.getLongData(InetAddress.getLoopbackAddress().getAddress(), 0);
    }

    /** A C2C picture may be posted: its new server path. */
    synchronized String announceC2C() {
        String uuid = java.util.UUID.randomUUID().toString();
        c2cUploads.add(uuid);
        return uuid;
    }

    /** A file of the file manager may be posted: the address to post it to; done hears its uuid once it came. */
    synchronized String announceFile(java.util.function.Consumer<String> done) throws IOException {
        String uuid = java.util.UUID.randomUUID().toString();
        fileUploads.put(uuid, done);
        return fileUrl(uuid);
    }

    String fileUrl(String uuid) throws IOException {
        return "http://" + PkgTools.int2IP(ip()) + ":" + port() + FILE + uuid;
    }

    /** The data line's uploads to the relay by their key: the size awaited, what came, what to do once all came. */
    private final Map<String, Object[]> relayUploads = new HashMap<>();

    /** The phone may post a file of size bytes for the PC under key (the upload's "ukey"); done gets its bytes. Its relay path. */
    synchronized String announceRelay(String key, long size, java.util.function.Consumer<byte[]> done) {
        relayUploads.put(key, new Object[] { size, new ByteArrayOutputStream(), done });
        return "/" + key;
    }

    /** The files that the PC sends over the data line, by the hex of their key, until the phone dropped them. */
    private final Map<String, byte[]> relayFiles = new HashMap<>();

    /** Keeps a file of the PC for the phone to fetch by its key: its index (the key in hex). */
    synchronized String keepRelayFile(byte[] key, byte[] data) {
        String index = com.qq.taf.jce.HexUtil.bytes2HexStr(key).toLowerCase();
        relayFiles.put(index, data);
        return index;
    }

    /** The key that fetches the file at the index, or null when there is none. */
    synchronized byte[] relayFileKey(String index) {
        return index != null && relayFiles.containsKey(index) ? com.qq.taf.jce.HexUtil.hexStr2Bytes(index) : null;
    }

    synchronized void dropRelayFile(String index) {
        relayFiles.remove(index);
    }

    /**
     * A part of a data line upload ("ukey" in the query, Content-Range "bytes from-to/size"), taken in
     * order; a GET with "rkey" fetches a file of the PC (from a Range "bytes=n-" on).
     */
    @SuppressWarnings("unchecked")
    private void relay(HttpExchange ex) throws IOException {
        int code = 200;
        if (ex.getRequestMethod().equals("GET")) {
            byte[] out;
            synchronized (this) {
                String q = ex.getRequestURI().getQuery();
                out = q == null ? null : relayFiles.get(q.replaceAll(".*(?:^|&)rkey=([^&]*).*", "$1"));
            }
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (out == null) {
                code = 404;
                out = new byte[0];
            } else if (from > 0) {
                code = 206;
                out = Arrays.copyOfRange(out, Math.min(from, out.length), out.length);
            }
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
            return;
        }
        try {
            String key = ex.getRequestURI().getQuery().replaceAll(".*(?:^|&)ukey=([^&]*).*", "$1");
            long from = Long.parseLong(ex.getRequestHeaders().getFirst("Content-Range").replaceAll("bytes (\\d+)-.*", "$1"));
            byte[] part = readAll(ex.getRequestBody());
            byte[] whole = null;
            java.util.function.Consumer<byte[]> done = null;
            synchronized (this) {
                Object[] u = relayUploads.get(key);
                ByteArrayOutputStream got = u == null ? null : (ByteArrayOutputStream) u[1];
                if (got == null || from != got.size()) throw new IllegalArgumentException("no upload at " + from + " for " + key);
                got.write(part);
                if (got.size() >= (Long) u[0]) {
                    relayUploads.remove(key);
                    whole = got.toByteArray();
                    done = (java.util.function.Consumer<byte[]>) u[2];
                }
            }
            if (done != null) done.accept(whole);
        } catch (RuntimeException e) {
            code = 400;
        }
        ex.sendResponseHeaders(code, -1);
        ex.close();
    }

    /** uin may upload the file name: its file id. */
    synchronized long announce(long uin, String name) {
        long id = nextFileId++;
        uploads.put(id, new Upload(uin, name));
        return id;
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        try {
            boolean c2c = ex.getHttpContext().getPath().equals(C2C), file = ex.getHttpContext().getPath().equals(FILE);
            String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
            if (file && ex.getRequestMethod().equals("POST")) {
                out = fileUpload(path, readAll(ex.getRequestBody()));
            } else if (c2c && ex.getRequestMethod().equals("POST")) {
                out = c2cUpload(path, readAll(ex.getRequestBody()));
            } else if (!c2c && path.equals("fileup")) {
                out = upload(readAll(ex.getRequestBody()));
            } else {
                synchronized (this) {
                    out = (file ? files : c2c ? c2cPics : pics).get(path.split("/")[0]);
                }
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                if (out == null) {
                    code = 404;
                    out = new byte[0];
                } else if (from > 0) {
                    code = 206;
                    out = Arrays.copyOfRange(out, Math.min(from, out.length), out.length);
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            out = String.valueOf(e).getBytes();
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** Keeps a posted file of the file manager under the uuid given out for it. */
    private byte[] fileUpload(String uuid, byte[] data) {
        java.util.function.Consumer<String> done;
        synchronized (this) {
            done = fileUploads.remove(uuid);
            if (done == null) throw new IllegalArgumentException("no upload to " + uuid);
            files.put(uuid, data);
        }
        done.accept(uuid);
        return new byte[0];
    }

    /** Keeps a posted C2C picture under the server path given out for it. */
    private synchronized byte[] c2cUpload(String uuid, byte[] data) {
        if (!c2cUploads.remove(uuid)) throw new IllegalArgumentException("no upload to " + uuid);
        c2cPics.put(uuid, data);
        return new byte[0];
    }

    /** Takes one packet: the file announced (answer: its id, 0, the block size) or a block (its id, 0); 1 for a file it doesn't wait for. */
    private synchronized byte[] upload(byte[] p) {
        short cmd = PkgTools.getShortData(p, 5), seq = PkgTools.getShortData(p, 7);
        long uin = PkgTools.getLongData(p, 9);
        int sigEnd = GroupPicMsgPkger.HEAD_LEN + 2 + (PkgTools.getShortData(p, GroupPicMsgPkger.HEAD_LEN) & 0xffff);
        LocalServer.Account a = server.accounts.get(uin);
        if (a == null || a.sig == null || !Arrays.equals(a.sig, Arrays.copyOfRange(p, GroupPicMsgPkger.HEAD_LEN + 2, sigEnd))) {
            throw new IllegalArgumentException("not signed in: " + uin);
        }
        byte[] f = new Cryptor().decrypt(Arrays.copyOfRange(p, sigEnd, p.length - 1), a.sessionKey);
        long fileId = PkgTools.getLongData(f, 0);
        Upload u = uploads.get(fileId);
        int ret = u == null || u.uin != uin ? 1 : 0;
        if (ret == 0 && cmd == GroupPicMsgPkger.CMD_FILE_DATA) {
            int index = PkgTools.getShortData(f, 6) & 0xffff, len = PkgTools.getShortData(f, 8) & 0xffff;
            if (index * BLOCK != u.data.size()) {
                ret = 1;
            } else {
                u.data.write(f, 10, len);
                if (PkgTools.getShortData(f, 4) == 1) {
                    pics.put(u.name, u.data.toByteArray());
                    uploads.remove(fileId);
                }
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(f, 0, 4);
        b.write(0);
        b.write(ret);
        if (cmd == GroupPicMsgPkger.CMD_POST_FILE) {
            b.write(BLOCK >> 8);
            b.write(BLOCK & 0xff);
        }
        b.write(0);
        b.write(0);
        return GroupPicMsgPkger.frame(cmd, uin, seq, a.sessionKey, (short) 0, null, b.toByteArray());
    }
}
