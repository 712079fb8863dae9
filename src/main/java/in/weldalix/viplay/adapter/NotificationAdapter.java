/*
 * Shows notifications as rows of title, description and date, read by position from the list given
 * to the constructor.
 */
package in.weldalix.viplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.weldalix.viplay.R;
import in.weldalix.viplay.model.NotificationBean;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private Context context;
    ArrayList<NotificationBean> notifications;

    public NotificationAdapter(Context context, ArrayList<NotificationBean> list)
    {
        this.context=context;
        // The caller's list is kept by reference, so later changes to it show up once the adapter
        // is notified.
        notifications=list;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification, parent, false);
        return new NotificationAdapter.ViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        // Nothing here catches errors, so a null entry at this position throws out of binding.
        NotificationBean notificationBean=notifications.get(position);
        holder.txtNotificationTitle.setText(notificationBean.getTitle());
        holder.txtNotificationDescription.setText(notificationBean.getDescription());
        holder.txt_date.setText(notificationBean.getDate());
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows instead of throwing.
        if(notifications!=null && notifications.size()>0)
            return notifications.size();
        else
            return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_title)
        TextView txtNotificationTitle;

          @BindView(R.id.txt_description)
        TextView txtNotificationDescription;

            @BindView(R.id.txt_date)
        TextView txt_date;

        /**
         * The context argument is accepted but not kept; ButterKnife binding sets the three fields
         * from itemView.
         */
        public ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
