/*
 * Holds a search result as a tree of plain mutable beans. The top level carries a numeric code,
 * status and message strings and one DataBean, which holds two counts, a next string and a list of
 * ContentBean groups. Each group carries store identifiers, package and UGC settings and a list of
 * ContentDataBean items, and each item reaches down through EntitiesBean, VideoBean and
 * MediaUrlBean to streaming and download URL strings. Every accessor only reads or writes its own
 * field, so no value is computed, validated, copied or kept in step with another. Every class
 * implements Serializable and none declares a serialVersionUID, so Java serialization derives a
 * default one from each class's shape, and adding or removing a field breaks reading back
 * instances serialized before the change.
 */
package in.weldalix.viplay.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * A freshly built instance keeps Java defaults: code is 0 and status, message and data are null,
 * so a reader must check data before walking into the tree.
 */
public class SearchResponse implements Serializable {

    /**
     * Stored exactly as given with no range check; nothing in this class gives meaning to any
     * particular value.
     */
    private int code;
    private String status;
    private String message;
    /**
     * The only link to the result tree. Reaching a streaming URL takes
     * getData().getContent().get(i).getContent_data().get(j).getEntities().getVideo().getMedia_url().get(k).getStreaming_url().getHls(),
     * and any step in that chain may be null or an empty list, since nothing here fills in
     * defaults.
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
     * Returns the stored object itself, not a copy, so changes made through it show up in this
     * response.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the reference with no null check or copy; passing null cuts off the whole result
     * tree.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so it can be created and serialized on its own without an enclosing
     * SearchResponse instance.
     */
    public static class DataBean implements Serializable {

        /**
         * total_content_count and content_count are two separately stored ints. Nothing ties
         * either one to content.size() or to the other, so content_count may read 3 while content
         * holds 2 entries, and callers that loop should use the list size.
         */
        private int total_content_count;
        private int content_count;
        /**
         * Kept as an opaque string that no code here parses or follows; it stays null when never
         * set.
         */
        private String next;
        /**
         * List itself is not Serializable, so Java serialization of this bean succeeds only when
         * the list object set here is a serializable implementation such as ArrayList. The same
         * holds for every List field in this tree.
         */
        private List<ContentBean> content;

        public int getTotal_content_count() {
            return total_content_count;
        }

        public void setTotal_content_count(int total_content_count) {
            this.total_content_count = total_content_count;
        }

        public int getContent_count() {
            return content_count;
        }

        public void setContent_count(int content_count) {
            this.content_count = content_count;
        }

        public String getNext() {
            return next;
        }

        public void setNext(String next) {
            this.next = next;
        }

        /**
         * Hands out the live list, so adding or removing entries through the returned reference
         * changes this bean directly.
         */
        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * Stores the caller's list reference as is; later changes the caller makes to that list
         * are seen here too.
         */
        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * One group of results. Its content_count is independent of the DataBean field with the
         * same name and of content_data.size(); nothing keeps any of the three equal.
         */
        public static class ContentBean implements Serializable {

            /**
             * super_store_id and store_id are also held by each ContentDataBean in content_data.
             * The copies are separate ints, so changing one here leaves the items' values as they
             * were.
             */
            private int super_store_id;
            private int store_id;
            /**
             * May be null when unset; no default PackageInformationBean is created.
             */
            private PackageInformationBean package_information;
            private int content_count;
            /**
             * May be null when unset, in which case every flag it would hold is simply absent
             * rather than 0.
             */
            private UgcInformationBean ugc_information;
            /**
             * Items of this group; null and empty are distinct states, and no code here turns null
             * into an empty list.
             */
            private List<ContentDataBean> content_data;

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

            public PackageInformationBean getPackage_information() {
                return package_information;
            }

            public void setPackage_information(PackageInformationBean package_information) {
                this.package_information = package_information;
            }

            public int getContent_count() {
                return content_count;
            }

            public void setContent_count(int content_count) {
                this.content_count = content_count;
            }

