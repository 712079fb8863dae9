/*
 * Renders the profile menu as a RecyclerView list built from server entries, where each entry's
 * page_activity_name picks the row layout and its page_name picks the icon and label. One entry
 * kind, Subscription_Layout, is drawn as a single row that also shows the entry right after it.
 * For that reason entryIndex shifts every later adapter position by one, and getItemCount,
 * getItemViewType and onBindViewHolder all go through it so they agree. Binding the subscription
 * row reads the cached subscription status and writes the subscribed and purchase flags into
 * UserPrefs as a side effect. Tapping a row hands its entry to the ResultListener.
 */
package in.weldalix.viplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.weldalix.viplay.R;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.NotificationDao;
import in.weldalix.viplay.listener.ResultListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.model.response.ProfileResponse;
import in.weldalix.viplay.model.response.SubscriptionStatusResponseAirtel;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    ResultListener listener;
    private List<ProfileResponse.DataBean.MainBean> profileItems;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; mainType covers
     * every entry kind not named in getItemViewType.
     */
    private int profileType = 1, profileBottomType = 2, mainType = 3, subscriptionType = 4;
    private DatabaseManager myTuneStore;
    private NotificationDao subscriptionStore;
    /**
     * Read once in the constructor, so the Notifications badge reflects the count at creation time
     * until a new adapter is built.
     */
    private int notificationCount = 0;

    public ProfileAdapter(Context context, List<ProfileResponse.DataBean.MainBean> profile, ResultListener listener) {
        super();
        this.context = context;
        this.profileItems = profile;
        this.listener = listener;
        myTuneStore = new DatabaseManager(context);
        subscriptionStore = new NotificationDao(context);

        // Queried once with the stored user number and the filter value "0" as passed to
        // NotificationDao.
        notificationCount = subscriptionStore.getNotificationCount(new UserPrefs(context).getUserNumber(), "0");


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View localView;
        // Subscription rows get their own holder type because their layout has two tappable
        // sections; the other types share ProfileViewHolder and differ only in the layout they
        // inflate.
        if (viewType == profileType) {
            localView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_profile, parent, false);
            return new ProfileViewHolder(localView);
        } else if (viewType == profileBottomType) {
            localView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_bottom, parent, false);
            return new ProfileViewHolder(localView);
        } else if (viewType == subscriptionType) {
            localView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_my_tune, parent, false);
            return new SubscriptionViewHolder(localView);
        } else {
            localView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_main, parent, false);
            return new ProfileViewHolder(localView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vholder, int currentpostion) {

        // Maps the adapter position to an index into profileItems, skipping the entry the
        // subscription row absorbs; with entries [Profile, Subscription, MyTunes, Feedback],
        // position 2 becomes index 3 (Feedback).
        currentpostion = entryIndex(currentpostion);

        final ProfileResponse.DataBean.MainBean profile = profileItems.get(currentpostion);

        // A Subscription_Layout entry is bound as a two-part row: this entry fills the top section
        // and the next entry fills the My Play Tunes section.
        if (profile.getPage_activity_name().equals("Subscription_Layout")) {
            try {
                // The cast holds because getItemViewType returns subscriptionType for the same
                // mapped entry, so onCreateViewHolder built a SubscriptionViewHolder.
                SubscriptionViewHolder holder = (SubscriptionViewHolder) vholder;
                switch (profile.getPage_name()) {
                    case "Subscription":
                        holder.nameText.setText(profile.getPage_display_name());
                        setImageFromDrawable(holder.profileImage, "subscription");
                        holder.subscriptionLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.onResult(profile);
                            }
                        });

                        // When this is null or its message is not the subscribed message, the else
                        // branch marks the user unsubscribed and shows Inactive.
                        SubscriptionStatusResponseAirtel subscriptionStatusAirtel = ViplayApplication.getInstance().getSubscriptionStatus(context);


                        if (subscriptionStatusAirtel != null &&  subscriptionStatusAirtel.getMessage().equalsIgnoreCase("User is subscribed")) {




                            // Each status both updates the stored flags and picks the label: grace
                            // and subscribed set subscribed true and show Active; parking clears
                            // both flags and shows Active; suspend clears both and shows
                            // Suspended; any other value clears both and shows Inactive. A null
                            // status makes this string switch throw, which the outer catch prints.
                            switch (subscriptionStatusAirtel.getData().getSubscription_status()) {
                                case "grace":
                                    Log.e("ProfileAdapter", "onReceive: user is in Grace state");
                                    new UserPrefs(context).setSubscribed(true);
                                    // The status text is made visible only when the display name
                                    // equals "subscription" ignoring case; any other display name
                                    // leaves it as inflated.
                                    if (profile.getPage_display_name().equalsIgnoreCase("subscription")) {
                                        holder.subscriptionStatusText.setVisibility(View.VISIBLE);
                                        holder.subscriptionStatusText.setText("Active");
                                    }
                                    break;
                                case "parking":
                                    Log.e("ProfileAdapter", "onReceive: user is in parking state");
                                    new UserPrefs(context).setPurchaseEvent(false);
                                    new UserPrefs(context).setSubscribed(false);
                                    if (profile.getPage_display_name().equalsIgnoreCase("subscription")) {
                                        holder.subscriptionStatusText.setVisibility(View.VISIBLE);
                                        holder.subscriptionStatusText.setText("Active");
                                    }
                                    break;
                                case "subscribed":
                                    Log.e("ProfileAdapter", "onReceive: user is in subscribed state");
                                    new UserPrefs(context).setSubscribed(true);
                                    if (profile.getPage_display_name().equalsIgnoreCase("subscription")) {
                                        holder.subscriptionStatusText.setVisibility(View.VISIBLE);
                                        holder.subscriptionStatusText.setText("Active");
                                    }
                                    break;
                                case "suspend":
                                    Log.e("ProfileAdapter", "onReceive: user is in " + subscriptionStatusAirtel.getData().getSubscription_status()  + " state");
                                    new UserPrefs(context).setPurchaseEvent(false);
                                    new UserPrefs(context).setSubscribed(false);
                                    if (profile.getPage_display_name().equalsIgnoreCase("subscription")) {
                                        holder.subscriptionStatusText.setVisibility(View.VISIBLE);
                                        holder.subscriptionStatusText.setText("Suspended");
                                    }
                                    break;
                                default:
                                    Log.e("ProfileAdapter", "onReceive: user is in " + subscriptionStatusAirtel.getData().getSubscription_status()  + " state");
                                    new UserPrefs(context).setSubscribed(false);
                                    new UserPrefs(context).setPurchaseEvent(false);
                                    if (profile.getPage_display_name().equalsIgnoreCase("subscription")) {
                                        holder.subscriptionStatusText.setVisibility(View.VISIBLE);
                                        holder.subscriptionStatusText.setText("Inactive");
                                    }
                            }
                        } else {
                            new UserPrefs(context).setSubscribed(false);
                            if (profile.getPage_display_name().equalsIgnoreCase("subscription")) {
                                holder.subscriptionStatusText.setVisibility(View.VISIBLE);
                                holder.subscriptionStatusText.setText("Inactive");
                            }
                        }

                        break;
                }
                // Reads the entry right after the subscription entry, the one entryIndex skips; if
                // the subscription entry is the last in the list, this throws and the catch leaves
                // the My Play Tunes section unbound.
                final ProfileResponse.DataBean.MainBean mytune = profileItems.get(currentpostion + 1);

                // Only an entry named "My Play Tunes" fills the second section; any other name
                // leaves it as inflated, with no click handler.
                switch (mytune.getPage_name()) {
                    case "My Play Tunes":
                        holder.myTuneText.setText(mytune.getPage_display_name());
                        setImageFromDrawable(holder.myTuneImage, "my_tunes");
                        holder.myTuneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listener.onResult(mytune);

                            }
                        });
                        // The badge shows how many stored play tunes the current user number has,
                        // so three stored entries show "3"; with none the count view is made
                        // invisible but keeps its layout space.
                        List contentlist = myTuneStore.getPlaytuneResponse(new UserPrefs(context).getUserNumber());
                        if (contentlist != null && contentlist.size() > 0) {
                            holder.myTuneCountText.setVisibility(View.VISIBLE);
                            holder.myTuneCountText.setText("" + contentlist.size());
                        } else {
                            holder.myTuneCountText.setVisibility(View.INVISIBLE);
                        }
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ProfileViewHolder holder = (ProfileViewHolder) vholder;

                // A failure while setting the label returns early, so that row gets no icon and no
                // click handler.
                try{
                    if (profile.getPage_display_name() != null) {
                        // Sign-out and profile rows ignore the display name: the first reads "Log
                        // Out" and the second shows the dialing code joined to the stored user
                        // number.
                        if (profile.getPage_activity_name().equals("Signout_Layout")) {
                            holder.nameText.setText("Log Out");
                        } else if (profile.getPage_activity_name().equals("Profile_Layout")) {
                            holder.nameText.setText(AppConstants.dialingCode + new UserPrefs(context).getUserNumber());
                        } else {
                            holder.nameText.setText(profile.getPage_display_name());
                        }


                    }

                    // Clears any badge left on a recycled view before the Notifications case may
                    // add it back.
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    holder.nameText.setCompoundDrawablePadding(20);
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }

                try{
                    if (profile.getPage_name() != null) {
                        switch (profile.getPage_name()) {
                            case "ProfilePage":
                                // The profile row shows the stored user image; with no stored URL
                                // nothing is loaded into it.
                                loadUserImage(holder.profileImage, new UserPrefs(context).getUserProfileImage());
                                break;

                            case "Feedback":
                                setProfileImageFromDrawable(holder, "feedback");
                                break;
                            case "Notifications":
                                setProfileImageFromDrawable(holder, "notification");
                                // A red badge to the right of the label marks a nonzero
                                // notification count, as counted when the adapter was built.
                                if (notificationCount > 0) {
                                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_badge, 0);
                                } else {
                                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                                break;

                            case "Terms":
                                setProfileImageFromDrawable(holder, "terms");
                                break;
                            case "Privacy Policy":
                                setProfileImageFromDrawable(holder, "privacy");
                                break;
                            case "FAQs":
                                setProfileImageFromDrawable(holder, "faq");
                                break;
                            case "Invite Friends":
                                setProfileImageFromDrawable(holder, "invite");
                                break;
                            case "Rate us":
                                setProfileImageFromDrawable(holder, "rate");
                                break;
                            case "Settings":
                                setProfileImageFromDrawable(holder, "settings");
                                break;
                            case "Sign out":
                                setProfileImageFromDrawable(holder, "logout");
                                break;
                            default:
                                break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("ProfileAdapter", "onBindViewHolder: ",e );
                }

                // Every non-subscription row, including sign-out, reports its own entry to the
                // listener on tap, and the listener decides what the tap does.
                holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onResult(profile);

                    }
                });


            } catch (Exception e) {   e.printStackTrace();
            }
        }


    }

    /**
     * Looks up a drawable by resource name in the app's own package, so "faq" resolves to the
     * drawable named faq, and loads it with Glide; getIdentifier returns 0 when no drawable has
     * that name.
     */
    private void setProfileImageFromDrawable(ProfileViewHolder holder, String key) {


        Glide.with(context)
                .load(context.getResources().getIdentifier(key, "drawable", context.getPackageName()))
                .into(holder.profileImage);
    }

    /**
     * Same name lookup as setProfileImageFromDrawable, but into any ImageView; the subscription
     * row uses it for its two icons.
     */
    private void setImageFromDrawable(ImageView imageView, String key) {

        Glide.with(context)
                .load(context.getResources().getIdentifier(key, "drawable", context.getPackageName()))
                .into(imageView);
    }

    /**
     * Loads a remote image with user_default shown while loading and on error; a null or empty URL
     * skips the load and leaves imageView unchanged.
     */
    private void loadUserImage(ImageView imageView, String imageUrl) {

        try {
            if (imageUrl!=null &&  0 < imageUrl.length()) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.user_default);
                options.error(R.drawable.user_default);
                Glide.with(context)
                        .load(imageUrl)
                        .apply(options)
                        .into(imageView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Worked case: for [Profile, Subscription, MyTunes, Feedback], entryIndex(4) finds
     * Subscription at index 1 and returns 5, which is greater than 4, so the count is 3 rows.
     */
    @Override
    public int getItemCount() {
        // One fewer than the list size when a subscription row uses two entries.
        int size = profileItems.size();
        return entryIndex(size) > size ? size - 1 : size;
    }

    /**
     * Returns position + 1 as soon as a Subscription_Layout entry sits before position, else
     * position unchanged. A subscription entry at position itself is not counted, so that position
     * maps to the subscription entry, and a second Subscription_Layout entry adds no further
     * shift. The scan also stops at the end of the list, so a position past the end is never read
     * here.
     */
    private int entryIndex(int position) {
        for (int i = 0; i < position && i < profileItems.size(); i++) {
            if (profileItems.get(i).getPage_activity_name().equals("Subscription_Layout")) {
                return position + 1;
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same mapping as onBindViewHolder so the holder type created matches the entry
        // later bound to it.
        int pos = entryIndex(position);
        ProfileResponse.DataBean.MainBean profile = profileItems.get(pos);
        if (profile.getPage_activity_name().equals("Profile_Layout")) {

            return profileType;
        } else if (profile.getPage_activity_name().equals("Subscription_Layout")) {
            return subscriptionType;
        } else if (profile.getPage_activity_name().equals("Profile_Bottom")) {
            return profileBottomType;
        } else {
            return mainType;
        }

    }


    /**
     * Holder for profile, bottom and main rows; its fields are looked up with findViewById after
     * ButterKnife.bind.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;
        private ImageView profileImage;
        private TextView nameText;
        private TextView statusText;

        ProfileViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            rootLayout = (LinearLayout) v.findViewById(R.id.lin_profilelist_root);
            this.footerLayout = (RelativeLayout) v.findViewById(R.id.rel_footer_data);


            profileImage = (ImageView) v.findViewById(R.id.img_profile_list);
            nameText = (TextView) v.findViewById(R.id.tv_profile_list_name);
            statusText =(TextView) v.findViewById(R.id.txt_subscriptionStatus);
        }

        RelativeLayout footerLayout;
    }

    /**
     * Holder for the subscription row, covering both the subscription section and the My Play
     * Tunes section of item_subscribe_my_tune.
     */
    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        private ImageView profileImage, myTuneImage;
        private TextView nameText, myTuneText, myTuneCountText, subscriptionStatusText;
        private RelativeLayout myTuneLayout, subscriptionLayout;


        public SubscriptionViewHolder(View v) {
            super(v);

            profileImage = (ImageView) v.findViewById(R.id.img_profile_list);
            nameText = (TextView) v.findViewById(R.id.tv_profile_list_name);
            subscriptionStatusText = (TextView) v.findViewById(R.id.txt_subscriptionStatus);

            myTuneImage = (ImageView) v.findViewById(R.id.img_myTune);
            myTuneText = (TextView) v.findViewById(R.id.tv_profilmyTune);
            myTuneCountText = (TextView) v.findViewById(R.id.txt_downloadMyTune);

            myTuneLayout = (RelativeLayout) v.findViewById(R.id.rel_MyTune);
            subscriptionLayout = (RelativeLayout) v.findViewById(R.id.rel_Subscription);
        }
    }
}
