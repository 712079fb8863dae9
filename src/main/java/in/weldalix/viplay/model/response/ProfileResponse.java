/*
 * Models a profile response as mutable beans: an envelope with code, status and message wraps a
 * DataBean whose main list holds page entries, and each page entry holds its own list of portlet
 * links. Every method reads or writes a single field, so nothing here sorts pages or portlets by
 * their sequence numbers, checks the lists or copies them.
 */
package in.weldalix.viplay.model.response;

import java.util.List;

public class ProfileResponse {

    private int code;
    private String status;
    private String message;
    /**
     * Null until setData is called, so getData().getMain() throws a NullPointerException when data
     * was never set.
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The getter returns this same list object, so changes made through it show up in the
         * bean; it is null until setMain runs.
         */
        private List<MainBean> main;

        public List<MainBean> getMain() {
            return main;
        }

        public void setMain(List<MainBean> main) {
            this.main = main;
        }

        /**
         * One page entry; page_sequence is not tied to list position, so a page with sequence 2
         * may sit at index 0 of main.
         */
        public static class MainBean {

            private int page_id;
            private String page_type;
            private String page_display_name;
            private String page_name;
            private int page_sequence;
            /**
             * An int flag kept exactly as given, reading 0 when it is never set.
             */
            private int is_ad_on;
            private String page_activity_name;
            /**
             * Null rather than empty when unset, so code iterating over it needs a null check
             * first.
             */
            private List<PortletsBean> portlets;

            public int getPage_id() {
                return page_id;
            }

            public void setPage_id(int page_id) {
                this.page_id = page_id;
            }

            public String getPage_type() {
                return page_type;
            }

            public void setPage_type(String page_type) {
                this.page_type = page_type;
            }

            public String getPage_display_name() {
                return page_display_name;
            }

            public void setPage_display_name(String page_display_name) {
                this.page_display_name = page_display_name;
            }

            public String getPage_name() {
                return page_name;
            }

            public void setPage_name(String page_name) {
                this.page_name = page_name;
            }

            public int getPage_sequence() {
                return page_sequence;
            }

            public void setPage_sequence(int page_sequence) {
                this.page_sequence = page_sequence;
            }

            public String getPage_activity_name() {
                return page_activity_name;
            }

            public void setPage_activity_name(String page_activity_name) {
                this.page_activity_name = page_activity_name;
            }

            public int getIs_ad_on() {
                return is_ad_on;
            }

            public void setIs_ad_on(int is_ad_on) {
                this.is_ad_on = is_ad_on;
            }

            public List<PortletsBean> getPortlets() {
                return portlets;
            }

            public void setPortlets(List<PortletsBean> portlets) {
                this.portlets = portlets;
            }

            /**
             * A lighter portlet record than the one in PortletsResponse, holding only an id,
             * title, type, a URL string and a sequence, with no nested beans.
             */
            public static class PortletsBean {

                private int portlet_id;
                private String portlet_title;
                private String portlet_type;
                /**
                 * Stored as a plain String; no URL parsing or validation happens when it is set.
                 */
                private String portlet_url;
                private int portlet_sequence;

                public int getPortlet_id() {
                    return portlet_id;
                }

                public void setPortlet_id(int portlet_id) {
                    this.portlet_id = portlet_id;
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

                public String getPortlet_url() {
                    return portlet_url;
                }

                public void setPortlet_url(String portlet_url) {
                    this.portlet_url = portlet_url;
                }

                public int getPortlet_sequence() {
                    return portlet_sequence;
                }

                public void setPortlet_sequence(int portlet_sequence) {
                    this.portlet_sequence = portlet_sequence;
                }
            }
        }
    }
}
