package in.weldalix.viplay.api;

import b.ab;
import b.w;

import d.b_2;
import d.b.i;
import d.b.l;
import d.b.o;
import d.b.q;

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
 * Every endpoint except updateProfile takes a header value first and a request object second. The
 * first argument, though named auth, fills the Content-Type header, so callers pass a media type
 * such as "application/json", as CategoryActivity does.
 */
public interface ApiService2 {

    @o(a = "login/custom_1_0")
    b_2<OtpResponse> requestOtp(@i(a = "Content-Type") String auth, @d.b.a_2 OtpRequest request);

    @o(a = "login/verifyOtp_1_0")
    b_2<OtpVerifyResponse> verifyOtp(@i(a = "Content-Type") String auth, @d.b.a_2 OtpVerifyRequest request);

    /**
     * Reuses OtpVerifyRequest and OtpVerifyResponse, so a change to either type affects both this
     * login and verifyOtp.
     */
    @o(a = "login/trueCaller_1_0")
    b_2<OtpVerifyResponse> trueCallerLogin(@i(a = "Content-Type") String auth, @d.b.a_2 OtpVerifyRequest request);

    @o(a = "login/registerDeviceId_1_0")
    b_2<RegisterDeviceResponse> registerDevice(@i(a = "Content-Type") String auth, @d.b.a_2 RegisterDeviceRequest request);

    @o(a = "app/start_1_0")
    b_2<AppConfigResponse> startApp(@i(a = "Content-Type") String auth, @d.b.a_2 AppConfigRequest request);


    /**
     * Unlike the other endpoints, this takes no header argument. Each profile field is a separate
     * argument keyed by its server field name, and the picture argument carries no name of its
     * own.
     */
    @l
    @o(a = "profile/updateProfile_1_0")
    b_2<UpdateProfileResponse> updateProfile(
            @q w.b_2 profile_picture,
            @q(a = "superStoreId") ab superStoreId,
            @q(a = "storeId") ab storeId,
            @q(a = "userCode") ab userCode,
            @q(a = "full_name") ab fullName,
            @q(a = "mobile") ab mobile,
            @q(a = "email") ab email,
            @q(a = "gender") ab gender,
            @q(a = "location") ab location,
            @q(a = "dob") ab dob,
            @q(a = "status") ab status,
            @q(a = "locale") ab locale);

    @o(a = "search/globalSearch_1_0")
    b_2<SearchResponse> globalSearch(@i(a = "Content-Type") String auth, @d.b.a_2 SearchRequest request);

    /**
     * The _1_0 or _1_1 suffix is part of the path, so changing it addresses a different endpoint
     * whose request and response types must then match.
     */
    @o(a = "inApp/plans_1_1")
    b_2<GetPlanResponse> getPlans(@i(a = "Content-Type") String auth, @d.b.a_2 GetPlanRequest request);


    @o(a = "store/get_1_0")
    b_2<StoreGroupSubGroupResponse> getStoreGroupSubGroup(@i(a = "Content-Type") String auth, @d.b.a_2 StoreGroupSubGroupRequest request);


    /**
     * Posts to the same path as getStorePageList but with different request and response types; a
     * change to that endpoint's payload must keep both pairs in step.
     */
    @o(a = "store/getStorePages_1_0")
    b_2<ProfileResponse> getStorePages(@i(a = "Content-Type") String auth, @d.b.a_2 ProfileRequest request);

    @o(a = "portlet/getPagePortlets_1_0")
    b_2<PortletsResponse> getPagePortlets(@i(a = "Content-Type") String auth, @d.b.a_2 PortletsRequest request);


    @o(a = "portlet/getPortletDetails_1_0")
    b_2<PortletDetailsResponse> getPortletDetails(@i(a = "Content-Type") String auth, @d.b.a_2 PortletDetailsRequest request);

    @o(a = "customContent/likeShareComment_1_0")
    b_2<ContentEngagementResponse> likeShareComment(@i(a = "Content-Type") String auth, @d.b.a_2 ContentEngagementRequest request);


    @o(a = "feedback/postFeedback_1_0")
    b_2<FeedbackResponse> postFeedback(@i(a = "Content-Type") String auth, @d.b.a_2 FeeddbackRequest request);


    @o(a = "store/getStorePages_1_0")
    b_2<StorePageResponse> getStorePageList(@i(a = "Content-Type") String auth, @d.b.a_2 StorePageRequest request);

    /**
     * Returns PortletDetailsResponse, so fields added to that type for portlet details also apply
     * to subscription history.
     */
    @o(a = "inApp/getUserSubscriptionHistory_1_0")
    b_2<PortletDetailsResponse> getSubscriptionHistory(@i(a = "Content-Type") String auth, @d.b.a_2 MyPlaytuneRequest request);

    @o(a = "inApp/eventStatus_1_0")
    b_2<PaidTuneStatusResponse> getEventStatus(@i(a = "Content-Type") String auth, @d.b.a_2 PaidTuneStatusRequest request);

    @o(a = "inApp/getAlacartePlans_1_1")
    b_2<AlCarteResponse> getAlCartePlans(@i(a = "Content-Type") String auth, @d.b.a_2 AlCarteRequest request);

    @o(a = "inApp/subscribe_1_1")
    b_2<PurchasePlanResponse> subscribe(@i(a = "Content-Type") String auth, @d.b.a_2 PurchasePlanRequest request);

    @o(a = "inApp/unsubscribe_1_1")
    b_2<CancelSubscriptionResponse> unsubscribe(@i(a = "Content-Type") String auth, @d.b.a_2 CancelSubscriptionRequest request);


    @o(a = "inApp/status_1_1")
    b_2<SubscriptionStatusResponseAirtel> getSubscriptionStatus(@i(a = "Content-Type") String auth, @d.b.a_2 SubscriptionStatusAirtel request);

}
