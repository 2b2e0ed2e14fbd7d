// Stands in for the app's remote servers (its web API, the map/place search APIs, the short-URL
// service, the OAuth and profile servers of the accounts, the rebate API, the network-location server,
// the update server and the statistics collectors): one local HTTP server on 127.0.0.1:80 and one HTTPS
// server on 127.0.0.1:443 that route each request by its Host header. The host names the app uses
// point at 127.0.0.1 through the test JVM's hosts file (src/test/resources/hosts).
package com.qihoo.around.localserver;

import com.norbelix.server.LocationServerHandler;
import com.qihoo.around.fanbu.server.RebateServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

/**
 * start() / stop() are static and idempotent. The running servers are kept in the system
 * properties, so a copy of this class loaded by another class loader (Robolectric's sandbox) sees
 * them too and does not bind the ports twice.
 */
public class LocalServers {

    static final String KEY = "com.qihoo.around.localserver.running";
    /** The data files, relative to the project root, else on the class path. */
    static final String DATA_DIR = "stubs/com/qihoo/around/localserver/data/";
    static final String DATA_RES = "/com/qihoo/around/localserver/data/";
    /** The shipped self-signed certificate (its names: the https hosts the app calls). */
    static final String KEYSTORE = "localserver.p12";
    static final char[] STORE_PASS = "localserver".toCharArray();

    /** Request threads do not keep the JVM alive. */
    private static final java.util.concurrent.ThreadFactory DAEMON = new java.util.concurrent.ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        }
    };

    private LocalServers() {
    }

    public static synchronized void start() throws IOException {
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        Router router = new Router();
        AppApiHandler api = new AppApiHandler();
        router.add("shenbian.haosou.com", api);
        router.add("restapi.map.haosou.com", api);
        router.add("restapi.maps.example", api);
        router.add("places-api.example", api);
        router.add("shortener.example", api);
        router.add("openapi.360.cn", new OAuthHandler());
        router.add("update.example", new UpdateHandler());
        router.add("md.openapi.example", new PushHandler());
        router.add("profile.example", new ProfileHandler());
        ShakeHandler shake = new ShakeHandler();
        router.add("m.portal.example", shake);
        router.add("api.search.example", shake);
        WalletHandler wallet = new WalletHandler();
        router.add("api.wallet.example", wallet);
        router.add("api.walletservice.example", wallet);
        router.add("api.wallet-service.example", wallet);
        router.add("api.pay.example", wallet);
        StatsHandler stats = new StatsHandler();
        for (String path : StatsHandler.PATHS) {
            router.add(path.substring(0, path.indexOf('/')), stats);
        }
        try {
            LocationServerHandler location = new LocationServerHandler(dataFile("stubs/data/location_hotspots.csv"));
            router.add("api.map.haosou.com", location);
            router.add("api.location.example", location);
        } catch (IOException e) {
            // no location data: those hosts answer 404
        }
        final RebateServer rebate = rebateServer();
        if (rebate != null) {
            router.add("rebate-service.example", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    rebate.serve(ex);
                }
            });
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        SSLContext ssl = sslContext();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", router);
        http.setExecutor(Executors.newCachedThreadPool(DAEMON));
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", router);
        https.setExecutor(Executors.newCachedThreadPool(DAEMON));
        http.start();
        https.start();
        trust(ssl);
        System.getProperties().put(KEY, new HttpServer[]{http, https});
    }

    /** Stops both servers and frees ports 80 and 443. */
    public static synchronized void stop() {
        Object running = System.getProperties().remove(KEY);
        if (running instanceof HttpServer[]) {
            for (HttpServer s : (HttpServer[]) running) {
                s.stop(0);
                if (s.getExecutor() instanceof java.util.concurrent.ExecutorService) {
                    ((java.util.concurrent.ExecutorService) s.getExecutor()).shutdownNow();
                }
            }
        }
    }

    public static boolean isRunning() {
        return System.getProperties().get(KEY) != null;
    }

    /** A data file of the project (path relative to the project root). */
    static File dataFile(String path) {
        return new File(path);
    }

    /** One of this server's data files, from DATA_DIR or else the class path. */
    static InputStream openData(String name) throws IOException {
        File f = new File(DATA_DIR + name);
        if (f.isFile()) {
            return new FileInputStream(f);
        }
        InputStream in = LocalServers.class.getResourceAsStream(DATA_RES + name);
        if (in == null) {
            throw new IOException("no data file " + name);
        }
        return in;
    }

    static String readData(String name) throws IOException {
        InputStream in = openData(name);
        try {
            return new String(Util.readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    /** The rebate API with the test data of the fanbu helper, if it is on the class path. */
    private static RebateServer rebateServer() {
        try {
            InputStream in = LocalServers.class.getResourceAsStream("/fanbu/rebate_data.json");
            if (in == null) {
                File f = new File("src/test/resources/fanbu/rebate_data.json");
                in = f.isFile() ? new FileInputStream(f) : new ByteArrayInputStream("{}".getBytes("UTF-8"));
            }
            try {
                return new RebateServer(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static SSLContext sslContext() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream in = openData(KEYSTORE);
            try {
                ks.load(in, STORE_PASS);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASS);
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null, null);
            for (java.util.Enumeration<String> e = ks.aliases(); e.hasMoreElements(); ) {
                String alias = e.nextElement();
                Certificate cert = ks.getCertificate(alias);
                if (cert != null) {
                    trust.setCertificateEntry(alias, cert);
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("certificate: " + e, e);
        }
    }

    /** The JVM's https clients trust the local certificate, for the local host names only. */
    private static void trust(SSLContext ctx) {
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        final HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                try {
                    if (InetAddress.getByName(host).isLoopbackAddress()) {
                        return true;
                    }
                } catch (IOException e) {
                    // unknown host: ask the previous verifier
                }
                return previous.verify(host, session);
            }
        });
    }

    /** Hands each request to the handler of its Host (port stripped); 404 for other hosts. */
    static final class Router implements HttpHandler {
        private final Map<String, HttpHandler> hosts = new LinkedHashMap<String, HttpHandler>();

        void add(String host, HttpHandler handler) {
            hosts.put(host, handler);
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String host = ex.getRequestHeaders().getFirst("Host");
                if (host == null) {
                    host = "";
                }
                int colon = host.indexOf(':');
                if (colon >= 0) {
                    host = host.substring(0, colon);
                }
                HttpHandler h = hosts.get(host.toLowerCase(Locale.US));
                if (h == null) {
                    Util.send(ex, 404, "text/plain", "no such host: " + host);
                } else {
                    h.handle(ex);
                }
            } catch (RuntimeException e) {
                Util.send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        }
    }
}
