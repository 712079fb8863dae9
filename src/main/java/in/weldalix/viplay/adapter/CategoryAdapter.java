/*
 * RecyclerView adapter that shows content items as rows of thumbnail and title and reports a
 * thumbnail tap by position to a PositionListener. The caller's list is kept as given; addItems
 * appends to it and re-sorts the whole list by sequence number. Each bind catches its own
 * exceptions, so a malformed item leaves its row partly filled instead of crashing the list.
 */
package in.weldalix.viplay.adapter;

import android.content.Context;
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

import in.weldalix.viplay.R;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.model.response.PortletDetailsResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private List<PortletDetailsResponse.DataBean.ContentDataBean> items;
    private Context context;
    private PositionListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    /**
     * Orders items by ascending sequence; it is a raw Comparator, so the casts happen at compare
     * time.
     */
    public class SequenceComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            return compareSequence((PortletDetailsResponse.DataBean.ContentDataBean) o1, (PortletDetailsResponse.DataBean.ContentDataBean) o2);
        }

        public int compareSequence(PortletDetailsResponse.DataBean.ContentDataBean o1, PortletDetailsResponse.DataBean.ContentDataBean o2) {
            // A negative result puts o1 first: sequences 3 and 7 give -4, so 3 sorts ahead.
            return o1.getSequence() - o2.getSequence();
        }

    }

    /**
     * The list is stored by reference, so changes made by the caller or by addItems are shared
     * between them.
     */
    public CategoryAdapter(Context context, List<PortletDetailsResponse.DataBean.ContentDataBean> items, PositionListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
        this.items = items;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Does nothing when the adapter was built with a null list, and calls no notify method, so the
     * caller must refresh the view. For example, items with sequences 2 and 5 plus new data with
     * sequence 1 end up ordered 1, 2, 5.
     */
    public void addItems(List<PortletDetailsResponse.DataBean.ContentDataBean> data) {
        if (items != null) {
            items.addAll(data);

            Collections.sort(items, new SequenceComparator());
        }
    }


    public List<PortletDetailsResponse.DataBean.ContentDataBean> getItems() {
        return items;
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        try {
            // A null entities or video object throws here; the catch below logs it and leaves the
            // row showing whatever it held before.
            final PortletDetailsResponse.DataBean.ContentDataBean data = items.get(position);
            // Only the first thumbnail is used, and a null or empty list shows the placeholder.
            if (data.getEntities().getVideo().getThumb_image() != null
                    && !data.getEntities().getVideo().getThumb_image().isEmpty()) {
                loadImage(holder.category_img, data.getEntities().getVideo().getThumb_image().get(0));
            } else {
                holder.category_img.setImageResource(R.drawable.placeholder);
            }
            holder.category_title.setText(data.getContent_title());

            holder.category_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound.
                    clickListener.onPositionChanged(position);
                }
            });

        } catch (Exception e){
            Log.e("CategoryAdapter", "onBindViewHolder: ", e);
        }
    }

    /**
     * A null or empty URL loads nothing and leaves the ImageView unchanged; otherwise Glide shows
     * the placeholder while loading and again on failure.
     */
    private void loadImage(ImageView imageView, String url) {
        try {
            if (url != null && url.length() > 0) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.placeholder);
                options.error(R.drawable.placeholder);
                Glide.with(context)
                        .load(url)
                        .apply(options)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, and each call logs an error.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            Log.e("CategoryAdapter", "getItemCount: NO DATA FOR THIS CATEGORY");
            return 0;
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_img)
        ImageView category_img;

        @BindView(R.id.category_title)
        TextView category_title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
