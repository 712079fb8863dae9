/*
 * Holds one response as a tree of plain mutable holders. At the top are a code, a status, a
 * message and a DataBean; the DataBean carries store identifiers, comment and sharing switches,
 * package details and a list of content items, and each item nests metadata, charging, media and
 * engagement records. Every type below the outer class is a static nested class with only private
 * fields, getters and setters, so each accessor touches just its own field and nothing checks or
 * derives a value. No constructors are declared, so each class gets the implicit public
 * no-argument one, and every field reads 0 or null until its setter runs.
 */
package in.weldalix.viplay.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Every class in this tree implements Serializable, so the whole graph can pass through Java
 * serialization together. None declares a serialVersionUID, so the JVM computes one from each
 * class's shape. Adding, removing or retyping a field changes that value, and bytes written with
 * the earlier shape then fail to read back with InvalidClassException.
 */
public class   PortletDetailsResponse implements Serializable {

    /**
     * A primitive int cannot be null, so a code that was never set reads as 0, and a caller cannot
     * tell that apart from a real 0.
     */
    private int code;
    /**
     * The status and message strings are stored as given; nothing here checks them against code,
     * so a code of 0 with any status is representable.
     */
    private String status;
    private String message;
    /**
     * The data field stays null until setData runs, so chained calls such as
     * getData().getContent_data() throw NullPointerException on a response that carries no data.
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
     * Returns the same DataBean instance that is stored, not a copy, so changes made through the
     * returned object show up in this response.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, DataBean holds no hidden reference to an enclosing PortletDetailsResponse. It
     * can therefore be created on its own through its no-argument constructor, and serializing it
     * does not pull the outer object along.
     */
    public static class DataBean implements Serializable {

        /**
         * super_store_id and store_id here are independent of the identically named fields on each
         * ContentDataBean; nothing copies between them or compares them, so the two levels can
         * disagree.
         */
        private int super_store_id;
        private int store_id;
        private UgcInformationBean ugc_information;
        private PackageInformationBean package_information;
        /**
         * content_count is a separate int and is not derived from content_data. A count of 10
         * alongside a list of 3 items is representable, so loops over the items should use the
         * list's size.
         */
        private int content_count;
        /**
         * next is a bare int that defaults to 0 when unset; nothing in this class gives it a range
         * or ties it to content_count.
         */
        private int next;
        /**
         * The List interface itself is not Serializable, so the stored instance must be a
         * serializable implementation such as ArrayList, and each element must be a serializable
         * ContentDataBean. Otherwise writing the response throws NotSerializableException. The
         * field is null, not an empty list, when unset.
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

        public UgcInformationBean getUgc_information() {
            return ugc_information;
        }

        public void setUgc_information(UgcInformationBean ugc_information) {
            this.ugc_information = ugc_information;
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

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        /**
         * Returns the live list, so adding or removing items through the result changes this
         * DataBean directly.
         */
        public List<ContentDataBean> getContent_data() {
            return content_data;
        }

        /**
         * Stores the caller's list reference without copying it, so later changes the caller makes
         * to that list are visible here as well.
         */
        public void setContent_data(List<ContentDataBean> content_data) {
            this.content_data = content_data;
        }

        /**
         * Eleven switches are held as int rather than boolean, and nothing limits them to 0 or 1:
         * any int is accepted. An unset switch reads as 0, so callers should decide explicitly how
         * they treat 0 versus nonzero.
         */
        public static class UgcInformationBean implements Serializable {

            private int is_comment_allowed;
            private int is_delete_comment_allowed;
            private int is_report_abuse_allowed;
            private int is_user_to_user_reply_allowed;
            private int is_user_to_admin_reply_allowed;
            private int is_admin_allowed_to_comment;
            private int is_admin_hanging_comment_allowed;
            private int is_content_share_allowed;
            private int is_attachment_allowed;
            /**
             * Unlike its neighbours, this field has no is_ prefix, and nothing here limits it to a
             * range, so it may carry a level number rather than a yes/no value.
             */
            private int admin_reply_on_comment_level;
            private int is_content_like_allowed;

            /**
             * The accessors appear in a different order from the field declarations; the order has
             * no effect, because each pair reads and writes only its own field.
             */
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

        /**
         * Package details for the whole response, kept separately from the per-item
         * ChargingInfoBean; the two are never reconciled here.
         */
        public static class PackageInformationBean implements Serializable {

