package server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stand-in for the network between the app and its backend: the hosts that the code names all end
 * in ".example" and no machine serves them. The setting is the system property
 * {@code example.hosts.port}: while it holds a port, every http(s) URL whose host ends in
 * ".example" is opened as plain http to that port on this machine (127.0.0.1), same path and query,
 * where {@link LocalServer} answers. Other URLs keep the JVM's own handlers. Java allows one URL
 * handler factory per process, so it is installed once and reads the property on every open.
 */
public final class ExampleHosts {
    public static final String PORT_PROPERTY = "example.hosts.port";

    private ExampleHosts() {
    }

    /** Points the .example hosts at this machine's port. */
    public static synchronized void pointAt(int port) {
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        if (System.getProperty(PORT_PROPERTY + ".installed") != null) {
            return;
        }
        try {
            // URLs made before the factory is set keep the built-in handlers; a URL parsed against
            // one of them (same protocol) inherits that handler.
            final URL http = new URL("http://localhost/");
            final URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> {
                if (!protocol.equals("http") && !protocol.equals("https")) {
                    return null;
                }
                final URL builtIn = protocol.equals("http") ? http : https;
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        String port = System.getProperty(PORT_PROPERTY);
                        if (port != null && u.getHost().endsWith(".example")) {
                            return new URL(http, "http://127.0.0.1:" + port + u.getFile()).openConnection();
                        }
                        return new URL(builtIn, u.toExternalForm()).openConnection();
                    }
                };
            });
        } catch (IOException | Error alreadySet) {
            // another class loader of this process installed it already; it reads the same property
        }
        System.setProperty(PORT_PROPERTY + ".installed", "true");
    }
}
