/*
 * Hands out SmartHomeApi through a shared instance, asking RetrofitManager to build it against the
 * base address that ends in the ows segment.
 */
package cn.cydano.smarthome.data.remote;

public class OwsApiProvider {

    private OwsApiProvider() {

    }

    private static class OwsApiProviderHolder {
        private static OwsApiProvider INSTANCE = new OwsApiProvider();
    }

    public static OwsApiProvider getInstance() {
        return OwsApiProviderHolder.INSTANCE;
    }

    public SmartHomeApi getSmartHomeApi() {
        // Relative paths such as room/list are resolved after the trailing slash of this base.
        return com.brinovex.core.sdk.network.retrofit.RetrofitManager.getInstance().createService("http://owsapi.smarthome.example/ows/",
                SmartHomeApi.class);
    }
}
