/*
 * Answer tree filled by the JSON deserializer, three list levels deep: groups hold sub_groups,
 * sub_groups hold stores, and each store has an int id and a display title.
 */
package in.weldalix.viplay.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * The store tree (groups, sub-groups, stores). Stored whole in the database, so the whole graph is
 * Serializable.
 */
public class StoreGroupSubGroupResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * To list every store, a caller walks groups, then sub_groups, then stores. Each list must be
     * checked for null, since none is given a default.
     */
    public static class DataBean implements Serializable {
        private List<GroupsBean> groups;

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public static class GroupsBean implements Serializable {
            private List<SubGroupsBean> sub_groups;

            public List<SubGroupsBean> getSub_groups() {
                return sub_groups;
            }

            public static class SubGroupsBean implements Serializable {
                private List<StoresBean> stores;

                public List<StoresBean> getStores() {
                    return stores;
                }

                public static class StoresBean implements Serializable {
                    /**
                     * store_id and display_title keep their underscores because the field names
                     * are the JSON keys.
                     */
                    private int store_id;
                    private String display_title;

                    public int getStore_id() {
                        return store_id;
                    }

                    public String getDisplay_title() {
                        return display_title;
                    }
                }
            }
        }
    }
}
