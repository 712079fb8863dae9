/*
 * Shows one portlet's content in a two-column staggered grid and loads more pages from the server
 * as the user reaches the bottom. onCreate reads the store, page and portlet ids from the
 * launching intent and asks for page 1. loadPage posts a PortletDetailsRequest through ApiClient
 * and, on success, gives the items to the adapter and keeps the response. The scroll listener
 * reads that response's next-page number to request the following page. Tapping an item stores the
 * adapter's full list on the application instance and opens VideoViewActivity at that position.
 */
package in.weldalix.viplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitaria.digiadz.api.DigiBannerAdz;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.adapter.CategoryAdapter;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.listener.TapListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.model.request.PortletDetailsRequest;
import in.weldalix.viplay.model.response.PortletDetailsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener: onPositionChanged takes the adapter's position callbacks and onTap
 * takes the retry dialog's.
 */
public class CategoryActivity extends BaseToolbarActivity implements PositionListener, TapListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.recyclerView_category)
    RecyclerView recyclerView_category;
    @BindView(R.id.bannerView)
    DigiBannerAdz bannerViewHome;

    private CategoryAdapter adapter;
    /**
     * Both fields point at this activity and are set in onCreate before the adapter and the retry
     * dialog receive them.
     */
    private PositionListener itemClickListener;
    private TapListener retryListener;
    private String title;
    /**
     * Starts empty and is the list the adapter is built with; each successful load reassigns the
     * field to that page's items only.
     */
    private List<PortletDetailsResponse.DataBean.ContentDataBean> contentList = new ArrayList<>();
    /**
     * Last successful body, null until the first page arrives; the scroll listener reads its
     * next-page number.
     */
    private PortletDetailsResponse response;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * page is written only by the scroll listener and the failure callback, because the calls to
     * loadPage(1) pass their own argument. The ids fall back to 0 when the intent lacks them.
     */
    private int page, storeId, pageId, portletId, portletSequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        itemClickListener = this;
        retryListener = this;
        title = getIntent().getStringExtra("title");
        storeId = getIntent().getIntExtra("storeId", 0);
        pageId = getIntent().getIntExtra("pageId", 0);
        portletId = getIntent().getIntExtra("portlet_id", 0);
        portletSequence = getIntent().getIntExtra("portlet_sequence", 0);

        //setup toolbar
        setupToolbar(this, toolbar, title, getResources().getColor(R.color.black), R.drawable.back);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView_category.setHasFixedSize(false);
        recyclerView_category.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(this, contentList, itemClickListener);
        recyclerView_category.setItemAnimator(new DefaultItemAnimator());
        recyclerView_category.setAdapter(adapter);
        // scrollListener is a field initializer, so it already exists here although it is declared
        // further down.
        recyclerView_category.addOnScrollListener(scrollListener);

        // Without a connection no request is made; the dialog's retry calls onTap, which repeats
        // this check.
        if (DeviceUtils.isInternetAvailable(this))
            loadPage(1);
        else DeviceUtils.showInternetRetryDialog(this, retryListener);

        // The call is wrapped so any exception it throws is only logged and cannot stop setup;
        // onDestroy makes the matching call with Exit.
        try {
            com.mitaria.jetanalytics.a_2.a().a("Page Visit", "", "", "", "", "", "SCR_PlayTune_view", "", "Start", "");
        } catch (Exception e) {
            Log.e("CategoryActivity", "JetAnalytics: " + e);
        }
    }

    /**
     * Update DigiBannerAdz
     */
    private void updateBanner() {
        // Runs from onResume, so visibility is rechecked each time the screen returns; the banner
        // shows and loads only when the preference enables it and the user is not subscribed.
        try {
            UserPrefs prefs = new UserPrefs(this);
            if (prefs.isDigiadzEnabled() && !prefs.isSubscribed()) {
                bannerViewHome.setVisibility(View.VISIBLE);
                bannerViewHome.loadBanner();
            } else bannerViewHome.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBanner();
    }

    /**
     * Load a page of portlet content
     * @param page page number to load, 1 for the first page
     */
    private void loadPage(final int page) {
        // Only the first page blocks the screen with a progress dialog; later pages load while the
        // user keeps scrolling. Both callbacks dismiss it either way.
        if(page == 1)DeviceUtils.showProgress(this, "Processing...",null);

        PortletDetailsRequest request = new PortletDetailsRequest();
        PortletDetailsRequest.LocaleBean locale = new PortletDetailsRequest.LocaleBean();

        request.setSuperStoreId(new UserPrefs(CategoryActivity.this).getSuperStoreId());
        request.setStoreId(storeId);
        request.setPageId(pageId);
        request.setPage(page);
        request.setUserCode(new UserPrefs(CategoryActivity.this).getUserCode());
        request.setPortletId(portletId);

        locale.setCountry(AppConstants.countryCode);
        locale.setLanguage(AppConstants.localeTag);
        locale.setVersion("2.1");
        locale.setPlatform("android");
        locale.setSegment("");
        request.setLocale(locale);

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can touch views directly.
        ApiClient.getService().getPortletDetails("application/json", request).enqueue(new Callback<PortletDetailsResponse>() {
            @Override
            public void onResponse(Call<PortletDetailsResponse> call, Response<PortletDetailsResponse> response) {
                try {
                    DeviceUtils.dismissProgress();
                    // body() is null for a non-2xx reply, which then gets the same error toast as
                    // a non-OK code.
                    CategoryActivity.this.response = response.body();
                    if (CategoryActivity.this.response != null && CategoryActivity.this.response.getCode()
                            == AppConstants.statusOk) {

                        //pass data to singleton
                        ViplayApplication.getInstance().setPortletDetails(CategoryActivity.this.response);
                        // The application instance is given only the latest page.
                        contentList = CategoryActivity.this.response.getData().getContent_data();
                        // The count math below relies on getItemCount already including the items
                        // just added.
                        adapter.addItems(contentList);

                        if (page != 1) {

                            // Example: with 10 items shown and 10 new ones added, getItemCount is
                            // 20, so position is 20 - 10 = 10; items 10 to 19 are announced as
                            // inserted and the list scrolls to index 10.
                            int position = adapter.getItemCount() - CategoryActivity.this.response.getData().getContent_data().size();
                            adapter.notifyItemRangeInserted(position, CategoryActivity.this.response.getData().getContent_data().size());
                            recyclerView_category.scrollToPosition(position);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        DeviceUtils.showToast(CategoryActivity.this, getString(R.string.some_thing_went_wrong));
                    }
                } catch (Exception e) {
                    Log.e("CategoryActivity", "onResponse: ", e);
                }
            }

            @Override
            public void onFailure(Call<PortletDetailsResponse> call, Throwable t) {
                try {
                    Log.i("CategoryActivity", "onFailure: " + t.toString());
                    // Clears the last requested page so reaching the bottom requests it again.
                    CategoryActivity.this.page = 0;
                    DeviceUtils.dismissProgress();
                    // A timeout is recognised from the exception's text. Canceled calls get no
                    // toast, and any other failure gets the generic one.
                    if (t.toString().contains("SocketTimeoutException"))
                        DeviceUtils.showToast(CategoryActivity.this, getString(R.string.slow_internet_connection));
                    else if (!call.isCanceled())
                        DeviceUtils.showToast(CategoryActivity.this, getString(R.string.some_thing_went_wrong));
                } catch (Exception e) {
                    Log.e("CategoryActivity", "onFailure: ", e);
                }
            }
        });

    }

    /**
     * load more data on scroll
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // canScrollVertically(1) returning false means the list cannot move further down, so
            // the bottom has been reached.
            if (!recyclerView.canScrollVertically(1)) {
                try {
                    // A next value of 0 means there is no further page. The comparison stops a
                    // repeat request: with next 2 and page 0, page becomes 2 and page 2 loads, and
                    // another bottom event before the reply sees 2 equal to 2 and does nothing.
                    // Before any success, response is null, the exception is caught and nothing
                    // loads.
                    if ((response.getData().getNext() != 0)
                            && (page != Integer.valueOf(response.getData().getNext()))) {
                        page = response.getData().getNext();
                        loadPage(page);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onPositionChanged(int position) {
        try {
            String ori_array = adapter.getItems().get(position).getMetadata().getContent_language() != null ?
                    adapter.getItems().get(position).getMetadata().getContent_language() : "Language-";
            com.mitaria.jetanalytics.a_2.a().a("Interaction", "PlayTune_Viewed", title,
                    adapter.getItems().get(position).getContent_title(), adapter.getItems().get(position).getId(),
                    String.valueOf(adapter.getItems().get(position).getStore_id()),
                    "SCR_PlayTune_view", "", "click", "", ori_array,
                    "Circle- ", adapter.getItems().get(position).getMetadata().getLabel(),
                    adapter.getItems().get(position).getMetadata().getGenre());
        } catch (Exception e) {
            Log.e("CategoryActivity", "JetAnalytics: " + e);
        }
        // This runs outside the try, so the player still opens when the call above throws. The
        // list travels through the application instance, and only the index and title go in the
        // intent.
        ViplayApplication.getInstance().setPortletContents(adapter.getItems());
        Intent playerIntent = new Intent(CategoryActivity.this, VideoViewActivity.class);
        playerIntent.putExtra("cur_pos", position);
        playerIntent.putExtra("title", title);
        startActivity(playerIntent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    public void onTap() {
        if (DeviceUtils.isInternetAvailable(this))
            loadPage(1);
        else DeviceUtils.showInternetRetryDialog(this, retryListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Mirrors the start call in onCreate, guarded the same way so an exception is only
            // logged.
            com.mitaria.jetanalytics.a_2.a().a("Page Visit", "", "", "", "", "", "SCR_PlayTune_view", "", "Exit", "");
        } catch (Exception e) {
            Log.e("CategoryActivity", "JetAnalytics: " + e);
        }
    }
}
