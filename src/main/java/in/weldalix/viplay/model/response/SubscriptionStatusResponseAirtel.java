/*
 * Status answer whose data holds the subscription state and the plan details: the id, value,
 * duration and its type, the validity window, a benefits text, and the channel id, tag and event
 * id.
 */
package in.weldalix.viplay.model.response;

import java.io.Serializable;

/**
 * Stored whole in the database and sent in Intents, so the whole graph is Serializable.
 */
public class SubscriptionStatusResponseAirtel extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Also read by PaidTuneStatusResponse, so changing a field here changes both answers and
     * anything already stored in the database.
     */
    public static class DataBean implements Serializable {
        private String subscription_status;
        private int plan_id;
        /**
         * plan_value, plan_duration and the valid_ dates are Strings, passed through as received
         * with no parsing here.
         */
        private String plan_value;
        private String plan_duration;
        private String plan_duration_type;
        private String valid_from;
        private String valid_till;
        /**
         * Spelled as the JSON key, so the field and its getter keep that spelling.
         */
        private String benifits;
        private int channel_id;
        private String channel_tag;
        private String event_id;

        public String getSubscription_status() {
            return subscription_status;
        }

        public int getPlan_id() {
            return plan_id;
        }

        public String getPlan_value() {
            return plan_value;
        }

        public String getPlan_duration() {
            return plan_duration;
        }

        public String getPlan_duration_type() {
            return plan_duration_type;
        }

        public String getValid_from() {
            return valid_from;
        }

        public String getValid_till() {
            return valid_till;
        }

        public String getBenifits() {
            return benifits;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public String getChannel_tag() {
            return channel_tag;
        }

        public String getEvent_id() {
            return event_id;
        }
    }
}
