/*
 * Holds an application configuration reply as a tree of plain mutable beans: a top level with a
 * numeric code, status and message text and one data object, which groups nested beans and lists
 * for links, app keys, version rules, messaging, analytics, billing states, tabs and search pages.
 * Every class here only stores and returns values through getters and setters; nothing validates,
 * parses or fills in defaults beyond Java's own 0 for ints and null for references. Each class
 * implements Serializable and each nested class is static, so the whole tree can be written and
 * read back as one object graph.
 */
package in.weldalix.viplay.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding, removing
 * or renaming a field or method here or in any nested class changes that value, and instances
 * serialized before the change then fail to read back with InvalidClassException.
 */
public class AppConfigResponse implements Serializable {

    /**
     * Left at 0 when never set; this class gives no meaning to particular values, so deciding
     * whether a code means success is up to the caller.
     */
    private int code;
    private String status;
    private String message;
    /**
     * Null until setData is called; anyone reading nested settings through getData() must handle
     * that case, because no getter here substitutes an empty object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Stores the value as given; there is no range check, so negative or unexpected codes are
     * kept.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Free text, null when unset; it is returned exactly as stored, with no trimming or fallback
     * text.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored DataBean itself, so changes made through the returned object are seen by
     * everything else holding this response.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries no hidden reference to an enclosing AppConfigResponse, so it can be created and
     * serialized on its own. Field names mix underscores and camel case; they are kept exactly as
     * they are because each getter and setter name follows its field and default serialization
     * records fields by name.
     */
    public static class DataBean implements Serializable {

        private String app_subscription_pkg_id;
        /**
         * A primitive int, so an absent value reads as 0 rather than null, and a stored 0 cannot
         * be told apart from a value that was never set.
         */
        private int superStoreId;
        private ChunkInfoBean chunkInfo;
        private String support_email;
        private HelpUrlsBean helpUrls;
        private String cdnUrl;
        private FacebookAppBean facebookApp;
        private TwitterAppBean twitterApp;
        private GoogleAppBean googleApp;
        private SplashPoweredByBean splashPoweredBy;
        private String appShareUrl;
        private VersionBean version;
        /**
         * A single int, not a collection; like the other int fields it reads as 0 when never set.
         */
        private int force_update_country_list;

        /**
         * Each nested bean reference below is null until its setter runs, so a chain such as
         * getData().getMqttDetail() needs a null check at every step.
         */
        private MqttDetailBean mqttDetail;
        private AnalyticsDetailBean analyticsDetail;
        private IAPDataBean IAPData;
        private MaintenanceSettingsBean maintenanceSettings;
        private MenuSettingsBean menuSettings;
        private BillingConfigBean billingConfig;
        private DiziAdzConfigBean diziAdzConfig;
        /**
         * Every list field in this class is null, not empty, until a setter stores one; the List
         * interface is not Serializable itself, so the object actually stored must be a
         * Serializable implementation such as ArrayList for the whole tree to serialize.
         */
        private List<String> blockApps;
        private List<DashboardTabsBean> dashboardTabs;
        private List<FeedbackBean> feedback;
        private List<SearchPagesBean> searchPages;
        private List<DefaultStoreTabsBean> defaultStoreTabs;
        private List<String> filters;

        public int getSuperStoreId() {
            return superStoreId;
        }

        public void setSuperStoreId(int superStoreId) {
            this.superStoreId = superStoreId;
        }

        public ChunkInfoBean getChunkInfo() {
            return chunkInfo;
        }

        public void setChunkInfo(ChunkInfoBean chunkInfo) {
            this.chunkInfo = chunkInfo;
        }

        public String getCdnUrl() {
            return cdnUrl;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }

        public String getApp_subscription_pkg_id() {
            return app_subscription_pkg_id;
        }

        public void setApp_subscription_pkg_id(String app_subscription_pkg_id) {
            this.app_subscription_pkg_id = app_subscription_pkg_id;
        }

        public String getSupport_email() {
            return support_email;
        }

        public void setSupport_email(String support_email) {
            this.support_email = support_email;
        }

        public HelpUrlsBean getHelpUrls() {
            return helpUrls;
        }

