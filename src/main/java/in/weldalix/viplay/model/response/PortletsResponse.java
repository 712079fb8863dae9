/*
 * Holds one portlets response as a tree of mutable beans. An outer envelope with a numeric code,
 * status and message wraps a DataBean that names the store, page and super store and carries a
 * list of PortletDataBean entries. Each entry may hold engagement counters, a supporting image,
 * package details and a set of comment and sharing permission flags, each in its own nested static
 * class. Every method reads or writes one field, so nothing checks, copies or links values across
 * levels; callers fill the tree through setters and read it back through getters in any order.
 */
package in.weldalix.viplay.model.response;

import java.util.List;

/**
 * Top-level envelope: code, status and message sit beside data rather than inside it, so they can
 * be read even when data was never set and is still null.
 */
public class PortletsResponse {

    /**
     * Stays 0 until setCode is called, since an int field cannot be null, so an unset code cannot
     * be told apart from an explicit 0.
     */
    private int code;
    private String status;
    private String message;
    /**
     * Null until setData is called, and every path into the nested beans starts here, so
     * getData().getPortlet_data() throws a NullPointerException when data was never set.
     */
    private PortletsResponse.DataBean data;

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

    public PortletsResponse.DataBean getData() {
        return data;
    }

    public void setData(PortletsResponse.DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and filled on its own without a PortletsResponse
     * instance and attached later through setData.
     */
    public static class DataBean {

        private int store_id;
        private int page_id;
        /**
         * Stored separately from portlet_data and never compared with the list's size, so a count
         * of 3 next to a list of 2 entries is kept exactly as given.
         */
        private int portlet_count;
        private int super_store_id;
        /**
         * Null until set; the getter hands back the same List object that was stored, so adding or
         * removing entries through the returned list changes this bean's contents too.
         */
        private List<PortletsResponse.DataBean.PortletDataBean> portlet_data;

        public int getSuper_store_id() {
            return super_store_id;
        }

        public void setSuper_store_id(int super_store_id) {
            this.super_store_id = super_store_id;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public int getPage_id() {
            return page_id;
        }

        public void setPage_id(int page_id) {
            this.page_id = page_id;
        }

        public int getPortlet_count() {
            return portlet_count;
        }

        public void setPortlet_count(int portlet_count) {
            this.portlet_count = portlet_count;
        }

        public List<PortletsResponse.DataBean.PortletDataBean> getPortlet_data() {
            return portlet_data;
        }

        public void setPortlet_data(List<PortletsResponse.DataBean.PortletDataBean> portlet_data) {
            this.portlet_data = portlet_data;
        }

        /**
         * One portlet entry: its scalar fields default to 0 or null, and each of its four nested
         * beans stays null until its setter is called, so a portlet sent without media, package or
         * UGC data reads null there.
         */
        public static class PortletDataBean {

            private int portlet_id;
            /**
             * Kept as the value given; the portlet_data list is not sorted by it here, so any
             * ordering by sequence has to be done by the caller.
             */
            private int portlet_sequence;
            private String portlet_title;
            private String portlet_type;
            /**
             * Carries its own is_liked, which is a different field from the is_liked on this
             * portlet; setting one leaves the other unchanged.
             */
            private EngagementBean engagement;
            private PortletsResponse.DataBean.PortletDataBean.PortletSupportingMediaBean portlet_supporting_media;
            private PortletsResponse.DataBean.PortletDataBean.UgcInformationBean ugc_information;

            public EngagementBean getEngagement() {
                return engagement;
            }

            public void setEngagement(EngagementBean engagement) {
                this.engagement = engagement;
            }

            public PortletsResponse.DataBean.PortletDataBean.PortletSupportingMediaBean getPortlet_supporting_media() {
                return portlet_supporting_media;
            }

            public void setPortlet_supporting_media(PortletsResponse.DataBean.PortletDataBean.PortletSupportingMediaBean portlet_supporting_media) {
                this.portlet_supporting_media = portlet_supporting_media;
            }

            public PortletsResponse.DataBean.PortletDataBean.UgcInformationBean getUgc_information() {
                return ugc_information;
            }

            public void setUgc_information(PortletsResponse.DataBean.PortletDataBean.UgcInformationBean ugc_information) {
                this.ugc_information = ugc_information;
            }

            /**
             * Declared after the accessors above, which Java allows; where a field sits in the
             * class has no effect on how it is read or written.
             */
            private PortletsResponse.DataBean.PortletDataBean.PackageInformationBean package_information;

            public PortletsResponse.DataBean.PortletDataBean.PackageInformationBean getPackage_information() {
                return package_information;
            }

            public void setPackage_information(PortletsResponse.DataBean.PortletDataBean.PackageInformationBean package_information) {
                this.package_information = package_information;
            }

            /**
             * Like portlet_count in DataBean, this count is not derived from any list here and
             * reads 0 until it is set.
             */
            private int portlet_content_count;

            public int getPortlet_content_count() {
                return portlet_content_count;
            }

            public void setPortlet_content_count(int portlet_content_count) {
                this.portlet_content_count = portlet_content_count;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            /**
             * Backs the getter and setter just above it; the same int default of 0 applies when it
             * is never set.
             */
            private int is_liked;

            public int getPortlet_id() {
                return portlet_id;
            }

            public void setPortlet_id(int portlet_id) {
                this.portlet_id = portlet_id;
            }

            public int getPortlet_sequence() {
                return portlet_sequence;
            }

            public void setPortlet_sequence(int portlet_sequence) {
                this.portlet_sequence = portlet_sequence;
            }

            public String getPortlet_title() {
                return portlet_title;
            }

            public void setPortlet_title(String portlet_title) {
                this.portlet_title = portlet_title;
            }

            public String getPortlet_type() {
                return portlet_type;
            }

            public void setPortlet_type(String portlet_type) {
                this.portlet_type = portlet_type;
            }

            /**
             * Package details for one portlet; its portlet_id is a separate field from the
             * enclosing PortletDataBean's portlet_id, so the two can hold different values.
             */
            public static class PackageInformationBean {

                private int portlet_id;
                private int package_id;
                private int parent_package_id;
                private String plan_type;
                /**
                 * An int rather than a boolean, so any value, including negatives or 2, is stored
                 * unchanged, and a bean that was never filled reads 0.
                 */
                private int is_paid;
                private String child_package_name;

                /**
                 * The getter and setter spell the name with a single p, matching the field;
                 * renaming the field without the accessor pair leaves them out of step.
                 */
                public String getPortlet_suporting_text() {
                    return portlet_suporting_text;
                }

                public void setPortlet_suporting_text(String portlet_suporting_text) {
                    this.portlet_suporting_text = portlet_suporting_text;
                }

                private String portlet_suporting_text;

                public int getPortlet_id() {
                    return portlet_id;
                }

                public void setPortlet_id(int portlet_id) {
                    this.portlet_id = portlet_id;
                }

                public int getPackage_id() {
                    return package_id;
                }

                public void setPackage_id(int package_id) {
                    this.package_id = package_id;
                }

                public int getParent_package_id() {
                    return parent_package_id;
                }

                public void setParent_package_id(int parent_package_id) {
                    this.parent_package_id = parent_package_id;
                }

                public String getPlan_type() {
                    return plan_type;
                }

                public void setPlan_type(String plan_type) {
                    this.plan_type = plan_type;
                }

                public int getIs_paid() {
                    return is_paid;
                }

                public void setIs_paid(int is_paid) {
                    this.is_paid = is_paid;
                }

                public String getChild_package_name() {
                    return child_package_name;
                }

                public void setChild_package_name(String child_package_name) {
                    this.child_package_name = child_package_name;
                }
            }

            /**
             * Engagement figures for one portlet: only is_liked is numeric, while the four counts
             * are Strings.
             */
            public static class EngagementBean {

                private int is_liked;
                /**
                 * Counts are held as text, so summing or comparing them needs parsing first, and
                 * null or non-numeric strings must be handled by the caller; compared as text,
                 * "12" sorts before "9" because '1' comes before '9'.
                 */
                private String like_count;
                private String share_count;
                private String comment_count;
                private String view_count;

                public int getIs_liked() {
                    return is_liked;
                }

                public void setIs_liked(int is_liked) {
                    this.is_liked = is_liked;
                }

                public String getLike_count() {
                    return like_count;
                }

                public void setLike_count(String like_count) {
                    this.like_count = like_count;
                }

                public String getShare_count() {
                    return share_count;
                }

                public void setShare_count(String share_count) {
                    this.share_count = share_count;
                }

                public String getComment_count() {
                    return comment_count;
                }

                public void setComment_count(String comment_count) {
                    this.comment_count = comment_count;
                }

                public String getView_count() {
                    return view_count;
                }

                public void setView_count(String view_count) {
                    this.view_count = view_count;
                }
            }

            /**
             * Wraps one ImageBean; reading the URL walks
             * getPortlet_supporting_media().getImage().getImage_1(), and each step can be null
             * because none of these fields is initialised.
             */
            public static class PortletSupportingMediaBean {

                /**
                 * Declared with its full nested path while the accessors use the short name
                 * ImageBean; both name the same class, which resolves from inside
                 * PortletSupportingMediaBean.
                 */
                private PortletsResponse.DataBean.PortletDataBean.PortletSupportingMediaBean.ImageBean image;

                public ImageBean getImage() {
                    return image;
                }

                public void setImage(ImageBean image) {
                    this.image = image;
                }

                public static class ImageBean {
                    /**
                     * The only image slot, a String stored with no format checks and null until
                     * set.
                     */
                    private String image_1;

                    public String getImage_1() {
                        return image_1;
                    }

                    public void setImage_1(String image_1) {
                        this.image_1 = image_1;
                    }
                }
            }

            /**
             * Eleven int flags covering comments, replies, likes, sharing, attachments, deletion
             * and abuse reports; all default to 0 and every setter stores whatever int it is
             * given.
             */
            public static class UgcInformationBean {

                /**
                 * Named as a level rather than an is_ flag, yet stored the same way, as a plain
                 * int with no bounds applied.
                 */
                private int admin_reply_on_comment_level;
                private int is_admin_allowed_to_comment;
                private int is_admin_hanging_comment_allowed;
                private int is_attachment_allowed;
                private int is_comment_allowed;
                private int is_content_like_allowed;
                private int is_content_share_allowed;
                private int is_delete_comment_allowed;
                private int is_report_abuse_allowed;
                private int is_user_to_admin_reply_allowed;
                private int is_user_to_user_reply_allowed;

                public int getIs_content_like_allowed() {
                    return is_content_like_allowed;
                }

                public void setIs_content_like_allowed(int is_content_like_allowed) {
                    this.is_content_like_allowed = is_content_like_allowed;
                }

                public int getAdmin_reply_on_comment_level() {
                    return admin_reply_on_comment_level;
                }

                public void setAdmin_reply_on_comment_level(int admin_reply_on_comment_level) {
                    this.admin_reply_on_comment_level = admin_reply_on_comment_level;
                }

                public int getIs_content_share_allowed() {
                    return is_content_share_allowed;
                }

                public void setIs_content_share_allowed(int is_content_share_allowed) {
                    this.is_content_share_allowed = is_content_share_allowed;
                }

                public int getIs_admin_hanging_comment_allowed() {
                    return is_admin_hanging_comment_allowed;
                }

                public void setIs_admin_hanging_comment_allowed(int is_admin_hanging_comment_allowed) {
                    this.is_admin_hanging_comment_allowed = is_admin_hanging_comment_allowed;
                }

                public int getIs_admin_allowed_to_comment() {
                    return is_admin_allowed_to_comment;
                }

                public void setIs_admin_allowed_to_comment(int is_admin_allowed_to_comment) {
                    this.is_admin_allowed_to_comment = is_admin_allowed_to_comment;
                }

                public int getIs_user_to_admin_reply_allowed() {
                    return is_user_to_admin_reply_allowed;
                }

                public void setIs_user_to_admin_reply_allowed(int is_user_to_admin_reply_allowed) {
                    this.is_user_to_admin_reply_allowed = is_user_to_admin_reply_allowed;
                }

                public int getIs_user_to_user_reply_allowed() {
                    return is_user_to_user_reply_allowed;
                }

                public void setIs_user_to_user_reply_allowed(int is_user_to_user_reply_allowed) {
                    this.is_user_to_user_reply_allowed = is_user_to_user_reply_allowed;
                }

                public int getIs_report_abuse_allowed() {
                    return is_report_abuse_allowed;
                }

                public void setIs_report_abuse_allowed(int is_report_abuse_allowed) {
                    this.is_report_abuse_allowed = is_report_abuse_allowed;
                }

                public int getIs_delete_comment_allowed() {
                    return is_delete_comment_allowed;
                }

                public void setIs_delete_comment_allowed(int is_delete_comment_allowed) {
                    this.is_delete_comment_allowed = is_delete_comment_allowed;
                }

                public int getIs_comment_allowed() {
                    return is_comment_allowed;
                }

                public void setIs_comment_allowed(int is_comment_allowed) {
                    this.is_comment_allowed = is_comment_allowed;
                }

                public int getIs_attachment_allowed() {
                    return is_attachment_allowed;
                }

                public void setIs_attachment_allowed(int is_attachment_allowed) {
                    this.is_attachment_allowed = is_attachment_allowed;
                }
            }
        }
    }
}
