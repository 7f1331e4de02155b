/* Stand-in for the app's own servers: registers the endpoints of every area (see Backend). */
package backend;

final class Apis {

    private Apis() {
    }

    static void registerAll(Backend backend) {
    }
}
