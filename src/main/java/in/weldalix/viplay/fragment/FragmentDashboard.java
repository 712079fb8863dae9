/*
 * Shows the Home page's portlets in a two-column grid. onCreateView binds the RecyclerView and
 * reads the store id and page id from data held by ViplayApplication. When the device is online,
 * it then shows a progress dialog and posts a portlets request. The asynchronous callback
 * dismisses the dialog. On a success code it stores the response in ViplayApplication and sets a
 * DashboardAdapter on the grid; otherwise it shows a toast. The ids must be read before
 * loadPortlets runs, because the request is built from these fields.
 */
package in.weldalix.viplay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.weldalix.viplay.R;
import in.weldalix.viplay.adapter.DashboardAdapter;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.model.request.PortletsRequest;
import in.weldalix.viplay.model.response.PortletsResponse;
import in.weldalix.viplay.model.response.StorePageResponse;
import in.weldalix.viplay.api.ApiClient;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.AppConstants;
import in.weldalix.viplay.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FragmentDashboard extends Fragment {


    /**
     * Set from the last store-list key that starts with "Home"; it stays at its earlier value, 0
     * on a new fragment, if no key matches or reading fails.
     */
    private int storeId;


    /**
     * Page id of the first main entry of the Home store page, sent as the request's page id.
     */
    private int pageId;
    private DashboardAdapter adapter;

    StorePageResponse storePage;
    private int pageSequence;


    @BindView(R.id.recyclerView_dashboard)
    RecyclerView recyclerView_dashboard;


    /**
     * Sets no arguments; all the state this fragment needs is read in onCreateView.
     */
    public static FragmentDashboard newInstance() {
        FragmentDashboard fragment = new FragmentDashboard();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.bind(this, rootView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView_dashboard.setLayoutManager(gridLayoutManager);


        // Any exception here is only logged, and the ids keep their earlier values, so the request
        // below still goes out with them; for example, get(0) throws when the main list is empty.
        try {
            List<HashMap<String, Integer>> storeList = ViplayApplication.getInstance().getStoreList(getActivity());
            // Every key of every map is checked. When several keys start with "Home", the last one
            // visited wins, and a HashMap has no fixed key order within a map.
            for (HashMap<String, Integer> hashMap : storeList) {
                Set<String> keys = hashMap.keySet();
                for (String key : keys)
                    if ((key).startsWith("Home")) {
                        storeId = hashMap.get(key);
                    }
            }

             storePage = ViplayApplication.getInstance().getStorePage(getActivity(), "Home");
            pageId=  storePage.getData().getMain().get(0).getPage_id();
            pageSequence= storePage.getData().getMain().get(0).getPage_sequence();
        } catch (Exception e) {
            Log.e("FragmentDashboard", "onCreateView: ",e );
        }


        // Offline, neither the dialog nor the request happens, and the grid is left with no
        // adapter.
        if (DeviceUtils.isInternetAvailable(getActivity())) {
            // This dialog is dismissed in both onResponse and onFailure.
            DeviceUtils.showProgress(getActivity(), getString(R.string.please_wait),null);
            loadPortlets();
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        isAdded();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onResume() runs again each time this is called with true.
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Builds the request from the ids set in onCreateView and the super store id from UserPrefs,
     * always asks for page 1, and enqueues it; on Android, Retrofit runs the callback later on the
     * main thread.
     */
    private void loadPortlets() {
        PortletsRequest portletsRequest = new PortletsRequest();

        PortletsRequest.LocaleBean locale = new PortletsRequest.LocaleBean();
        UserPrefs prefs = new UserPrefs(getActivity());

        portletsRequest.setSuperStoreId(prefs.getSuperStoreId());
        portletsRequest.setStoreId(storeId);
        portletsRequest.setPageId(pageId);
        portletsRequest.setPage(1);


        locale.setCountry(AppConstants.countryCode);
        locale.setLanguage(AppConstants.localeTag);
        locale.setVersion("2.1");
        locale.setPlatform("android");
        locale.setSegment("");
        portletsRequest.setLocale(locale);


        ApiClient.getService().getPagePortlets("application/json", portletsRequest)
                .enqueue(new Callback<PortletsResponse>() {
                    @Override
                    public void onResponse(Call<PortletsResponse> call, Response<PortletsResponse> response) {

                        try {
                            // Retrofit gives a null body for a non-2xx HTTP status, which ends in
                            // the second toast branch.
                            PortletsResponse homeResponse = response.body();

                            // Dismissed before any check, so the dialog closes whatever the
                            // outcome.
                            DeviceUtils.dismissProgress();
                            if (homeResponse != null) {
                                // A successful HTTP call can still carry a failure code in its
                                // payload; only AppConstants.statusOk counts as success.
                                if (homeResponse.getCode() == AppConstants.statusOk) {
                                    // Each successful load builds a new DashboardAdapter and
                                    // replaces the grid's adapter rather than updating the old
                                    // one.
                                    ViplayApplication.getInstance().setPortlets(homeResponse);
                                    adapter = new DashboardAdapter(getContext(), response.body());
                                    recyclerView_dashboard.setAdapter(adapter);

                                } else {
                                    DeviceUtils.showToast(getContext(), getString(R.string
                                            .some_thing_went_wrong));

                                }
                            } else {
                                DeviceUtils.showToast(getContext(), getString(R.string
                                        .some_thing_went_wrong));
                            }


                        } catch (Exception e) {
                            // Reached, for example, when getString throws after the fragment is
                            // detached; the error is only logged, and the dialog has already been
                            // dismissed.
                            Log.e("FragmentDashboard", "onResponse: ",e );
                        }


                    }

                    // Called for network errors and for cancelled calls; the dialog is dismissed
                    // before any toast is chosen.
                    @Override
                    public void onFailure(Call<PortletsResponse> call, Throwable t) {


                        try {
                            Log.i("FragmentDashboard", "onFailure: " + t.toString());
                            DeviceUtils.dismissProgress();
                            // Timeouts are recognised by the exception's text and get their own
                            // message. Other failures show the generic toast only when call.isCanceled() is
                            // false.
                            if (t.toString().contains("SocketTimeoutException")) {
                                DeviceUtils.showToast(getActivity(), getString(R.string
                                        .slow_internet_connection));
                            } else if (!call.isCanceled()) {
                                DeviceUtils.showToast(getContext(), getString(R.string
                                        .some_thing_went_wrong));
                            }
                        } catch (Exception e) {
                            Log.e("FragmentDashboard", "onFailure: ", e);
                        }
                    }
                });
    }
}
