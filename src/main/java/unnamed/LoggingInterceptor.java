/*
 * Wraps OkHttp's HttpLoggingInterceptor and passes each request through it. At Level.NONE that
 * interceptor just proceeds with the chain, so requests and responses pass unchanged and nothing
 * is logged. LoggerAdapter forwards any lines the wrapped interceptor emits to the logger given by
 * the caller; HttpRequestHelper passes one that discards them.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络日志服务
 */
public class LoggingInterceptor implements Interceptor {
    private volatile static int requestCount = 0;
    private volatile static int responseCount = 0;
    private volatile static long lastRequestTime = 0;
    private volatile static int errorCount = 0;
    final private static ThreadLocal<StringBuffer> logBuffer = new ThreadLocal<>();
    HttpLoggingInterceptor loggingInterceptor;

    public LoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        loggingInterceptor = new HttpLoggingInterceptor(new LoggerAdapter(logger)).setLevel(HttpLoggingInterceptor.Level.NONE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        System.currentTimeMillis();
        chain.request();
        Response re_request = loggingInterceptor.intercept(chain);
        System.currentTimeMillis();
        return re_request;
    }

    static class LoggerAdapter implements HttpLoggingInterceptor.Logger {
        HttpLoggingInterceptor.Logger delegate;

        public LoggerAdapter(HttpLoggingInterceptor.Logger logger) {
            delegate = logger;
        }

        @Override
        public void log(String s) {
            delegate.log(s);
        }
    }
}
