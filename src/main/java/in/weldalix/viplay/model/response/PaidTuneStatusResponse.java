/*
 * Reuses the subscription-status answer's DataBean, so both answers are read through the same
 * getters.
 */
package in.weldalix.viplay.model.response;

/**
 * data.subscription_status: "subscribed", "pending" or another state.
 */
public class PaidTuneStatusResponse extends BaseResponse {
    private SubscriptionStatusResponseAirtel.DataBean data;

    public SubscriptionStatusResponseAirtel.DataBean getData() {
        return data;
    }
}
