/*
 * Shows the documents and subfolders under one parent id. From this screen pages are captured,
 * imported, renamed, moved, deleted and shared. The documents list is the one instance
 * DocumentAdapter renders: reloadDocuments and searchDocuments clear it and refill it from the
 * DocumentStore singleton, and each refill is followed by notifyDataSetChanged. Camera and gallery
 * flows pass through permission checks, then start child screens under request codes whose results
 * arrive in onActivityResult, which also sets needsReload so onResume refills the list. Selection
 * mode toggles each row's isSelected and selectable flags and swaps the toolbars, while a static
 * AnimatorSet blinks the camera button for as long as the static isEmptyState flag stays true.
 */
package pro.bridazo.scanner.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.common.Constant;
import pro.bridazo.scanner.model.Document;
import pro.bridazo.scanner.view.camera.CameraActivity;
import pro.bridazo.scanner.view.crop.CropActivity;

import unnamed.AdHelper;
import android.support.v7.app.AlertDialog;
import unnamed.BillingHelper;
import unnamed.BillingClient;
import unnamed.BubbleDrawable;
import com.google.gson.Gson;
import unnamed.DateFormatter;
import unnamed.DocumentAdapter;
import unnamed.DocumentStore;
import unnamed.ErrorReporter;
import unnamed.FolderPickerDialog;
import unnamed.ImageUtils;
import unnamed.KeyboardUtils;
import unnamed.DebugLog;
import unnamed.MatisseHelper;
import unnamed.MatisseResult;
import unnamed.PathResolver;
import unnamed.PdfExporter;
import unnamed.PermissionListener;
import unnamed.PermissionRequest;
import android.support.v4.app.ActivityCompat;
import unnamed.PrefsHelper;
import unnamed.ProductCatalog;
import unnamed.Purchase;
import unnamed.RateUsHelper;
import android.support.v4.content.ContextCompat;
import unnamed.ShareOptionAdapter;
import unnamed.SortDialog;
import unnamed.StringPair;
import android.support.v7.app.ActionBar;
import com.google.gson.reflect.TypeToken;
import unnamed.VersionUtils;

public class FolderActivity extends BaseActivity implements View.OnClickListener, DocumentAdapter.DocumentListener, FolderPickerDialog.OnFolderSelectedListener, SortDialog.SortChoiceListener {

    private ListView documentList;
    private DocumentAdapter documentAdapter;
    /**
     * Backing list shared with DocumentAdapter, which is given this same instance in initData. It
     * is cleared and refilled in place rather than replaced, so the adapter keeps seeing the
     * current rows.
     */
    private List<Document> documents;
    /**
     * True while the multi-select bars are shown. Only setMultiSelectMode sets it to true, and it
     * refuses to do so while the list is empty.
     */
    private boolean isSelectionMode;
    /**
     * Mirrors whether every listed row is selected. selectAll flips it, and each selection tap
     * recomputes it.
     */
    private boolean isAllSelected;
    /**
     * Set by every onActivityResult call, whatever the request code, and consumed by onResume,
     * which reloads the list once and clears the flag.
     */
    private boolean needsReload;
    private MaterialSearchView searchView;
    private ImageView selectAllIcon;
    private LinearLayout cameraButton, galleryButton;
    private RelativeLayout multiSelectBar;
    private RelativeLayout multiSelectBottomBar;
    private TextView selectedCountView;
    /**
     * Ordering used by reloadDocuments. It starts as CREATE_DOWN in initData and changes only
     * through the SortDialog callbacks.
     */
    Constant.SORT_TYPE sortType;
    /**
     * Static, so every instance shares it. The blink animation's end listener reads it: while it
     * is true the set restarts itself, and when it is false the button's alpha is reset to 1.
     */
    public static boolean isEmptyState;
    private boolean isLoading = false;
    private LinearLayout secondBar;
    private RelativeLayout bottomBar;
    Toolbar toolbar;
    /**
     * Id of the folder whose contents are listed. It comes from the "parent" extra and is replaced
     * when a folder row is opened, so this one activity walks down into subfolders.
     */
    private String parentId;
    /**
     * Title for the action bar, read from the "name" extra.
     */
    private String mName;
    /**
     * Holds the last text accepted by the rename dialog's OK button.
     */
    private String newName;
    /**
     * Static content URI built when request 1008 returns OK; all instances share it.
     */
    private static Uri pendingFileUri;

    // Ad banner
    private RelativeLayout adContainer;

    //----- Billing ---------------------------------------------------------------------------------
    private BillingClient billingHelper;
    /**
     * Holds the premium flag. It is created in onCreate before the BillingClient, because the
     * client is built with this object's listener.
     */
    private BillingHelper premiumManager;

    /**
     * Returns false until onCreate has created premiumManager, so any earlier call treats the user
     * as non-premium.
     */
    public boolean isPremiumUser() {
        if (premiumManager == null) {
            return false;
        }
        return premiumManager.isPremium();
    }

    class PurchaseListener implements BillingClient.BillingListener {
        private PurchaseListener() {
        }

        @Override
        public void onBillingReady() {
        }

