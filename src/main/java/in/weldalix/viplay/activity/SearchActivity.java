/*
 * Runs a keyword search from the toolbar's text field and lists the results in a RecyclerView,
 * fetching further pages on its own. Submitting a non-empty keyword with the search key cancels
 * any running call, clears the adapter and calls loadSearchResults for page 1. Each successful
 * response adds its content to the adapter and, while the server names a different next page,
 * requests that page too, so one search can chain several calls. The store, super store and page
 * ids sent with every request are read once in setupToolbar. Tapping a result hands the whole
 * result list to the application object and opens SearchVideoviewActivity at that position.
 */
package in.weldalix.viplay.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DividerItemDecoration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitaria.jetanalytics.a_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.adapter.SearchAdapter;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.listener.PositionListener;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.model.request.SearchRequest;
import in.weldalix.viplay.model.response.PortletsResponse;
import in.weldalix.viplay.model.response.SearchResponse;
import in.weldalix.viplay.model.response.StorePageResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements PositionListener {
    @BindView(R.id.toolbarSearch)
    Toolbar toolbar;
    @BindView(R.id.recycler_view_search)
    RecyclerView mSearchRecyclerView;
    @BindView(R.id.prgBarSearch)
    ProgressBar prgBarSearch;
    @BindView(R.id.txtResultFoundFor)
    TextView txtResultFoundFor;
    @BindView(R.id.txt_searchCount)
    TextView txt_searchCount;
    @BindView(R.id.linearLayoutNoResult)
    LinearLayout linearLayoutNoResult;
    /**
     * Created in initRecyclerView; the rows on screen and the total in txt_searchCount both come
     * from its results list.
     */
    private SearchAdapter adapter;
    /**
     * The last submitted keyword; follow-up pages are requested with this value, not with whatever
     * the field currently shows.
     */
    private String searchKeyword = "";
    /**
     * This is the last page number requested by the automatic paging in onResponse. It is reset to
     * 1 by a new search, by the clear button and by onPause once a search has started.
     */
    private int nextPage = 1;
    /**
     * Body of the last successful response; set to null on any edit of the text, on clear and on
     * an unsuccessful code.
     */
    private SearchResponse searchResponse;
    /**
     * Created empty in onCreate so the adapter receives a non-null list; each successful response
     * replaces it with that page's content.
     */
    private List<SearchResponse.DataBean.ContentBean> contentList;
    private StorePageResponse storePageResponse;
    /**
     * Read once in onCreate and used only to find a playlist title for a tapped result; when null
     * the title stays empty.
     */
    private PortletsResponse portletsResponse;
    /**
     * The most recent call, kept so a new search, the clear button or onPause can cancel it.
     */
    private Call<SearchResponse> searchCall;
    /**
     * Ids sent with every request; storeId and pageId stay 0 if the lookup in setupToolbar throws
     * before reaching them.
     */
    private int superStoreId,storeId,pageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // contentList must exist before initRecyclerView, which passes it to the adapter
        // constructor.
        contentList = new ArrayList<>();
        initRecyclerView();
        // Fetched once here; results tapped later are matched against this snapshot.
        portletsResponse = ViplayApplication.getInstance().getPortlets();
        setupToolbar(this, toolbar, "",
                getResources().getColor(R.color.black), R.drawable.back);
        try {
            // The screen is locked to portrait; a failure here is only printed.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling makes the call's onFailure see isCanceled, so it leaves the views alone, and
        // paging restarts from page 1.
        if(searchCall!=null) {
            searchCall.cancel();
            prgBarSearch.setVisibility(View.GONE);
            nextPage = 1;
        }
    }

    /**
     * Wires the back arrow, the search field and its clear button, and reads the ids that every
     * request carries. It must run before any search, since loadSearchResults sends storeId,
     * pageId and superStoreId as left here.
     */
    private void setupToolbar(SearchActivity context, Toolbar toolbar, String title, int color, int imageId) {
        ButterKnife.bind(toolbar, this);
        ImageView iv = (ImageView) toolbar.findViewById(R.id.img_left_arrow);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                DeviceUtils.hideKeyboard(SearchActivity.this);
            }
        });
        iv.setImageResource(imageId);
        final EditText searchEdit = (EditText) toolbar.findViewById(R.id.editSearchView);
        final ImageView clearButton = (ImageView) toolbar.findViewById(R.id.searchViewClear);
        // The field is emptied before the watcher is attached, so this reset neither nulls
        // searchResponse nor touches the clear button.
        searchEdit.setText("");
        UserPrefs preferences = new UserPrefs(this);
        superStoreId = preferences.getSuperStoreId();
        try {
            List<HashMap<String, Integer>> storeIdList = ViplayApplication.getInstance().getStoreList(SearchActivity.this);
            // Takes the id stored under a store name starting with "Home"; for example a map
            // holding "Home Videos" with 12 gives storeId 12.
            for(HashMap key:storeIdList){
                for(Object storeName:key.keySet()){
                    if(storeName.toString().startsWith("Home")){
                        storeId = (int) key.get(storeName);
                        break;
                    }
                }
            }
            storePageResponse = ViplayApplication.getInstance().getStorePage(this,"Home");
            // pageId is the page_id of the first main entry of the Home store page; missing data
            // or an empty list throws and is only logged, leaving pageId 0.
            pageId = storePageResponse.getData().getMain().get(0).getPage_id();
        } catch (Exception e) {
            Log.e("SearchActivity","onSetUpToolBar: ",e);
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Any edit drops the last response, even if the same text is typed again; the
                    // rows on screen stay until a new search or a clear.
                    searchResponse=null;
                // The clear button shows only while the field holds text; INVISIBLE keeps its
                // space in the toolbar.
                if (searchEdit.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; other actions return false so
                // default handling runs. An empty keyword is consumed with no request, and the
                // keyboard stays open.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = searchEdit.getText().toString();
                    if (searchKeyword.length() > 0) {
                        if (DeviceUtils.isInternetAvailable(SearchActivity.this)) {
                           // The old call is cancelled first so its response is not added to the
                           // list that is cleared on the next line.
                           if (searchCall != null) searchCall.cancel();
                           if(adapter!=null) adapter.getResults().clear();
                            // Reset so the paging check in onResponse compares against page 1
                            // again.
                            nextPage = 1;
                            loadSearchResults(searchKeyword, 1);
                        } else {
                            final View rootView = findViewById(android.R.id.content);
                            DeviceUtils.showSnackbar(rootView, getResources().getString(R.string.no_internet));
                        }
                        // The keyboard is hidden whether or not the device is online.
                        DeviceUtils.hideKeyboard(SearchActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEdit.setFocusableInTouchMode(true);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the screen to its empty state: hides the no-result, progress and count
                // views, empties the adapter and contentList, cancels any running call and reopens
                // the keyboard. Any exception is printed.
                try {
                linearLayoutNoResult.setVisibility(View.GONE);
                prgBarSearch.setVisibility(View.GONE);
                txt_searchCount.setVisibility(View.GONE);
                adapter.getResults().clear();
                // setText also fires onTextChanged, which nulls searchResponse and hides the
                // button as well.
                searchEdit.setText("");
                clearButton.setVisibility(View.INVISIBLE);
                DeviceUtils.showKeyboard(SearchActivity.this);
                searchResponse = null;
                nextPage = 1;
                if (searchCall != null) searchCall.cancel();
                if (contentList != null) contentList.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the request for one page, shows the progress bar and stores the call in searchCall
     * before enqueuing it, so a cancel from elsewhere reaches the call in flight. Retrofit
     * delivers the callbacks on the main thread, where the views are updated.
     */
    private void loadSearchResults(String keyword, int pageNo) {
        prgBarSearch.setVisibility(View.VISIBLE);
        SearchRequest.LocaleBean locale = new SearchRequest.LocaleBean();
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setPage(pageNo);
        searchRequest.setPageId(pageId);
        searchRequest.setStoreId(storeId);
        searchRequest.setSuperStoreId(superStoreId);
        searchRequest.setSearchKeyword(keyword);
        searchRequest.setUserCode(new UserPrefs(this).getUserCode());
        locale.setCountry(AppConstants.countryCode);
        locale.setLanguage(AppConstants.localeTag);
        locale.setVersion("2.1");
        locale.setPlatform("android");
        locale.setSegment("");
        searchRequest.setLocale(locale);
        searchCall = ApiClient.getService().globalSearch("application/json",
                searchRequest);
        searchCall.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                try {
                    prgBarSearch.setVisibility(View.GONE);
                    // A null body throws here and is handled by the catch below.
                    if(response.body().getCode()==AppConstants.statusOk) {
                        searchResponse = response.body();
                        try {
                            a_2.a().a("Interaction", "Search_Action",  keyword,
                                    "", "", "Result Found", "SCR_Search", "", "Click_Search"
                                    , "");
                        } catch (Exception e) {
                            Log.e("SearchActivity","JetAnalytics: "+e);
                        }
                        contentList = searchResponse.getData().getContent();
                        // The counts taken around addResults give the inserted range: 10 items
                        // before and 15 after notify 5 new rows starting at position 10.
                        int previousCount = adapter.getItemCount();
                        adapter.addResults(contentList);
                        // The first page stretches the list to full height and redraws everything;
                        // later pages only announce the appended range.
                        if(pageNo!=1) {
                            int newCount = adapter.getItemCount();
                            mSearchRecyclerView.scrollToPosition(newCount);
                            adapter.notifyItemRangeInserted(previousCount, newCount - previousCount);
                        }else {
                            expandRecyclerView();
                            adapter.notifyDataSetChanged();
                        }
                        txt_searchCount.setVisibility(View.VISIBLE);
                        // The total shown counts every row in the adapter across all pages loaded
                        // so far, not just this page.
                        txt_searchCount.setText(adapter.getResults().size() + " result for" + " '" + keyword + "'");
                        linearLayoutNoResult.setVisibility(View.GONE);
                        // Paging continues while next is non-empty and differs from the last
                        // requested page. For example, next "2" with nextPage 1 sets nextPage to 2
                        // and requests page 2; if that reply again says "2", the chain stops. A
                        // non-numeric next throws NumberFormatException, which the catch below
                        // handles.
                        if(!searchResponse.getData().getNext().equals("")) {
                            if (nextPage != Integer.valueOf(searchResponse.getData().getNext())) {
                                nextPage = Integer.valueOf(searchResponse.getData().getNext());
                                loadSearchResults(searchKeyword, nextPage);
                            }
                        }
                    } else {
                        // Any other code empties contentList and the adapter and shows the
                        // no-result layout with the keyword.
                        searchResponse = null;
                        try {
                            a_2.a().a("Interaction", "Search_Action", keyword,
                                    "", "", "Result Not Found", "SCR_Search", "", "Click_Search"
                                    , "");
                        } catch (Exception e) {
                            Log.e("SearchActivity","JetAnalytics: "+e);
                        }
                        if(contentList!=null)
                        contentList.clear();
                        adapter.getResults().clear();
                        adapter.notifyDataSetChanged();
                        txt_searchCount.setVisibility(View.GONE);
                        linearLayoutNoResult.setVisibility(View.VISIBLE);
                        showNoResults(keyword);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, such as a missing body or data,
                    // ends with the error toast and the no-result layout; the progress bar was
                    // already hidden as the first step.
                    DeviceUtils.showToast(SearchActivity.this,getString(R.string.some_thing_went_wrong));
                    txt_searchCount.setVisibility(View.GONE);
                    linearLayoutNoResult.setVisibility(View.VISIBLE);
                    Log.e("SearchActivity","onResponse: ",e);
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                try {
                    // The views are only touched when call.isCanceled() is false. The "Result Not Found"
                    // event below is sent in both cases.
                    if(!call.isCanceled()) {
                        txt_searchCount.setVisibility(View.GONE);
                        linearLayoutNoResult.setVisibility(View.VISIBLE);
                        prgBarSearch.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    Log.e("SearchActivity","onFailure: ",e);
                }
                try {
                    a_2.a().a("Interaction", "Search_Action", keyword,
                            "Search", "", "Result Not Found", "SCR_Search", "", "Click_Search"
                            , "");
                } catch (Exception e) {
                    Log.e("SearchActivity","JetAnalytics: "+e);
                }
                try {
                    // A timeout is detected by the class name in the throwable's string. When
                    // call.isCanceled() is true and there was no timeout, no toast is shown.
                    if(t.toString().contains("SocketTimeoutException")){
                        DeviceUtils.showToast(SearchActivity.this,getString(R.string.slow_internet_connection));
                    }else if(call.isCanceled()){
                        return;
                    }else {
                        DeviceUtils.showToast(SearchActivity.this,getString(R.string.some_thing_went_wrong));
                    }
                }catch (Exception e){
                    Log.e("SearchActivity","onFailure: ",e);
                }
            }
        });
    }

    /**
     * The message is the string resource followed by the keyword in double quotes, so the keyword
     * cats shows as the text then "cats".
     */
    private void showNoResults(String keyword) {
        try {
            txtResultFoundFor.setText(getString(R.string.no_result_found_for) + " \"" + keyword + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a vertical list backed by contentList and starts with the progress bar hidden.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mSearchRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchAdapter(this, contentList, this);
        mSearchRecyclerView.setAdapter(adapter);
        mSearchRecyclerView.addItemDecoration(new DividerItemDecoration(SearchActivity.this,0));
        prgBarSearch.setVisibility(View.GONE);
    }

    /**
     * Opens the tapped result. The playlist title is the title of the first portlet whose id
     * equals the portlet id of the result's first content item, or empty if none matches or
     * portletsResponse is null. The whole result list is stored in the application object before
     * the next screen starts, and cur_pos tells it where to begin. Any exception, such as a result
     * with no content data, is printed and nothing opens.
     */
    @Override
    public void onPositionChanged(int position) {
        try {
            String playlistTitle = "";
            for (int i = 0; portletsResponse != null && i < portletsResponse.getData().getPortlet_data().size(); i++) {
                if (adapter.getResults().get(position).getContent_data().get(0).getPortlet_id() == portletsResponse.
                        getData().getPortlet_data().get(i).getPortlet_id()) {
                        //playlist is/are there
                       playlistTitle = portletsResponse.getData().getPortlet_data().get(i).getPortlet_title();
                       break;
                }
            }
            ViplayApplication.getInstance().setSearchContents(adapter.getResults());
            try {
                String contentLanguage;
                // A missing content language is sent as "Language-".
                if(adapter.getResults().get(position).getContent_data().get(0).getMetadata().getContent_language()!=null) {
                    contentLanguage = adapter.getResults().get(position).getContent_data().get(0).getMetadata().getContent_language();
                }else {
                    contentLanguage = "Language-";
                }
                a_2.a().a("Interaction","", "", adapter.getResults().
                                get(position).getContent_data().get(0).getContent_title(),
                        adapter.getResults().
                                get(position).getContent_data().get(0).getId(),"" + adapter.getResults().
                                get(position).getStore_id(),"SCR_Search", "",
                        "Click", "", contentLanguage , "Circle- ",
                        adapter.getResults().get(position).getContent_data().get(0).getMetadata().getLabel(), adapter.getResults().get(position).getContent_data().get(0).getMetadata().getGenre());
            } catch (Exception e) {
                Log.e("SearchActivity", "JetAnalytics: " + e);
            }
            Intent intent = new Intent(this, SearchVideoviewActivity.class);
            intent.putExtra("cur_pos", position);
            intent.putExtra("title", playlistTitle);
            startActivity(intent);
            // Sets the enter and exit animations for this transition, so it has to follow
            // startActivity.
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the list full height on a search's first page; on failure the exception is printed and
     * the height stays as laid out.
     */
    private void expandRecyclerView(){
        try{
            ViewGroup.LayoutParams lp = mSearchRecyclerView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mSearchRecyclerView.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
