/*
 * Builds the shared OkHttp client and the request signing it applies. Each POST is intercepted:
 * its body is read, a sorted set of device, app, session and location parameters is rendered as a
 * query string, a signature is computed from that string and the body, and the parameters plus a
 * sign header are attached as HTTP headers. Location comes from setLocation and is read at signing
 * time; requests other than POST go out unchanged.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.sp.InstallSp;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.jni.CertificationProvider;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

public class HttpRequestHelper {
    private static OkHttpClient client;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static double latitude = 0;
    private static double longitude = 0;
    private static DecimalFormat coordinateFormat = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Joins entries as key=value pairs separated by ampersands and trims the final ampersand; null
     * values are always skipped, and empty ones too when hasNoCoverValue is true. Example: a
     * sorted map {a=1, b=2} gives a=1&b=2, and a null or empty map gives the empty string.
     */
    public static String buildQueryString(boolean hasNoCoverValue, Map<String, String> value) {
        if (value != null && value.size() != 0) {
            StringBuilder strValue = new StringBuilder();
            for (Map.Entry<String, String> e : value.entrySet()) {
                if (e.getValue() != null) {
                    if (hasNoCoverValue && TextUtils.isEmpty(e.getValue())) {
                        continue;
                    }
                    strValue.append(e.getKey()).append("=")
                            .append(String.valueOf(e.getValue())).append("&");
                }
            }
            return strValue.substring(0, strValue.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * Built once under the class lock; the signing interceptor is added before the logging one, so
     * the logging step sees the already signed request.
     */
    synchronized
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .addInterceptor(createSigningInterceptor())
                    .addInterceptor(new LoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                        }
                    }))
                    .build();
        }
        return client;
    }

    public static void setLocation(double lat, double lon) {
        latitude = lat;
        longitude = lon;
    }

    public static Interceptor createSigningInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request origin = chain.request();
                if (!origin.method().equals("POST")) {
                    return chain.proceed(origin);
                }
                origin.url().encodedPath();

                // The body is copied into a buffer to read its text; the charset comes from the
                // content type when it names one, and is UTF-8 otherwise.
                RequestBody originBody = origin.body();
                Buffer bodyBuffer = new Buffer();
                originBody.writeTo(bodyBuffer);
                Charset charset = UTF8;
                MediaType contentType = originBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                String bodyParam = bodyBuffer.readString(charset);
                // The TreeMap keeps its keys sorted, so the string passed to the signer has a
                // fixed order; the same map then supplies the headers, so the values sent match
                // the values signed.
                TreeMap<String, String> commonParams = buildCommonParams();
                String queryParam = buildQueryString(false, commonParams);
                String signature = CertificationProvider.httpSign(queryParam, bodyParam);

                Request.Builder builder = origin.newBuilder();
                // 添加通用参数
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
                // 添加签名
                builder.header("sign", signature.toLowerCase());
                Request request = builder.build();
                return chain.proceed(request);
            }
        };
    }

    /**
     * Values are taken fresh for each request: devtime is the current Unix time in seconds, reqid
     * is a new random id, and the token is read from LoginSp each time.
     */
    private static TreeMap<String, String> buildCommonParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("devid", getDeviceId());
        params.put("devname", getDeviceName());
        params.put("devsystem", ("Android " + Build.VERSION.SDK_INT));
        params.put("nettype", String.valueOf(getNetworkType()));
        params.put("platform", String.valueOf(1));
        params.put("channel", ContextUtils.getChannel(App.getContext()) + "/com.bramelix.yingsi");
        params.put("devtime", String.valueOf(System.currentTimeMillis() / 1000L));
        params.put("language", String.valueOf(0));
        params.put("appversion", "1.1.2");
        params.put("apiversion", "2");
        params.put("token", getToken());
        params.put("reqid", generateRequestId());
        // DecimalFormat is not thread-safe, so formatting is serialized on the shared instance;
        // the US symbols give a dot as the decimal separator, so 31.2 becomes 31.200000.
        synchronized (coordinateFormat) {
            params.put("lng", coordinateFormat.format(longitude));
            params.put("lat", coordinateFormat.format(latitude));
        }
        return params;
    }

    private static String getToken() {
        return LoginSp.getInstance().getToken();
    }

    /**
     * Takes the first 16 hex digits of a random UUID after removing its dashes.
     */
    private static String generateRequestId() {
        return UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
    }

    private static String getDeviceName() {
        // Device, brand and model, joined with semicolons.
        return Build.DEVICE + "; " + Build.BRAND + "; " + Build.MODEL;
    }

    private static String getDeviceId() {
        return InstallSp.getInstance().getDevId();
    }

    /**
     * Translates the value from NetworkUtils into the code sent as nettype; the five listed values
     * are remapped and anything else becomes 0.
     */
    private static int getNetworkType() {
        int networkType = NetworkUtils.getNetworkType(App.getContext());
        int t = 0;
        switch (networkType) {
            case -1:
                t = 1;
                break;
            case 1:
                t = 9;
                break;
            case 2:
                t = 2;
                break;
            case 3:
                t = 3;
                break;
            case 4:
                t = 4;
                break;
            default:
                t = 0;
        }
        return t;
    }

}
