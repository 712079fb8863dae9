/*
 * Plain stand-in for the DigiAdz ad server: segregator, register, config, events, bid,
 * impressions, clicks and creatives.
 */
package stubserver;

public class AdServer {

    private final StubServer server;

    AdServer(StubServer server) {
        this.server = server;
    }
}
