/*
 * Lists contacts sorted by name, lets the user search them by name or digits, and toggles each
 * contact in and out of the static maps held by ContactsActivity. setContacts keeps two sorted
 * copies: allContacts is the source for filtering, and displayedContacts is what the rows show,
 * replaced by each filter result. Toggling writes to tuneContactsMap and selectedContactsMap.
 * Removing a contact that is also in savedTuneContactsMap asks for confirmation and deletes it
 * from the database. The AddButtonListener receives each row's toggle and tune label at bind time,
 * and a refresh after each toggle.
 */
package in.weldalix.viplay.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.ContactsActivity;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.listener.AddButtonListener;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.DialogHelper;
import in.weldalix.viplay.model.ContactDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter implements Filterable {

    private Activity activity;
    private AddButtonListener callback;
    private List<ContactDetail> allContacts;
    private List<ContactDetail> displayedContacts;
    /**
     * The last filter result; for an empty query it is the allContacts list itself, not a copy.
     */
    List<ContactDetail> filteredContacts;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public class NameComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            return compareNames((ContactDetail) o1, (ContactDetail) o2);
        }

        /**
         * Ignores case, so "anil" sorts before "Bala"; both names must be non-null.
         */
        public int compareNames(ContactDetail o1, ContactDetail o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }

    }

    /**
     * displayedContacts starts empty, so getItemCount gives 0 before setContacts; allContacts
     * stays null until then.
     */
    public ContactsAdapter(Activity activity, AddButtonListener callback) {
        this.activity = activity;
        this.callback = callback;
        displayedContacts = new ArrayList<>();
    }

    /**
     * Copies data twice, so sorting and later filtering never change the caller's list. A failure
     * is printed, not rethrown: a null list leaves the old lists in place, while a failed sort
     * leaves the new copies unsorted. No notify call is made here.
     */
    public void setContacts(List<ContactDetail> data) {
        try {

            displayedContacts = new ArrayList<>(data);
            allContacts = new ArrayList<>(data);

            Collections.sort(displayedContacts,new NameComparator());
            Collections.sort(allContacts,new NameComparator());

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Callers use this after setContacts, which does not notify by itself.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise a row matches if its lowercased
                // name contains the lowercased query or its stripped number contains the query as
                // typed; for example, "ra" matches both "Ravi" and "Kiran".
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    filteredContacts = allContacts;
                } else {
                    List<ContactDetail> filteredList = new ArrayList<>();
                    for (ContactDetail row : allContacts) {

                        String contactNumber = DeviceUtils.stripPhoneFormatting(row.getPhoneNumber());
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || contactNumber.contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    filteredContacts = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredContacts;
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds for both branches, since allContacts and filteredList are both
                // built as ArrayLists.
                displayedContacts = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_adapter, parent, false);
        return new ViewHolder(root);
    }


    /**
     * Rows are recycled, so the toggle is reset first and then set again below from
     * tuneContactsMap; the tag holds the checked state as the string "true" or "false".
     */
    public void bindViewHolder(final ViewHolder holder, int position) {
        try {
            final ContactDetail data = displayedContacts.get(position);

            holder.addRemoveButton.setChecked(false);
            holder.addRemoveButton.setTag("false");
            final String contactName = data.getName();
            final String phone = data.getPhoneNumber();

            holder.contact_name.setText(contactName);
            holder.contact_number.setText(phone);

            holder.addRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeviceUtils.hideKeyboard(activity);
                    // Three click cases: if the contact is in tuneContactsMap and saved, a
                    // confirmation dialog opens; if it is in the map but not saved, it is removed
                    // from both maps without asking; if it is not in the map, it is added to both
                    // maps keyed by phone, with the name as value.
                    if (ContactsActivity.tuneContactsMap.containsKey(phone)) {
                        // The toggle stays checked while the dialog is open, so declining leaves
                        // the contact selected.
                        holder.addRemoveButton.setChecked(true);
                        holder.addRemoveButton.setTag("true");
                        if(ContactsActivity.savedTuneContactsMap.containsKey(phone)) {
                            try {
                                DialogHelper.showDialog(activity, "", "", activity.getResources().getString(R.string.remove_contact), "Yes", "No", new DialogHelper.DialogCallback() {
                                    public void onConfirm() {
                                        // On confirm, the saved entry is deleted from the database
                                        // by phone and removed from all three maps, and the
                                        // callback is told which phone was removed.
                                        DatabaseManager dbManager = new DatabaseManager(activity);
                                        dbManager.deleteContactByPhone(phone);

                                        ContactsActivity.savedTuneContactsMap.remove(phone);
                                        ContactsActivity.tuneContactsMap.remove(phone);
                                        ContactsActivity.selectedContactsMap.remove(phone);
                                        holder.addRemoveButton.setTag("false");
                                        holder.addRemoveButton.setChecked(false);

                                        notifyDataSetChanged();
                                        callback.onItemSelected(phone);
                                    }
                                    public void onButtonClick(DialogInterface dialog, int position) {
                                        // Any other dialog button only dismisses the dialog and
                                        // redraws, keeping the contact.
                                        dialog.dismiss();
                                        notifyDataSetChanged();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ContactsActivity.tuneContactsMap.remove(phone);
                            ContactsActivity.selectedContactsMap.remove(phone);
                            holder.addRemoveButton.setTag("false");
                            holder.addRemoveButton.setChecked(false);
                            notifyDataSetChanged();
                        }

                    } else {
                        ContactsActivity.tuneContactsMap.put(phone, contactName);
                        ContactsActivity.selectedContactsMap.put(phone, contactName);
                        holder.addRemoveButton.setChecked(true);
                        holder.addRemoveButton.setTag("true");
                        notifyDataSetChanged();
                    }
                    // Runs after every click path, including just after the dialog is shown and
                    // before the user answers.
                    callback.onRefresh();
                }
            });

            // Checked state is taken from tuneContactsMap, so after any redraw the maps, not the
            // row, decide what shows as selected.
            if(ContactsActivity.tuneContactsMap.containsKey(phone)) {
                holder.addRemoveButton.setChecked(true);
                holder.addRemoveButton.setTag("true");
            } else {
                holder.addRemoveButton.setChecked(false);
                holder.addRemoveButton.setTag("false");
            }
            // The listener gets the toggle to show or hide and the tune label to fill for this
            // phone.
            callback.showHideAddButton(holder.addRemoveButton);
            callback.bindItem(holder.tune_name, phone);

        } catch (Exception e){
            Log.e("ContactsAdapter", "onBindViewHolder: ", e);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null list and an empty list both give 0.
            if (displayedContacts != null && displayedContacts.size() > 0) {
                return displayedContacts.size();
            } else {
                return 0;
            }
        } catch (Exception e){
            Log.e("ContactsAdapter", "getItemCount: ", e);
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.contact_name)
        TextView contact_name;

        @BindView(R.id.contact_number)
        TextView contact_number;

        @BindView(R.id.tune_name)
        TextView tune_name;

        @BindView(R.id.checkBox)
        ToggleButton addRemoveButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
