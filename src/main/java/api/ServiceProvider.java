package api;

public class ServiceProvider {

    /**
     * The service is created once per ServiceProvider instance, when it is constructed.
     */
    public ChatApi getChatService() {
        return apiService;
    }

    private ChatApi apiService = ApiClient.getInstance().createService(ChatApi.class);

}
