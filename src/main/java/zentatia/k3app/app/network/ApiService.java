/*
 * Declares the backend calls as a Retrofit interface; RetrofitClient turns it into one shared
 * implementation whose methods return Call objects that callers run with enqueue or execute. Every
 * path is relative to the client's base URL, and request bodies and replies are converted to and
 * from the bean classes as JSON by Gson.
 */
package zentatia.k3app.app.network;

import java.util.List;

import zentatia.k3app.app.beans.AffirmationDetails;
import zentatia.k3app.app.beans.BannerMaster;
import zentatia.k3app.app.beans.CategoryMaster;
import zentatia.k3app.app.beans.CustomerNotification;
import zentatia.k3app.app.beans.Registrations;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
    /**
     * Backend calls use POST even when they only read, and most take no body; replies are wrapped
     * in ApiResponse with a list payload, so even login and registration results are typed as
     * lists.
     */
    @POST("BannerMaster/SelectAllBannerMaster")
    Call<ApiResponse<List<BannerMaster>>> getBanner();

    @POST("CategoryMaster/SelectAllCategoryMaster")
    Call<ApiResponse<List<CategoryMaster>>> BindCategory();

    @POST("AffirmationDetails/AffirmationDetails")
    Call<ApiResponse<List<AffirmationDetails>>> BindAffirmationDetails(@Body CategoryMaster categoryMaster);

    @POST("AffirmationDetails/SelectAllAffirmationDetails")
    Call<ApiResponse<List<AffirmationDetails>>> getAffirmationDetails();

    @POST("AffirmationMaster/SelectAllAffirmationMaster")
    Call<ApiResponse<List<CategoryMaster>>> BindAffirmation();

    @POST("CustomerNotification/getCustomerNotification")
    Call<ApiResponse<List<CustomerNotification>>> getCustomerNotification(@Body CustomerNotification customerNotification);

    @POST("AffirmationDetails/SearchText")
    Call<ApiResponse<List<AffirmationDetails>>> SearchText(@Body AffirmationDetails affirmationDetails);

    @POST("Registrations/UserLogin")
    Call<ApiResponse<List<Registrations>>> login(@Body Registrations registrations);

    @POST("Registrations/AddRegistrations")
    Call<ApiResponse<List<Registrations>>> Register(@Body Registrations registrations);

    @POST("Registrations/UpdateSubscription")
    Call<ApiResponse<List<Registrations>>> UpdateSubscription(@Body Registrations registrations);

    /**
     * The one-time-password calls use GET with key, number, session and code as path segments, and
     * return SMSResponse instead of ApiResponse.
     */
    @GET("{api_key}/SMS/{phone_number}/AUTOGEN")
    Call<SMSResponse> sendingOTP(@Path("api_key") String API_KEY, @Path("phone_number") String number);

    @GET("{api_key}/SMS/VERIFY/{session_id}/{otp_input}")
    Call<SMSResponse> verifyOTP(@Path("api_key") String API_KEY, @Path("session_id") String sessionId, @Path("otp_input") String otpInput);
}
