/*
 * Holds the parsed reply of a plan lookup as a tree of plain Serializable beans: an outer envelope
 * with a code, status and message, one DataBean for a package, a list of PlanDetailsBean entries
 * under it, a list of ChannelListBean entries under each plan, and a list of PricePointValueBean
 * entries under each channel. No method checks, converts or copies anything. Each getter returns
 * the stored value or reference and each setter stores what it is given. Callers walk the tree
 * top-down with getters and must allow for null at every object and list level. Every int field
 * reads 0 until it is set.
 */
package in.weldalix.viplay.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope at the root of the tree; the whole tree serializes with it because every nested type
 * also implements Serializable. No serialVersionUID is declared, so the serial form is computed
 * from the class shape and adding, removing or retyping a field changes it.
 */
public class GetPlanResponse implements Serializable {

    /**
     * Unset reads 0, so a reply that carried 0 cannot be told apart from one that never set the
     * code.
     */
    private int code;
    /**
     * Null until set; nothing here relates status to code or keeps the two consistent.
     */
    private String status;
    private String message;
    /**
     * Null until set, so a chain such as getData().getPlanDetails() throws NullPointerException
     * when the reply had no data.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference rather than a copy, so changes made through it show up in this
     * response.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One package record, made of scalar descriptors plus the list of plans that belong to it.
     */
    public static class DataBean implements Serializable{

