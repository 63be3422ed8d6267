/*
 * Lists the PDF files stored in the database, in both a list and a grid that share one adapter and
 * one backing list, mPdfList. On create it loads the stored entries and may open the favourites or
 * recent screen on top, depending on the home preference. It shows the manual once, and starts a
 * storage scan only when nothing is stored. Every rescan goes through checkPermission, which
 * starts ScanPdfOnStorageTask once storage access is granted; the task writes found files to the
 * database, prunes missing ones and refills mPdfList on the UI thread. Each resume re-reads
 * favourite flags with CheckPDFFavListTask, and opening a file also waits for the permission
 * before PDFReaderActivity starts.
 */
package com.ixralio.reader.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ixralio.reader.Constants;
import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.model.Home;
import com.ixralio.reader.model.PdfFile;
import com.ixralio.reader.util.ExternalStorage;
import com.ixralio.reader.util.PreferenceUtil;
import com.ixralio.reader.view.TextViewStyled;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity displays list of PDF files
 *
 */
public class MainActivity extends BaseActivity {
    /**
     * Passed to startActivityForResult for the file picker and matched again in onActivityResult,
     * so only that screen's result opens a file.
     */
    protected static final int REQUEST_CODE_FILE_PICK = 120;

    private DrawerLayout mDrawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;

    /**
     * The adapter holds this very list object, so scans and searches change it in place and then
     * call notifyDataSetChanged; invalidateLayoutView is the one place that swaps the reference,
     * and it builds a new adapter to match.
     */
    private ArrayList<PdfFile> mPdfList;
    private PdfListAdapter mPdfListAdapter;
    private GridView gridPDF;
    private ListView lvPDF, lvSidebar;
    /**
     * Filled in initAdapters. The click handler matches items by label or icon rather than by
     * position, so reordering them doesn't change what a tap does.
     */
    private ArrayList<SidebarItem> mSidebarItems;
    private SidebarAdapter mSidebarAdapter;

    private GoogleApiClient client;