            public UgcInformationBean getUgc_information() {
                return ugc_information;
            }

            public void setUgc_information(UgcInformationBean ugc_information) {
                this.ugc_information = ugc_information;
            }

            public List<ContentDataBean> getContent_data() {
                return content_data;
            }

            public void setContent_data(List<ContentDataBean> content_data) {
                this.content_data = content_data;
            }

            /**
             * One result item. Several of its fields repeat names found elsewhere in the tree
             * (store ids, portlet_id, duration, is_liked), and each is an independent value that
             * is never copied from or checked against its namesake.
             */
            public static class ContentDataBean implements Serializable {

                /**
                 * Held as a String, unlike the int identifiers beside it, so no numeric comparison
                 * or range applies.
                 */
                private String id;
                private int super_store_id;
                private int store_id;
                /**
                 * portlet_id is also stored in PackageInformationBean; the two are separate values
                 * and may differ.
                 */
                private int page_id;
                private int portlet_id;
                private String content_type;
                private String sub_content_type;
                /**
                 * content_title and content_display_title are both stored, and neither getter
                 * falls back to the other, so a null display title stays null even when
                 * content_title is set.
                 */
                private String content_title;
                private String content_display_title;
                private String content_description;
                /**
                 * MetadataBean has its own duration field; the two are set independently and
                 * nothing here fixes a unit or checks that they agree.
                 */
                private int duration;
                private EntitiesBean entities;
                private ChargingInfoBean charging_info;
                /**
                 * created_time and publish_time are 32-bit ints, so any value outside -2147483648
                 * to 2147483647 cannot be held here. Nothing checks their order.
                 */
                private int created_time;
                private int publish_time;
                private MetadataBean metadata;
                /**
                 * EngagementBean also holds an is_liked int; setting one leaves the other
                 * unchanged, so a reader has to choose which one to trust.
                 */
                private int is_liked;

                private EngagementBean engagement;

                /**
                 * valid_from and valid_till are kept as unparsed strings; no code here checks
                 * their format or that valid_from comes before valid_till.
                 */
                private String valid_from;
                private String valid_till;

                public String getValid_from() {
                    return valid_from;
                }

                public void setValid_from(String valid_from) {
                    this.valid_from = valid_from;
                }

                public String getValid_till() {
                    return valid_till;
                }