            private int portlet_id;
            private int package_id;
            /**
             * parent_package_id is a standalone int with no link to package_id. A value of 0 is
             * both the default and a possible real value, so an unset parent and a parent of 0
             * look the same.
             */
            private int parent_package_id;
            private String plan_type;
            /**
             * This is_paid describes the package and is independent of ChargingInfoBean.is_paid on
             * each content item, so a package marked 0 may still hold items marked 1.
             */
            private int is_paid;
            private String child_package_name;
            /**
             * The field name and its two accessor names share the same spelling, so renaming the
             * field alone leaves getPortlet_suporting_text and setPortlet_suporting_text as they
             * are.
             */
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

            public String getPortlet_suporting_text() {
                return portlet_suporting_text;
            }

            public void setPortlet_suporting_text(String portlet_suporting_text) {
                this.portlet_suporting_text = portlet_suporting_text;
            }
        }

        /**
         * One content item. equals and hashCode are not overridden, so two items with the same id
         * compare unequal and both survive in a HashSet; deduplicating by content needs a key such
         * as getId().
         */
        public static class ContentDataBean implements Serializable {

            private String portlet_title;
            /**
             * valid_from and valid_till are kept as raw strings; nothing here parses them or
             * checks that the start comes before the end.
             */
            private String valid_from;
            private String valid_till;
            /**
             * Unlike the numeric identifiers beside it, id is a String, so comparisons must use
             * equals; == only matches when both sides are the same instance.
             */
            private String id;
            /**
             * sequence is stored per item and is not used to order content_data; a list holding
             * sequences 3, 1, 2 stays in that order unless a caller sorts it.
             */
            private int sequence;
            /**
             * These four identifiers repeat values that also appear on DataBean and
             * PackageInformationBean, but each copy is independent and can differ.
             */
            private int store_id;
            private int super_store_id;
            private int page_id;
            private int portlet_id;
            private String content_title;
            private String content_description;
            private String content_type;
            private String sub_content_type;
            private MetadataBean metadata;
            private ChargingInfoBean charging_info;
            private EntitiesBean entities;
            private ContentSupportingMediaBean content_supporting_media;
            /**
             * Both times are int, so neither can hold a value above 2147483647; nothing here
             * checks that publish_time comes after created_time.
             */
            private int created_time;
            private int publish_time;
            /**
             * This is_liked duplicates EngagementBean.is_liked; setting one never updates the
             * other, so code that changes a like state must set both if it relies on both.
             */
            private int is_liked;
            private EngagementBean engagement;
            /**
             * These four counters are strings, separate from the count strings in EngagementBean.
             * Arithmetic needs parsing first, and Integer.parseInt throws NumberFormatException on
             * null or on text such as "1.2K", so parse defensively.
             */
            private String comments;
            private String likes;
            private String shares;
            private String views;

            public String getPortlet_title() {
                return portlet_title;
            }

            public void setPortlet_title(String portlet_title) {
                this.portlet_title = portlet_title;
            }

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

            public int getSequence() {
                return sequence;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }

            public int getStore_id() {
                return store_id;
            }

            public void setStore_id(int store_id) {
                this.store_id = store_id;
            }

            public int getSuper_store_id() {
                return super_store_id;
            }

