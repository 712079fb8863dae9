/*
 * Shows the device's phone contacts in a searchable list. onCreateView binds the views and wires
 * the RecyclerView, adapter and search box through initViews. It then loads contacts at once when
 * READ_CONTACTS is granted, or requests it and loads from onRequestPermissionsResult. loadContacts
 * resets both lists and starts ContactLoadTask, which reads every phone row off the main thread,
 * removes repeats and hands the result to the adapter on the main thread. onResume and onDestroy
 * log matching Start and Exit page-visit events for the screen.
 */
package in.weldalix.viplay.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitaria.jetanalytics.AnalyticsTracker;

import in.weldalix.viplay.R;
import in.weldalix.viplay.adapter.PreferencesAdapter;
import in.weldalix.viplay.listener.PageListener;
import in.weldalix.viplay.model.ContactDetail;
import in.weldalix.viplay.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentPreferences extends Fragment implements View.OnClickListener, PageListener {

    public FragmentPreferences() {
    }

    @BindView(R.id.unique_contact_recyclerview)
    RecyclerView contact_recyclerview;
    @BindView(R.id.btnDoneSelection)
    Button btnDoneSelection;
    @BindView(R.id.rl_noContact)
    RelativeLayout rl_noContact;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.searchView)
    EditText searchView;
    @BindView(R.id.searchButton)
    ImageView searchButton;

    /**
     * Every phone row read by ContactLoadTask, repeats included; replaced with a new list on each
     * loadContacts call.
     */
    private List<ContactDetail> contacts;
    /**
     * The de-duplicated contacts that updateUi passes to the adapter; also replaced on each load.
     */
    private List<ContactDetail> selectedContacts;
    /**
     * Created in initViews and shared by the search watcher and ContactLoadTask, so initViews must
     * run before either uses it.
     */
    private PreferencesAdapter adapter;

    public static FragmentPreferences newInstance() {
        // No arguments are set; the fragment needs no state to start.
        FragmentPreferences fragmentPreference = new FragmentPreferences();
        return fragmentPreference;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferences, container, false);

        ButterKnife.bind(this, view);

        try {
            // initViews runs before the permission check so the adapter exists by the time a
            // contact load can finish.
            initViews();
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                Log.e("FragmentPreferences", "onCreate: READ_CONTACTS Permission required");
                // Requesting through the fragment rather than the activity routes the answer to
                // this fragment's onRequestPermissionsResult, with request code 1.
                requestPermissions(
                        new String[]{Manifest.permission.READ_CONTACTS},
                        1);
            } else {
                Log.e("FragmentPreferences", "onCreate: READ_CONTACTS Permission not required");
                loadContacts();
            }
        } catch (Exception e) {
            Log.e("FragmentPreferences", "onResume: ", e);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onResume() runs only when the fragment becomes visible, logging the Start page-visit event each
        // time.
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            AnalyticsTracker.getInstance().logEvent(
                    "Page Visit",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "SCR_Preferences",
                    "",
                    "Start",
                    ""
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1 is the code passed to requestPermissions in onCreateView.
        if(requestCode == 1){
            loadContacts();
        }
    }

    private void initViews() {
        try {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            contact_recyclerview.setLayoutManager(llm);

            adapter = new PreferencesAdapter(getActivity(), this);
            contact_recyclerview.setAdapter(adapter);

            searchButton.setOnClickListener(this);

            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        // Filter.filter runs asynchronously, so the adapter's item count is not
                        // yet updated when this call returns.
                        adapter.getFilter().filter(s);
                    } catch (Exception e) {
                        Log.e("FragmentPreferences", "beforeTextChanged: ", e);
                    }

                    // Milliseconds to wait before reading the adapter's count; each keystroke
                    // posts its own check, so typing three characters quickly schedules three
                    // checks, each 200 ms after its keystroke.
                    int delay = 200;

                    try {
                        // Show the empty state once the filter has had time to apply
                        Handler handler = new Handler();
                        // The Handler is created on the thread running onTextChanged, the main
                        // thread, so the runnable may touch rl_noContact.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The empty-state view is hidden only when adapter.getItemCount() is
                                // positive.
                                if (adapter.getItemCount() > 0) {
                                    rl_noContact.setVisibility(View.GONE);
                                } else {
                                    rl_noContact.setVisibility(View.VISIBLE);
                                }
                            }
                        }, delay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            Log.e("FragmentPreferences", "initView: ", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Exit counterpart of the Start event logged in onResume(), with the same screen name.
            AnalyticsTracker.getInstance().logEvent(
                    "Page Visit",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "SCR_Preferences",
                    "",
                    "Exit",
                    ""
            );
        } catch (Exception e) {
            Log.e("FragmentPreferences", "onDestroy: ", e);
        }
    }

    public void loadContacts() {
        try {
            // Fresh lists on each call mean a repeated load starts empty rather than appending to
            // rows from an earlier load.
            contacts = new ArrayList<ContactDetail>();
            selectedContacts = new ArrayList<ContactDetail>();

            // The task fills these lists off the main thread; updateUi then reads selectedContacts
            // on the main thread.
            new FragmentPreferences.ContactLoadTask().execute();
        } catch (Exception e) {
            Log.e("FragmentPreferences", "getContactList: ", e);
        }

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onPageScrolled(int position) {

    }

    @Override
    public void onPageSelected(int position) {

    }


    /**
     * Inner class so it reaches the fragment's views, adapter and lists directly; onPreExecute and
     * updateUi run on the main thread, doInBackground on a worker thread.
     */
    class ContactLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ContentResolver cr = getActivity().getContentResolver();
                // A null projection returns all columns; the two that are needed are then looked
                // up by name for each row.
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

                while (phones.moveToNext()) {
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // Numbers are normalized by DeviceUtils before they are stored, so the
                    // duplicate check below compares the stripped forms.
                    phoneNumber=DeviceUtils.stripPhoneFormatting(phoneNumber);

                    ContactDetail contact = new ContactDetail();
                    contact.setName(name);
                    contact.setPhoneNumber(phoneNumber);

                    contacts.add(contact);
                }
                phones.close();

                // Drop duplicates by phone number or equality
                for (ContactDetail contact : contacts) {
                    boolean isContactExist = false;
                    for (ContactDetail contact1 : selectedContacts) {
                        if (contact1.getPhoneNumber().equals(contact.getPhoneNumber()) || contact1.equals(contact)) {
                            isContactExist = true;
                            break;
                        }
                    }
                    if (!isContactExist) {
                        selectedContacts.add(contact);
                    }
                }
            } catch (Exception e) {
                // Any exception here is logged and the task still returns, so updateUi shows
                // whatever selectedContacts holds at that point.
                Log.e("FragmentPreferences", "doInBackground: ", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            updateUi(result);
        }

        protected void updateUi(Void result) {
            super.onPostExecute(result);

            // Hides the spinner shown in onPreExecute.
            progress_bar.setVisibility(View.GONE);
            // Passes selectedContacts to the adapter, then tells the RecyclerView to redraw all
            // rows.
            adapter.setContacts(selectedContacts);
            adapter.notifyDataSetChanged();
        }


    }
}