                public void setValid_till(String valid_till) {
                    this.valid_till = valid_till;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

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

                public int getPortlet_id() {
                    return portlet_id;
                }

                public void setPortlet_id(int portlet_id) {
                    this.portlet_id = portlet_id;
                }

                public String getContent_type() {
                    return content_type;
                }

                public void setContent_type(String content_type) {
                    this.content_type = content_type;
                }

                public String getSub_content_type() {
                    return sub_content_type;
                }

                public void setSub_content_type(String sub_content_type) {
                    this.sub_content_type = sub_content_type;
                }

                public String getContent_title() {
                    return content_title;
                }

                public void setContent_title(String content_title) {
                    this.content_title = content_title;
                }

                public String getContent_display_title() {
                    return content_display_title;
                }

                public void setContent_display_title(String content_display_title) {
                    this.content_display_title = content_display_title;
                }

                public String getContent_description() {
                    return content_description;
                }

                public void setContent_description(String content_description) {
                    this.content_description = content_description;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public EntitiesBean getEntities() {
                    return entities;
                }

                public void setEntities(EntitiesBean entities) {
                    this.entities = entities;
                }

                public ChargingInfoBean getCharging_info() {
                    return charging_info;
                }

                public void setCharging_info(ChargingInfoBean charging_info) {
                    this.charging_info = charging_info;
                }

                public int getCreated_time() {
                    return created_time;
                }

                public void setCreated_time(int created_time) {
                    this.created_time = created_time;
                }

                public int getPublish_time() {
                    return publish_time;
                }

                public void setPublish_time(int publish_time) {
                    this.publish_time = publish_time;
                }

                public MetadataBean getMetadata() {
                    return metadata;
                }

                public void setMetadata(MetadataBean metadata) {
                    this.metadata = metadata;
                }

                /**
                 * Returns only this item-level flag, not engagement.is_liked.
                 */
                public int getIs_liked() {
                    return is_liked;
                }

                public void setIs_liked(int is_liked) {
                    this.is_liked = is_liked;
                }

                public EngagementBean getEngagement() {
                    return engagement;
                }

                public void setEngagement(EngagementBean engagement) {
                    this.engagement = engagement;
                }

                /**
                 * Only is_liked is numeric. The five counts are strings, so a caller must parse
                 * them before any arithmetic, and non-numeric or empty text is accepted without
                 * complaint.
                 */
                public static class EngagementBean implements Serializable {

                    /**
                     * Any int is accepted; nothing limits it to 0 or 1.
                     */
                    private int is_liked;
                    private String like_count;
                    private String share_count;
                    private String comment_count;
                    private String view_count;
                    private String download_count;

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

                    public String getDownload_count() {
                        return download_count;
                    }

                    public void setDownload_count(String download_count) {
                        this.download_count = download_count;
                    }
                }

                /**
                 * Wraps a single video slot, which is null until set.
                 */
                public static class EntitiesBean implements Serializable {

                    private VideoBean video;

                    public VideoBean getVideo() {
                        return video;
                    }

                    public void setVideo(VideoBean video) {
                        this.video = video;
                    }

                    /**
                     * Groups the orientation string, the playable media entries and the thumbnail
                     * strings for one item.
                     */
                    public static class VideoBean implements Serializable {

                        private String orientation;
                        private List<MediaUrlBean> media_url;
                        /**
                         * Order is kept as set; nothing here picks one thumbnail or removes
                         * duplicates.
                         */
                        private List<String> thumb_image;

                        public String getOrientation() {
                            return orientation;
                        }

                        public void setOrientation(String orientation) {
                            this.orientation = orientation;
                        }

                        public List<String> getThumb_image() {
                            return thumb_image;
                        }

                        public void setThumb_image(List<String> thumb_image) {
                            this.thumb_image = thumb_image;
                        }

                        public List<MediaUrlBean> getMedia_url() {
                            return media_url;
                        }

                        public void setMedia_url(List<MediaUrlBean> media_url) {
                            this.media_url = media_url;
                        }

                        /**
                         * Pairs one streaming_url object with a list of downloading_url entries.
                         * Either may be null independently of the other.
                         */
                        public static class MediaUrlBean implements Serializable {

                            private StreamingUrlBean streaming_url;
                            private List<DownloadingUrlBean> downloading_url;

                            public StreamingUrlBean getStreaming_url() {
                                return streaming_url;
                            }

                            public void setStreaming_url(StreamingUrlBean streaming_url) {
                                this.streaming_url = streaming_url;
                            }

                            public List<DownloadingUrlBean> getDownloading_url() {
                                return downloading_url;
                            }

                            public void setDownloading_url(List<DownloadingUrlBean> downloading_url) {
                                this.downloading_url = downloading_url;
                            }

                            /**
                             * Holds one hls string and nothing else; no URL format is checked.
                             */
                            public static class StreamingUrlBean implements Serializable {

                                private String hls;

                                public String getHls() {
                                    return hls;
                                }

                                public void setHls(String hls) {
                                    this.hls = hls;
                                }
                            }

                            /**
                             * resolution is free text, so nothing sorts entries by it or looks one
                             * up by value, and the list may hold two entries with the same
                             * resolution.
                             */
                            public static class DownloadingUrlBean implements Serializable {

                                private String url;
                                private String resolution;

                                public String getUrl() {
                                    return url;
                                }

                                public void setUrl(String url) {
                                    this.url = url;
                                }

                                public String getResolution() {
                                    return resolution;
                                }

                                public void setResolution(String resolution) {
                                    this.resolution = resolution;
                                }
                            }
                        }
                    }
                }

                /**
                 * is_paid and is_purchased are separate ints with no rule linking them, and
                 * PackageInformationBean carries its own is_paid that is not synced with this one.
                 */
                public static class ChargingInfoBean implements Serializable {

                    private int plan_id;
                    /**
                     * start_date and expiry_date are unparsed strings; no code here compares them
                     * with each other or with the current time.
                     */
                    private String start_date;
                    private String expiry_date;
                    private int is_paid;
                    private int is_purchased;

                    public int getIs_purchased() {
                        return is_purchased;
                    }

                    public void setIs_purchased(int is_purchased) {
                        this.is_purchased = is_purchased;
                    }

                    public String getStart_date() {
                        return start_date;
                    }

                    public void setStart_date(String start_date) {
                        this.start_date = start_date;
                    }

                    public String getExpiry_date() {
                        return expiry_date;
                    }

                    public void setExpiry_date(String expiry_date) {
                        this.expiry_date = expiry_date;
                    }

                    public int getIs_paid() {
                        return is_paid;
                    }

                    public void setIs_paid(int is_paid) {
                        this.is_paid = is_paid;
                    }

                    public int getPlan_id() {
                        return plan_id;
                    }

                    public void setPlan_id(int plan_id) {
                        this.plan_id = plan_id;
                    }
                }

                /**
                 * Everything here is a string except duration and search_keywords, and no field is
                 * parsed or checked for format.
                 */
                public static class MetadataBean implements Serializable {

                    private String content_language;
                    private String label;
                    private String content_property;
                    private String long_description;
                    private String genre;
                    private String mood;
                    /**
                     * Field and accessor names keep this spelling, so renaming the field also
                     * changes the public getter and setter names that callers use.
                     */
                    private String parental_adviseary;
                    private int duration;
                    private String release_date;
                    /**
                     * A null list and an empty list are both possible and are treated alike
                     * nowhere in this class, since it only stores what it is given.
                     */
                    private List<String> search_keywords;

                    public String getContent_language() {
                        return content_language;
                    }

                    public void setContent_language(String content_language) {
                        this.content_language = content_language;
                    }

                    public String getLabel() {
                        return label;
                    }

                    public void setLabel(String label) {
                        this.label = label;
                    }

                    public String getContent_property() {
                        return content_property;
                    }

                    public void setContent_property(String content_property) {
                        this.content_property = content_property;
                    }

                    public String getLong_description() {
                        return long_description;
                    }

                    public void setLong_description(String long_description) {
                        this.long_description = long_description;
                    }

                    public String getGenre() {
                        return genre;
                    }

                    public void setGenre(String genre) {
                        this.genre = genre;
                    }

                    public String getMood() {
                        return mood;
                    }

                    public void setMood(String mood) {
                        this.mood = mood;
                    }

                    public String getParental_adviseary() {
                        return parental_adviseary;
                    }

                    public void setParental_adviseary(String parental_adviseary) {
                        this.parental_adviseary = parental_adviseary;
                    }

                    public int getDuration() {
                        return duration;
                    }

                    public void setDuration(int duration) {
                        this.duration = duration;
                    }

                    public String getRelease_date() {
                        return release_date;
                    }

                    public void setRelease_date(String release_date) {
                        this.release_date = release_date;
                    }

                    public List<String> getSearch_keywords() {
                        return search_keywords;
                    }

                    public void setSearch_keywords(List<String> search_keywords) {
                        this.search_keywords = search_keywords;
                    }
                }
            }

            /**
             * Holds twelve ints: eleven is_* flags plus admin_reply_on_comment_level. None is
             * range-checked, and no rule links related ones, so is_delete_comment_allowed may be
             * set while is_comment_allowed is 0.
             */
            public static class UgcInformationBean implements Serializable {

                private int is_comment_allowed;
                private int is_attachment_allowed;
                private int is_content_share_allowed;
                private int is_content_like_allowed;
                private int is_report_abuse_allowed;
                private int is_delete_comment_allowed;
                private int is_user_comment_like_allowed;
                private int is_user_to_user_reply_allowed;
                private int admin_reply_on_comment_level;
                private int is_admin_allowed_to_comment;
                private int is_admin_hanging_comment_allowed;
                private int is_user_to_admin_reply_allowed;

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

                public int getIs_content_share_allowed() {
                    return is_content_share_allowed;
                }

                public void setIs_content_share_allowed(int is_content_share_allowed) {
                    this.is_content_share_allowed = is_content_share_allowed;
                }

                public int getIs_content_like_allowed() {
                    return is_content_like_allowed;
                }

                public void setIs_content_like_allowed(int is_content_like_allowed) {
                    this.is_content_like_allowed = is_content_like_allowed;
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

                public int getIs_user_comment_like_allowed() {
                    return is_user_comment_like_allowed;
                }

                public void setIs_user_comment_like_allowed(int is_user_comment_like_allowed) {
                    this.is_user_comment_like_allowed = is_user_comment_like_allowed;
                }

                public int getIs_user_to_user_reply_allowed() {
                    return is_user_to_user_reply_allowed;
                }

                public void setIs_user_to_user_reply_allowed(int is_user_to_user_reply_allowed) {
                    this.is_user_to_user_reply_allowed = is_user_to_user_reply_allowed;
                }

                public int getAdmin_reply_on_comment_level() {
                    return admin_reply_on_comment_level;
                }

                public void setAdmin_reply_on_comment_level(int admin_reply_on_comment_level) {
                    this.admin_reply_on_comment_level = admin_reply_on_comment_level;
                }

                public int getIs_admin_allowed_to_comment() {
                    return is_admin_allowed_to_comment;
                }

                public void setIs_admin_allowed_to_comment(int is_admin_allowed_to_comment) {
                    this.is_admin_allowed_to_comment = is_admin_allowed_to_comment;
                }

                public int getIs_admin_hanging_comment_allowed() {
                    return is_admin_hanging_comment_allowed;
                }

                public void setIs_admin_hanging_comment_allowed(int is_admin_hanging_comment_allowed) {
                    this.is_admin_hanging_comment_allowed = is_admin_hanging_comment_allowed;
                }

                public int getIs_user_to_admin_reply_allowed() {
                    return is_user_to_admin_reply_allowed;
                }

                public void setIs_user_to_admin_reply_allowed(int is_user_to_admin_reply_allowed) {
                    this.is_user_to_admin_reply_allowed = is_user_to_admin_reply_allowed;
                }
            }

            /**
             * ids are ints and names are strings, each stored separately; parent_package_id and
             * parent_package_name are not looked up from each other and may disagree.
             */
            public static class PackageInformationBean implements Serializable {

                private int is_paid;
                private int portlet_id;
                private int package_id;
                private int parent_package_id;
                private String parent_package_name;
                private String child_package_name;
                /**
                 * The accessor names repeat this spelling, so a rename changes the public getter
                 * and setter as well.
                 */
                private String portlet_suporting_text;
                private String plan_type;

                public int getIs_paid() {
                    return is_paid;
                }

                public void setIs_paid(int is_paid) {
                    this.is_paid = is_paid;
                }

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

                public String getParent_package_name() {
                    return parent_package_name;
                }

                public void setParent_package_name(String parent_package_name) {
                    this.parent_package_name = parent_package_name;
                }

                public String getChild_package_name() {
                    return child_package_name;
                }

                public void setChild_package_name(String child_package_name) {
                    this.child_package_name = child_package_name;
                }

                public String getPortlet_suporting_text() {
                    return portlet_suporting_text;
                }

                public void setPortlet_suporting_text(String portlet_suporting_text) {
                    this.portlet_suporting_text = portlet_suporting_text;
                }

                public String getPlan_type() {
                    return plan_type;
                }

                public void setPlan_type(String plan_type) {
                    this.plan_type = plan_type;
                }
            }
        }
    }
}
