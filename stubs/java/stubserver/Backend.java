/*
 * Replacement for the app's backend (api/ApiService2): answers computed from stubs/data and the
 * state it keeps.
 */
package stubserver;

public class Backend {

    private final StubServer server;

    Backend(StubServer server) {
        this.server = server;
    }
}
