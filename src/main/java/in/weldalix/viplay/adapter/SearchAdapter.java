/*
 * Shows search results as rows, each built from the first content_data entry of a result. A row
 * shows that entry's title, the title of the matching portlet from the application-wide portlets,
 * its view count and its first thumbnail. A tap passes the row position to the PositionListener.
 * addResults appends more results to the same list without notifying, so the caller must refresh
 * the view.
 */
package in.weldalix.viplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.weldalix.viplay.R;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.model.response.PortletsResponse;
import in.weldalix.viplay.model.response.SearchResponse;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SearchResponse.DataBean.ContentBean> results;
    /**
     * Portlet list from ViplayApplication, read once in the constructor. When it is null, no row
     * shows a portlet title.
     */
    private PortletsResponse portlets;
    private PositionListener itemClickListener;

    public SearchAdapter(Context context, List<SearchResponse.DataBean.ContentBean> results, PositionListener itemClickListener) {
        this.context = context;
        this.results = results;
        this.itemClickListener = itemClickListener;
        portlets = ViplayApplication.getInstance().getPortlets();
    }

    /**
     * Does nothing when the adapter was built with a null list.
     */
    public void addResults(List<SearchResponse.DataBean.ContentBean> searchResults) {
        if (results != null) {
            results.addAll(searchResults);
        }
    }

    /**
     * Returns the live list, so changes made to it show on the next refresh.
     */
    public List<SearchResponse.DataBean.ContentBean> getResults() {
        return results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_view, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            // position is fixed at bind time.
            searchViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        itemClickListener.onPositionChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Cancels any load still pending for a reused view so an old image cannot land in this
            // row.
            Glide.with(context).clear(searchViewHolder.imageViewThumb);
            searchViewHolder.imageViewThumb.setImageResource(R.drawable.placeholder);
            // A result with no content_data gets blank texts and keeps the placeholder.
            if (results.get(position).getContent_data().isEmpty()) {
                searchViewHolder.txtViewTitleDesc.setVisibility(View.GONE);
                searchViewHolder.txtViewTitle.setText("");
                searchViewHolder.txtViewDownload.setText("");
                return;
            }
            SearchResponse.DataBean.ContentBean.ContentDataBean bean = results.get(position).getContent_data().get(0);
            //Load titles
            boolean isBreaked = false;
            // Scans the portlets in order for one whose id equals the bean's; the first match
            // supplies the subtitle.
            for (int i = 0; portlets != null && i < portlets.getData().getPortlet_data().size(); i++) {
                if (bean.getPortlet_id() == portlets.getData().getPortlet_data().get(i).getPortlet_id()) {
                    searchViewHolder.txtViewTitleDesc.setText(portlets.getData().getPortlet_data().get(i).getPortlet_title());
                    searchViewHolder.txtViewTitleDesc.setVisibility(View.VISIBLE);
                    isBreaked = true;
                    break;
                }
            }
            // When there is no match or no portlets, the subtitle is hidden rather than left
            // showing a reused row's old text.
            if (!isBreaked) {
                searchViewHolder.txtViewTitleDesc.setVisibility(View.GONE);
            }
            // The title comes from the bean. The line below shows the view count, so a count of
            // 1200 reads "1200 Views".
            searchViewHolder.txtViewTitle.setText(bean.getContent_title());
            //Set views
            searchViewHolder.txtViewDownload.setText(bean.getEngagement().getView_count() + " Views");
            //Load image
            if (bean.getEntities().getVideo().getThumb_image() != null && !bean.getEntities().getVideo().getThumb_image().isEmpty()) {
                // Only the first thumbnail is used; a null or empty list leaves the placeholder.
                loadThumbnail(searchViewHolder.imageViewThumb, bean.getEntities().getVideo().getThumb_image().get(0));
            } else {
                searchViewHolder.imageViewThumb.setImageResource(R.drawable.placeholder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty URL skips loading and leaves whatever image the view already holds. Glide
     * shows the placeholder while loading and when the load fails.
     */
    private void loadThumbnail(ImageView imageView, String imageUrl) {
        try {
            if (imageUrl != null && imageUrl.length() > 0) {
                //Load image
                RequestOptions options = new RequestOptions();
                options.error(R.drawable.placeholder);
                options.placeholder(R.drawable.placeholder);

                Glide.with(context).load(imageUrl).apply(options).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        if (results != null) {
            return results.size();
        }
        return 0;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtViewTitle)
        TextView txtViewTitle;
        @BindView(R.id.txtViewTitleDesc)
        TextView txtViewTitleDesc;
        @BindView(R.id.txtViewDownload)
        TextView txtViewDownload;
        @BindView(R.id.imageViewThumb)
        ImageView imageViewThumb;
        @BindView(R.id.itemLayout)
        LinearLayout itemLayout;

        /**
         * ButterKnife.bind fills the five annotated fields from v by their ids.
         */
        public SearchViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
