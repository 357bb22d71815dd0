package api;

import com.dorraro.statusforever.model.UpdateCounting;
import com.dorraro.statusforever.model.VideoStatusCategory;
import com.dorraro.statusforever.utils.AppConstants;

import network.ApiCall;

/**
 * The video API's client. apiService builds the calls; each takes the API's base address
 * (AppConstants.baseUrl, ending in '/').
 */
public class ApiClientProvider {

    private static final ApiClientProvider INSTANCE = new ApiClientProvider();

    public ApiService apiService = new ApiService();

    public static ApiClientProvider getInstance() {
        return INSTANCE;
    }

    public static class ApiService {

        /**
         * GET categories: every category with its videos.
         */
        public ApiCall<VideoStatusCategory> getCategories(String baseUrl) {
            return new ApiCall<>(baseUrl + "categories", VideoStatusCategory::new);
        }

        /**
         * POST count: adds one View, Download or Share (type) to the video's count. The call carries
         * AppConstants.apiKey; the server refuses it without a key.
         */
        public ApiCall<UpdateCounting> updateCount(String baseUrl, String videoId, String deviceId, String type) {
            return new ApiCall<>(baseUrl + "count", UpdateCounting::new,
                    "key", AppConstants.apiKey, "videoId", videoId, "deviceId", deviceId, "type", type);
        }
    }
}