        /**
         * String identifier kept beside the int packageId; the two are independent fields and
         * neither is checked against the other.
         */
        private String _id;
        private int packageId;
        private String packageName;
        private int packageType;
        private String packageTitle;
        private String packageSubTitle;
        private String packageDescription;
        private String platform;
        /**
         * superStoreId, storeId and packId are plain ints that default to 0; no range is enforced.
         */
        private int superStoreId;
        private int storeId;
        private int packId;
        private int distributionChannelId;
        private String distributionChannelName;
        /**
         * Package-level country, separate from the country carried by each PricePointValueBean;
         * nothing ties the two together.
         */
        private String country;
        private String unitType;
        /**
         * Null unless set, and may also be an empty list; loops over it need both checks.
         */
        private List<PlanDetailsBean> planDetails;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getPackageId() {
            return packageId;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getPackageType() {
            return packageType;
        }

        public void setPackageType(int packageType) {
            this.packageType = packageType;
        }

        public String getPackageTitle() {
            return packageTitle;
        }

        public void setPackageTitle(String packageTitle) {
            this.packageTitle = packageTitle;
        }

        public String getPackageSubTitle() {
            return packageSubTitle;
        }

        public void setPackageSubTitle(String packageSubTitle) {
            this.packageSubTitle = packageSubTitle;
        }

        public String getPackageDescription() {
            return packageDescription;
        }

        public void setPackageDescription(String packageDescription) {
            this.packageDescription = packageDescription;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public int getSuperStoreId() {
            return superStoreId;
        }

        public void setSuperStoreId(int superStoreId) {
            this.superStoreId = superStoreId;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public int getPackId() {
            return packId;
        }

        public void setPackId(int packId) {
            this.packId = packId;
        }

        public int getDistributionChannelId() {
            return distributionChannelId;
        }

        public void setDistributionChannelId(int distributionChannelId) {
            this.distributionChannelId = distributionChannelId;
        }

        public String getDistributionChannelName() {
            return distributionChannelName;
        }

        public void setDistributionChannelName(String distributionChannelName) {
            this.distributionChannelName = distributionChannelName;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getUnitType() {
            return unitType;
        }

        public void setUnitType(String unitType) {
            this.unitType = unitType;
        }

        /**
         * Hands back the same list object that was stored, so adding or removing plans through it
         * alters this bean.
         */
        public List<PlanDetailsBean> getPlanDetails() {
            return planDetails;
        }

        /**
         * Stores the caller's list without copying it; later changes the caller makes to that list
         * are visible here.
         */
        public void setPlanDetails(List<PlanDetailsBean> planDetails) {
            this.planDetails = planDetails;
        }

        /**
         * One plan inside the package, made of limits, durations and settings plus the channels it
         * includes.
         */
        public static class PlanDetailsBean implements Serializable{

            /**
             * Held as an int but never used for ordering here; planDetails keeps whatever order
             * the list had when it was set.
             */
            private int plan_sequence_no;
            /**
             * Stored as an int rather than a boolean, so any int value passes through unchanged.
             */
            private int recommended;
            private String planType;
            private int planId;
            private String planName;
            private String planCaption;
            private String planDescription;
            /**
             * This and the other limit and duration fields up to fullSubStreamDurType are Strings
             * even where they hold numbers, so callers parse them. For example,
             * Integer.parseInt("30") gives 30, while a null, empty or non-numeric string makes
             * parseInt throw NumberFormatException.
             */
            private String tnbDays;
            private String tnbFreeCntLimit;
            private String singleDayCntLimit;
            private String fullSubCntLimit;
            /**
             * Unlike the neighbouring limit fields, this one is an int and so reads 0 when unset
             * instead of null.
             */
            private int channelFront;
            private String tnbStreamCntLimit;
            private String singleDayStreamLimit;
            private String fullSubStreamLimit;
            /**
             * Each stream duration string has a matching DurType string next to it; they are set
             * by separate setters, so nothing keeps a pair in step.
             */
            private String tnbStreamDuration;
            private String tnbStreamDurType;
            private String singleDayStreamDur;
            private String singleDayStreamDurType;
            private String fullSubStreamDuration;
            private String fullSubStreamDurType;
            /**
             * streamSetting is an int while streamDurSetting just below is a String; they are
             * independent and neither is validated.
             */
            private int streamSetting;
            private String streamDurSetting;
            private int ctyId;
            /**
             * Kept as an int flag rather than a boolean, so values other than 0 and 1 are stored
             * as given.
             */
            private int isCntFree;
            /**
             * planDuration is an int paired with the planDurType String; neither setter looks at
             * the other field.
             */
            private int planDuration;
            private String planDurType;
            private String product_id;
            /**
             * Null unless set; each entry carries its own list of price points.
             */
            private List<ChannelListBean> channelList;

            public int getPlan_sequence_no() {
                return plan_sequence_no;
            }

            public void setPlan_sequence_no(int plan_sequence_no) {
                this.plan_sequence_no = plan_sequence_no;
            }

            public int getRecommended() {
                return recommended;
            }

            public void setRecommended(int recommended) {
                this.recommended = recommended;
            }

            public String getPlanType() {
                return planType;
            }

            public void setPlanType(String planType) {
                this.planType = planType;
            }

            public int getPlanId() {
                return planId;
            }

            public void setPlanId(int planId) {
                this.planId = planId;
            }

            public String getPlanName() {
                return planName;
            }

            public void setPlanName(String planName) {
                this.planName = planName;
            }

            public String getPlanCaption() {
                return planCaption;
            }

            public void setPlanCaption(String planCaption) {
                this.planCaption = planCaption;
            }

            public String getPlanDescription() {
                return planDescription;
            }

            public void setPlanDescription(String planDescription) {
                this.planDescription = planDescription;
            }

            public String getTnbDays() {
                return tnbDays;
            }

            public void setTnbDays(String tnbDays) {
                this.tnbDays = tnbDays;
            }

            public String getTnbFreeCntLimit() {
                return tnbFreeCntLimit;
            }

            public void setTnbFreeCntLimit(String tnbFreeCntLimit) {
                this.tnbFreeCntLimit = tnbFreeCntLimit;
            }

            public String getSingleDayCntLimit() {
                return singleDayCntLimit;
            }

            public void setSingleDayCntLimit(String singleDayCntLimit) {
                this.singleDayCntLimit = singleDayCntLimit;
            }

            public String getFullSubCntLimit() {
                return fullSubCntLimit;
            }

            public void setFullSubCntLimit(String fullSubCntLimit) {
                this.fullSubCntLimit = fullSubCntLimit;
            }

            public int getChannelFront() {
                return channelFront;
            }

            public void setChannelFront(int channelFront) {
                this.channelFront = channelFront;
            }

            public String getTnbStreamCntLimit() {
                return tnbStreamCntLimit;
            }

            public void setTnbStreamCntLimit(String tnbStreamCntLimit) {
                this.tnbStreamCntLimit = tnbStreamCntLimit;
            }

            public String getSingleDayStreamLimit() {
                return singleDayStreamLimit;
            }

            public void setSingleDayStreamLimit(String singleDayStreamLimit) {
                this.singleDayStreamLimit = singleDayStreamLimit;
            }

            public String getFullSubStreamLimit() {
                return fullSubStreamLimit;
            }

            public void setFullSubStreamLimit(String fullSubStreamLimit) {
                this.fullSubStreamLimit = fullSubStreamLimit;
            }

            public String getTnbStreamDuration() {
                return tnbStreamDuration;
            }

            public void setTnbStreamDuration(String tnbStreamDuration) {
                this.tnbStreamDuration = tnbStreamDuration;
            }

            public String getTnbStreamDurType() {
                return tnbStreamDurType;
            }

            public void setTnbStreamDurType(String tnbStreamDurType) {
                this.tnbStreamDurType = tnbStreamDurType;
            }

            public String getSingleDayStreamDur() {
                return singleDayStreamDur;
            }

            public void setSingleDayStreamDur(String singleDayStreamDur) {
                this.singleDayStreamDur = singleDayStreamDur;
            }

            public String getSingleDayStreamDurType() {
                return singleDayStreamDurType;
            }

            public void setSingleDayStreamDurType(String singleDayStreamDurType) {
                this.singleDayStreamDurType = singleDayStreamDurType;
            }

            public String getFullSubStreamDuration() {
                return fullSubStreamDuration;
            }

            public void setFullSubStreamDuration(String fullSubStreamDuration) {
                this.fullSubStreamDuration = fullSubStreamDuration;
            }

            public String getFullSubStreamDurType() {
                return fullSubStreamDurType;
            }

            public void setFullSubStreamDurType(String fullSubStreamDurType) {
                this.fullSubStreamDurType = fullSubStreamDurType;
            }

            public int getStreamSetting() {
                return streamSetting;
            }

            public void setStreamSetting(int streamSetting) {
                this.streamSetting = streamSetting;
            }

            public String getStreamDurSetting() {
                return streamDurSetting;
            }

            public void setStreamDurSetting(String streamDurSetting) {
                this.streamDurSetting = streamDurSetting;
            }

            public int getCtyId() {
                return ctyId;
            }

            public void setCtyId(int ctyId) {
                this.ctyId = ctyId;
            }

            public int getIsCntFree() {
                return isCntFree;
            }

            public void setIsCntFree(int isCntFree) {
                this.isCntFree = isCntFree;
            }

            public int getPlanDuration() {
                return planDuration;
            }

            public void setPlanDuration(int planDuration) {
                this.planDuration = planDuration;
            }

            public String getPlanDurType() {
                return planDurType;
            }

            public void setPlanDurType(String planDurType) {
                this.planDurType = planDurType;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            /**
             * Returns the live list, so edits through it change this plan.
             */
            public List<ChannelListBean> getChannelList() {
                return channelList;
            }

            /**
             * Keeps the caller's list itself, so the list is shared with the caller rather than
             * copied.
             */
            public void setChannelList(List<ChannelListBean> channelList) {
                this.channelList = channelList;
            }

            /**
             * One channel within a plan, with display strings and the price points that apply to
             * it.
             */
            public static class ChannelListBean implements Serializable{

                private int channelId;
                private String channelName;
                private String channelTag;
                private String channelEventId;
                /**
                 * Declared apart from channelImage and pricePointValue, with its accessors placed
                 * between the fields; where a field is declared in the class has no effect on how
                 * it is read or set.
                 */
                private String disclaimer_text;

                public String getDisclaimer_text() {
                    return disclaimer_text;
                }

                public void setDisclaimer_text(String disclaimer_text) {
                    this.disclaimer_text = disclaimer_text;
                }

                private String channelImage;
                /**
                 * Null unless set; a channel may therefore have no price at all, and callers need
                 * to handle that case before indexing into it.
                 */
                private List<PricePointValueBean> pricePointValue;

                public int getChannelId() {
                    return channelId;
                }

                public void setChannelId(int channelId) {
                    this.channelId = channelId;
                }

                public String getChannelName() {
                    return channelName;
                }

                public void setChannelName(String channelName) {
                    this.channelName = channelName;
                }

                public String getChannelTag() {
                    return channelTag;
                }

                public void setChannelTag(String channelTag) {
                    this.channelTag = channelTag;
                }

                public String getChannelEventId() {
                    return channelEventId;
                }

                public void setChannelEventId(String channelEventId) {
                    this.channelEventId = channelEventId;
                }

                public String getChannelImage() {
                    return channelImage;
                }

                public void setChannelImage(String channelImage) {
                    this.channelImage = channelImage;
                }

                /**
                 * Returns the stored list, so callers share it with this bean.
                 */
                public List<PricePointValueBean> getPricePointValue() {
                    return pricePointValue;
                }

                /**
                 * Stores the given list reference unchanged, with no copy and no null check.
                 */
                public void setPricePointValue(List<PricePointValueBean> pricePointValue) {
                    this.pricePointValue = pricePointValue;
                }

                /**
                 * One price entry for a channel, made of a country, a whole-number value and a
                 * currency string.
                 */
                public static class PricePointValueBean implements Serializable{

                    /**
                     * Per-price country; one channel can list several entries that differ by this
                     * field, and nothing here prevents duplicates.
                     */
                    private String country;
                    /**
                     * An int, so only whole numbers from Integer.MIN_VALUE to Integer.MAX_VALUE
                     * fit; an unset entry reads 0, the same as an explicit 0.
                     */
                    private int value;
                    /**
                     * Free-form String with no format check; it is stored exactly as given.
                     */
                    private String currency;

                    public String getCountry() {
                        return country;
                    }

                    public void setCountry(String country) {
                        this.country = country;
                    }

                    public int getValue() {
                        return value;
                    }

                    public void setValue(int value) {
                        this.value = value;
                    }

                    public String getCurrency() {
                        return currency;
                    }

                    public void setCurrency(String currency) {
                        this.currency = currency;
                    }
                }
            }
        }
    }
}
