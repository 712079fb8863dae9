/*
 * Lists the user's subscribed tunes with thumbnail, title, description and validity dates, and
 * lets the user enable, disable or manage each one. While binding, the adapter asks the local
 * DatabaseManager how many contacts are assigned to the tune. It also compares the tune id with
 * the app user name, and together these choose which of two action layouts a row shows. The enable
 * and manage buttons hand the tune to the ContentDataListener, while disable asks for confirmation
 * and then removes the assignments in the database itself. Click handlers disable their button,
 * and the next bind of that row turns it back on.
 */
package in.weldalix.viplay.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mitaria.jetanalytics.JetAnalytics;

import in.weldalix.viplay.R;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.listener.ContentDataListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.model.response.PortletDetailsResponse.DataBean.ContentDataBean;

import java.util.ArrayList;
import java.util.List;

public class MyPlayTunesAdapter extends RecyclerView.Adapter<MyPlayTunesAdapter.ViewHolder> {
    private Context context;
    private List<ContentDataBean> contentList;
    /**
     * Opened with the adapter's context and used both for counting contacts per tune while binding
     * and for deletes after a confirmed disable.
     */
    private DatabaseManager subscriptionStore;
    private ContentDataListener listener;
    /**
     * Holds the user name read during the latest bind; the disable dialog compares it with the
     * tune id when Yes is pressed.
     */
    private String currentCallerId = "";

    public MyPlayTunesAdapter(Context context, List<ContentDataBean> contentList, ContentDataListener listener) {
        this.context = context;
        // The list starts empty, whatever the constructor receives; rows appear only after
        // setContentList.
        this.contentList = new ArrayList<>();
        subscriptionStore = new DatabaseManager(context);
        this.listener = listener;
    }

    /**
     * Replaces the rows with the given entries, copied into the internal list. Callers must notify
     * the adapter afterwards, as this method does not, and a null argument throws from addAll.
     */
    public void setContentList(List<ContentDataBean> contentList) {
        this.contentList.clear();
        this.contentList.addAll(contentList);
    }

