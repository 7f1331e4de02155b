/* Stand-in for the app's own servers: registers the endpoints of every area (see Backend). */
package backend;

final class Apis {

    private Apis() {
    }

    static void registerAll(Backend backend) {
        StartApi.register(backend);
        HomeApi.register(backend);
        UiApi.register(backend);
        RnApi.register(backend);
        HomeJobsApi.register(backend);
        CordovaApi.register(backend);
        AccountApi.register(backend);
        PayApi.register(backend);
        SdkApi.register(backend);
        RainApi.register(backend);
    }
}
