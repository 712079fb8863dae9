/*
 * Shows a list of chosen contacts by name, each with a remove button that asks for confirmation
 * before taking the contact out. On confirm the adapter reports the contact to the EntryListener,
 * removes it from its list and redraws every row. The list is the same object the caller passed
 * in, so the caller sees the removal too. Row views are bound through ButterKnife in
 * ViewHolderSelectedContact.
 */
package in.weldalix.viplay.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.weldalix.viplay.R;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.listener.EntryListener;
import in.weldalix.viplay.utils.DialogHelper;

import java.util.List;

public class SelectedContactAdapter extends RecyclerView.Adapter<SelectedContactAdapter.ViewHolderSelectedContact> {

    private Context context;
    private List<ContactDetail2> contacts;
    private EntryListener listener;

    public SelectedContactAdapter(Context context, List<ContactDetail2> contactDetails, EntryListener listener) {
        super();
        this.context = context;
        this.contacts = contactDetails;
        this.listener = listener;
    }

    @Override
    public ViewHolderSelectedContact onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_contact, parent, false);
        ViewHolderSelectedContact viewHolder = new ViewHolderSelectedContact(v,context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolderSelectedContact holder, int position) {
        try {
            // A failure anywhere in binding is printed, and the row keeps whatever text and click
            // handler its views already had.
            final ContactDetail2 contactDetail = contacts.get(position);
            holder.textUserContactName.setText(contactDetail.getName());

            // The click handler captures this row's contact, not its position, so the right entry
            // is removed even if rows have shifted since binding.
            holder.imgRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DialogHelper.showDialog(context, "", "", context.getString(R.string.remove_contact), "Yes", "No",
                                new DialogHelper.DialogCallback() {
                                    @Override
                                    public void onConfirm() {

                                        try {
                                            // The listener is told first, while the contact is
                                            // still in the list; then remove drops the first
                                            // element equal to it, and notifyDataSetChanged
                                            // rebinds all rows because the positions after it have
                                            // moved.
                                            listener.onEntry(contactDetail);
                                            contacts.remove(contactDetail);
                                            notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onButtonClick(DialogInterface dialog, int buttonId) {
                                        // This callback only dismisses the dialog and changes no
                                        // data.
                                        dialog.dismiss();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Follows the live list, so it drops by one after each confirmed removal.
        return contacts.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind from the matching ids in item_selected_contact;
     * the context argument is not stored.
     */
    public static class ViewHolderSelectedContact extends RecyclerView.ViewHolder {

        @BindView( R.id.imgUserContact)
        ImageView imgUserContact;

        @BindView( R.id.imgRemove)
        ImageView imgRemove;

        @BindView( R.id.textUserContactName)
        TextView textUserContactName;

        public ViewHolderSelectedContact(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
