/*
 * Stand-in for the app's servers (every host its request addresses name): answers HTTPS on 443
 * from the data files in stubs/data. The build maps those host names to 127.0.0.1 for the JVM that
 * runs the app (-Djdk.net.hosts.file) and trusts this server's certificate (README).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** Answers one request; the returned text is the body. */
    public interface Handler {
        String handle(Req req) throws Exception;
    }

    private static final class Route {
        final boolean needsMember;
        final boolean signed;
        final Handler handler;

        Route(boolean needsMember, boolean signed, Handler handler) {
            this.needsMember = needsMember;
            this.signed = signed;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();

    /** An app request: its headparaMD5 is checked; with needsMember, its userId must name a member. */
    public void route(String path, boolean needsMember, Handler handler) {
        routes.put(path, new Route(needsMember, true, handler));
    }

    /** A request that carries no headpara (report host, xUtils calls, images). */
    public void plain(String path, Handler handler) {
        routes.put(path, new Route(false, false, handler));
    }

    void serve(HttpExchange ex) {
        String body;
        String type = "application/json;charset=utf-8";
        byte[] bytes;
        try {
            Req req = new Req(ex);
            Route r = routes.get(ex.getRequestURI().getPath());
            if (r == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (r.signed && !Crypto.signatureOk(req)) {
                body = Reply.fail("999999", "签名校验失败");
            } else if (r.needsMember && req.member() == null) {
                body = Reply.fail("299998", "请重新登录");
            } else {
                body = r.handler.handle(req);
            }
            if (req.binary != null) {
                bytes = req.binary;
                type = req.binaryType;
            } else {
                bytes = body.getBytes(StandardCharsets.UTF_8);
            }
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> "
                    + (req.binary != null ? type : body.length() > 300 ? body.substring(0, 300) + "..." : body));
        } catch (Exception e) {
            e.printStackTrace();
            bytes = Reply.fail("999999", "服务器错误: " + e).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** args: keystore.p12 [port] */
    public static void main(String[] args) throws Exception {
        // the server writes its own log, server.log beside the keystore (tests read SMS codes there)
        java.io.PrintStream log = new java.io.PrintStream(new java.io.FileOutputStream(
                java.nio.file.Paths.get(args[0]).resolveSibling("server.log").toFile(), true), true, "UTF-8");
        System.setOut(log);
        System.setErr(log);
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        StandInServer s = new StandInServer();
        UserRoutes.register(s);
        AccountRoutes.register(s);
        LoanRoutes.register(s);
        CalculatorRoutes.register(s);
        BranchRoutes.register(s);
        ReportRoutes.register(s);

        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", s::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("stand-in server on https://127.0.0.1:" + port);
    }
}