        /**
         * Resets premium to false first, then sets it to true if any purchase carries the listed
         * SKU. A list without that SKU, or an empty list, therefore leaves the user non-premium
         * and does not hide the ad.
         */
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            premiumManager.setPremium(false);
            for (Purchase purchase : purchases) {
                switch (purchase.getSku()) {
                    case "pro.bridazo.scanner.monthly_subscription":
                        premiumManager.setPremium(true);
                        hideAdsIfSubscribed();
                        ProductCatalog.billingEnabled = true;
                        break;
                }
            }
        }
    }

    /**
     * Hides the banner only; nothing in this method shows it again.
     */
    private void hideAdsIfSubscribed() {
        if (isPremiumUser()) {
            adContainer.setVisibility(View.GONE);
        }
    }


    void onPermissionNeverAskAgain(String permission) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        // Check Billing status
        premiumManager = new BillingHelper(this, new PurchaseListener());
        // Init Billing Library
        billingHelper = new BillingClient(this, premiumManager.getListener(), "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER");

        // initData must run before initViews: initViews hands documentAdapter to the ListView and
        // reads documents and mName, and all three are set in initData.
        initData();
        initViews();

        // Update and show ads
        adContainer = findViewById(R.id.adView);
        // The banner loads only if the user is not premium at this moment. Any exception from the
        // ad or the rate prompt is reported rather than allowed to abort creation.
        try {
            if (!isPremiumUser()) {
                AdHelper.loadBanner(this, adContainer);
            }
            RateUsHelper.showRateUsIfNeeded(this, false, null);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    /**
     * In selection mode a tap toggles the row and refreshes the count label and the select-all
     * icon. Otherwise the tap opens the row, unless the row is locked.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Document document = documents.get(i);
            if (isSelectionMode) {
                document.isSelected = !document.isSelected;
                documentAdapter.notifyDataSetChanged();
                selectedCountView.setText(String.format("%d Selected", countSelected()));
                // Example: with 3 rows and 2 already selected, tapping the third gives
                // countSelected() == 3 == size, so the icon turns to checked and isAllSelected
                // becomes true.
                if (countSelected() == documents.size()) {
                    selectAllIcon.setImageResource(R.drawable.check_32);
                    isAllSelected = true;
                } else {
                    selectAllIcon.setImageResource(R.drawable.uncheck_32);
                    isAllSelected = false;
                }
            } else {
                documentList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (!document.isLocked) {
                    searchView.hideKeyboard(view);
                    openDocument(document);
                } else {
                    Toast.makeText(FolderActivity.this, "Locked file", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * A long press enters selection mode with the pressed row selected. When already in selection
     * mode it changes nothing, but it still returns true, which consumes the press so no item
     * click follows it.
     */
    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            Document document = documents.get(i);
            if (!isSelectionMode) {
                setMultiSelectMode(true);
                document.isSelected = !document.isSelected;
                documentAdapter.notifyDataSetChanged();
                selectedCountView.setText(String.format("%d Selected", countSelected()));
                if (countSelected() == documents.size()) {
                    selectAllIcon.setImageResource(R.drawable.check_32);
                    isAllSelected = true;
                } else {
                    selectAllIcon.setImageResource(R.drawable.uncheck_32);
                    isAllSelected = false;
                }
            }
            return true;
        }
    }

    /**
     * TypeToken subclass that captures List<Document> as a generic type, so Gson in
     * onActivityResult builds Document objects instead of untyped maps.
     */
    class DocumentListType extends TypeToken<List<Document>> {
    }

    class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Removes every selected row from the store, then refills the list, so the rows shown
     * afterwards are the ones reloaded from the store.
     */
    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);
                if (document.isSelected) {
                    DocumentStore.getInstance().remove(document);
                }
            }
            reloadDocuments();

            documentAdapter.notifyDataSetChanged();
            onDocumentsChanged();
            int count = countSelected();
            selectedCountView.setText(String.format("%d Selected", count));
            // Selection mode is left only when no rows remain; otherwise the bars stay up over the
            // reloaded rows.
            if (documents.size() == 0) {
                setMultiSelectMode(false);
            }
            dialog.dismiss();
        }
    }

    /**
     * Each sort callback reloads only when the chosen order differs from the current one, so
     * picking the active order again does nothing.
     */
    @Override
    public void onSortCreateUp() {
        if (sortType != Constant.SORT_TYPE.CREATE_UP) {
            sortType = Constant.SORT_TYPE.CREATE_UP;
            reloadDocuments();
            documentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSortCreateDown() {
        if (sortType != Constant.SORT_TYPE.CREATE_DOWN) {
            sortType = Constant.SORT_TYPE.CREATE_DOWN;
            reloadDocuments();
            documentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSortNameAtoZ() {
        if (sortType != Constant.SORT_TYPE.NAMEA2Z) {
            sortType = Constant.SORT_TYPE.NAMEA2Z;
            reloadDocuments();
            documentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Live search: every change to the query replaces the list with matches under the current
     * parent. Clearing the text restores the full list in the current sort order.
     */
    class QueryTextListener implements MaterialSearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String newText) {
            if (newText.isEmpty()) {
                reloadDocuments();
                documentAdapter.notifyDataSetChanged();
            } else {
                searchDocuments(newText);
            }

            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return true;
        }
    }

    class SearchViewListener implements MaterialSearchView.SearchViewListener {

        @Override
        public void onSearchViewShown() {
        }

        /**
         * Closing the search view drops any filter and refills the full list in the current sort
         * order.
         */
        @Override
        public void onSearchViewClosed() {
            reloadDocuments();
            documentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The index comes from the adapter and is read from the same documents list the adapter
     * renders.
     */
    @Override
    public void onRenameRequested(int i) {
        Document document = documents.get(i);
        showRenameDialog(document);
    }

    /**
     * Shows or hides the four empty-state views and starts or stops the blink, depending on
     * whether the list has rows. isEmptyState is set before the animation call because the
     * animation's loop reads it.
     */
    @Override
    public void onDocumentsChanged() {
        if (documents.size() > 0) {
            emptyIcon.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
            tapHereText.setVisibility(View.INVISIBLE);
            emptyArrow.setVisibility(View.INVISIBLE);
            isEmptyState = false;
            stopBlinkAnimation(cameraButton);
        } else {
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            tapHereText.setVisibility(View.VISIBLE);
            emptyArrow.setVisibility(View.VISIBLE);
            isEmptyState = true;
            startBlinkAnimation(cameraButton);
        }
    }

    /**
     * Reads the folder id and title from the launching intent, resets the mode flags and fills the
     * list before the adapter exists, so the adapter starts with the loaded rows.
     */
    void initData() {
        parentId = getIntent().getStringExtra("parent");
        mName = getIntent().getStringExtra("name");
        documents = new ArrayList<>();

        sortType = Constant.SORT_TYPE.CREATE_DOWN;
        isSelectionMode = false;
        isAllSelected = false;
        isEmptyState = false;
        needsReload = false;

        reloadDocuments();

        documentAdapter = new DocumentAdapter(this, documents);
        documentAdapter.listener = this;
    }

    /**
     * Reuses the create-folder layout, pre-filled with the current name. A blank entry shows a
     * toast and leaves the document unchanged; any other entry is written to the row and to the
     * store, and the list is refreshed.
     */
    void showRenameDialog(final Document document) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dlg_create_folder, null);
        AutoCompleteTextView txtRenameFolder = layout.findViewById(R.id.txt_create_folder);

        txtRenameFolder.setHint("Rename");

        txtRenameFolder.setText(document.name);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Change File Name");
        alertDialog.setView(layout);
        alertDialog.setCancelable(false);

        // Looks up the same view a second time as a final local, so the button listeners can use
        // it.
        final AutoCompleteTextView nameInput = layout.findViewById(R.id.txt_create_folder);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                KeyboardUtils.hideKeyboard(getApplication(), nameInput);
                newName = nameInput.getText().toString();
                if (DateFormatter.isBlank(newName)) {
                    Toast.makeText(getApplication(), "File name can not be empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                document.name = newName;
                DocumentStore.getInstance().update(document);
                documentAdapter.notifyDataSetChanged();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                KeyboardUtils.hideKeyboard(getApplication(), nameInput);
                dialog.cancel();
            }
        });

        alertDialog.show();
        KeyboardUtils.showKeyboard(getApplication(), nameInput);
    }

    /**
     * Back first leaves selection mode; only a press outside selection mode leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isSelectionMode) {
            setMultiSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Empty-state views, shown or hidden together whenever the list turns empty or non-empty.
     */
    private ImageView emptyIcon, emptyArrow;
    private TextView emptyText, tapHereText;

    /**
     * Wires the toolbar, the search view, the list listeners and the bar buttons. It also builds
     * the two labels of the multi-select bar in code and sets the initial empty state.
     */
    void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A failure while setting up the action bar, such as a null ActionBar, is swallowed so the
        // rest of the setup still runs.
        try {
            // Back button
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(mName);
        } catch (Exception ex) {
        }

        documentList = findViewById(R.id.document_list);
        documentList.setAdapter(documentAdapter);

        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        searchView.setOnQueryTextListener(new QueryTextListener());
        searchView.setOnSearchViewListener(new SearchViewListener());

        documentList.setOnItemClickListener(new ItemClickListener());
        documentList.setOnItemLongClickListener(new ItemLongClickListener());

        bottomBar = findViewById(R.id.rlBottom);
        cameraButton = findViewById(R.id.btn_camera);
        galleryButton = findViewById(R.id.btn_gallery);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        findViewById(R.id.btn_sort).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        secondBar = findViewById(R.id.secondbar);

        // Multi-select
        multiSelectBar = findViewById(R.id.multi_select_bar);
        // Both multi-select bars start hidden; setMultiSelectMode is the only place that shows
        // them.
        multiSelectBar.setVisibility(View.INVISIBLE);
        multiSelectBottomBar = findViewById(R.id.multi_select_bottom_bar);
        multiSelectBottomBar.setVisibility(View.INVISIBLE);

        multiSelectBar.findViewById(R.id.btn_bar_back).setOnClickListener(this);
        multiSelectBar.findViewById(R.id.btn_bar_select_all).setOnClickListener(this);
        multiSelectBar.findViewById(R.id.rl_tv_bar_select_all).setOnClickListener(this);
        multiSelectBottomBar.findViewById(R.id.btn_bar_delete).setOnClickListener(this);
        multiSelectBottomBar.findViewById(R.id.btn_bar_to_folder).setOnClickListener(this);
        multiSelectBottomBar.findViewById(R.id.btn_bar_share).setOnClickListener(this);

        // select all icon
        selectAllIcon = findViewById(R.id.iv_bar_select_all);

        // tap [Selected]

        selectedCountView = new TextView(this);
        selectedCountView.setText("0 Selected");
        selectedCountView.setTextColor(getResources().getColor(R.color.colorWhite));

        // Converts 30 dp to pixels for the screen density; at a density factor of 2 this is 60 px.
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

        selectedCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        selectedCountView.setGravity(Gravity.CENTER);

        // The count label sits to the right of the back button, vertically centered in the
        // multi-select bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) margin;
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_bar_back);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        selectedCountView.setLayoutParams(layoutParams);

        multiSelectBar.addView(selectedCountView);

        // tap [All]

        RelativeLayout layout = multiSelectBar.findViewById(R.id.rl_tv_bar_select_all);

        TextView selectAllText = new TextView(this);
        selectAllText.setText("All");
        selectAllText.setTextColor(getResources().getColor(R.color.colorWhite));

        selectAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The "All" label is centered in the select-all area, which shares the select-all click
        // handler with the icon.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        selectAllText.setLayoutParams(layoutParams);

        layout.addView(selectAllText);


        // Find views
        emptyIcon = findViewById(R.id.ivEmptyBG);
        emptyText = findViewById(R.id.textnothing);
        tapHereText = findViewById(R.id.taphere);
        emptyArrow = findViewById(R.id.arrow);

        // Same empty-state switch as onDocumentsChanged, applied once during creation.
        if (documents.size() > 0) {
            emptyIcon.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
            tapHereText.setVisibility(View.INVISIBLE);
            emptyArrow.setVisibility(View.INVISIBLE);
            isEmptyState = false;
            stopBlinkAnimation(cameraButton);
        } else {
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            tapHereText.setVisibility(View.VISIBLE);
            emptyArrow.setVisibility(View.VISIBLE);
            isEmptyState = true;
            startBlinkAnimation(cameraButton);
        }

        BubbleDrawable bubbleDrawable = new BubbleDrawable(this);
        bubbleDrawable.setCornerRadius(4);
        bubbleDrawable.setPointerAlignment(2);
        bubbleDrawable.setPadding(25, 25, 25, 30);
    }

    /**
     * Replaces the list with the store's matches for key under the current parent, in whatever
     * order search returns them.
     */
    void searchDocuments(String key) {
        documents.clear();
        DocumentStore.getInstance().search(documents, parentId, key);
        documentAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list in the current sort order. Each order makes two store calls into the same
     * list, first with true and then with false. Every row's selectable flag is then set to the
     * opposite of isSelectionMode, so rows reloaded during selection mode are non-selectable like
     * the rows already shown.
     */
    void reloadDocuments() {
        documents.clear();

        if (sortType == Constant.SORT_TYPE.CREATE_UP) {
            DocumentStore.getInstance().loadSortedByCreate(documents, parentId, true);
            DocumentStore.getInstance().loadSortedByCreate(documents, parentId, false);
        } else if (sortType == Constant.SORT_TYPE.CREATE_DOWN) {
            DocumentStore.getInstance().loadSortedByCreateDesc(documents, parentId, true);
            DocumentStore.getInstance().loadSortedByCreateDesc(documents, parentId, false);
        } else if (sortType == Constant.SORT_TYPE.NAMEA2Z) {
            DocumentStore.getInstance().loadSortedByName(documents, parentId, true);
            DocumentStore.getInstance().loadSortedByName(documents, parentId, false);
        }

        for (int i = 0; i < documents.size(); i++) {
            Document document = documents.get(i);
            document.selectable = !isSelectionMode;
        }
    }

    /**
     * A folder opens in place: parentId is switched and the list is reloaded with no new activity,
     * so the toolbar title stays unchanged. A file opens GridModeActivity under request 1006, and
     * that request's OK result reloads this list.
     */
    void openDocument(Document document) {
        if (document.isFolder) {
            parentId = document.id;
            reloadDocuments();
            documentAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(this, GridModeActivity.class);
            intent.putExtra("parent", document.id);
            intent.putExtra("name", document.name);
            startActivityForResult(intent, 1006);
        }
    }


    /**
     * Returns true without inflating anything, so the action bar gets no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes this screen outright, even after walking into subfolders, because folder
        // navigation does not start new activities.
        if (id == (android.R.id.home)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The parent id goes under the "Parent" extra (capital P) here, while grid screens receive
     * "parent". Request 1003 handles the camera's result.
     */
    public void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("Parent", parentId);

        startActivityForResult(intent, 1003);
    }

    /**
     * One handler serves every button, dispatched on view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_camera:
                requestStoragePermissionThenCamera();
                break;

            case R.id.btn_sort:
                showSortDialog();
                break;

            case R.id.btn_gallery:
                requestStoragePermissionForGallery();
                break;

            case R.id.btn_search:
                searchView.showSearch();
                break;

            case R.id.btn_bar_back:
                setMultiSelectMode(false);
                break;
            case R.id.rl_tv_bar_select_all:
            case R.id.btn_bar_select_all:
                selectAll();
                break;
            case R.id.btn_bar_delete:
                confirmDelete();
                break;
            case R.id.btn_bar_to_folder:
                // countSelectedFiles ignores folders, which matches moveSelectedTo moving only
                // non-folder rows.
                if (countSelectedFiles() > 0) {
                    showMoveToFolderDialog();
                }
                break;
            case R.id.btn_bar_share:
                shareSelected();
                break;
        }
    }

    /**
     * The picker reports the chosen folder back through onFolderSelected on this activity.
     */
    void showMoveToFolderDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dlg_move_to_folder, null);
        FolderPickerDialog dlg = new FolderPickerDialog(this, view, this);
        dlg.show();
    }

    /**
     * Every result sets needsReload so that onResume refreshes the list. A gallery pick parsed by
     * MatisseHelper loads the image into ScanApplication and opens the crop screen before the
     * request-code switch runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        needsReload = true;

        // Files picked from Matisse gallery
        MatisseResult matisseResult = MatisseHelper.parseMatisseResult(requestCode, resultCode, data);
        if (matisseResult != null) {
            // Load a single Bitmap
            loadBitmapFromPath(matisseResult.getPath());

            // Start the Cropper
            launchCropActivity();
        }

        // 1008 stores a provider URI for the picked file; 1002 comes from the crop screen and
        // opens the new document's grid; 1003 is the camera; 1006 is a grid screen returning. Any
        // other code, such as 1010 from sharing, matches no case, so only the reload flag is set.
        switch (requestCode) {
            case 1008:
                if (resultCode == Activity.RESULT_OK) {
                    // Resolve the picked file into a content URI of this app's provider
                    String path = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? PathResolver.getPathBeforeHoneycomb(this, data.getData())
                            : Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? PathResolver.getPathBeforeKitKat(this, data.getData())
                            : PathResolver.getPathFromKitKat(this, data.getData());
                    // The authority is the package name plus ".provider", the same authority
                    // ShareTask uses.
                    pendingFileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(path));
                }
                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop screen reports the created document's id and name as "mParent" and
                    // "mName". The list is reloaded after the grid starts, so it already holds the
                    // new document when this screen returns.
                    openGridMode(data.getExtras().getString("mParent"), data.getExtras().getString("mName"));
                    reloadDocuments();
                    documentAdapter.notifyDataSetChanged();
                }
                break;
            case 1003:
                // Result code 5 is treated as a camera error: it shows a toast and returns before
                // the OK check.
                if (resultCode == 5) {
                    Toast.makeText(this, R.string.error_can_not_take_image, Toast.LENGTH_LONG).show();
                    return;
                }
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // A flags value of 1 means the camera returned several pages as a JSON array under
                // "DocumentArray", which are merged into one container. Any other value sends a
                // single image to cropping.
                if (data.getFlags() == 1) {
                    String json = data.getStringExtra("DocumentArray");
                    List<Document> items = new Gson().fromJson(json, new DocumentListType().getType());

                    mergeDocumentsToPdf(items);
                } else {
                    launchCropActivity();
                }
                break;
            case 1006:
                if (resultCode == Activity.RESULT_OK) {
                    reloadDocuments();
                    documentAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Decodes the file as ARGB_8888 and hands both the bitmap and its path to ScanApplication for
     * the crop screen.
     */
    void loadBitmapFromPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ScanApplication.setBitmap(bitmap);
        ScanApplication.setOutputPath(path);
        // setBitmap keeps a copy. A file that does not decode leaves the slot empty, and the crop
        // screen says so.
        if (bitmap != null) bitmap.recycle();
    }

    /**
     * Names the new document "PDF File " plus the formatted current time, and appends the number
     * of children already under the parent when that number is above zero. With 3 existing
     * children, the name ends in " (3)". The document goes to CropActivity under request 1002.
     */
    void launchCropActivity() {
        int index = DocumentStore.getInstance().countChildren(parentId);

        String name = "PDF File " + DateFormatter.formatDate(new Date().getTime());
        if (index > 0) {
            name += " (" + index + ")";
        }

        Intent intent = new Intent(this, CropActivity.class);
        Document document = new Document(parentId);
        document.isPdf = true;
        document.name = name;
        intent.putExtra("document", document);
        startActivityForResult(intent, 1002);
    }

    /**
     * Null or empty input does nothing. Each page gets the container's id as its parent and a
     * 1-based order, so three pages get orders 1, 2 and 3. The pages are inserted before the
     * container, then the container's grid opens under request 1006.
     */
    void mergeDocumentsToPdf(List<Document> documents) {
        if (documents != null && documents.size() > 0) {
            String name = "PDF File " + DateFormatter.formatDate(new Date().getTime());

            // The container copies its path, preview and other page fields from the first
            // page, so it is shown like its first page.
            Document document = new Document(parentId);
            document.name = name;
            document.path = documents.get(0).path;
            document.date = documents.get(0).date;
            document.thumbnail = documents.get(0).thumbnail;
            document.category = documents.get(0).category;
            document.isPdf = documents.get(0).isPdf;
            document.size = documents.get(0).size;

            for (int i = 0; i < documents.size(); i++) {
                documents.get(i).parentId = document.id;
                documents.get(i).order = i + 1;
                DocumentStore.getInstance().insert(documents.get(i));
            }

            DocumentStore.getInstance().insert(document);

            openGridMode(document.id, document.name);
        }
    }

    /**
     * Used by both the crop flow and the merge flow; request 1006 makes a later OK result reload
     * the list.
     */
    void openGridMode(String parentId, String name) {
        Intent intent = new Intent(this, GridModeActivity.class);
        intent.putExtra("parent", parentId);
        intent.putExtra("name", name);
        startActivityForResult(intent, 1006);
    }


    /**
     * Refills the list once per activity result, then refreshes the empty state. The blink starts
     * only on the change into the empty state, so resuming while already empty does not restart
     * the loop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needsReload) {
            reloadDocuments();
            documentAdapter.notifyDataSetChanged();
            needsReload = false;
        }
        if (documents.size() > 0) {
            emptyIcon.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
            tapHereText.setVisibility(View.INVISIBLE);
            emptyArrow.setVisibility(View.INVISIBLE);
            isEmptyState = false;
            stopBlinkAnimation(cameraButton);
        } else {
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            tapHereText.setVisibility(View.VISIBLE);
            emptyArrow.setVisibility(View.VISIBLE);
            if (!isEmptyState) {
                isEmptyState = true;
                startBlinkAnimation(cameraButton);
            }
        }
    }

    /**
     * First step of the camera flow: it asks for storage write with code 101 if that permission is
     * missing. The chain then runs requestCameraAndStoragePermissions, requestCameraPermission
     * (code 100), requestCameraPermissionsAndOpen and finally openCamera.
     */
    private void requestStoragePermissionThenCamera() {

        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            requestCameraAndStoragePermissions();
        }
    }

    /**
     * Runs a PermissionRequest check for the camera and both storage permissions. onGranted
     * continues to the camera check, and onDenied does nothing.
     */
    public void requestCameraAndStoragePermissions() {
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onGranted() {
                requestCameraPermission();
            }

            @Override
            public void onDenied(ArrayList<String> deniedPermissions) {
            }
        };

        PermissionRequest.with(this)
                .listener(listener)
                .rationale("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Asks for CAMERA with code 100 if it is missing. Otherwise it runs the second
     * PermissionRequest check, whose grant opens the camera.
     */
    private void requestCameraPermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            //Open camera
            requestCameraPermissionsAndOpen();
        }
    }

    /**
     * Checks the same three permissions as requestCameraAndStoragePermissions, but its grant opens
     * the camera directly.
     */
    public void requestCameraPermissionsAndOpen() {
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onGranted() {
                // Open camera
                openCamera();
            }

            @Override
            public void onDenied(ArrayList<String> deniedPermissions) {
            }
        };

        PermissionRequest.with(this)
                .listener(listener)
                .rationale("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    void openCameraAfterPermission() {
        openCamera();
    }

    void openGalleryPicker() {
        MatisseHelper.openMatisse(this);
    }

    /**
     * Gallery flow: storage write is requested with code 104 if missing, otherwise MatisseHelper's
     * picker opens.
     */
    private void requestStoragePermissionForGallery() {

        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
        } else {
            openGalleryPicker();
        }
    }

    /**
     * isEmptyState is cleared before the set is cancelled. Cancelling calls the end listener,
     * which then resets alpha instead of starting the loop again. After that the listeners are
     * removed and the static reference is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        isEmptyState = false;
        cameraButton.clearAnimation();
        cameraButton.animate().cancel();
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator.removeAllListeners();
            fadeAnimator = null;
        }
        fadeAnimator = null;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        int count = grantResults.length;
        // A request counts as granted only when exactly one result came back and it is
        // PERMISSION_GRANTED, since each of these codes asked for a single permission.
        boolean isGranted = ((count == 1) && (grantResults[count - 1] == PackageManager.PERMISSION_GRANTED));

        // The request codes 100, 101 and 104 must match the ones passed to ActivityCompat.
        // Any other code goes to the superclass.
        switch (requestCode) {
            // On denial, each case asks again while the system still allows a rationale. A
            // permanent denial is logged and passed to onPermissionNeverAskAgain.
            case 101:
                // Handle Permission granted/rejected
                if (isGranted) {
                    requestCameraPermission();
                } else {
                    // Permission is denied (or denied permission with select never ask again)
                    // Mode 1: rejected (but not select never ask again)
                    // shouldShowRequestPermissionRationale will return true
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // This is called if user has denied the permission before
                        // In this case I am just asking the permission again
                        requestStoragePermissionThenCamera();
                    } else {
                        // Mode 2: (already rejected and) select never ask again
                        // shouldShowRequestPermissionRationale will return false
                        Log.e("Set to never ask again", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        onPermissionNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            case 100:
                if (isGranted) {
                    openCameraAfterPermission();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        requestCameraPermission();
                    } else {
                        Log.e("Set to never ask again", Manifest.permission.CAMERA);
                        onPermissionNeverAskAgain(Manifest.permission.CAMERA);
                    }
                }
                break;
            case 104:
                if (isGranted) {
                    openGalleryPicker();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestStoragePermissionForGallery();
                    } else {
                        Log.e("Set to never ask again", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        onPermissionNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Does nothing when no row is selected. Otherwise it asks for confirmation, and
     * DeleteConfirmListener does the deletion.
     */
    void confirmDelete() {
        if (countSelected() == 0) {
            return;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Delete");
        alertDialog.setMessage(R.string.msg_delete);
        alertDialog.setPositiveButton(R.string.str_yes, new DeleteConfirmListener());
        alertDialog.setNegativeButton(R.string.str_cancel, new CancelListener());
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Flips isAllSelected and applies the new value to every row, both to the ListView's checked
     * state and to each document's isSelected flag. The first press therefore selects all rows and
     * the next clears them.
     */
    void selectAll() {
        isAllSelected = !isAllSelected;
        if (isAllSelected) {
            for (int i = 0; i < documents.size(); i++) {
                documentList.setItemChecked(i, true);
                documents.get(i).isSelected = true;
            }
            selectAllIcon.setImageResource(R.drawable.check_32);
        } else {
            for (int i = 0; i < documents.size(); i++) {
                documentList.setItemChecked(i, false);
                documents.get(i).isSelected = false;
            }
            selectAllIcon.setImageResource(R.drawable.uncheck_32);
        }

        int count = countSelected();
        selectedCountView.setText(String.format("%d Selected", count));

        documentAdapter.notifyDataSetChanged();
    }

    /**
     * Leaving the mode clears every selection and resets the bars, the count and the select-all
     * icon. Entering happens only when the list has rows; with an empty list the call changes only
     * the selectable flags and refreshes the adapter.
     */
    public void setMultiSelectMode(boolean isActive) {
        if (!isActive) {
            multiSelectBar.setVisibility(View.INVISIBLE);
            multiSelectBottomBar.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);

            isAllSelected = false;
            selectAllIcon.setImageResource(R.drawable.uncheck_32);
            documentList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            isSelectionMode = false;

            for (int i = 0; i < documents.size(); i++) {
                documents.get(i).isSelected = false;
            }

            int count = countSelected();
            selectedCountView.setText(String.format("%d Selected", count));
        } else {
            if (documents.size() > 0) {
                multiSelectBar.setVisibility(View.VISIBLE);
                multiSelectBottomBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.INVISIBLE);

                documentList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                isSelectionMode = true;
            }
        }

        // Rows are selectable only outside selection mode, the same rule reloadDocuments applies
        // after loading.
        for (int i = 0; i < documents.size(); i++) {
            Document document = documents.get(i);
            document.selectable = !isSelectionMode;
        }
        documentAdapter.notifyDataSetChanged();
    }

    /**
     * Static, so a single blink set exists across all instances; startBlinkAnimation replaces it.
     */
    static AnimatorSet fadeAnimator;

    /**
     * Builds two 1000 ms alpha animations on target and loops them through the static set,
     * restarting on each end while isEmptyState is true.
     */
    public static void startBlinkAnimation(final View target) {
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(target, "alpha", 1f, .5f);
        fadeIn.setDuration(1000);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(target, "alpha", .5f, 1f);
        fadeOut.setDuration(1000);

        // Only the newest set keeps the looping listener. The previous one's listeners are dropped
        // before it is cancelled, so its end does not start it again, and then the field is
        // replaced.
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        fadeAnimator = null;

        fadeAnimator = new AnimatorSet();
        // after(fadeOut) makes fadeIn wait for fadeOut, so each cycle first raises alpha from 0.5
        // to 1 and then lowers it from 1 to 0.5, lasting 2 seconds in all.
        fadeAnimator.play(fadeIn).after(fadeOut);

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                try {
                    if (isEmptyState) {
                        fadeAnimator.start();
                    } else {
                        target.setAlpha(1f);
                    }
                } catch (StackOverflowError ex) {
                    //Ignore it.
                }

            }
        });
        fadeAnimator.start();
    }

    /**
     * Cancels only the view's own animations; neither call touches the static AnimatorSet. The set
     * runs to the end of its cycle, where a false isEmptyState stops it and resets alpha to 1.
     * Every caller clears isEmptyState before calling this.
     */
    public static void stopBlinkAnimation(View item) {
        item.clearAnimation();
        if (VersionUtils.isAtLeastIceCreamSandwich())
            item.animate().cancel();
    }

    /**
     * The dialog receives the current sortType and calls back onSortCreateUp, onSortCreateDown or
     * onSortNameAtoZ on this activity.
     */
    public void showSortDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.sort_listview, null);

        SortDialog sortDialog = new SortDialog(this, view, this, sortType);
        sortDialog.show();
    }

    /**
     * Counts the rows with isSelected set, folders included.
     */
    public int countSelected() {
        int count = 0;
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).isSelected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Like countSelected, but skips folders.
     */
    public int countSelectedFiles() {
        int count = 0;
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).isSelected && !documents.get(i).isFolder) {
                count++;
            }
        }
        return count;
    }

    /**
     * "new_folder" is the picker's value for creating a folder, and it opens the create dialog in
     * move mode. Any other value is looked up with findFolders, and the first returned row that is
     * a folder becomes the destination.
     */
    @Override
    public void onFolderSelected(String value) {
        if (value.equals("new_folder")) {
            showCreateFolderDialog(false);
        } else {
            Document destinationFolder = null;
            ArrayList<Document> documents = new ArrayList<>();
            DocumentStore.getInstance().findFolders(documents, value);
            for (int i = 0; i < documents.size(); i++) {
                Document folder = documents.get(i);
                if (folder.isFolder) {
                    destinationFolder = folder;
                    break;
                }
            }
            moveSelectedTo(destinationFolder);
        }
    }

    /**
     * Only selected files get the destination's id as their parent; selected folders stay where
     * they are. The list is then refilled and selection mode is left.
     */
    public void moveSelectedTo(Document destinationFolder) {
        for (int i = 0; i < documents.size(); i++) {
            Document document = documents.get(i);
            if (!document.isFolder && document.isSelected) {
                document.parentId = destinationFolder.id;
                DocumentStore.getInstance().update(document);
            }
        }
        documents.clear();
        reloadDocuments();
        documentAdapter.notifyDataSetChanged();

        setMultiSelectMode(false);
    }

    private void openPremium() {
        Intent intent = new Intent(this, PremiumActivity.class);
        startActivity(intent);
    }

    /**
     * Without premium status from PrefsHelper, folders can be created only while fewer than 5
     * exist; at 5 or more, the premium screen opens instead. With shouldOpenAfterCreating true the
     * new folder goes to the top of the list and is opened; otherwise the selected files are moved
     * into it.
     */
    void showCreateFolderDialog(final boolean shouldOpenAfterCreating) {
        if (!PrefsHelper.isPremium(this)) {
            int folderCounter = DocumentStore.getInstance().countFolders();
            if (folderCounter >= 5) {
                // Let user become a premium user
                openPremium();
                return;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dlg_create_folder, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Create new folder");
        alertDialog.setView(layout);
        alertDialog.setCancelable(false);

        final EditText folderNameInput = layout.findViewById(R.id.txt_create_folder);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                KeyboardUtils.hideKeyboard(FolderActivity.this, folderNameInput);

                String name = folderNameInput.getText().toString();
                if (DateFormatter.isBlank(name)) {
                    Toast.makeText(FolderActivity.this, "Folder name can not be empty!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The folder is created with an empty parent id, the current time as its date, and
                // an empty path and thumbnail.
                Document document = new Document("");
                document.isFolder = true;
                document.name = name;
                document.path = "";
                document.date = new Date().getTime();
                document.thumbnail = "";

                DocumentStore.getInstance().insert(document);

                if (shouldOpenAfterCreating) {
                    // The local insert shows the row at once; openDocument then switches parentId
                    // and reloads from the store in any case.
                    documents.add(0, document);
                    documentAdapter.notifyDataSetChanged();
                    openDocument(document);
                } else {
                    moveSelectedTo(document);
                }
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                KeyboardUtils.hideKeyboard(FolderActivity.this, folderNameInput);
                dialog.cancel();
            }
        });

        alertDialog.show();

        KeyboardUtils.showKeyboard(this, folderNameInput);
    }

    /**
     * Each selected file row becomes one group, filled with its child documents from the store,
     * and the row's name is kept at the same index; selected folders are skipped. The tapped
     * option's position becomes ShareTask's mode: 0 for PDF, 1 for images.
     */
    void shareSelected() {
        if (countSelected() <= 0) {
            return;
        }

        final ArrayList<ArrayList<Document>> selectedGroups = new ArrayList<>();
        final ArrayList<String> selectedNames = new ArrayList<>();
        for (int i = 0; i < documents.size(); i++) {
            Document document = documents.get(i);
            if (document.isSelected && !document.isFolder) {
                // Get document groups
                ArrayList<Document> temp = new ArrayList<>();
                DocumentStore.getInstance().loadChildrenOf(temp, document.id);
                selectedGroups.add(temp);
                selectedNames.add(document.name);
            }
        }

        ArrayList<StringPair> listitems = new ArrayList<>();
        listitems.add(new StringPair("Share PDF file", ""));
        listitems.add(new StringPair("Share Image file", ""));
        LayoutInflater inflater = LayoutInflater.from(this);
        AlertDialog dialog = null;
        final View layout = inflater.inflate(R.layout.share_listview, null);
        // The dialog is built only while the activity is not finishing; the list inside the layout
        // is wired either way.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FolderActivity.this);
            builder.setView(layout);
            builder.setTitle("Share as");

            dialog = builder.create();
            dialog.show();
        }
        ListView lstItems = layout.findViewById(R.id.listView1);

        ShareOptionAdapter adapter = new ShareOptionAdapter(this, listitems);
        lstItems.setAdapter(adapter);

        final AlertDialog shareDialog = dialog;
        lstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new ShareTask(FolderActivity.this, selectedGroups, position, selectedNames).execute(new Void[0]);

                // Dismiss all of dialogs
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                    setMultiSelectMode(false);
                }
            }
        });
    }

    /**
     * Background task that builds the files to share, one PDF per group in mode 0 or compressed
     * images in mode 1, then sends them through a chooser. Progress goes to a horizontal
     * ProgressDialog.
     */
    class ShareTask extends AsyncTask implements PdfExporter.ProgressListener {

        private Activity activity;
        List<String> imagePaths = new ArrayList<>();
        List<String> pdfPaths = new ArrayList<>();
        int pageCount;
        ArrayList<ArrayList<Document>> documentGroups = new ArrayList<>();
        ArrayList<String> groupNames;
        ArrayList<Uri> pdfUris = new ArrayList<>();
        /**
         * 0 builds PDFs and 1 builds compressed images; the value is the position of the tapped
         * share option.
         */
        int mode = 0; // Pdf mode by default
        /**
         * Last progress percentage, from 0 to 100.
         */
        int status = 0;
        ProgressDialog progressDialog;

        public ShareTask(Activity activity, ArrayList<ArrayList<Document>> documentGroups, int mode, ArrayList<String> names) {
            this.activity = activity;
            this.documentGroups = documentGroups;
            this.groupNames = names;
            this.mode = mode;

            pageCount = 0;
        }

        /**
         * Shows the progress dialog on the main thread before the work starts, titled by mode.
         */
        @Override
        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle("Creating Pdf");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
            if (mode == 0) {
                progressDialog.setTitle("Creating Pdf");
            } else if (mode == 1) {
                progressDialog.setTitle("Compressing");
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            shareFiles((Boolean) result);
        }

        /**
         * Receives the Boolean result of the work. On success it sends ACTION_SEND_MULTIPLE
         * through a chooser under request 1010, with either the PDF URIs or provider URIs built
         * from imagePaths. On failure it shows a toast.
         */
        protected void shareFiles(Boolean success) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (success) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

                ArrayList<Uri> imageUris = new ArrayList<>();

                // For pdf
                if (mode == 0) {
                    shareIntent.setType("application/pdf");
                    imageUris = pdfUris;
                } else {
                    shareIntent.setType("image/*");
                    for (int i = 0; i < imagePaths.size(); i++) {
                        Uri newUri = FileProvider.getUriForFile(activity,
                                activity.getApplicationContext().getPackageName() + ".provider", new File(imagePaths.get(i)));
                        imageUris.add(newUri);
                    }
                }

                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getText(R.string.share_chooser_title)), 1010);
            } else {
                Toast.makeText(activity, "Sorry, Cannot Create PDF. Please try again.", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * execute is given a Void array, so the raw Object[] is cast back to Void[] for
         * createOutput.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return createOutput((Void[]) params);
        }

        /**
         * One PDF is written per group, named after its document, in the "SmartProScanner" folder
         * on external storage; a name that an earlier group took gets the group's number. A group
         * that throws, or a page that cannot be written, is logged and the result is false.
         */
        protected Boolean createOutput(Void... params) {

            if (mode == 0) {
                File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "SmartProScanner");
                if (!dir.exists()) dir.mkdir();

                for (int j = 0; j < documentGroups.size(); j++) {
                    ArrayList<Document> items = documentGroups.get(j);

                    String name = groupNames.get(j);
                    // Example: names ["Scan", "Scan"] give "Scan.pdf" at index 0. At index 1,
                    // indexOf returns 0, which is below 1, so that file becomes "Scan (1).pdf".
                    if (groupNames.indexOf(name) < j) name += " (" + j + ")";
                    File tempPdf = new File(dir, name + ".pdf");

                    // pdfPaths and pageCount are reset for each group, because onProgress divides
                    // by pageCount for the group being written.
                    pdfPaths.clear();
                    pageCount = items.size();
                    for (int i = 0; i < pageCount; i++) {
                        pdfPaths.add(items.get(i).path);
                    }

                    try {
                        PdfExporter.createPdf(FolderActivity.this, pdfPaths, tempPdf.getAbsolutePath(), this);
                        pdfUris.add(FileProvider.getUriForFile(FolderActivity.this, getApplicationContext().getPackageName() + ".provider", tempPdf));
                    } catch (IOException e) {
                        DebugLog.d(e);
                        return false;
                    } catch (NullPointerException nullPntr) {
                        DebugLog.d(nullPntr);
                        return false;
                    } catch (OutOfMemoryError outOfMemory) {
                        DebugLog.d(outOfMemory);
                        return false;
                    } catch (RuntimeException runtime) {
                        DebugLog.d(runtime);
                        return false;
                    }
                }
            } else if (mode == 1) {
                // In mode 1 every page of every group is decoded. Pages that do not decode are
                // skipped, and a save result of "-1" ends the task with false.
                imagePaths.clear();
                for (int j = 0; j < documentGroups.size(); j++) {
                    ArrayList<Document> items = documentGroups.get(j);
                    int i = 0;
                    while (i < items.size()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(items.get(i).path);
                        if (bitmap != null) {
                            String path = ImageUtils.saveBitmapCompressed(bitmap);
                            if (path.equals("-1")) return false;
                            imagePaths.add(path);
                        }
                        i++;
                        // Progress restarts for each group: with 4 pages, after the third page i
                        // is 3 and status is 75.
                        status = (int) (((float) i / items.size()) * 100f);
                        progressDialog.setProgress(status);
                    }
                }
            }
            return true;
        }

        /**
         * PdfExporter calls this as pages are written, and only mode 0 uses it. With pageCount 4
         * and progress 2, status is 50.
         */
        @Override
        public void onProgress(int progress) {
            if (mode == 0) {
                status = (int) (((float) progress / pageCount) * 100f);
                progressDialog.setProgress(status);
            }
        }
    }
}