    /**
     * Requests both storage permissions through TedPermission and starts a fresh scan task only on
     * grant; a denial runs nothing here beyond the library's denied message. A new task object is
     * made each time because an AsyncTask instance can execute only once.
     */
    public void checkPermission() {
        TedPermission.with(MainActivity.this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        new ScanPdfOnStorageTask().execute();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                })
                .setDeniedMessage(R.string.message_permission_required)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setIcon(0);
            ab.setLogo(0);
            ab.setDisplayShowHomeEnabled(true);
        }

        // The list must exist before initAdapters, which hands this same object to the adapter.
        mPdfList = new ArrayList<>();

        // initViews runs first because initAdapters attaches adapters and listeners to the views
        // it looks up.
        initViews();
        initAdapters();

        // The stored entries go into the list the adapter already holds, so no new adapter is
        // needed for them to show.
        mPdfList.addAll(getControllerHelper().getPdfFileController().findAll());

        // The chosen home screen is started on top without finishing this activity, so pressing
        // back from it returns to this list.
        if (PreferenceUtil.getInstance(this).getHome() == Home.HOME_FAV) {
            startActivity(new Intent(this, FavouriteActivity.class));
        } else if (PreferenceUtil.getInstance(this).getHome() == Home.HOME_RECENT) {
            startActivity(new Intent(this, RecentActivity.class));
        }

        // The flag is saved before the manual starts, so the tip appears only on the first launch;
        // the runnable runs on the main thread 500 ms after onCreate.
        if (!PreferenceUtil.getInstance(this).isDisplayedManualTip()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreferenceUtil.getInstance(MainActivity.this).setManualTip(true);
                    startActivity(new Intent(MainActivity.this, ManualActivity.class));
                }
            }, 500);
        }

        initAds();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // A scan starts automatically only when the database returned no entries; otherwise the
        // stored list is shown until the user asks for a refresh.
        if (mPdfList.isEmpty()) {
            checkPermission();
        }
    }

    /**
     * The ad view is paused before the activity itself pauses, the reverse of onResume, where it
     * resumes after super.
     */
    protected void onPause() {
        getAdView().pause();
        super.onPause();
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        getAdView().destroy();
        super.onDestroy();
    }

    /**
     * Resumes the ad view and refreshes the favourite flags of the listed files.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAdView().resume();

        // The task copies the list on the UI thread and reads the favourite table in the
        // background, so flags changed on another screen show up when this one returns to the
        // front.
        new CheckPDFFavListTask().execute();
    }

    private void initViews() {
        gridPDF = (GridView) findViewById(R.id.gridPDF);

        lvPDF = (ListView) findViewById(R.id.lvPDF);
        // The divider height is in pixels.
        lvPDF.setDividerHeight(3);

        TextViewStyled tvEmptyView = (TextViewStyled) findViewById(R.id.tvEmpty);
        tvEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-list message is a shortcut to a rescan, after the permission
                // check.
                checkPermission();
            }
        });
        // The list view shows this text whenever its adapter is empty; the grid has no empty view
        // of its own.
        tvEmptyView.setText(R.string.message_no_resources_found_on_sd_card);
        lvPDF.setEmptyView(tvEmptyView);

        lvSidebar = (ListView) findViewById(R.id.navList);
        mDrawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The toggle drives the action bar's drawer indicator; its open and close callbacks also
        // switch the action bar title.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawer,
                R.string.drawer_open, R.string.drawer_close) {
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                setActionbarTitle(getString(R.string.label_search));
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                setActionbarTitle("Menu");
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawer.setDrawerListener(actionBarDrawerToggle);

        // syncState aligns the indicator with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item starts a permission-checked rescan; the call still falls through to
        // super for every item.
        if (item.getItemId() == R.id.icon_ab_refresh) {
            checkPermission();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflate the toolbar with the menu items
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The search view is built with the action bar's themed context so it matches the toolbar
        // styling, and it is added in code after the XML menu is inflated.
        SearchView searchView = new SearchView(getSupportActionBar()
                .getThemedContext());
        searchView.setQueryHint("Search");

        menu.add("Search")
                .setIcon(R.drawable.icon_search)
                .setActionView(searchView)
                .setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM
                                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves submit to the search view's default handling; the list is
            // already filtered as the text changes.
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Each change in the text re-queries the controller and replaces the shown entries
            // with the new results.
            public boolean onQueryTextChange(String newText) {
                mPdfList.clear();

                // Highlight the matched text in each file name
                ArrayList<PdfFile> newList = getControllerHelper().getPdfFileController().findAll(newText);
                for (PdfFile item : newList) {
                    // An empty query is skipped because replacing an empty string would put tags
                    // between every character. The replace is case-sensitive and wraps every
                    // match: for the query "ab", "abc.pdf" becomes "<font
                    // color=red>ab</font>c.pdf".
                    if (item.getFileName() != null && !newText.isEmpty()) {
                        item.setFileName(item.getFileName().replace(newText, "<font color=red>" + newText + "</font>"));
                    }
                }

                mPdfList.addAll(newList);
                mPdfListAdapter.notifyDataSetChanged();

                return false;
            }
        });

        // Returns whatever the base class decides for showing the menu.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Copies the current list into a new one and sets a new list adapter
     * using the configured layout resource.
     */
    void invalidateLayoutView() {
        // The copy gives the new adapter its own list object. Both views are rebound to it, so a
        // changed layout-resource preference takes effect and the grid keeps its entries.
        ArrayList<PdfFile> temp = new ArrayList<>();
        temp.addAll(mPdfList);

        mPdfList.clear();

        mPdfList = temp;

        // The row layout resource is read from the preferences only when an adapter is built,
        // which is why a new adapter is made here.
        mPdfListAdapter = new PdfListAdapter(MainActivity.this, mPdfList,
                getPreferenceUtil().getPDFListViewLayoutResource());
        lvPDF.setAdapter(mPdfListAdapter);
        gridPDF.setAdapter(mPdfListAdapter);
    }

    /**
     * Initializes the sidebar items and the adapters for grid view and list view.
     */
    private void initAdapters() {
        // Items with a class are started directly when tapped. The refresh, browse, rate, feedback
        // and more-apps items have a null class and are handled by name in the click listener.
        mSidebarItems = new ArrayList<>();
        mSidebarItems.add(new SidebarItem(getString(R.string.label_recent),
                R.drawable.icon_menu_recents, RecentActivity.class));
        mSidebarItems.add(new SidebarItem(getString(R.string.label_favourites),
                R.drawable.icon_menu_favorite, FavouriteActivity.class));
        // The refresh item is recognised by this icon rather than by its label.
        mSidebarItems.add(new SidebarItem(getString(R.string.label_refresh),
                R.drawable.icon_menu_sdcard, null));
        mSidebarItems.add(new SidebarItem(
                getString(R.string.label_dictionary),
                R.drawable.icon_menu_dictionary, DictActivity.class));
        mSidebarItems.add(new SidebarItem(getString(R.string.label_browse),
                R.drawable.icon_menu_browse, null));
        mSidebarItems.add(new SidebarItem(getString(R.string.label_store),
                R.drawable.icon_menu_store, StoreActivity.class));
        mSidebarItems.add(new SidebarItem(getString(R.string.label_settings),
                R.drawable.icon_menu_settings, SettingsActivity.class));
        mSidebarItems.add(new SidebarItem(
                getString(R.string.label_rate_this_app),
                R.drawable.icon_menu_rateapp, null));
        mSidebarItems.add(new SidebarItem("Guide",
                R.drawable.icon_menu_lifebuoy, ManualActivity.class));
        mSidebarItems.add(new SidebarItem(getString(R.string.label_feedback),
                R.drawable.icon_menu_feedback, null));
        mSidebarItems.add(new SidebarItem(getString(R.string.label_more_apps),
                R.drawable.icon_menu_more_apps, null));
        mSidebarItems.add(new SidebarItem(getString(R.string.label_about),
                R.drawable.icon_menu_about, AboutActivity.class));

        // Initialize adapter
        mSidebarAdapter = new SidebarAdapter();

        // One adapter serves both the grid and the list, so a single notifyDataSetChanged
        // refreshes both.
        mPdfListAdapter = new PdfListAdapter(this, mPdfList,
                getPreferenceUtil().getPDFListViewLayoutResource());

        lvPDF.setAdapter(mPdfListAdapter);
        gridPDF.setAdapter(mPdfListAdapter);
        // A tap waits for the storage permissions before opening the file. The position is final
        // so the grant callback can read it later.
        gridPDF.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                TedPermission.with(MainActivity.this)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                showPdf(mPdfList.get(position));
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                            }
                        })
                        .setDeniedMessage(R.string.message_permission_required)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        });

        // Same flow as the grid tap, for the list layout.
        lvPDF.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                TedPermission.with(MainActivity.this)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                showPdf(mPdfList.get(position));
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                            }
                        })
                        .setDeniedMessage(R.string.message_permission_required)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            }
        });

        // Returning false reports the long press as not handled.
        lvPDF.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                return false;
            }
        });

        lvSidebar.setAdapter(mSidebarAdapter);
        // The checks run in order and the first match wins. Browse and refresh close the drawer
        // before acting; the remaining items act without touching it.
        lvSidebar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Labels are compared with the localized strings, so the browse, rate, feedback
                // and more-apps labels must stay distinct from one another and from every other
                // item.
                if (mSidebarItems.get(position).getLabel()
                        .equals(getString(R.string.label_browse))) {
                    // menu close
                    menuToggle();

                    Intent intent = new Intent(MainActivity.this, FilePickerActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_FILE_PICK);

                } else if (mSidebarItems.get(position).getIcon() ==
                        R.drawable.icon_menu_sdcard) {
                    // menu close
                    menuToggle();

                    checkPermission();
                } else if (mSidebarItems.get(position).getLabel().equals(getString(R.string.label_rate_this_app))) {
                    // The market scheme asks the store app to open this app's details page.
                    startActivityWithAnimation(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.ixralio.reader")));
                } else if (mSidebarItems.get(position).getLabel().equals(getString(R.string.label_feedback))) {
                    startActivityForSendEmail(Constants.DEVELOPER_EMAIL);
                } else if (mSidebarItems.get(position).getLabel().equals(getString(R.string.label_more_apps))) {
                    startActivityWithAnimation(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Example+Publisher")));
                } else if (mSidebarItems.get(position).getAction() != null) {
                    startActivityWithAnimation(new Intent(MainActivity.this,
                            mSidebarItems.get(position).getAction()));
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker that carries data is handled. The path comes from its
        // "file_path" extra once the permission is granted; data is final so the callback can
        // reach it.
        if ((requestCode == REQUEST_CODE_FILE_PICK) && (resultCode == RESULT_OK) && (data != null)) {
            TedPermission.with(this)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            showPdf(data.getStringExtra("file_path"));
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                        }
                    })
                    .setDeniedMessage(R.string.message_permission_required)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        }
    }

    /**
     * The database id goes with the intent as the "id" extra, and the stored path is parsed into
     * the intent data. A missing activity is only printed, and the screen stays as it is.
     */
    private void showPdf(PdfFile pdf) {
        Uri uri = Uri.parse(pdf.getFilePath());

        Intent intent = new Intent(MainActivity.this, PDFReaderActivity.class);
        intent.putExtra("id", pdf.getId());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for files chosen in the picker, so unlike the PdfFile overload it sends no "id" extra.
     */
    private void showPdf(String filePath) {
        Uri uri = Uri.parse(filePath);

        Intent intent = new Intent(MainActivity.this, PDFReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The action bar's home button opens or closes the drawer.
     */
    protected void onActionBarHomeBtnClick(MenuItem item) {
        menuToggle();
    }

    /**
     * Left empty; this screen takes no action on these base class callbacks.
     */
    protected void onReceivedDataForHttpExecute(String str, int taskRequestCode) {
    }

    protected void onGetDataFromIxralio(List<Definition> objects) {
    }

    /**
     * Back closes an open drawer first, and only leaves the screen when the drawer is already
     * closed.
     */
    public void onBackPressed() {
        // If menu is open, close it.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The hardware menu key toggles the drawer, and the event is still passed on to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Capture buttons
        switch (keyCode) {
            // Show drawer when user press menu button
            case KeyEvent.KEYCODE_MENU:
                menuToggle();
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Does nothing while mDrawer is null, which it stays until initViews assigns it.
     */
    void menuToggle() {
        if (mDrawer != null) {
            if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                mDrawer.closeDrawers();
            } else {
                mDrawer.openDrawer(GravityCompat.START);
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. Results collect in the task's own pdfList and replace mPdfList only at the end.
     */
    public class ScanPdfOnStorageTask extends AsyncTask<Void, Void, Void> {
        private List<ExternalStorage.StorageInfo> storages;
        ArrayList<PdfFile> pdfList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdfList = new ArrayList<>();
            // The storage list is read on the UI thread before the background work starts, and the
            // progress dialog appears at the same time.
            storages = ExternalStorage.getStorageList();
            getProgressDialog().show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null storage list, or a null entry in it, is skipped rather than failing the scan.
            if (storages != null) {
                for (ExternalStorage.StorageInfo storage : storages) {
                    if (storage != null) {
                        // A path containing "mnt" is remapped by its last segment under /storage:
                        // "/mnt/sdcard" becomes "/storage/sdcard", or stays as it is when no such
                        // folder exists.
                        if (storage.path.contains("mnt")) {
                            // getName returns the last path segment, for example "sdcard" for
                            // "/mnt/sdcard".
                            String file = new File(storage.path).getName();

                            File removableStorage = new File("/storage/" + file);
                            if (removableStorage.exists()) {
                                walkdir(removableStorage);
                            } else {
                                if (new File(storage.path).exists()) {
                                    walkdir(new File(storage.path));
                                }
                            }
                        } else {
                            if (new File(storage.path).exists()) {
                                walkdir(new File(storage.path));
                            }
                        }
                    }
                }
            }

            // Remove entries whose files no longer exist
            ArrayList<PdfFile> dbList = getControllerHelper().getPdfFileController().findAll();
            // Pruning runs after the walk, so entries just created for files that exist stay. Only
            // entries whose path is now missing are deleted by id; the rest make the list shown.
            if (dbList != null) {
                for (PdfFile pdfFile : dbList) {
                    if (!(new File(pdfFile.getFilePath()).exists())) {
                        getControllerHelper().getPdfFileController().deleteByPdfFileId(pdfFile.getId());
                    } else {
                        pdfList.add(pdfFile);
                    }
                }
            }

            return null;
        }

        /**
         * Recurses depth-first into every subdirectory. listFiles returns null for folders that
         * can't be read, and those are skipped. Only the exact extensions ".pdf" and ".PDF" match,
         * so a name like "a.Pdf" is ignored.
         */
        public void walkdir(File dir) {
            File listFile[] = dir.listFiles();

            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    File file = listFile[i];
                    if (file.isDirectory()) {
                        walkdir(file);
                    } else if (file.getName().endsWith(".pdf")
                            || file.getName().endsWith(".PDF")) {
                        // The division is done on longs before the result becomes a double, so
                        // 1536 bytes gives 1.0 rather than 1.5.
                        double sizeInKb = file.length() / 1024;
                        Date lastModifiedDate = new Date(file.lastModified());

                        // Each found file is written to the database. The list shown after the
                        // scan is read back from it, so its entries carry their ids.
                        getControllerHelper().getPdfFileController().create(
                                new PdfFile(file.getName(), file.toString(),
                                        sizeInKb, lastModifiedDate)
                        );
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute already runs on the UI thread, so this runnable runs at once. Clearing
            // and refilling the same list keeps the adapter bound to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPdfList.clear();
                    mPdfList.addAll(pdfList);

                    mPdfListAdapter.notifyDataSetChanged();
                }
            });
            // The progress dialog shown in onPreExecute is hidden once the list has been replaced.
            getProgressDialog().hide();
        }
    }


    /**
     * Reapplies each listed file's favourite flag from the favourite table. Nothing is added to or
     * removed from the list.
     */
    public class CheckPDFFavListTask extends AsyncTask<Void, Void, Void> {
        ArrayList<PdfFile> pdfList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The entries are copied on the UI thread, so a search or scan that refills mPdfList
            // meanwhile doesn't disturb the loop below.
            pdfList = new ArrayList<>(mPdfList);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (pdfList != null) {
                // Entries without an id are skipped. The flag follows the stored favourites, so an
                // entry unmarked elsewhere loses its marker.
                for (PdfFile pdfFile : pdfList) {
                    if (pdfFile != null) {
                        if (pdfFile.getId() != null) {
                            pdfFile.setFavourite(getControllerHelper()
                                    .getFavouriteController().isFavourite(pdfFile.getId()));
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flags were changed on those shared objects, so notifying the adapter is
                    // enough to redraw the rows.
                    mPdfListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * One drawer entry: a label, a drawable resource for its icon, and the activity to start,
     * which is null for entries handled by name.
     */
    public class SidebarItem {
        private String label;
        private int icon;
        private Class<? extends Activity> action;

        public SidebarItem(String label, int icon,
                           Class<? extends Activity> action) {
            this.label = label;
            this.icon = icon;
            this.action = action;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public Class<? extends Activity> getAction() {
            return action;
        }

        public void setAction(Class<? extends Activity> action) {
            this.action = action;
        }
    }

    /**
     * Reads mSidebarItems directly, so changes to that list show after the adapter is notified.
     */
    public class SidebarAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SidebarAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mSidebarItems.size();
        }

        @Override
        public SidebarItem getItem(int position) {
            return mSidebarItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener works from the position.
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            SidebarItem item = mSidebarItems.get(index);

            View rowView = view;

            ViewHolder holder;
            // A row view is inflated only when none is offered for reuse. Its TextView is kept in
            // the tag, so recycled rows skip findViewById.
            if (rowView == null) {
                // Inflating with a null parent ignores the layout's root layout parameters.
                rowView = inflater.inflate(R.layout.listitem_simple, null);
                holder = new ViewHolder();
                holder.tvLabel = (TextView) rowView.findViewById(R.id.tvLabel);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // The padding is in pixels. It separates the icon, drawn on the left at its intrinsic
            // size, from the label.
            holder.tvLabel.setCompoundDrawablePadding(18);
            holder.tvLabel.setText(item.getLabel());
            holder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(
                    item.getIcon(), 0, 0, 0);

            return rowView;
        }

        public class ViewHolder {
            public TextView tvLabel;
        }
    }
}