        public void setHelpUrls(HelpUrlsBean helpUrls) {
            this.helpUrls = helpUrls;
        }

        public FacebookAppBean getFacebookApp() {
            return facebookApp;
        }

        public void setFacebookApp(FacebookAppBean facebookApp) {
            this.facebookApp = facebookApp;
        }

        public TwitterAppBean getTwitterApp() {
            return twitterApp;
        }

        public void setTwitterApp(TwitterAppBean twitterApp) {
            this.twitterApp = twitterApp;
        }

        public GoogleAppBean getGoogleApp() {
            return googleApp;
        }

        public void setGoogleApp(GoogleAppBean googleApp) {
            this.googleApp = googleApp;
        }

        public SplashPoweredByBean getSplashPoweredBy() {
            return splashPoweredBy;
        }

        public void setSplashPoweredBy(SplashPoweredByBean splashPoweredBy) {
            this.splashPoweredBy = splashPoweredBy;
        }

        public String getAppShareUrl() {
            return appShareUrl;
        }

        public void setAppShareUrl(String appShareUrl) {
            this.appShareUrl = appShareUrl;
        }

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        public int getForce_update_country_list() {
            return force_update_country_list;
        }

        public void setForce_update_country_list(int force_update_country_list) {
            this.force_update_country_list = force_update_country_list;
        }

        public MqttDetailBean getMqttDetail() {
            return mqttDetail;
        }

        public void setMqttDetail(MqttDetailBean mqttDetail) {
            this.mqttDetail = mqttDetail;
        }

        public AnalyticsDetailBean getAnalyticsDetail() {
            return analyticsDetail;
        }

        public void setAnalyticsDetail(AnalyticsDetailBean analyticsDetail) {
            this.analyticsDetail = analyticsDetail;
        }

        /**
         * Accessor pair for the capitalised IAPData field; the setter receives its value through a
         * parameter named bean and stores that reference unchanged.
         */
        public IAPDataBean getIAPData() {
            return IAPData;
        }

        public void setIAPData(IAPDataBean bean) {
            this.IAPData = bean;
        }

        public MaintenanceSettingsBean getMaintenanceSettings() {
            return maintenanceSettings;
        }

        public void setMaintenanceSettings(MaintenanceSettingsBean maintenanceSettings) {
            this.maintenanceSettings = maintenanceSettings;
        }

        public MenuSettingsBean getMenuSettings() {
            return menuSettings;
        }

        public void setMenuSettings(MenuSettingsBean menuSettings) {
            this.menuSettings = menuSettings;
        }

        public BillingConfigBean getBillingConfig() {
            return billingConfig;
        }

        public void setBillingConfig(BillingConfigBean billingConfig) {
            this.billingConfig = billingConfig;
        }

        public DiziAdzConfigBean getDiziAdzConfig() {
            return diziAdzConfig;
        }

