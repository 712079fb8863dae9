/*
 * Declares the app's HTTP endpoints, which Retrofit turns into working calls against ApiClient's
 * base address. Each method returns an unstarted Call that the caller runs with enqueue or
 * execute. Most send a request object as a JSON body through the Gson converter and take the
 * Content-Type header value as their first argument, under the parameter name auth. Replies are
 * parsed into the matching response class, with Gson leaving fields that the JSON lacks at their
 * defaults.
 */
package in.weldalix.viplay.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import in.weldalix.viplay.model.request.AlCarteRequest;
import in.weldalix.viplay.model.request.AlCarteResponse;
import in.weldalix.viplay.model.request.AppConfigRequest;
import in.weldalix.viplay.model.request.CancelSubscriptionRequest;
import in.weldalix.viplay.model.request.ContentEngagementRequest;
import in.weldalix.viplay.model.request.FeeddbackRequest;
import in.weldalix.viplay.model.request.GetPlanRequest;
import in.weldalix.viplay.model.request.MyPlaytuneRequest;
import in.weldalix.viplay.model.request.OtpRequest;
import in.weldalix.viplay.model.request.OtpVerifyRequest;
import in.weldalix.viplay.model.request.PaidTuneStatusRequest;
import in.weldalix.viplay.model.request.PortletDetailsRequest;
import in.weldalix.viplay.model.request.PortletsRequest;
import in.weldalix.viplay.model.request.ProfileRequest;
import in.weldalix.viplay.model.request.PurchasePlanRequest;
import in.weldalix.viplay.model.request.RegisterDeviceRequest;
import in.weldalix.viplay.model.request.SearchRequest;
import in.weldalix.viplay.model.request.StoreGroupSubGroupRequest;
import in.weldalix.viplay.model.request.StorePageRequest;
import in.weldalix.viplay.model.request.SubscriptionStatusAirtel;
import in.weldalix.viplay.model.response.AppConfigResponse;
import in.weldalix.viplay.model.response.CancelSubscriptionResponse;
import in.weldalix.viplay.model.response.ContentEngagementResponse;
import in.weldalix.viplay.model.response.FeedbackResponse;
import in.weldalix.viplay.model.response.GetPlanResponse;
import in.weldalix.viplay.model.response.OtpResponse;
import in.weldalix.viplay.model.response.OtpVerifyResponse;
import in.weldalix.viplay.model.response.PaidTuneStatusResponse;
import in.weldalix.viplay.model.response.PortletDetailsResponse;
import in.weldalix.viplay.model.response.PortletsResponse;
import in.weldalix.viplay.model.response.ProfileResponse;
import in.weldalix.viplay.model.response.PurchasePlanResponse;
import in.weldalix.viplay.model.response.RegisterDeviceResponse;
import in.weldalix.viplay.model.response.SearchResponse;
import in.weldalix.viplay.model.response.StoreGroupSubGroupResponse;
import in.weldalix.viplay.model.response.StorePageResponse;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;
import in.weldalix.viplay.model.response.UpdateProfileResponse;

/**
 * Retrofit builds a proxy from these annotations, so each method needs an HTTP method annotation
 * and each parameter one such as Header, Body or Part, or calling it fails.
 */
public interface ApiService2 {

    /**
     * requestOtp and verifyOtp form the one-time-password login. OtpVerifyResponse is also the
     * reply type of trueCallerLogin, so both login paths return the same shape.
     */
    @POST("login/custom_1_0")
    Call<OtpResponse> requestOtp(@Header("Content-Type") String auth, @retrofit2.http.Body OtpRequest request);

    @POST("login/verifyOtp_1_0")
    Call<OtpVerifyResponse> verifyOtp(@Header("Content-Type") String auth, @retrofit2.http.Body OtpVerifyRequest request);

    @POST("login/trueCaller_1_0")
    Call<OtpVerifyResponse> trueCallerLogin(@Header("Content-Type") String auth, @retrofit2.http.Body OtpVerifyRequest request);

    @POST("login/registerDeviceId_1_0")
    Call<RegisterDeviceResponse> registerDevice(@Header("Content-Type") String auth, @retrofit2.http.Body RegisterDeviceRequest request);

    @POST("app/start_1_0")
    Call<AppConfigResponse> startApp(@Header("Content-Type") String auth, @retrofit2.http.Body AppConfigRequest request);


