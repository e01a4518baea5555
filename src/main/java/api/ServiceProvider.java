package api;

public class ServiceProvider {

    /**
     * Both services are created once per ServiceProvider instance, when it is constructed.
     */
    private BaseActivity4 firstService = ApiClient.getInstance().createService(BaseActivity4.class);

    public ChatApi getApiService() {
        return apiService;
    }

    private ChatApi apiService = ApiClient.getInstance().createService(ChatApi.class);

}
