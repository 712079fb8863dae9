/*
 * Shows the tunes for one key as rows and lets a tap pick one. The constructor moves the
 * highlighted tune to the front of the list, and bindTune draws that row red, white-backed and
 * disabled while the other rows are black and gray. The highlight comes from the selections entry
 * under searchKey when there is one; otherwise it goes to the record whose type equals the user's
 * email. A tap writes a new ContactDetail2 into selections, starts a SaveEntriesTask, swaps the
 * tapped record to the front and rebinds every row. selections is held by reference, so the
 * caller's map changes too.
 */
package in.weldalix.viplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.weldalix.viplay.R;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.database.tasks.SaveEntriesTask;
import in.weldalix.viplay.listener.PageListener;
import in.weldalix.viplay.prefs.UserPrefs;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayTuneAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ContentRecord> tunes;
    /**
     * Key under which this list's choice is read from and written to selections.
     */
    private String searchKey = "";
    private String selectedTuneId = "";
    /**
     * Email of the current user from ViplayApplication; a record whose getType equals it is
     * highlighted when selections has no entry for searchKey.
     */
    private String userTuneId = "";
    private Map<String, ContactDetail2> selections;
    private HashMap<Integer, String> selectedPositions = new HashMap<>();
    private PageListener callback;
    /**
     * User number from UserPrefs, stored in each ContactDetail2 written on a tap.
     */
    private String deviceId = "";
    /**
     * Button passed in by the caller; a tap on a row switches its background to the colored
     * selector.
     */
    private ToggleButton expandButton;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTune((ViewHolder) holder, position);
    }

    public PlayTuneAdapter(Context context, List<ContentRecord> tunes, Map<String, ContactDetail2> selections, String searchKey, String selectedTuneId, PageListener callback, ToggleButton expandButton) {
        this.context = context;
        this.tunes = tunes;
        this.selections = selections;
        this.searchKey = searchKey;
        userTuneId = ViplayApplication.getInstance().getUserEmail(context);
        this.selectedTuneId = selectedTuneId;
        this.callback = callback;
        this.expandButton = expandButton;
        deviceId = new UserPrefs(context).getUserNumber();

        // Move the currently selected tune to the front of the list
        for (int i = 0; i < this.tunes.size(); i++) {
            ContentRecord record = this.tunes.get(i);
            boolean swap = false;
            // Uses the same match rule as bindTune, so the row moved here is the one drawn
            // highlighted.
            if (selections != null && selections.containsKey(this.searchKey)) {
                swap = record.getName().equals(selections.get(this.searchKey).getVideoId());
            } else {
                swap = record.getType().equals(userTuneId);
            }
            if (swap) {
                if (i > 0) {
                    // Reorders the caller's list in place and moves only the first match found
                    // above index zero. For example, [A, B, C] with C matching becomes [C, B, A],
                    // with A taking C's old slot.
                    Collections.swap(this.tunes, 0, i);
                    break;
                }
            }
        }
    }

    /**
     * Inflates item_play_tune without attaching it, because RecyclerView attaches rows itself.
     */
    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_tune, parent, false);
        return new ViewHolder(view, context);
    }

    /**
     * Every visual property is set on each bind because holders are reused. Skipping a reset would
     * leave an earlier row's color, background or disabled state in place.
     */
    public void bindTune(final ViewHolder holder, final int position) {
        try {
            final ContentRecord contentRecord = tunes.get(position);

            // The label shows the record's getId value.
            holder.textViewPlayTuneName.setText(contentRecord.getId());
            // Sets the placeholder first so a reused row does not show the previous image while
            // Glide loads.
            holder.imageViewPlayTune.setImageResource(R.drawable.placeholder);
            loadImage(holder.imageViewPlayTune, contentRecord.getImage());

            holder.layout_root_rt.setEnabled(true);
            holder.layout_root_rt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Map of searchKey to selectedTuneId handed to SaveEntriesTask. It is
                        // separate from the adapter's selections field, which it shadows here.
                        HashMap<String, String> selections = new HashMap<String, String>();
                        selections.put(searchKey, selectedTuneId);
                        if(PlayTuneAdapter.this.selections.containsKey(searchKey)){
                            PlayTuneAdapter.this.selections.remove(searchKey);
                        }
                        // Replaces the in-memory choice for searchKey so the rebind below
                        // highlights the tapped record.
                        ContactDetail2 contact = new ContactDetail2(selectedTuneId, searchKey, "", contentRecord.getName(), contentRecord.getType(), 0, deviceId);
                        PlayTuneAdapter.this.selections.put(searchKey, contact);
                        new SaveEntriesTask(context, callback, selections, contentRecord.getName(), contentRecord.getType(), 102).execute("");
                        // position was captured at bind time. After the swap the tapped record
                        // sits first, which matches the constructor's ordering; for example,
                        // tapping index 2 of [A, B, C] gives [C, B, A].
                        Collections.swap(tunes, 0, position);
                        notifyDataSetChanged();
                        // Marks the caller's expand button with the colored selector now that a
                        // choice exists.
                        expandButton.setBackground(context.getResources().getDrawable(R.drawable.selector_collapse_expand_color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Resets to the default gray look before the checks below apply any highlight.
            holder.imageViewPlayTune.setBackgroundResource(R.color.transparent);
            holder.imageViewPlayTune.setBackground(context.getDrawable(R.drawable.rounded_gray_bg));
            holder.layout_root_rt.setEnabled(true);

            //check if record is in selections list
            if (selections != null && selections.containsKey(searchKey)) {
                // Matches the record's name against the stored entry's getVideoId.
                if (contentRecord.getName().equals(selections.get(searchKey).getVideoId())) {
                    holder.textViewPlayTuneName.setTextColor(context.getResources().getColor(R.color.red));
                    holder.imageViewPlayTune.setBackground(context.getDrawable(R.drawable.rounded_white_button));
                    // Disabled so the row already chosen cannot be tapped again.
                    holder.layout_root_rt.setEnabled(false);
                } else {
                    holder.textViewPlayTuneName.setTextColor(context.getResources().getColor(R.color.black));
                    holder.imageViewPlayTune.setBackground(context.getDrawable(R.drawable.rounded_gray_bg));
                }
            } else {
                //check if record is default play tune
                if (contentRecord.getType().equals(userTuneId)) {
                    holder.textViewPlayTuneName.setTextColor(context.getResources().getColor(R.color.red));
                    holder.imageViewPlayTune.setBackground(context.getDrawable(R.drawable.rounded_white_button));
                    holder.layout_root_rt.setEnabled(false);
                } else {
                    holder.textViewPlayTuneName.setTextColor(context.getResources().getColor(R.color.black));
                    holder.imageViewPlayTune.setBackground(context.getDrawable(R.drawable.rounded_gray_bg));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // Returns 0 for a null or empty list.
        if (tunes != null && tunes.size() > 0)
            return tunes.size();
        return 0;
    }


    /**
     * Glide shows the placeholder while loading and when the load fails. Exceptions thrown by the
     * call are printed and swallowed.
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        try {
            //Load image
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.placeholder);
            options.placeholder(R.drawable.placeholder);

            Glide.with(context).load(imageUrl).apply(options).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageViewPlayTune)
        ImageView imageViewPlayTune;
        @BindView(R.id.textViewPlayTuneName)
        TextView textViewPlayTuneName;
        @BindView(R.id.layout_root_rt)
        RelativeLayout layout_root_rt;

        /**
         * ButterKnife.bind fills the three annotated fields from view by their ids; the context
         * argument is not stored.
         */
        public ViewHolder(View view, Context context) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