    /**
     * Unlike the other methods, this sends multipart form data and takes no Content-Type argument,
     * because Retrofit sets the multipart header itself. The picture is a file part that carries
     * its own name, and each text field is a RequestBody part named in its annotation.
     */
    @Multipart
    @POST("profile/updateProfile_1_0")
    Call<UpdateProfileResponse> updateProfile(
            @Part MultipartBody.Part profile_picture,
            @Part("superStoreId") RequestBody superStoreId,
            @Part("storeId") RequestBody storeId,
            @Part("userCode") RequestBody userCode,
            @Part("full_name") RequestBody fullName,
            @Part("mobile") RequestBody mobile,
            @Part("email") RequestBody email,
            @Part("gender") RequestBody gender,
            @Part("location") RequestBody location,
            @Part("dob") RequestBody dob,
            @Part("status") RequestBody status,
            @Part("locale") RequestBody locale);

    @POST("search/globalSearch_1_0")
    Call<SearchResponse> globalSearch(@Header("Content-Type") String auth, @retrofit2.http.Body SearchRequest request);

    @POST("inApp/plans_1_1")
    Call<GetPlanResponse> getPlans(@Header("Content-Type") String auth, @retrofit2.http.Body GetPlanRequest request);


    @POST("store/get_1_0")
    Call<StoreGroupSubGroupResponse> getStoreGroupSubGroup(@Header("Content-Type") String auth, @retrofit2.http.Body StoreGroupSubGroupRequest request);


    /**
     * getStorePages and getStorePageList post to the same path but use different request and
     * response classes, so the JSON each one sends and expects depends only on those classes.
     */
    @POST("store/getStorePages_1_0")
    Call<ProfileResponse> getStorePages(@Header("Content-Type") String auth, @retrofit2.http.Body ProfileRequest request);

    @POST("portlet/getPagePortlets_1_0")
    Call<PortletsResponse> getPagePortlets(@Header("Content-Type") String auth, @retrofit2.http.Body PortletsRequest request);


    /**
     * CategoryActivity uses this for paged portlet content; the page number, portlet id and locale
     * all travel inside the request body.
     */
    @POST("portlet/getPortletDetails_1_0")
    Call<PortletDetailsResponse> getPortletDetails(@Header("Content-Type") String auth, @retrofit2.http.Body PortletDetailsRequest request);

    @POST("customContent/likeShareComment_1_0")
    Call<ContentEngagementResponse> likeShareComment(@Header("Content-Type") String auth, @retrofit2.http.Body ContentEngagementRequest request);


    @POST("feedback/postFeedback_1_0")
    Call<FeedbackResponse> postFeedback(@Header("Content-Type") String auth, @retrofit2.http.Body FeeddbackRequest request);


    @POST("store/getStorePages_1_0")
    Call<StorePageResponse> getStorePageList(@Header("Content-Type") String auth, @retrofit2.http.Body StorePageRequest request);

    /**
     * Returns PortletDetailsResponse, the same type as the portlet detail call, so a history reply
     * is parsed with the portlet content structure.
     */
    @POST("inApp/getUserSubscriptionHistory_1_0")
    Call<PortletDetailsResponse> getSubscriptionHistory(@Header("Content-Type") String auth, @retrofit2.http.Body MyPlaytuneRequest request);

    @POST("inApp/eventStatus_1_0")
    Call<PaidTuneStatusResponse> getEventStatus(@Header("Content-Type") String auth, @retrofit2.http.Body PaidTuneStatusRequest request);

    /**
     * The reply class AlCarteResponse sits in the request package, alongside the request class it
     * pairs with.
     */
    @POST("inApp/getAlacartePlans_1_1")
    Call<AlCarteResponse> getAlCartePlans(@Header("Content-Type") String auth, @retrofit2.http.Body AlCarteRequest request);

    @POST("inApp/subscribe_1_1")
    Call<PurchasePlanResponse> subscribe(@Header("Content-Type") String auth, @retrofit2.http.Body PurchasePlanRequest request);

    @POST("inApp/unsubscribe_1_1")
    Call<CancelSubscriptionResponse> unsubscribe(@Header("Content-Type") String auth, @retrofit2.http.Body CancelSubscriptionRequest request);


    @POST("inApp/status_1_1")
    Call<SubscriptionStatusResponseAirtel> getSubscriptionStatus(@Header("Content-Type") String auth, @retrofit2.http.Body SubscriptionStatusAirtel request);

}
