/*
 * Lets the user assign a video tune to chosen phone contacts, or set it as the tune for all
 * contacts, from a list of the device's phone numbers. onCreate reads the video details from the
 * intent, builds the toolbar and adapters, and loads the stored tunes from DatabaseManager. Once
 * READ_CONTACTS is granted, ContactLoadTask reads the phone rows and hands a deduplicated list to
 * ContactsAdapter. The adapters call back through onRefresh, showHideAddButton, bindItem,
 * onItemSelected and onEntry, sharing the public static contact maps, and these callbacks keep the
 * done button and the top strip in step. The done button either writes a default ringtone for all
 * contacts or passes selectedContactsMap to SaveEntriesTask; a page callback carrying 100 then
 * closes the screen.
 */
package in.weldalix.viplay.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mitaria.jetanalytics.JetAnalytics;

import in.weldalix.viplay.R;
import in.weldalix.viplay.adapter.ContactsAdapter;
import in.weldalix.viplay.adapter.SelectedContactAdapter;
import in.weldalix.viplay.application.ViplayApplication;
import in.weldalix.viplay.database.DatabaseManager;
import in.weldalix.viplay.database.model.ContactDetail2;
import in.weldalix.viplay.database.model.ContentRecord;
import in.weldalix.viplay.database.tasks.SaveEntriesTask;
import in.weldalix.viplay.listener.AddButtonListener;
import in.weldalix.viplay.listener.EntryListener;
import in.weldalix.viplay.listener.PageListener;
import in.weldalix.viplay.model.ContactDetail;
import in.weldalix.viplay.prefs.UserPrefs;
import in.weldalix.viplay.utils.DeviceUtils;
import in.weldalix.viplay.utils.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends AppCompatActivity implements View.OnClickListener, AddButtonListener, EntryListener, PageListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_tune_name_and_image)
    Toolbar toolbarWithTuneNameAndImage;
    @BindView(R.id.unique_contact_recyclerview)
    RecyclerView unique_contact_recyclerview;
    /**
     * Its visible label doubles as the select-all flag: text equal to un_select_all means every
     * contact is selected, and onClick, onRefresh, showHideAddButton and onDoneSelectionClick all
     * branch on that text.
     */
    @BindView(R.id.btnSelectAll)
    Button btnSelectAll;
    @BindView(R.id.btnDoneSelection)
    Button btnDoneSelection;
    @BindView(R.id.searchView)
    EditText searchView;
    /**
     * Header that switches between the selected-contacts strip and the full contact list; its tag
     * "top" or "bottom" records which of the two is open.
     */
    @BindView(R.id.layoutViewContactPlayTune)
    RelativeLayout layoutViewContactPlayTune;
    @BindView(R.id.lLayoutDefaultPlayTune)
    LinearLayout lLayoutDefaultPlayTune;
    @BindView(R.id.imgCollapseContact)
    ImageView imgCollapseContact;
    @BindView(R.id.textViewTileContact)
    TextView textViewTileContact;
    @BindView(R.id.textViewSelectContact)
    TextView textViewSelectContact;
    @BindView(R.id.recyclerPlayTuneContact)
    RecyclerView recyclerPlayTuneContact;
    @BindView(R.id.layoutContactSelected)
    LinearLayout layoutContactSelected;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.rel_layout_main)
    RelativeLayout rel_layout_main;
    @BindView(R.id.rl_noContact)
    RelativeLayout rl_noContact;
    /**
     * Every phone row the query returns, duplicates included; ContactLoadTask fills it on the
     * background thread, and getContactList replaces it before each load.
     */
    private List<ContactDetail> contactList;
    private ContactsAdapter contactsAdapter;
    /**
     * First-seen contacts with distinct phone numbers, built from contactList; this is the list
     * handed to ContactsAdapter.
     */
    private List<ContactDetail> uniqueContactList;
    /**
     * The user's tune records from getVideoInfosByUser; initVariables indexes them into
     * tunesByContactId by getName.
     */
    private List<ContentRecord> playTuneContactsList;
    /**
     * initVariables overwrites these defaults from the intent, and getStringExtra yields null for
     * any extra that is absent.
     */
    private String videoUrl = "", videoId = "", videoTitle = "", videoCategory = "", videoThumbImage = "";
    private String languagePrefix = "Language- ";
    private List<ContactDetail2> selectedContactTunesList;
    /**
     * needsRefresh is set by onItemSelected so that the next showContactSelectedLayout reloads the
     * strip; isDefaultTune is worked out in setupPlayTuneLayout; comeFromMyPlayTune comes from the
     * intent and picks the toolbar and layout mode.
     */
    private boolean needsRefresh, isDefaultTune, comeFromMyPlayTune;
    /**
     * These maps are static, so each onCreate replaces them through initVariables and every class
     * reaching them sees the newest screen's maps. The three tune maps start from the same
     * contacts-by-video lookup, and onEntry removes entries from them by phone number.
     */
    public static HashMap<String, String> selectedContactsMap, tuneContactsMap, existingTuneContactsMap,
            savedTuneContactsMap;
    /**
     * Per-contact tunes for the user, keyed by phone number as bindItem and onItemSelected look it
     * up; each value carries the video id of that contact's tune.
     */
    private Map<String, ContactDetail2> selectedTunesMap;
    /**
     * Index of playTuneContactsList by ContentRecord.getName(); bindItem looks it up with a
     * contact's video id to find the tune to display.
     */
    private Map<String, ContentRecord> tunesByContactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // Binding must follow setContentView so the @BindView fields point at views before
        // initVariables uses them.
        ButterKnife.bind(this);
        try {
            initVariables();
            // If the permission is missing, the request is sent with code 1 and the contact load
            // waits for onRequestPermissionsResult; otherwise the load starts at once.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.e("ContactsActivity", "onCreate: " + "READ_CONTACTS Permission required");
                //Read contacts Permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
            } else {
                Log.e("ContactsActivity", "onCreate: " + "READ_CONTACTS Permission not required");
                getContactList();
            }
        } catch (Exception e) {
            Log.e("ContactsActivity", "onCreate: ", e);
        }
    }

    /**
     * Shows exactly one of the two toolbars, depending on comeFromMyPlayTune. Both branches
     * register the plain toolbar as the support action bar, even when it is hidden, and
     * setUpToolbarView then fills in whichever toolbar is visible.
     */
    private void setUpToolbar() {
        try {
            if (comeFromMyPlayTune) {
                toolbarWithTuneNameAndImage.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                setSupportActionBar(toolbar);
                setUpToolbarView(this, toolbarWithTuneNameAndImage,
                        getString(R.string.preferences),
                        R.color.black, R.drawable.back, comeFromMyPlayTune);
            } else {
                toolbar.setVisibility(View.VISIBLE);
                toolbarWithTuneNameAndImage.setVisibility(View.GONE);
                setSupportActionBar(toolbar);
                setUpToolbarView(this, toolbar, getString(R.string.preferences),
                        R.color.black, R.drawable.back, comeFromMyPlayTune);
            }
        } catch (Exception e) {
            Log.e("ContactsActivity", "setUpToolbar: ", e);
        }


    }

    public void initVariables() {
        try {
            selectedContactsMap = new HashMap<>();
            tuneContactsMap = new HashMap<>();
            existingTuneContactsMap = new HashMap<>();
            savedTuneContactsMap = new HashMap<>();
            videoId=getIntent().getStringExtra("video_id");
            videoUrl=getIntent().getStringExtra("video_url");
            videoTitle=getIntent().getStringExtra("video_title");
            videoThumbImage=getIntent().getStringExtra("video_thumbImage");
            videoCategory=getIntent().getStringExtra("video_category");
            comeFromMyPlayTune = getIntent().getBooleanExtra("come_from_myplaytune", false);
            //Do not Change this positioning.
            setUpToolbar();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            unique_contact_recyclerview.setLayoutManager(mLayoutManager);
            contactsAdapter = new ContactsAdapter(this, this);
            unique_contact_recyclerview.setAdapter(contactsAdapter);
            // Both lookups are keyed by the user's number from UserPrefs, and they must finish
            // before bindItem can mark the current tunes on rows.
            playTuneContactsList = new DatabaseManager(this).
                    getVideoInfosByUser(new UserPrefs(this).getUserNumber());
            selectedTunesMap = new DatabaseManager(this).
                    getContactsByUser(new UserPrefs(this).getUserNumber());
            tunesByContactId = new HashMap<>();
            for (int i = 0; i < playTuneContactsList.size(); i++) {
                tunesByContactId.put(playTuneContactsList.get(i).getName(), playTuneContactsList.get(i));
            }
            // Starts in "top" mode, meaning the selected-contacts strip is open; onClick flips the
            // tag each time the header is tapped.
            layoutViewContactPlayTune.setTag("top");
            btnSelectAll.setOnClickListener(this);
            btnDoneSelection.setOnClickListener(this);
            searchView.setOnClickListener(this);
            layoutViewContactPlayTune.setOnClickListener(this);
            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    try {
                        String text = String.valueOf(charSequence);
                        // The list is filtered again on every keystroke with the full current
                        // text, not only the changed characters.
                        contactsAdapter.getFilter().filter(text);
                    } catch (Exception e) {
                        Log.e("ContactsActivity", "afterTextChanged: ", e);
                    }
                    try {
                        // The 200 ms delay lets the filter publish its results before the item
                        // count decides whether the no-contact view is shown; an empty result
                        // shows rl_noContact.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (contactsAdapter.getItemCount() > 0) {
                                    rl_noContact.setVisibility(View.GONE);
                                } else {
                                    rl_noContact.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            //Disable and enable layout
            setupPlayTuneLayout();
        } catch (Exception e) {
            Log.e("ContactsActivity", "initVar: ", e);
        }

    }


    /**
     * Only acts in tune-detail mode. It seeds the three tune maps from the contacts stored for
     * videoId. With no stored contacts it hides the top strip and shows the list; otherwise it
     * opens the sorted strip and hides the list. isDefaultTune ends up true only when the user
     * name equals videoId and no contacts are stored: for example, a match with 0 contacts gives
     * true and shows lLayoutDefaultPlayTune, while a match with 2 contacts gives false.
     */
    private void setupPlayTuneLayout() {
        try {
            if (comeFromMyPlayTune) {
                HashMap<String, String> map = new DatabaseManager(this).getContactNamesByVideo(videoId);
                tuneContactsMap.putAll(map);
                savedTuneContactsMap.putAll(map);
                existingTuneContactsMap.putAll(map);
                layoutViewContactPlayTune.setVisibility(View.VISIBLE);
                textViewTileContact.setVisibility(View.GONE);
                if (savedTuneContactsMap.size() == 0) {
                    hideTopViewForNoContact();
                } else {
                    showContactSelectedLayout();
                    setUpSelectedContactsList();
                    hideMainLayout();
                }
                if (ViplayApplication.getInstance().getUserName(this).equals(videoId)) {
                    if (savedTuneContactsMap.size() == 0) {
                        lLayoutDefaultPlayTune.setVisibility(View.VISIBLE);
                        isDefaultTune = true;
                    } else {
                        isDefaultTune = false;
                    }
                } else {
                    isDefaultTune = false;
                }
            }
        } catch (Exception e) {
            Log.e("ContactsActivity", "layoutEnableDibale: ", e);
        }

    }

    /**
     * Reloads the contacts stored for videoId, sorts them by name ignoring case (so "bob" comes
     * before "Carl"), updates the count label, and puts the list into a horizontal RecyclerView.
     * Each call builds a new adapter, so the strip shows the database as it is now.
     */
    private void setUpSelectedContactsList() {
        try {
            selectedContactTunesList = new DatabaseManager(this).getContactsByVideo(videoId);
            Collections.sort(selectedContactTunesList, new Comparator<ContactDetail2>() {
                @Override
                public int compare(ContactDetail2 contact1, ContactDetail2 contact2) {

                    return compareByName(contact1, contact2);
                }

                public int compareByName(ContactDetail2 left, ContactDetail2 right) {
                    return left.name.compareToIgnoreCase(right.name);
                }
            });
            GridSpacingDecoration itemDecoration = new GridSpacingDecoration(1, dpToPx(10), true);
            // The count shown is the number of rows the database returned, not the size of the
            // in-memory maps.
            textViewSelectContact.setText(getString(R.string.play_tune_set_for) + " " + selectedContactTunesList.size() + " contact(s)");
            SelectedContactAdapter selectedContactAdapter = new SelectedContactAdapter(this, selectedContactTunesList, this);
            LinearLayoutManager GridLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerPlayTuneContact.setLayoutManager(GridLayoutManager);
            recyclerPlayTuneContact.removeItemDecoration(itemDecoration);
            recyclerPlayTuneContact.addItemDecoration(itemDecoration);
            recyclerPlayTuneContact.setItemAnimator(new DefaultItemAnimator());
            recyclerPlayTuneContact.setNestedScrollingEnabled(false);
            recyclerPlayTuneContact.setAdapter(selectedContactAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts density-independent pixels to whole pixels using the screen density: 10 dp becomes
     * 20 px at density 2.0, and 15 px at density 1.5.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Opening the strip shows the down arrow; if onItemSelected has flagged a change since the
     * last load, the list is rebuilt from the database first.
     */
    private void showContactSelectedLayout() {
        try {
            layoutContactSelected.setVisibility(View.VISIBLE);
            loadIcon(imgCollapseContact, "down_arrow");
            if (needsRefresh) {
                setUpSelectedContactsList();
                needsRefresh = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideMainLayout() {
        try {
            rel_layout_main.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The up arrow marks the state where the full list is open.
     */
    private void showMainLayout() {
        try {
            loadIcon(imgCollapseContact, "up_arrow");
            rel_layout_main.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideContactSelectedLayout() {
        try {
            layoutContactSelected.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds a drawable by its resource name at runtime, so the name passed in must match a
     * drawable file in this package.
     */
    private void loadIcon(ImageView view, String iconName) {
        try {
            Glide.with(this).load(getResources().getIdentifier(iconName, "drawable", getPackageName()))
                    .into(view);
        } catch (Exception e) {
            Log.e("ContactsActivity", "loadIcon: ", e);
        }

    }

    /**
     * Acts only when no saved tune contacts remain: it hides the strip and the header and opens
     * the full list, so the user is never left looking at an empty strip.
     */
    private void hideTopViewForNoContact() {
        try {
            if (savedTuneContactsMap.size() == 0) {
                layoutContactSelected.setVisibility(View.GONE);
                layoutViewContactPlayTune.setVisibility(View.GONE);
                showMainLayout();
            }
        } catch (Exception e) {
            Log.e("ContactsActivity", "hideTopViewForNoContact: ", e);
        }
    }

    /**
     * In tune-detail mode it shows the video category, title and thumbnail, ignoring mainHeading
     * and the color. Otherwise it sets the heading text and color, and gives the back arrow an
     * icon and a listener but then hides it. In both modes the arrow, when visible, calls
     * onBackPressed.
     */
    public void setUpToolbarView(final Context context, Toolbar toolBarView, String mainHeading, int mainHeadingColorResources, int backIcon, boolean comeFromMyPlayTone) {
        try {
            if (comeFromMyPlayTone) {
                ImageView imageViewBackArrow = toolBarView.findViewById(R.id.img_left_arrow);
                ImageView imageViewToolBarThumb = toolBarView.findViewById(R.id.imageViewThumbToolbar);
                TextView textViewToolBarTitle = toolBarView.findViewById(R.id.txtViewTitleToolbar);
                TextView textViewToolBarDes = toolBarView.findViewById(R.id.txtViewTitleDescToolbar);
                imageViewBackArrow.setImageResource(backIcon);
                textViewToolBarTitle.setText(videoCategory);
                textViewToolBarDes.setText(videoTitle);
                imageViewBackArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
                loadImage(imageViewToolBarThumb, videoThumbImage);
            } else {
                TextView mainHeadingTextViewObj = toolBarView.findViewById(R.id.text_main_title);
                mainHeadingTextViewObj.setTextColor(getResources().getColor(mainHeadingColorResources));
                mainHeadingTextViewObj.setText(mainHeading);
                ImageView backIconImageViewObj = toolBarView.findViewById(R.id.img_left_arrow);
                backIconImageViewObj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
                backIconImageViewObj.setImageResource(backIcon);
                backIconImageViewObj.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("ContactsActivity", "onSetUpToolBar: ", e);
        }
    }

    /**
     * The placeholder covers both the loading time and a failed load, so the thumbnail slot is
     * never left blank.
     */
    private void loadImage(ImageView imgView, String url) {
        try {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.placeholder);
            options.error(R.drawable.placeholder);
            Glide.with(this)
                    .load(url)
                    .apply(options)
                    .into(imgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the one onCreate uses for READ_CONTACTS; any other code is ignored.
        switch (requestCode) {
            case 1: {
                //Continue execution
                try {
                    getContactList();
                } catch (Exception e) {
                    Log.e("ContactsActivity", "onRequestPermissionsResult: ", e);
                }

            }
        }
    }

    /**
     * Each call starts from fresh empty lists, so running the load again never adds to earlier
     * results.
     */
    public void getContactList() {
        try {
            contactList = new ArrayList<>();
            uniqueContactList = new ArrayList<>();
            new ContactLoadTask().execute();
        } catch (Exception e) {
            Log.e("ContactsActivity", "getContactList: ", e);
        }
    }

    // Loads the phone contacts off the main thread and drops duplicate numbers
    class ContactLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown while the phone query runs; onLoadFinished hides it again.
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ContentResolver cr = getContentResolver();
                // The query returns one row per phone number, so a contact with two numbers gives
                // two rows with the same name.
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                while (phones.moveToNext()) {
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String phoneNumberWithoutCountryCode = DeviceUtils.stripPhoneFormatting(phoneNumber);
                    ContactDetail ContactDetail = new ContactDetail();
                    ContactDetail.setName(name);
                    ContactDetail.setPhoneNumber(phoneNumberWithoutCountryCode);
                    contactList.add(ContactDetail);
                }
                phones.close();
                for (ContactDetail contact1 : contactList) {
                    // A row is kept only if no kept row has the same stripped number or counts as
                    // equal. The first occurrence wins: for rows A, B, A' where A' strips to A's
                    // number, only A and B remain. Each row is checked against every kept row.
                    boolean dupHack = false;
                    for (ContactDetail contact2 : uniqueContactList) {
                        if (contact2.getPhoneNumber().equals(contact1.getPhoneNumber()) ||
                                contact2.equals(contact1)) {
                            dupHack = true;
                            break;
                        }
                    }
                    if (dupHack == false) {
                        uniqueContactList.add(contact1);
                    }
                }
            } catch (Exception e) {
                Log.e("ContactsActivity", "doInBackground: ", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

        /**
         * Runs on the main thread after doInBackground, so this is where the finished unique list
         * is handed to the adapter.
         */
        protected void onLoadFinished(Void result) {
            super.onPostExecute(result);
            progress_bar.setVisibility(View.GONE);
            contactsAdapter.setContacts(uniqueContactList);
            contactsAdapter.refreshList();
        }
    }


    /**
     * Switches between select-all and per-contact mode by swapping the label. Select-all shows the
     * done button with the padded "set for all" text; leaving it hides the button. refreshList
     * redraws the rows so that showHideAddButton sees the new label.
     */
    private void callButtonSelectAll() {
        try {
            if (btnSelectAll.getText().toString().equalsIgnoreCase(getString(R.string.select_all))) {
                btnSelectAll.setText(getString(R.string.un_select_all));
                btnDoneSelection.setVisibility(View.VISIBLE);
                btnDoneSelection.setText("    " + getString(R.string.set_for_all_contact) + "    ");
                contactsAdapter.refreshList();
            } else {
                btnSelectAll.setText(getString(R.string.select_all));
                btnDoneSelection.setVisibility(View.GONE);
                contactsAdapter.refreshList();
            }
        } catch (Exception e) {
            Log.e("ContactsActivity", "callButtonSelectAll: ", e);
        }
    }

    /**
     * The label picks between two actions. In select-all mode, any per-contact tunes are first
     * checked against existingTuneContactsMap: with 3 stored tunes and 3 existing, all are deleted
     * and the default tune is written without asking; with 3 stored and 1 existing, the replace
     * dialog asks first. In per-contact mode, if isDefaultTune is true the default ringtone is
     * first written with empty values, then SaveEntriesTask saves selectedContactsMap, carrying
     * 100, which is the value onPageSelected and onPageScrolled react to.
     */
    private void onDoneSelectionClick() {
        try {
            if (btnSelectAll.getText().toString().equalsIgnoreCase(getString(R.string.un_select_all))) {
                try {
                    JetAnalytics.getAnalytics().
                            setJetEvent("Interaction", "Set_action",
                                    videoCategory, videoTitle, videoId, "", "SCR_Contacts",
                                    "", "Click_set_for_all", "");
                } catch (
                        Exception e) {
                    Log.e("ContactsActivity", "JetAnalytics: " + e);
                }
                if (selectedTunesMap != null && selectedTunesMap.size() > 0) {
                    if (selectedTunesMap.size() == existingTuneContactsMap.size()) {
                        new DatabaseManager(this).deleteAllContacts();
                        selectedTunesMap = new HashMap<>();
                        new DatabaseManager(this).insertDefaultRingtone(new UserPrefs(this).getUserNumber(), videoTitle,
                                videoUrl, videoId);
                        Toast.makeText(this, getString(R.string.play_tune_set_for_all), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        showReplaceTuneDialog();
                    }
                } else {
                    // With no per-contact tunes stored there is nothing to replace, so the default
                    // tune is written directly and the screen closes.
                    new DatabaseManager(this).insertDefaultRingtone(new UserPrefs(this).getUserNumber(), videoTitle,
                            videoUrl, videoId);
                    Toast.makeText(this, getString(R.string.play_tune_set_for_all), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                try {
                    JetAnalytics.getAnalytics().
                            setJetEvent("Interaction", "Set_action",
                                    videoCategory, videoTitle, videoId, "", "SCR_Contacts",
                                    "", "Click Set For " + selectedContactsMap.size() +
                                            " Contacts", "");
                } catch (
                        Exception e) {
                    Log.e("ContactsActivity", "JetAnalytics: " + e);
                }
                if (isDefaultTune) {
                    new DatabaseManager(this).insertDefaultRingtone(new UserPrefs(this).getUserNumber(), "", "", "");
                }
                new SaveEntriesTask(this, this, selectedContactsMap, videoId, videoUrl, 100).execute("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The click listeners are attached in onShow, once the dialog's views are live. "Update all"
     * deletes every per-contact tune before writing the default tune. "Keep" writes only the
     * default tune and leaves the per-contact entries in place. Both choices close the screen.
     */
    private void showReplaceTuneDialog() {
        try {
            final DatabaseManager databaseManager = new DatabaseManager(this);
            LayoutInflater inflater1 = LayoutInflater.from(this);
            View view = inflater1.inflate(R.layout.dialog_replace_paly_tune, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            TextView textviewHeaderTune, textviewTitleTune, textViewTuneUpdateAll, textViewTuneKeep;
            textviewHeaderTune = view.findViewById(R.id.textViewHeaderTune);
            textviewTitleTune = view.findViewById(R.id.textViewTitleTune);
            textViewTuneUpdateAll = view.findViewById(R.id.textViewTuneUpdateAll);
            textViewTuneKeep = view.findViewById(R.id.textViewTuneKeep);
            textviewHeaderTune.setText(getString(R.string.you_have_different_tune) + "\n" +
                    selectedTunesMap.size() + " contact(s).");
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    textViewTuneUpdateAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            databaseManager.deleteAllContacts();
                            selectedTunesMap = new HashMap<>();
                            databaseManager.insertDefaultRingtone(new UserPrefs(ContactsActivity.this).getUserNumber(), videoTitle,
                                    videoUrl, videoId);
                            Toast.makeText(ContactsActivity.this, getString(R.string.play_tune_set_for_all), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                    textViewTuneKeep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            databaseManager.insertDefaultRingtone(new UserPrefs(ContactsActivity.this).getUserNumber(), videoTitle,
                                    videoUrl, videoId);
                            Toast.makeText(ContactsActivity.this, getString(R.string.play_tune_set_for_all), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Leaving select-all mode first means the next check always sees the select_all label,
            // so the selected count alone decides the done button.
            if (btnSelectAll.getText().toString().equalsIgnoreCase(getString(R.string.un_select_all))) {
                btnSelectAll.setText(getString(R.string.select_all));
            }
            if (btnSelectAll.getText().toString().equalsIgnoreCase(getString(R.string.select_all))) {
                if (selectedContactsMap.size() > 0) {
                    btnDoneSelection.setVisibility(View.VISIBLE);
                    // The "add" wording is used only when editing an existing, non-default tune;
                    // every other case reads "set for".
                    if (comeFromMyPlayTune && !isDefaultTune) {
                        btnDoneSelection.setText(getString(R.string.add) +
                                " " + selectedContactsMap.size() + " Contact(s)");
                    } else {
                        btnDoneSelection.setText(getString(R.string.set_for) +
                                " " + selectedContactsMap.size() + " Contact(s)");
                    }

                } else {
                    btnDoneSelection.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            Log.e("ContactsActivity", "showDoneButton: ", e);
        }

    }

    /**
     * view is a row's own add button. It is shown only in per-contact mode, and in that mode the
     * done button label is refreshed from the count as well. Unlike onRefresh, the "add" wording
     * here depends only on comeFromMyPlayTune.
     */
    @Override
    public void showHideAddButton(View view) {
        try {
            if (btnSelectAll.getText().toString().equalsIgnoreCase(getString(R.string.select_all))) {
                if (selectedContactsMap.size() > 0) {
                    btnDoneSelection.setVisibility(View.VISIBLE);
                    if (comeFromMyPlayTune) {
                        btnDoneSelection.setText(getString(R.string.add) +
                                " " + selectedContactsMap.size() + " Contact(s)");
                    } else {
                        btnDoneSelection.setText(getString(R.string.set_for) +
                                " " + selectedContactsMap.size() + " Contact(s)");
                    }

                } else {
                    btnDoneSelection.setVisibility(View.GONE);
                }
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("ContactsActivity", "showHideAddButton: ", e);
        }
    }

    /**
     * Finds a row's current tune through the chain stripped phone number, then selectedTunesMap
     * entry, then its video id, then tunesByContactId. The tune line is shown only when every step
     * of the chain succeeds.
     */
    @Override
    public void bindItem(TextView playTuneName, String phoneNumberWithoutCode) {
        try {
            String phoneNumber = DeviceUtils.stripPhoneFormatting(phoneNumberWithoutCode);
            if (selectedTunesMap != null && selectedTunesMap.containsKey(phoneNumber)) {
                if (tunesByContactId.containsKey(selectedTunesMap.get(phoneNumber).getVideoId())) {
                    ContentRecord tune = tunesByContactId.get(selectedTunesMap.
                            get(phoneNumber).getVideoId());
                    String playTuneDisplay = getString(R.string.current_play_tune) + " " + tune.getId();
                    SpannableString spanRange = new SpannableString(playTuneDisplay);
                    // The span starts two characters after the first colon and runs to the end. If
                    // the resource text ends in ": ", that covers exactly the appended id; with no
                    // colon, indexOf gives -1 and the span starts at index 1.
                    spanRange.setSpan(new ForegroundColorSpan(Color.parseColor("#ED1C24")),
                            playTuneDisplay.indexOf(":") + 2, playTuneDisplay.length(), 0);
                    playTuneName.setText(spanRange);
                    playTuneName.setVisibility(View.VISIBLE);
                } else {
                    playTuneName.setVisibility(View.GONE);
                }
            } else {
                playTuneName.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("ContactsActivity", "showPlayTuneNameForContact: ", e);
        }

    }

    /**
     * Flags the strip for reloading, then drops the contact's per-contact tune from memory.
     * hideTopViewForNoContact runs first and checks savedTuneContactsMap, not selectedTunesMap.
     */
    @Override
    public void onItemSelected(String contactNumber) {
        needsRefresh = true;
        hideTopViewForNoContact();
        selectedTunesMap.remove(contactNumber);
    }

    @Override
    public void onClick(View view) {

        if (view == btnSelectAll) {
            DeviceUtils.hideKeyboard(this);
            callButtonSelectAll();
        }
        if (view == btnDoneSelection) {
            onDoneSelectionClick();
        }
        // Tapping the search box leaves select-all mode, hiding the done button and redrawing the
        // rows.
        if (view == searchView) {
            if (btnSelectAll.getText().toString().equalsIgnoreCase(getString(R.string.un_select_all))) {
                btnSelectAll.setText(getString(R.string.select_all));
                btnDoneSelection.setVisibility(View.GONE);
                contactsAdapter.refreshList();
            }
        }
        if (view == layoutViewContactPlayTune) {
            DeviceUtils.hideKeyboard(this);
            // A "top" tag means the strip is open, so this tap opens the list and stores "bottom";
            // the next tap reverses it.
            if (layoutViewContactPlayTune.getTag().equals("top")) {
                hideContactSelectedLayout();
                showMainLayout();
                layoutViewContactPlayTune.setTag("bottom");
            } else {
                layoutViewContactPlayTune.setTag("top");
                showContactSelectedLayout();
                hideMainLayout();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // 100 matches the value onDoneSelectionClick passes to SaveEntriesTask, so the progress
        // bar shows while that save is running.
        if (position == 100) {
            progress_bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position) {
        // The same value 100 marks the save as done: the progress bar is hidden, a toast is shown
        // and the screen closes.
        if (position == 100) {
            progress_bar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.play_tune_set_for_contact), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The database row for the phone is always deleted, but the in-memory maps and the list are
     * updated only when tuneContactsMap held that phone. The count label and the empty-strip check
     * then follow savedTuneContactsMap.
     */
    @Override
    public void onEntry(ContactDetail2 contactDetailObj) {
        try {
            new DatabaseManager(this).deleteContactByPhone(contactDetailObj.getPhone());
            if (tuneContactsMap.containsKey(contactDetailObj.getPhone())) {
                tuneContactsMap.remove(contactDetailObj.getPhone());
                selectedContactsMap.remove(contactDetailObj.getPhone());
                if (savedTuneContactsMap.containsKey(contactDetailObj.getPhone())) {
                    savedTuneContactsMap.remove(contactDetailObj.getPhone());
                }
                selectedTunesMap.remove(contactDetailObj.phone);
                contactsAdapter.refreshList();
            }
            textViewSelectContact.setText(getString(R.string.play_tune_set_for) +
                    " " + savedTuneContactsMap.size() + " contacts");
            hideTopViewForNoContact();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
