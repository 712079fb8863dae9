/*
 * Lists contacts sorted by name, filters them by name or number, and lets each row expand into a
 * horizontal PlayTuneAdapter list of tunes for that contact's number. The tunes list and the
 * selections map are loaded once in the constructor for the user number in UserPrefs. The same
 * objects go to every nested adapter, so a choice made in one expanded list shows up when rows
 * rebind. Only one row is open at a time: expandedToggle and expandedList remember the open row,
 * and opening another one collapses it first. setContacts must run before rows or filtering are
 * used.
 */
package in.weldalix.viplay.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.weldalix.viplay.R;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.listener.PageListener;
import in.weldalix.viplay.model.ContactDetail;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PreferencesAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Last result of performFiltering; for an empty query it is the full list.
     */
    List<ContactDetail> filteredContacts;
    /**
     * Contacts the rows show; publishResults replaces it after each filter pass.
     */
    private List<ContactDetail> displayedContacts;
    /**
     * Sorted copy of the full list that every filter pass reads; it is null until setContacts
     * runs.
     */
    private List<ContactDetail> allContacts;
    private Context context;
    private List<ContentRecord> tunes;
    /**
     * Stored choices keyed by phone number, shared with the nested adapters.
     */
    private Map<String, ContactDetail2> selections;
    private PageListener callback;
    private GridSpacingDecoration spacingDecoration;
    /**
     * Toggle and list of the row that is currently expanded, or null when none is open.
     */
    private ToggleButton expandedToggle;
    private RecyclerView expandedList;
    /**
     * Current user's email from ViplayApplication. A non-empty value colors the toggle of rows
     * that have no stored choice.
     */
    private String currentUserId = "";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ViewHolder) holder, position);
    }

    /**
     * Orders contacts by name ignoring case, so "bob" comes before "Carl". A null name throws
     * NullPointerException.
     */
    public class ContactNameComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareByName((ContactDetail) o1, (ContactDetail) o2);
        }

        public int compareByName(ContactDetail person1, ContactDetail person2) {
            return person1.getName().compareToIgnoreCase(person2.getName());
        }
    }

    public PreferencesAdapter(Context context, PageListener callback) {
        this.context = context;
        this.callback = callback;
        // One-column spacing of 10dp, shared by every nested list.
        spacingDecoration = new GridSpacingDecoration(1, dpToPx(10), true);
        displayedContacts = new ArrayList<>();
        // Both loads use the user number from UserPrefs.
        tunes = new DatabaseManager(context).getVideoInfosByUser(new UserPrefs(context).getUserNumber());
        selections = new DatabaseManager(context).getContactsByUser(new UserPrefs(context).getUserNumber());

        currentUserId = ViplayApplication.getInstance().getUserEmail(context);
    }

    public void setContacts(List<ContactDetail> contacts) {
        try {
            // The copies keep the caller's list unchanged by sorting and filtering. This method
            // does not call notifyDataSetChanged, so the caller must refresh the view; exceptions
            // are printed and swallowed.
            displayedContacts = new ArrayList<>(contacts);
            allContacts = new ArrayList<>(contacts);
            Collections.sort(displayedContacts, new ContactNameComparator());
            Collections.sort(allContacts, new ContactNameComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * applyDimension multiplies by the screen density, so 10dp at a density of 2.0 gives 20px,
     * rounded to the nearest pixel.
     */
    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    // An empty query shows every contact, using allContacts itself rather than a
                    // copy.
                    filteredContacts = allContacts;
                } else {
                    List<ContactDetail> filteredList = new ArrayList<>();
                    for (ContactDetail contact : allContacts) {
                        String name = contact.getName();
                        // The name match ignores case, so "ann" matches "Joanna". The number is
                        // matched after its formatting is stripped, against the query exactly as
                        // typed.
                        String number = DeviceUtils.stripPhoneFormatting(contact.getPhoneNumber());
                        if (name.toLowerCase().contains(charString.toLowerCase())
                                || number.contains(charSequence)) {
                            filteredList.add(contact);
                        }
                    }
                    filteredContacts = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredContacts;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                displayedContacts = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each bind starts the row collapsed with the plain toggle, because holders are reused and may
     * still show an earlier row's open list.
     */
    public void bindContact(final ViewHolder holder, int position) {
        try {
            final ContactDetail contact = displayedContacts.get(position);
            final String number = contact.getPhoneNumber();
            final String name = contact.getName();
            holder.contact_name.setText(name);
            holder.contact_number.setText(number);
            holder.expand_view.setChecked(false);
            holder.expand_view.setBackground(context.getResources().getDrawable(R.drawable.selector_collapse_expand));
            holder.recyclerPlayTune.setVisibility(View.GONE);

            // The toggle gets the colored selector when a choice is stored for this number, or
            // when none is stored and currentUserId is non-empty. Otherwise it keeps the plain
            // selector.
            if (selections.containsKey(number)) {
                ContactDetail2 detail = selections.get(number);
                if (detail.videoUrl.equals(currentUserId)) {
                    holder.expand_view.setBackground(context.getResources().getDrawable(R.drawable.selector_collapse_expand_color));
                } else {
                    holder.expand_view.setBackground(context.getResources().getDrawable(R.drawable.selector_collapse_expand_color));
                }
            } else {
                if (TextUtils.isEmpty(currentUserId)) {
                    holder.expand_view.setBackground(context.getResources().getDrawable(R.drawable.selector_collapse_expand));
                } else {
                    holder.expand_view.setBackground(context.getResources().getDrawable(R.drawable.selector_collapse_expand_color));
                }
            }

            // Clicking a ToggleButton flips its checked state before this listener runs;
            // setChecked then forces the state to follow the list's visibility.
            holder.expand_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean visible = holder.recyclerPlayTune.getVisibility() == View.VISIBLE;
                    if (visible) {
                        holder.recyclerPlayTune.setVisibility(View.GONE);
                        holder.expand_view.setChecked(false);
                        expandedToggle = null;
                        expandedList = null;
                    } else {
                        // Closes the row opened earlier before opening this one, so at most one
                        // list is visible.
                        collapseTunes(expandedToggle, expandedList);
                        holder.recyclerPlayTune.setVisibility(View.VISIBLE);
                        holder.expand_view.setChecked(true);
                        // Builds a fresh nested adapter on every open, so the nested list rereads
                        // selections and reorders tunes.
                        expandTunes(holder.recyclerPlayTune, number, name, holder.expand_view);
                        expandedToggle = holder.expand_view;
                        expandedList = holder.recyclerPlayTune;
                    }
                }
            });
            // A tap anywhere on the row toggles it the same way as the button.
            holder.linear_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean visible = holder.recyclerPlayTune.getVisibility() == View.VISIBLE;
                    if (visible) {
                        holder.recyclerPlayTune.setVisibility(View.GONE);
                        holder.expand_view.setChecked(false);
                        expandedToggle = null;
                        expandedList = null;
                    } else {
                        collapseTunes(expandedToggle, expandedList);
                        holder.recyclerPlayTune.setVisibility(View.VISIBLE);
                        holder.expand_view.setChecked(true);
                        expandTunes(holder.recyclerPlayTune, number, name, holder.expand_view);
                        expandedToggle = holder.expand_view;
                        expandedList = holder.recyclerPlayTune;
                    }
                }
            });

        } catch (Exception e) {
            Log.e("PreferencesAdapter", "onBindViewHolder: ", e);
        }
    }

    private void expandTunes(RecyclerView playTune, String number, String name, ToggleButton expandButton) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        playTune.setLayoutManager(layoutManager);
        // Removes the decoration before adding it so repeated opens of the same view do not stack
        // the spacing.
        playTune.removeItemDecoration(spacingDecoration);
        playTune.addItemDecoration(spacingDecoration);
        playTune.setItemAnimator(new DefaultItemAnimator());
        playTune.setNestedScrollingEnabled(false);
        // number becomes the nested adapter's searchKey and name fills its selectedTuneId slot.
        // expandButton lets the nested adapter recolor this row's toggle after a pick.
        playTune.setAdapter(new PlayTuneAdapter(context, tunes, selections, number, name, callback, expandButton));
    }

    /**
     * The parameters shadow the fields, and either argument may be null. The caller reassigns the
     * fields after this returns.
     */
    private void collapseTunes(ToggleButton expandedToggle, RecyclerView expandedList) {
        try {
            if (expandedToggle != null) {
                expandedToggle.setChecked(false);
            }
            if (expandedList != null) {
                expandedList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        try {
            if (displayedContacts != null && displayedContacts.size() > 0) {
                return displayedContacts.size();
            }
            return 0;
        } catch (Exception e) {
            Log.e("PreferencesAdapter", "getItemCount: ", e);
            return 0;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contact_name)
        TextView contact_name;
        @BindView(R.id.contact_number)
        TextView contact_number;
        @BindView(R.id.checkBox)
        ToggleButton expand_view;
        @BindView(R.id.recyclerPlayTune)
        RecyclerView recyclerPlayTune;
        @BindView(R.id.linear_layout)
        LinearLayout linear_layout;

        /**
         * ButterKnife.bind fills the five annotated fields from the inflated view.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
