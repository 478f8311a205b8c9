// Part of the stand-in host: a stand-in for Discord's webhook server, on 127.0.0.1; it prints each JSON body it is sent.
package host.discord;

import com.sun.net.httpserver.HttpServer;
import host.Output;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Runs point the valnezo config's discordWebhookUrl at {@link #url()}. */
public final class DiscordReceiver {
    private final HttpServer server;

    private DiscordReceiver(HttpServer server) { this.server = server; }

    /** Starts a receiver on the port (0: any free port). */
    public static DiscordReceiver start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            // POST gets 204, as Discord answers without ?wait=true; any other method gets 405,
            // though Discord answers GET with the webhook.
            server.createContext("/", exchange -> {
                try (InputStream in = exchange.getRequestBody()) {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    if ("POST".equals(exchange.getRequestMethod())) Output.line("[discord] " + body);
                    exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 204 : 405, -1);
                } finally {
                    exchange.close();
                }
            });
            server.start();
            return new DiscordReceiver(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/webhooks/valnezo"; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) {
        DiscordReceiver receiver = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Output.line("Discord webhook receiver: " + receiver.url());
    }
}
