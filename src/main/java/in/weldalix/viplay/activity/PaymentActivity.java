/*
 * Shows a purchase screen for one video and passes it on to DownloadActivity when the pay button
 * is tapped. onCreate inflates the layout, binds views through ButterKnife and sets up the
 * toolbar, then populateContent reads the "viewType" extra. It fills the views either from a
 * single category item or from the first element of a search-result list, and takes the price from
 * the first plan, channel and price point of the à la carte extra. The click listener set in that
 * branch sends a JetAnalytics event, then starts DownloadActivity with the same content, price
 * data, title and view type, and finishes this screen.
 */
package in.weldalix.viplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.weldalix.viplay.R;
import in.weldalix.viplay.model.request.AlCarteResponse;
import in.weldalix.viplay.model.response.PortletDetailsResponse;
import in.weldalix.viplay.model.response.SearchResponse;

import java.io.Serializable;
import java.util.List;

public class PaymentActivity extends BaseToolbarActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.buttonProceedToPay)
    RelativeLayout buttonProceedToPay;

    @BindView(R.id.textViewTitle)
    TextView textViewTitle;

    @BindView(R.id.textViewDescription)
    TextView textViewDescription;

    @BindView(R.id.textViewDownload)
    TextView textViewDownload;

    @BindView(R.id.textViewSubscriptionPrice)
    TextView textViewSubscriptionPrice;

    @BindView(R.id.imageViewThumb)
    ImageView imageViewThumb;

    /**
     * Set only in the "CategoryVideo" branch and read later by that branch's click listener, so it
     * is populated before the button can fire.
     */
    PortletDetailsResponse.DataBean.ContentDataBean portletContent;
    /**
     * Read from the "alacarteContent" extra in both branches. The displayed and reported price is
     * always element 0 of the plan, channel and price-point lists, so each list needs at least one
     * entry.
     */
    private AlCarteResponse alaCarteResponse;
    /**
     * Only "CategoryVideo" and "SearchVideo", compared case-insensitively, fill the screen and
     * wire the button. Any other value leaves the views as the layout defines them and the button
     * without a listener.
     */
    private String viewType;

    /**
     * Only element 0 is shown and reported, but the whole list is forwarded to DownloadActivity.
     */
    List<SearchResponse.DataBean.ContentBean.ContentDataBean> searchContents;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout, and populateContent writes into those fields.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setupToolbar(this, toolbar, getString(R.string.buy), getResources().getColor(R.color.black), R.drawable.back);
        populateContent();
    }

    private void populateContent() {
        viewType = getIntent().getStringExtra("viewType");
        // The two branches are separate ifs rather than else-if, but at most one can match because
        // the value cannot equal both strings.
        if (viewType.equalsIgnoreCase("CategoryVideo")) {
            portletContent = (PortletDetailsResponse.DataBean.ContentDataBean) getIntent().getSerializableExtra("videoContent");
            alaCarteResponse = (AlCarteResponse) getIntent().getSerializableExtra("alacarteContent");

            // Uses the first thumbnail URL; loadThumbnail leaves the view unchanged when that URL
            // is null or empty.
            loadThumbnail(imageViewThumb, portletContent.getEntities().getVideo().getThumb_image().get(0));
            textViewTitle.setText(portletContent.getContent_title());
            // A view count of 1200, for example, is shown as "1200 Views".
            textViewDownload.setText(portletContent.getEngagement().getView_count() + " Views");
            // A price-point value of 49 gives "Rs. 49 for 30 Days"; the "30 Days" text is fixed
            // and not read from the plan.
            textViewSubscriptionPrice.setText("Rs. " + alaCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + " for 30 Days");
            // The description shows the caller's "title" extra, not a field of the content item.
            textViewDescription.setText(getIntent().getStringExtra("title"));

            buttonProceedToPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The outer try covers building and starting the DownloadActivity intent; a
                    // failure there is only printed and this screen stays open.
                    try {
                        // The inner try isolates the JetAnalytics call, so an exception from any
                        // of its chained getters is logged and navigation below still runs.
                        try {
                            // Placeholder text that is sent when the content has no language set.
                            String language= "Language- ";
                            if(portletContent.getMetadata().getContent_language()!=null){
                             language=portletContent.getMetadata().getContent_language();
                            }

                            com.mitaria.jetanalytics.a_2 jetAnalyticsEvents=com.mitaria.jetanalytics.a_2.a();
                            // Plan id, store id and price are turned into strings by appending an
                            // empty string; the price is the same first price point shown on
                            // screen.
                            jetAnalyticsEvents.a("Interaction","Purchase_action",getIntent().getStringExtra("title")
                            ,portletContent.getContent_title(),alaCarteResponse.getData().getPlanDetails().get(0).getPlanId()+"",alaCarteResponse.
                            getData().getStoreId()+"","SCR_Alacarte",alaCarteResponse.getData().
                                    getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue()+"","Click","",language,"Circle-",
                                    portletContent.getMetadata().getLabel(),portletContent.getMetadata().getGenre());

                        }catch (Exception e){
                            Log.e("PaymentActivity","JetAnalytics: "+e);
                        }
                        Intent intent = new Intent(PaymentActivity.this, DownloadActivity.class);
                        // The content is forwarded under the "portletContent" key, not the
                        // "videoContent" key this screen was started with.
                        intent.putExtra("portletContent", portletContent);
                        intent.putExtra("alacarteContent", alaCarteResponse);
                        intent.putExtra("title", getIntent().getStringExtra("title"));
                        intent.putExtra("viewType", "CategoryVideo");

                        startActivity(intent);
                        // Applies the custom enter and exit animations to the transition started
                        // on the line above.
                        overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
                        // Finishing removes the payment screen, so going back from
                        // DownloadActivity does not return here.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (viewType.equalsIgnoreCase("SearchVideo")) {
            // The extra is cast unchecked to a list; a different serialized type would fail here
            // with a ClassCastException.
            searchContents = (List<SearchResponse.DataBean.ContentBean.ContentDataBean>) getIntent().getSerializableExtra("videoContent");
            alaCarteResponse = (AlCarteResponse) getIntent().getSerializableExtra("alacarteContent");

            loadThumbnail(imageViewThumb, searchContents.get(0).getEntities().getVideo().getThumb_image().get(0));
            textViewTitle.setText(searchContents.get(0).getContent_title());
            textViewDownload.setText(searchContents.get(0).getEngagement().getView_count() + " Views");
            textViewSubscriptionPrice.setText("Rs. " + alaCarteResponse.getData().getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue() + " for 30 Days");
            textViewDescription.setText(getIntent().getStringExtra("title"));

            buttonProceedToPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        try {
                            String language= "Language- ";
                            if(searchContents.get(0).getMetadata().getContent_language()!=null){
                                language=searchContents.get(0).getMetadata().getContent_language();
                            }

                            com.mitaria.jetanalytics.a_2 jetAnalyticsEvents=com.mitaria.jetanalytics.a_2.a();
                            jetAnalyticsEvents.a("Interaction","Purchase_action",getIntent().getStringExtra("title")
                                    ,searchContents.get(0).getContent_title(),alaCarteResponse.getData().getPlanDetails().get(0).getPlanId()+"",alaCarteResponse.
                                    getData().getStoreId()+"","",alaCarteResponse.getData().
                                            getPlanDetails().get(0).getChannelList().get(0).getPricePointValue().get(0).getValue()+"","","Click","",language,"",
                                    searchContents.get(0).getMetadata().getLabel(),searchContents.get(0).getMetadata().getGenre());

                        }catch (Exception e){
                            Log.e("PaymentActivity","JetAnalytics: "+e);
                        }
                        Intent intent = new Intent(PaymentActivity.this, DownloadActivity.class);
                        // The cast to Serializable selects that putExtra overload, so the receiver
                        // gets the whole list under the same key the category branch uses for a
                        // single item.
                        intent.putExtra("portletContent", (Serializable) searchContents);
                        intent.putExtra("alacarteContent", alaCarteResponse);
                        intent.putExtra("title", getIntent().getStringExtra("title"));
                        intent.putExtra("viewType", "SearchVideo");

                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Loads url into imageView with Glide and shows the placeholder drawable both while loading
     * and on failure. Null or empty URLs are skipped, and an exception thrown while starting the
     * request is printed rather than propagated.
     */
    private void loadThumbnail(ImageView imageView, String url) {
        try {
            if (url != null && url.length() > 0) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.placeholder);
                options.error(R.drawable.placeholder);

                // Glide.with(this) ties the request to this activity's lifecycle.
                Glide.with(this).load(url)
                        .apply(options)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
