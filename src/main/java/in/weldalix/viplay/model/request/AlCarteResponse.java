/*
 * Read-only answer tree filled by the JSON deserializer. data holds the store id, the unit type
 * and the plans; each plan lists channels, and each channel lists price points. A caller reads a
 * price as data.planDetails[i].channelList[j].pricePointValue[k], taking value together with
 * currency. Nothing here supplies defaults, so each level and list may be null when the JSON lacks
 * it.
 */
package in.weldalix.viplay.model.request;

import in.weldalix.viplay.model.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of inApp/getAlacartePlans_1_1: the price of one item. Sent in Intents, so the whole graph
 * is Serializable.
 */
public class AlCarteResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every nested level implements Serializable as well. A new field whose type is not
     * Serializable breaks passing the answer in an Intent.
     */
    public static class DataBean implements Serializable {
        private int storeId;
        private String unitType;
        private List<PlanDetailsBean> planDetails;

        public int getStoreId() {
            return storeId;
        }

        public String getUnitType() {
            return unitType;
        }

        public List<PlanDetailsBean> getPlanDetails() {
            return planDetails;
        }

        public static class PlanDetailsBean implements Serializable {
            private int planId;
            private List<ChannelListBean> channelList;

            public int getPlanId() {
                return planId;
            }

            public List<ChannelListBean> getChannelList() {
                return channelList;
            }

            public static class ChannelListBean implements Serializable {
                private int channelId;
                private String channelTag;
                private String channelEventId;
                private List<PricePointValueBean> pricePointValue;

                public int getChannelId() {
                    return channelId;
                }

                public String getChannelTag() {
                    return channelTag;
                }

                public String getChannelEventId() {
                    return channelEventId;
                }

                public List<PricePointValueBean> getPricePointValue() {
                    return pricePointValue;
                }

                public static class PricePointValueBean implements Serializable {
                    /**
                     * value is an int, so only whole amounts are held; the currency comes as a
                     * separate String.
                     */
                    private int value;
                    private String currency;

                    public int getValue() {
                        return value;
                    }

                    public String getCurrency() {
                        return currency;
                    }
                }
            }
        }
    }
}
