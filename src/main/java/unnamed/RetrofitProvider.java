/*
 * Holds the app's single Retrofit instance, built on the first getRetrofit call with the RxJava
 * call adapter, a lenient Gson converter, the host URL stored in InstallSp and the signing client
 * from HttpRequestHelper. The base URL is read only at that moment, so a later change to the
 * stored host is not seen.
 */
package unnamed;

import com.bramelix.yingsi.core.sp.InstallSp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static class Holder {
        private static Retrofit instance = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .baseUrl(InstallSp.getInstance().getHostUrl())
                .client(HttpRequestHelper.getClient())
                .build();
    }

    public static Retrofit getRetrofit() {
        return Holder.instance;
    }

    private static Gson createGson() {
        return new GsonBuilder().setLenient().create();
    }

}