            public void setSuper_store_id(int super_store_id) {
                this.super_store_id = super_store_id;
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

            public String getContent_title() {
                return content_title;
            }

            public void setContent_title(String content_title) {
                this.content_title = content_title;
            }

            public String getContent_description() {
                return content_description;
            }

            public void setContent_description(String content_description) {
                this.content_description = content_description;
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

            public MetadataBean getMetadata() {
                return metadata;
            }

            public void setMetadata(MetadataBean metadata) {
                this.metadata = metadata;
            }

            public ChargingInfoBean getCharging_info() {
                return charging_info;
            }

            public void setCharging_info(ChargingInfoBean charging_info) {
                this.charging_info = charging_info;
            }

            public EntitiesBean getEntities() {
                return entities;
            }

            public void setEntities(EntitiesBean entities) {
                this.entities = entities;
            }

            public ContentSupportingMediaBean getContent_supporting_media() {
                return content_supporting_media;
            }

            public void setContent_supporting_media(ContentSupportingMediaBean content_supporting_media) {
                this.content_supporting_media = content_supporting_media;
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

            public String getComments() {
                return comments;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public String getLikes() {
                return likes;
            }

            public void setLikes(String likes) {
                this.likes = likes;
            }

            public String getShares() {
                return shares;
            }

            public void setShares(String shares) {
                this.shares = shares;
            }

            public String getViews() {
                return views;
            }

            public void setViews(String views) {
                this.views = views;
            }

            /**
             * Descriptive attributes of one item. duration is the only numeric field; everything
             * else is a string or a list.
             */
            public static class MetadataBean implements Serializable {

                private String content_language;
                private String label;
                private String content_property;
                private String type;
                private String long_description;
                private String genre;
                private String mood;
                private String parental_adviseary;
                /**
                 * duration is an int that defaults to 0, so a missing duration cannot be told
                 * apart from a zero-length one.
                 */
                private int duration;
                private String self_ranking;
                private String release_date;
                private String song_type;
                /**
                 * Both string lists are null when unset, not empty, so iterate only after a null
                 * check.
                 */
                private List<String> sub_genre;
                private List<String> search_keywords;
                /**
                 * With List<?>, elements come back as Object and need a cast before use, and only
                 * null can be added through these references. For serialization, each element
                 * present at runtime must itself be serializable.
                 */
                private List<?> celebrity;
                private List<?> singer;
                private List<?> re_singer;
                private List<?> music_director;
                /**
                 * Unlike the wildcard lists above, this list is typed, so its elements can be read
                 * as LyricLanguagesBean without casts.
                 */
                private List<LyricLanguagesBean> lyric_languages;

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

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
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

                public String getSelf_ranking() {
                    return self_ranking;
                }

                public void setSelf_ranking(String self_ranking) {
                    this.self_ranking = self_ranking;
                }

                public String getRelease_date() {
                    return release_date;
                }

                public void setRelease_date(String release_date) {
                    this.release_date = release_date;
                }

                public String getSong_type() {
                    return song_type;
                }

                public void setSong_type(String song_type) {
                    this.song_type = song_type;
                }

                public List<String> getSub_genre() {
                    return sub_genre;
                }

                public void setSub_genre(List<String> sub_genre) {
                    this.sub_genre = sub_genre;
                }

                public List<String> getSearch_keywords() {
                    return search_keywords;
                }

                public void setSearch_keywords(List<String> search_keywords) {
                    this.search_keywords = search_keywords;
                }

                public List<?> getCelebrity() {
                    return celebrity;
                }

                public void setCelebrity(List<?> celebrity) {
                    this.celebrity = celebrity;
                }

                public List<?> getSinger() {
                    return singer;
                }

                public void setSinger(List<?> singer) {
                    this.singer = singer;
                }

                public List<?> getRe_singer() {
                    return re_singer;
                }

                public void setRe_singer(List<?> re_singer) {
                    this.re_singer = re_singer;
                }

                public List<?> getMusic_director() {
                    return music_director;
                }

                public void setMusic_director(List<?> music_director) {
                    this.music_director = music_director;
                }

                public List<LyricLanguagesBean> getLyric_languages() {
                    return lyric_languages;
                }

                public void setLyric_languages(List<LyricLanguagesBean> lyric_languages) {
                    this.lyric_languages = lyric_languages;
                }

                /**
                 * Pairs a language identifier with its name, both as strings; nothing here checks
                 * that they match each other.
                 */
                public static class LyricLanguagesBean  implements Serializable {

                    private String language_id;
                    private String language;

                    public String getLanguage_id() {
                        return language_id;
                    }

                    public void setLanguage_id(String language_id) {
                        this.language_id = language_id;
                    }

                    public String getLanguage() {
                        return language;
                    }

                    public void setLanguage(String language) {
                        this.language = language;
                    }
                }
            }

            /**
             * Per-item purchase state. is_paid and is_purchased are independent ints, so a value
             * of 1 with 0 is representable and any access rule built on them belongs to the
             * caller. The two dates are unparsed strings, and nothing checks that start precedes
             * expiry.
             */
            public static class ChargingInfoBean implements Serializable {

                private int plan_id;
                private int is_paid;
                private int is_purchased;
                private String start_date;
                private String expiry_date;

                /**
                 * plan_id is an int that defaults to 0, so an item with no plan and an item whose
                 * plan id is 0 look the same.
                 */
                public int getPlan_id() {
                    return plan_id;
                }

                public void setPlan_id(int plan_id) {
                    this.plan_id = plan_id;
                }

                public int getIs_paid() {
                    return is_paid;
                }

                public void setIs_paid(int is_paid) {
                    this.is_paid = is_paid;
                }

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
            }

            /**
             * Wraps only a video record, which is null when the item carries no entity video.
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
                 * This video type holds a list of media entries, each with its own streaming and
                 * downloading data; VideoBeanX under ContentSupportingMediaBean holds a single
                 * entry instead, and the two types are not interchangeable.
                 */
                public static class VideoBean  implements Serializable {

                    private String orientation;
                    /**
                     * An empty list and a null list both mean no media. Calling get(0) on an empty
                     * list throws IndexOutOfBoundsException, and on a null list it throws
                     * NullPointerException, so check both before picking an entry.
                     */
                    private List<MediaUrlBean> media_url;
                    /**
                     * Thumbnails are plain strings in list order; nothing here marks one of them
                     * as the primary image.
                     */
                    private List<String> thumb_image;

                    public String getOrientation() {
                        return orientation;
                    }

                    public void setOrientation(String orientation) {
                        this.orientation = orientation;
                    }

                    public List<MediaUrlBean> getMedia_url() {
                        return media_url;
                    }

                    public void setMedia_url(List<MediaUrlBean> media_url) {
                        this.media_url = media_url;
                    }

                    public List<String> getThumb_image() {
                        return thumb_image;
                    }

                    public void setThumb_image(List<String> thumb_image) {
                        this.thumb_image = thumb_image;
                    }

                    /**
                     * Each entry carries one streaming record and any number of download records,
                     * and both may be null independently.
                     */
                    public static class MediaUrlBean  implements Serializable {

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
                         * Holds the single hls string for the entry; this is the only streaming
                         * field, so an entry whose hls is null has no streaming URL here.
                         */
                        public static class StreamingUrlBean   implements Serializable{

                            private String hls;

                            public String getHls() {
                                return hls;
                            }

                            public void setHls(String hls) {
                                this.hls = hls;
                            }
                        }

                        /**
                         * resolution is a string, so choosing a download by quality means
                         * comparing or parsing text; nothing here orders the list by resolution.
                         */
                        public static class DownloadingUrlBean  implements Serializable {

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
             * Supporting media for an item: a video of its own type plus free text. Either may be
             * null on its own.
             */
            public static class ContentSupportingMediaBean implements Serializable {

                private VideoBeanX video;
                private String text;

                public VideoBeanX getVideo() {
                    return video;
                }

                public void setVideo(VideoBeanX video) {
                    this.video = video;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                /**
                 * This type has the same field names as VideoBean, but media_url is one object
                 * rather than a list and there are no thumbnails. Code written against VideoBean
                 * will not compile against this type, and values must be copied across by hand.
                 */
                public static class VideoBeanX  implements Serializable {

                    private String orientation;
                    private MediaUrlBeanX media_url;

                    public String getOrientation() {
                        return orientation;
                    }

                    public void setOrientation(String orientation) {
                        this.orientation = orientation;
                    }

                    public MediaUrlBeanX getMedia_url() {
                        return media_url;
                    }

                    public void setMedia_url(MediaUrlBeanX media_url) {
                        this.media_url = media_url;
                    }

                    /**
                     * This media type has only download links and no streaming record, unlike
                     * MediaUrlBean.
                     */
                    public static class MediaUrlBeanX   implements Serializable{
                        private List<DownloadingUrlBeanX> downloading_url;

                        public List<DownloadingUrlBeanX> getDownloading_url() {
                            return downloading_url;
                        }

                        public void setDownloading_url(List<DownloadingUrlBeanX> downloading_url) {
                            this.downloading_url = downloading_url;
                        }

                        /**
                         * This type matches DownloadingUrlBean field for field, but the two share
                         * no supertype besides Object and Serializable, so one cannot be assigned
                         * to the other and conversion means copying url and resolution.
                         */
                        public static class DownloadingUrlBeanX   implements Serializable{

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
             * Engagement figures for one item. The counts are strings like the flat counters on
             * ContentDataBean, and is_liked is an int; nothing keeps these values in step with the
             * flat copies.
             */
            public static class EngagementBean  implements Serializable{

                private int is_liked;
                private String like_count;
                private String share_count;
                private String comment_count;
                private String view_count;
                /**
                 * download_count exists only here and has no flat counterpart on ContentDataBean,
                 * so it can be read only through getEngagement(), which is null when unset.
                 */
                private String download_count;

                public int getIs_liked() {
                    return is_liked;
                }

                public void setIs_liked(int is_liked) {
                    this.is_liked = is_liked;
                }

                /**
                 * Like the other counts, this string needs parsing before arithmetic. A null value
                 * passed to Integer.parseInt throws NumberFormatException, so a missing count must
                 * be handled before conversion.
                 */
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

                /**
                 * Stores the string as given; nothing here trims it, checks that it is numeric or
                 * compares it with the other counts.
                 */
                public void setDownload_count(String download_count) {
                    this.download_count = download_count;
                }
            }
        }
    }
}