    @Override
    public MyPlayTunesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_play_tunes, parent, false);
        return new MyPlayTunesAdapter.ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(final MyPlayTunesAdapter.ViewHolder holder, int position) {
        try {
            final ContentDataBean contentData = contentList.get(position);

            // Handlers below disable their button when tapped, so a recycled holder must have all
            // three turned back on before it is reused.
            holder.txt_disable_user.setEnabled(true);
            holder.txt_enable_user.setEnabled(true);
            holder.txt_manage_user.setEnabled(true);

            // Only the first thumbnail is used, and a null or empty thumbnail list shows the
            // placeholder.
            if (contentData.getEntities().getVideo().getThumb_image() != null
                    && !contentData.getEntities().getVideo().getThumb_image().isEmpty())
                loadImage(holder.playtune_img, contentData.getEntities().getVideo().getThumb_image().get(0));
            else
                holder.playtune_img.setImageResource(R.drawable.placeholder);

            holder.txt_play_tune_name.setText(contentData.getContent_title());
            // A null or empty description falls back to the portlet title.
            if (contentData.getContent_description() == null || contentData.getContent_description().isEmpty())
                holder.txt_category.setText(contentData.getPortlet_title());
            else
                holder.txt_category.setText(contentData.getContent_description());
            // Dates are shown as the content returns them, behind a fixed label.
            holder.txt_subscription_on.setText("Subscribed on: " + contentData.getValid_from());
            holder.txt_subscription_expire.setText("Expires on: " + contentData.getValid_till());

            // Read again on every bind from the application instance, overwriting the shared
            // field.
            currentCallerId = ViplayApplication.getInstance().getUserName(context);
            // The count decides the layout: a count of 2 gives "2 Contact(s)" with the disable
            // layout, while 0 falls through to the user name check.
            int assignCount = subscriptionStore.countContactsByVideo(contentData.getId());

            if (assignCount > 0) {
                holder.txt_current_user.setText(assignCount + " Contact(s)");
                holder.rel_disable_playtune_view.setVisibility(View.VISIBLE);
                holder.rel_enable_playtune_view.setVisibility(View.GONE);
            } else {
                // With no assigned contacts, a tune whose id equals the user name, ignoring case,
                // is treated as set for all callers.
                if (currentCallerId.equalsIgnoreCase(contentData.getId())) {
                    holder.rel_disable_playtune_view.setVisibility(View.VISIBLE);
                    holder.rel_enable_playtune_view.setVisibility(View.GONE);
                    holder.txt_current_user.setText("All Callers");
                } else {
                    holder.rel_disable_playtune_view.setVisibility(View.GONE);
                    holder.rel_enable_playtune_view.setVisibility(View.VISIBLE);
                }
            }

            holder.txt_enable_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                      // The button stays disabled until this row is bound again, which blocks
                      // repeated taps.
                      v.setEnabled(false);
                        try {
                            String language="";
                            language = contentData.getMetadata().getContent_language();
                            if (contentData.getMetadata().getContent_language() != null)
                                language = contentData.getMetadata().getContent_language();

                            // Analytics errors are caught on their own, so listener.onContentData
                            // still runs.
                            JetAnalytics.getInstance().onCustomEvent("Interaction", "Enable_Action", "", contentData.getContent_title(), contentData.getId(), contentData.getStore_id() + "", "SCR_MyPlayTunes", "", "click", "", language, "Circle- ", contentData.getMetadata().getLabel(), contentData.getMetadata().getGenre());
                        }catch (Exception e){
                            Log.e("MyPlayTunesAdapter", "JetAnalytics: "+e);
                        }

                        // Enabling itself is left to the listener; nothing here changes the
                        // database or the layouts.
                        listener.onContentData(contentData);
                    } catch (Exception e) {
                        Log.e("MyPlayTunesAdapter", "onClick: ", e);
                    }
                }
            });

            holder.txt_disable_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        v.setEnabled(false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are you sure you want to disable this Vi-Tune?");
                        // A non-cancelable dialog means only Yes or No can close it, and both turn
                        // the button back on.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                v.setEnabled(true);
                                try{

                                    // The fixed "Language-" value is sent when the content has no
                                    // language.
                                    String language="Language-";
                                    if (contentData.getMetadata().getContent_language() != null)
                                        language = contentData.getMetadata().getContent_language();

                                    JetAnalytics.getInstance().onCustomEvent("Interaction", "Disable_action", "", contentData.getContent_title(), contentData.getId(), contentData.getStore_id() + "", "SCR_MyPlayTunes", "", "click ", "",language , "Circle- ", contentData.getMetadata().getLabel(), contentData.getMetadata().getGenre());
                                }catch (Exception e){
                                    Log.e("MyPlayTunesAdapter", "JetAnalytics: "+e);
                                }

                                // When the tune is the one set for all callers, the default
                                // ringtone for the user's number is first replaced with empty
                                // values, and then the contact rows for this tune are deleted.
                                // Otherwise only the rows are deleted. Either way the row switches
                                // to the enable layout directly, without a rebind, so the contact
                                // count text keeps its old value until the row is bound again.
                                if (currentCallerId.equalsIgnoreCase(contentData.getId())) {
                                    holder.rel_disable_playtune_view.setVisibility(View.GONE);
                                    holder.rel_enable_playtune_view.setVisibility(View.VISIBLE);
                                    subscriptionStore.insertDefaultRingtone(new UserPrefs(context).getUserNumber(), "", "", "");
                                    subscriptionStore.deleteContactByVideo(contentData.getId(), new UserPrefs(context).getUserNumber());
                                } else {
                                    subscriptionStore.deleteContactByVideo(contentData.getId(), new UserPrefs(context).getUserNumber());
                                    holder.rel_disable_playtune_view.setVisibility(View.GONE);
                                    holder.rel_enable_playtune_view.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // No leaves the database and layouts unchanged.
                                dialog.dismiss();
                                v.setEnabled(true);
                            }
                        });

                        // show returns at once; the dialog's buttons run later on the UI thread.
                        builder.show();
                        builder.setCancelable(false);

                    } catch (Exception e) {
                        Log.e("MyPlayTunesAdapter", "onClick: ", e);
                    }
                }
            });

            holder.txt_manage_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Manage also passes the tune to the listener, the same call the enable
                        // button makes after its analytics event.
                        v.setEnabled(false);
                        listener.onContentData(contentData);
                    } catch (Exception e) {
                        Log.e("MyPlayTunesAdapter", "onClick: ", e);
                    }
                }
            });

        } catch (Exception e) {
            Log.e("MyPlayTunesAdapter", "onBindViewHolder: ", e);
        }
    }

    private void loadImage(ImageView imageView, String imageUrl) {
        try {
            // Null or empty URLs load nothing; Glide shows the placeholder while loading and if
            // the load fails.
            if (imageUrl != null && imageUrl.length() > 0) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.placeholder);
                options.error(R.drawable.placeholder);
                Glide.with(context).load(imageUrl).apply(options).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        if (contentList != null && contentList.size() > 0)
            return contentList.size();
        else
            return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.playtune_img)
        ImageView playtune_img;

        @BindView(R.id.rel_enable_playtune_view)
        RelativeLayout rel_enable_playtune_view;

        @BindView(R.id.rel_disable_playtune_view)
        RelativeLayout rel_disable_playtune_view;

        @BindView(R.id.txt_play_tune_name)
        TextView txt_play_tune_name;

        @BindView(R.id.txt_category)
        TextView txt_category;

        @BindView(R.id.txt_subscription_on)
        TextView txt_subscription_on;

        @BindView(R.id.txt_enable_user)
        TextView txt_enable_user;

        @BindView(R.id.txt_current_user)
        TextView txt_current_user;

        @BindView(R.id.txt_manage_user)
        TextView txt_manage_user;

        @BindView(R.id.txt_disable_user)
        TextView txt_disable_user;

        @BindView(R.id.txt_subscription_expire)
        TextView txt_subscription_expire;


        public ViewHolder(View itemView, Context context) {
            super(itemView);
            // ButterKnife fills the package-visible fields below from itemView through the
            // matching binding class; the context argument is not stored.
            ButterKnife.bind(this, itemView);
        }
    }


}