        public void setDiziAdzConfig(DiziAdzConfigBean diziAdzConfig) {
            this.diziAdzConfig = diziAdzConfig;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing entries through
         * the result changes this bean; the same holds for every list getter in this file.
         */
        public List<String> getBlockApps() {
            return blockApps;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list appear
         * here too; passing null clears the field.
         */
        public void setBlockApps(List<String> blockApps) {
            this.blockApps = blockApps;
        }

        public List<DashboardTabsBean> getDashboardTabs() {
            return dashboardTabs;
        }

        public void setDashboardTabs(List<DashboardTabsBean> dashboardTabs) {
            this.dashboardTabs = dashboardTabs;
        }

        public List<FeedbackBean> getFeedback() {
            return feedback;
        }

        public void setFeedback(List<FeedbackBean> feedback) {
            this.feedback = feedback;
        }

        public List<SearchPagesBean> getSearchPages() {
            return searchPages;
        }

        public void setSearchPages(List<SearchPagesBean> searchPages) {
            this.searchPages = searchPages;
        }

        public List<DefaultStoreTabsBean> getDefaultStoreTabs() {
            return defaultStoreTabs;
        }

        public void setDefaultStoreTabs(List<DefaultStoreTabsBean> defaultStoreTabs) {
            this.defaultStoreTabs = defaultStoreTabs;
        }

        public List<String> getFilters() {
            return filters;
        }

        public void setFilters(List<String> filters) {
            this.filters = filters;
        }

        /**
         * Wraps one text value; like every nested bean it is static and Serializable, so it can be
         * built or read without the enclosing DataBean.
         */
        public static class ChunkInfoBean implements Serializable {

            private String aboutStore;

            public String getAboutStore() {
                return aboutStore;
            }

            public void setAboutStore(String aboutStore) {
                this.aboutStore = aboutStore;
            }
        }

        /**
         * Four link strings stored as plain text; nothing checks that they are well-formed or
         * non-empty, so any code that opens one must handle null and malformed values.
         */
        public static class HelpUrlsBean implements Serializable {

            private String privacy_url;
            private String faq_url;
            private String terms_url;
            private String refer_and_earn_know_more_url;

            public String getPrivacy_url() {
                return privacy_url;
            }

            public void setPrivacy_url(String privacy_url) {
                this.privacy_url = privacy_url;
            }

            public String getFaq_url() {
                return faq_url;
            }

            public void setFaq_url(String faq_url) {
                this.faq_url = faq_url;
            }

            public String getTerms_url() {
                return terms_url;
            }

            public void setTerms_url(String terms_url) {
                this.terms_url = terms_url;
            }

            public String getRefer_and_earn_know_more_url() {
                return refer_and_earn_know_more_url;
            }

            public void setRefer_and_earn_know_more_url(String refer_and_earn_know_more_url) {
                this.refer_and_earn_know_more_url = refer_and_earn_know_more_url;
            }
        }

        /**
         * Field names start with capitals (AppId, Secret) while the accessors use the usual
         * getAppId and getSecret form, so renaming a field keeps the accessors working but changes
         * the serialized form.
         */
        public static class FacebookAppBean implements Serializable {

            private String AppId;
            private String Secret;

            public String getAppId() {
                return AppId;
            }

            public void setAppId(String AppId) {
                this.AppId = AppId;
            }

            public String getSecret() {
                return Secret;
            }

            public void setSecret(String Secret) {
                this.Secret = Secret;
            }
        }

        /**
         * Same two-string shape as the other app beans but a separate type, so a TwitterAppBean
         * cannot be passed where a FacebookAppBean or GoogleAppBean is expected.
         */
        public static class TwitterAppBean implements Serializable {

            private String Key;
            private String Secret;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getSecret() {
                return Secret;
            }

            public void setSecret(String Secret) {
                this.Secret = Secret;
            }
        }

        /**
         * Three independent strings, each null until its setter runs; no pairing between Token,
         * Secret and Key is enforced, so any one may be set without the others.
         */
        public static class GoogleAppBean implements Serializable {

            private String Token;
            private String Secret;
            private String Key;

            public String getToken() {
                return Token;
            }

            public void setToken(String Token) {
                this.Token = Token;
            }

            public String getSecret() {
                return Secret;
            }

            public void setSecret(String Secret) {
                this.Secret = Secret;
            }

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }
        }

        /**
         * Reaching the text goes through getData(), getSplashPoweredBy() and getText(), and each
         * of the first two may return null.
         */
        public static class SplashPoweredByBean implements Serializable {

            private String Text;

            public String getText() {
                return Text;
            }

            public void setText(String Text) {
                this.Text = Text;
            }
        }

        /**
         * All three values are strings, force_update included, and no comparison or parsing
         * happens here; whatever compares the android value with a running build or reads
         * force_update as a yes or no must convert the text itself and handle null.
         */
        public static class VersionBean implements Serializable {

            private String android;
            private String force_update;
            private String update_text;

            public String getAndroid() {
                return android;
            }

            public void setAndroid(String android) {
                this.android = android;
            }

            public String getForce_update() {
                return force_update;
            }

            public void setForce_update(String force_update) {
                this.force_update = force_update;
            }

            public String getUpdate_text() {
                return update_text;
            }

            public void setUpdate_text(String update_text) {
                this.update_text = update_text;
            }
        }


        /**
         * Fourteen string settings, each stored and returned unchanged with no check for presence
         * or format; the getters come in a different order from the fields, which has no effect on
         * behaviour or on the serialized form.
         */
        public static class MqttDetailBean implements Serializable {

            private String aws_end_point;
            private String aws_region;
            private String cognito_pool_id;
            private String aws_iot_policy_name;
            private String certificate_id;
            private String certificate_version;
            private String certificate_path;
            private String certificate_signing_request_organization;
            private String certificate_signing_request_organizational_unit;
            private String certificate_common_name;
            private String certificate_country_name;
            private String global_topic_name;
            private String keystore_certificate_password;
            private String publishing_topic_name;

            /**
             * Declared last among the fields but given the first accessor pair; ordering accessors
             * differently from fields changes nothing, so new pairs can be placed anywhere.
             */
            public String getPublishing_topic_name() {
                return publishing_topic_name;
            }

            public void setPublishing_topic_name(String publishing_topic_name) {
                this.publishing_topic_name = publishing_topic_name;
            }

            public String getAws_end_point() {
                return aws_end_point;
            }

            public void setAws_end_point(String aws_end_point) {
                this.aws_end_point = aws_end_point;
            }

            public String getAws_region() {
                return aws_region;
            }

            public void setAws_region(String aws_region) {
                this.aws_region = aws_region;
            }

            /**
             * Returns null when never set; there is no fallback to any other field in this bean.
             */
            public String getAws_iot_policy_name() {
                return aws_iot_policy_name;
            }

            public void setAws_iot_policy_name(String aws_iot_policy_name) {
                this.aws_iot_policy_name = aws_iot_policy_name;
            }

            public String getCertificate_id() {
                return certificate_id;
            }

            public void setCertificate_id(String certificate_id) {
                this.certificate_id = certificate_id;
            }

            public String getCognito_pool_id() {
                return cognito_pool_id;
            }

            public void setCognito_pool_id(String cognito_pool_id) {
                this.cognito_pool_id = cognito_pool_id;
            }

            public String getCertificate_version() {
                return certificate_version;
            }

            public void setCertificate_version(String certificate_version) {
                this.certificate_version = certificate_version;
            }

            public String getCertificate_path() {
                return certificate_path;
            }

            public void setCertificate_path(String certificate_path) {
                this.certificate_path = certificate_path;
            }

            public String getCertificate_signing_request_organization() {
                return certificate_signing_request_organization;
            }

            public void setCertificate_signing_request_organization(String certificate_signing_request_organization) {
                this.certificate_signing_request_organization = certificate_signing_request_organization;
            }

            public String getCertificate_signing_request_organizational_unit() {
                return certificate_signing_request_organizational_unit;
            }

            public void setCertificate_signing_request_organizational_unit(String certificate_signing_request_organizational_unit) {
                this.certificate_signing_request_organizational_unit = certificate_signing_request_organizational_unit;
            }

            public String getCertificate_common_name() {
                return certificate_common_name;
            }

            public void setCertificate_common_name(String certificate_common_name) {
                this.certificate_common_name = certificate_common_name;
            }

            public String getCertificate_country_name() {
                return certificate_country_name;
            }

            public void setCertificate_country_name(String certificate_country_name) {
                this.certificate_country_name = certificate_country_name;
            }

            /**
             * global_topic_name and publishing_topic_name are separate fields with no link between
             * them, so setting one leaves the other untouched.
             */
            public String getGlobal_topic_name() {
                return global_topic_name;
            }

            public void setGlobal_topic_name(String global_topic_name) {
                this.global_topic_name = global_topic_name;
            }

            public String getKeystore_certificate_password() {
                return keystore_certificate_password;
            }

            public void setKeystore_certificate_password(String keystore_certificate_password) {
                this.keystore_certificate_password = keystore_certificate_password;
            }
        }


        /**
         * isSmsEnable and isContactEnable are strings rather than booleans, so there is no default
         * of false: an unset value is null, and what each text value means is left to the caller.
         */
        public static class AnalyticsDetailBean implements Serializable {

            private String session_api;
            private String event_api;
            private String analytics_authorization;
            private String isSmsEnable;
            private String isContactEnable;

            public String getSession_api() {
                return session_api;
            }

            public void setSession_api(String session_api) {
                this.session_api = session_api;
            }

            public String getEvent_api() {
                return event_api;
            }

            public void setEvent_api(String event_api) {
                this.event_api = event_api;
            }

            /**
             * Returned exactly as stored; no header format or prefix is added here.
             */
            public String getAnalytics_authorization() {
                return analytics_authorization;
            }

            public void setAnalytics_authorization(String analytics_authorization) {
                this.analytics_authorization = analytics_authorization;
            }

            public String getIsContactEnable() {
                return isContactEnable;
            }

            public void setIsContactEnable(String isContactEnable) {
                this.isContactEnable = isContactEnable;
            }

            public String getIsSmsEnable() {
                return isSmsEnable;
            }

            public void setIsSmsEnable(String isSmsEnable) {
                this.isSmsEnable = isSmsEnable;
            }
        }

        /**
         * Holds one string, returned exactly as stored; no decoding or checking of it happens in
         * this class.
         */
        public static class IAPDataBean implements Serializable {

            private String public_key;

            public String getPublic_key() {
                return public_key;
            }

            public void setPublic_key(String public_key) {
                this.public_key = public_key;
            }
        }

        /**
         * MaintenanceFlag is an int, so an unset flag reads as 0; the message is a separate string
         * that may be null whatever the flag holds, since nothing ties the two together.
         */
        public static class MaintenanceSettingsBean implements Serializable {

            private int MaintenanceFlag;
            private String MaintenanceMessage;

            public int getMaintenanceFlag() {
                return MaintenanceFlag;
            }

            /**
             * The parameter is lower-case while the field starts with a capital, so the names
             * differ; the this. prefix keeps the assignment aimed at the field even if the two
             * names are ever made equal.
             */
            public void setMaintenanceFlag(int maintenanceFlag) {
                this.MaintenanceFlag = maintenanceFlag;
            }

            public String getMaintenanceMessage() {
                return MaintenanceMessage;
            }

            public void setMaintenanceMessage(String maintenanceMessage) {
                this.MaintenanceMessage = maintenanceMessage;
            }
        }

        /**
         * Both ids are strings, unlike the int ids in the tab beans such as tab_id and storeId, so
         * relating them needs an explicit conversion that fails on non-numeric text.
         */
        public static class MenuSettingsBean implements Serializable {

            private String bottom_sub_group_id;
            private String top_sub_group_id;

            public String getBottom_sub_group_id() {
                return bottom_sub_group_id;
            }

            public void setBottom_sub_group_id(String bottom_sub_group_id) {
                this.bottom_sub_group_id = bottom_sub_group_id;
            }

            public String getTop_sub_group_id() {
                return top_sub_group_id;
            }

            public void setTop_sub_group_id(String top_sub_group_id) {
                this.top_sub_group_id = top_sub_group_id;
            }
        }

        /**
         * Groups five state beans (parking, subscribed, grace, suspend, unsubscribed); each is
         * null until set, so reading the values for one state means checking that state's bean for
         * null first.
         */
        public static class BillingConfigBean implements Serializable {

            private ParkingBean parking;
            private SubscribedBean subscribed;
            private GraceBean grace;
            private SuspendBean suspend;
            private UnsubscribedBean unsubscribed;

            public ParkingBean getParking() {
                return parking;
            }

            public void setParking(ParkingBean parking) {
                this.parking = parking;
            }

            public SubscribedBean getSubscribed() {
                return subscribed;
            }

            public void setSubscribed(SubscribedBean subscribed) {
                this.subscribed = subscribed;
            }

            public GraceBean getGrace() {
                return grace;
            }

            public void setGrace(GraceBean grace) {
                this.grace = grace;
            }

            public SuspendBean getSuspend() {
                return suspend;
            }

            public void setSuspend(SuspendBean suspend) {
                this.suspend = suspend;
            }

            public UnsubscribedBean getUnsubscribed() {
                return unsubscribed;
            }

            public void setUnsubscribed(UnsubscribedBean unsubscribed) {
                this.unsubscribed = unsubscribed;
            }

            /**
             * The five state classes share the same three int fields but are distinct types with
             * no common parent, so code cannot handle them through one type, and any change to the
             * field set has to be repeated in each class. All three ints read as 0 when never set.
             */
            public static class ParkingBean implements Serializable {

                private int subscription;
                private int recharge;
                private int service;

                public int getSubscription() {
                    return subscription;
                }

                public void setSubscription(int subscription) {
                    this.subscription = subscription;
                }

                public int getRecharge() {
                    return recharge;
                }

                public void setRecharge(int recharge) {
                    this.recharge = recharge;
                }

                public int getService() {
                    return service;
                }

                public void setService(int service) {
                    this.service = service;
                }
            }

            /**
             * Same layout as ParkingBean; its subscription, recharge and service values are stored
             * apart from those of every other state, so changing one state never affects another.
             */
            public static class SubscribedBean implements Serializable {

                private int subscription;
                private int recharge;
                private int service;

                public int getSubscription() {
                    return subscription;
                }

                public void setSubscription(int subscription) {
                    this.subscription = subscription;
                }

                public int getRecharge() {
                    return recharge;
                }

                public void setRecharge(int recharge) {
                    this.recharge = recharge;
                }

                public int getService() {
                    return service;
                }

                public void setService(int service) {
                    this.service = service;
                }
            }

            /**
             * Same three ints as the other states; a GraceBean that was created but never filled
             * in reads 0, 0 and 0, the same as one explicitly set to zeros.
             */
            public static class GraceBean implements Serializable {

                private int subscription;
                private int recharge;
                private int service;

                public int getSubscription() {
                    return subscription;
                }

                public void setSubscription(int subscription) {
                    this.subscription = subscription;
                }

                public int getRecharge() {
                    return recharge;
                }

                public void setRecharge(int recharge) {
                    this.recharge = recharge;
                }

                public int getService() {
                    return service;
                }

                public void setService(int service) {
                    this.service = service;
                }
            }

            /**
             * Identical field set to the other state beans; the state it belongs to is known only
             * from which BillingConfigBean field holds it, not from anything inside it.
             */
            public static class SuspendBean implements Serializable {

                private int subscription;
                private int recharge;
                private int service;

                public int getSubscription() {
                    return subscription;
                }

                public void setSubscription(int subscription) {
                    this.subscription = subscription;
                }

                public int getRecharge() {
                    return recharge;
                }

                public void setRecharge(int recharge) {
                    this.recharge = recharge;
                }

                public int getService() {
                    return service;
                }

                public void setService(int service) {
                    this.service = service;
                }
            }

            /**
             * Last of the five state shapes; like the others it keeps no link back to its
             * BillingConfigBean, so the same instance could be stored under two states and a
             * change through one would show under both.
             */
            public static class UnsubscribedBean implements Serializable {

                private int subscription;
                private int recharge;
                private int service;

                public int getSubscription() {
                    return subscription;
                }

                public void setSubscription(int subscription) {
                    this.subscription = subscription;
                }

                public int getRecharge() {
                    return recharge;
                }

                public void setRecharge(int recharge) {
                    this.recharge = recharge;
                }

                public int getService() {
                    return service;
                }

                public void setService(int service) {
                    this.service = service;
                }
            }
        }

        /**
         * A single string id, null when unset; nothing here checks its form.
         */
        public static class DiziAdzConfigBean implements Serializable {

            private String publisher_id;

            public String getPublisher_id() {
                return publisher_id;
            }

            public void setPublisher_id(String publisher_id) {
                this.publisher_id = publisher_id;
            }
        }

        /**
         * sequence, parent_id and the other ints are stored as given; this class does no sorting
         * or tree building, so ordering tabs by sequence or linking them by parent_id is left to
         * the code that reads the list.
         */
        public static class DashboardTabsBean implements Serializable {

            private int tab_id;
            private String tab;
            private String display_name;
            private int sequence;
            private int parent_id;
            /**
             * is_webview and show_ads are ints rather than booleans; an unset value reads as 0 and
             * any other value is kept unchanged.
             */
            private int is_webview;
            private int show_ads;
            private int storeId;
            /**
             * Declared with a wildcard element type, so elements come back as Object and must be
             * cast; for serialization both the list and each element must be Serializable.
             */
            private List<?> sub_tabs;

            public int getTab_id() {
                return tab_id;
            }

            public void setTab_id(int tab_id) {
                this.tab_id = tab_id;
            }

            public String getTab() {
                return tab;
            }

            public void setTab(String tab) {
                this.tab = tab;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public int getSequence() {
                return sequence;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }

            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public int getIs_webview() {
                return is_webview;
            }

            public void setIs_webview(int is_webview) {
                this.is_webview = is_webview;
            }

            public int getShow_ads() {
                return show_ads;
            }

            public void setShow_ads(int show_ads) {
                this.show_ads = show_ads;
            }

            public int getStoreId() {
                return storeId;
            }

            public void setStoreId(int storeId) {
                this.storeId = storeId;
            }


            /**
             * Because the return type is List<?>, the compiler allows only null to be added
             * through it without a cast, even though the underlying list may accept more.
             */
            public List<?> getSub_tabs() {
                return sub_tabs;
            }

            public void setSub_tabs(List<?> sub_tabs) {
                this.sub_tabs = sub_tabs;
            }
        }

        /**
         * An id paired with its topic text; id is 0 when unset, so a real entry with id 0 cannot
         * be told apart from an empty one.
         */
        public static class FeedbackBean implements Serializable {

            private int id;
            private String topic;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTopic() {
                return topic;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }
        }

        /**
         * Ties one store_id to a list of page names; pages is null until set, and the same
         * store_id may appear in several entries because nothing here enforces uniqueness.
         */
        public static class SearchPagesBean implements Serializable {

            private int store_id;
            private List<String> pages;

            public int getStore_id() {
                return store_id;
            }

            public void setStore_id(int store_id) {
                this.store_id = store_id;
            }

            public List<String> getPages() {
                return pages;
            }

            public void setPages(List<String> pages) {
                this.pages = pages;
            }
        }

        /**
         * Shares tab_id, tab, display_name, sequence, parent_id and is_webview with
         * DashboardTabsBean but is an unrelated class that adds tab_name, activity_name,
         * is_visible and portlet_id and lacks show_ads, storeId and sub_tabs, so values move
         * between the two only by copying field by field.
         */
        public static class DefaultStoreTabsBean implements Serializable {

            private int tab_id;
            private String tab;
            private String tab_name;
            private String display_name;
            private int sequence;
            private int parent_id;
            private int is_webview;
            /**
             * Held as text only; nothing in this class resolves it to a class or screen.
             */
            private String activity_name;
            /**
             * An int like is_webview; an unset value reads as 0, which cannot be told apart from
             * an explicit 0.
             */
            private int is_visible;
            /**
             * A string, unlike the int tab_id and parent_id beside it, so comparing it with those
             * needs a conversion.
             */
            private String portlet_id;

            public int getTab_id() {
                return tab_id;
            }

            public void setTab_id(int tab_id) {
                this.tab_id = tab_id;
            }

            public String getTab() {
                return tab;
            }

            public void setTab(String tab) {
                this.tab = tab;
            }

            public String getTab_name() {
                return tab_name;
            }

            public void setTab_name(String tab_name) {
                this.tab_name = tab_name;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public int getSequence() {
                return sequence;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }

            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public int getIs_webview() {
                return is_webview;
            }

            public void setIs_webview(int is_webview) {
                this.is_webview = is_webview;
            }

            public String getActivity_name() {
                return activity_name;
            }

            public void setActivity_name(String activity_name) {
                this.activity_name = activity_name;
            }

            public int getIs_visible() {
                return is_visible;
            }

            public void setIs_visible(int is_visible) {
                this.is_visible = is_visible;
            }

            public String getPortlet_id() {
                return portlet_id;
            }

            /**
             * Stores the reference as given, including null, like every other setter in the tree;
             * no setter here returns the bean, so calls cannot be chained.
             */
            public void setPortlet_id(String portlet_id) {
                this.portlet_id = portlet_id;
            }
        }
    }
}
