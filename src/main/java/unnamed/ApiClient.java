/*
 * Hands out Retrofit service proxies built from the single Retrofit instance of RetrofitProvider.
 * The nested holder creates the client the first time getInstance is called, so no network setup
 * happens before that.
 */
package unnamed;

import retrofit2.Retrofit;

public class ApiClient {

    private Retrofit retrofit;

    private AccountApi accountApi;
    private SystemApi systemApi;
    private UserApi userApi;
    private YingSiService yingSiService;


    private static class Holder {
        private static ApiClient instance = new ApiClient(RetrofitProvider.getRetrofit());
    }

    public static ApiClient getInstance() {
        return Holder.instance;
    }

    private ApiClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * The account, system, user and YingSi proxies are created on first request and then reused
     * from their fields.
     */
    public AccountApi getAccountApi() {
        if (null == this.accountApi) {
            this.accountApi = retrofit.create(AccountApi.class);
        }
        return this.accountApi;
    }

    public SystemApi getSystemApi() {
        if (null == this.systemApi) {
            this.systemApi = retrofit.create(SystemApi.class);
        }
        return this.systemApi;
    }

    public UserApi getUserApi() {
        if (null == this.userApi) {
            this.userApi = retrofit.create(UserApi.class);
        }
        return this.userApi;
    }

    public YingSiService getYingSiService() {
        if (null == this.yingSiService) {
            this.yingSiService = retrofit.create(YingSiService.class);
        }
        return this.yingSiService;
    }

    /**
     * The discovery, task and cash getters build a fresh proxy on every call instead of caching
     * one.
     */
    public DiscoveryApi getDiscoveryApi() {
        return retrofit.create(DiscoveryApi.class);
    }

    public TaskService getTaskService() {
        return retrofit.create(TaskService.class);
    }

    public CashApi getCashApi() {
        return retrofit.create(CashApi.class);
    }
}
