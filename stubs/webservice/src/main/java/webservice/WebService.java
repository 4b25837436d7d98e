/*
 * Stand-in for the photo service and the web portal (HTTPS, self-signed certificate from a keystore).
 * POST /WebSet/DataInterface/AppPostData.php and /WebSet/DataInterface/APP_WebView_upload_Image.php
 * take the app's multipart upload (fields userID, UserPass, AlbumClass, UserAlbum, UserAlbumID and
 * the file part "uploadedfile"): the file is stored as <folder>/<php name without .php>/<file name>,
 * its fields as "<name>=<value>" lines in <file name>.fields.txt beside it, and the first line of
 * the answer is "上传成功" (or "上传失败" without a file). Any other request (a GET, or a page posted
 * with the account, as the web tabs open their pages) returns a small page.
 *
 * Run by hand: java stubs/webservice/src/main/java/webservice/WebService.java <port> <folder> <keystore> <password>
 * From tests: WebService.start(port, folder, keystore, password) ... close().
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebService {

    private final HttpsServer server;
    private final File folder;

    private WebService(int port, File folder, File keystore, String password) throws Exception {
        this.folder = folder;
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/WebSet/DataInterface/AppPostData.php", this::Upload);
        server.createContext("/WebSet/DataInterface/APP_WebView_upload_Image.php", this::Upload);
        server.createContext("/", this::Page);
        server.start();
    }

    public static WebService start(int port, File folder, File keystore, String password) throws Exception {
        return new WebService(port, folder, keystore, password);
    }

    public void close() {
        server.stop(0);
    }

    private void Page(HttpExchange ex) throws IOException {
        String html = "<html><body><h1>" + ex.getRequestHeaders().getFirst("Host") + "</h1><p>"
                + ex.getRequestURI().getPath() + "</p></body></html>";
        Answer(ex, "text/html; charset=utf-8", html);
    }

    private void Upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? null : Param(type, "boundary");
        String php = new File(ex.getRequestURI().getPath()).getName().replace(".php", "");
        File dir = new File(folder, php);
        dir.mkdirs();

        Map<String, String> fields = new LinkedHashMap<>();
        File stored = null;
        if (boundary != null) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = IndexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2; // CRLF after the boundary
                int next = IndexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = IndexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // CRLF before the next boundary
                String name = Param(head, "name");
                String filename = Param(head, "filename");
                if (filename != null) {
                    stored = new File(dir, new File(filename).getName());
                    try (OutputStream f = new FileOutputStream(stored)) {
                        f.write(body, headEnd + 4, dataEnd - headEnd - 4);
                    }
                } else if (name != null) {
                    fields.put(name, new String(body, headEnd + 4, dataEnd - headEnd - 4, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }
        if (stored == null) {
            Answer(ex, "text/plain; charset=utf-8", "上传失败\n");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        try (OutputStream f = new FileOutputStream(new File(dir, stored.getName() + ".fields.txt"))) {
            f.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("upload " + stored + " " + fields);
        Answer(ex, "text/plain; charset=utf-8", "上传成功\n" + stored.getName() + "\n");
    }

    private static void Answer(HttpExchange ex, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    // value of key="v" or key=v in a header line
    private static String Param(String header, String key) {
        for (String part : header.split("[;\r\n]")) {
            String p = part.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int IndexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: WebService <port> <folder> <keystore> <password>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]), args[3]);
        System.out.println("web service on https port " + args[0] + ", folder " + args[1]);
    }
}
