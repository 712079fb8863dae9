/*
 * Shows a store page's portlets as a list of image-and-title rows, ordered by their sequence
 * number. The constructor takes the portlet list out of the response and sorts it once. Binding
 * then reads rows by position from that sorted list. Tapping a row's image logs an analytics event
 * and opens CategoryActivity, passing the portlet's values and the response's store and page
 * values as extras.
 */
package in.weldalix.viplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mitaria.jetanalytics.JetAnalytics;

import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.CategoryActivity;
import in.weldalix.viplay.model.response.PortletsResponse;
import in.weldalix.viplay.model.response.PortletsResponse.DataBean.PortletDataBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

    /**
     * Sorted by portlet sequence in the constructor; positions passed to onBindViewHolder index
     * into this order.
     */
    private List<PortletDataBean> portlets;
    private Context context;
    private PortletsResponse response;

    public DashboardAdapter(Context context, PortletsResponse response) {
        this.context = context;
        this.response = response;
        // The response and its data must be non-null here, as nothing in the constructor catches a
        // failure. Collections.sort reorders the list it is given, so sequences 3, 1, 2 become 1,
        // 2, 3 in that same list.
        portlets = this.response.getData().getPortlet_data();
        Collections.sort(portlets, new SequenceComparator());
    }


    @Override
    public DashboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_adapter, parent, false);
        return new DashboardAdapter.ViewHolder(view, context);
    }


    public class SequenceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSequence((PortletDataBean) o1, (PortletDataBean) o2);
        }

        public int compareSequence(PortletDataBean object1, PortletDataBean object2) {
            // A negative result puts object1 first; for sequences 2 and 5 this returns -3, so the
            // portlet with sequence 2 sorts earlier.
            return object1.getPortlet_sequence() - object2.getPortlet_sequence();
        }
    }

    @Override
    public void onBindViewHolder(DashboardAdapter.ViewHolder holder, int position) {
        // Any exception while binding is logged, and the row keeps whatever was set before the
        // failure.
        try {
            final PortletsResponse.DataBean.PortletDataBean portlet = portlets.get(position);

            // Rows without supporting media skip the image load entirely.
            if (portlet.getPortlet_supporting_media() != null)
                loadImage(holder.portlet_img, portlet.getPortlet_supporting_media().getImage().getImage_1());

            holder.portlet_title.setText(portlet.getPortlet_title());


            holder.portlet_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics failures are caught here so the activity below still starts.
                    try {
                        JetAnalytics.getInstance().onCustomEvent("Page Visit", "", portlet.getPortlet_title(), "", "", response.getData().getStore_id() + "", "SCR_Category", "", "Click", "");
                    } catch (Exception e) {
                        Log.e("DashboardAdapter", "JetAnalytics: " + e);
                    }

                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("title", portlet.getPortlet_title());
                    intent.putExtra("storeId", response.getData().getStore_id());
                    intent.putExtra("pageId", response.getData().getPage_id());
                    // The page_sequence extra carries the response's portlet count, not this
                    // portlet's position.
                    intent.putExtra("page_sequence", response.getData().getPortlet_count());
                    intent.putExtra("portlet_id", portlet.getPortlet_id());
                    intent.putExtra("portlet_sequence", portlet.getPortlet_sequence());
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            Log.e("DashboardAdapter", "onBindViewHolder: ", e);
        }
    }

    private void loadImage(ImageView imageView, String imageUrl) {
        try {
            // A null or empty URL loads nothing; otherwise Glide shows the placeholder while
            // loading and again if the load fails.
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
        // Returns 0 for a null or empty list and logs that the page has no data.
        if (portlets != null && portlets.size() > 0)
            return portlets.size();
        else
            Log.e("DashboardAdapter", "There is No data : for this Page");

        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.portlet_img)
        ImageView portlet_img;
        @BindView(R.id.portlet_title)
        TextView portlet_title;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            // Binding assigns the annotated fields directly, which is why they are not private.
            ButterKnife.bind(this, itemView);
        }
    }
}
