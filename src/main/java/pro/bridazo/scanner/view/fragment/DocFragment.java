/*
 * Shows the user's scanned documents and folders in a list and handles the actions on them.
 * Documents are read from the DocumentStore singleton into the shared `documents` list, which
 * DocumentAdapter displays. The list is reloaded whenever the sort, filter, search text or a
 * returned activity changes it. A long press starts multi-select mode, whose bars delete, move or
 * share the selected documents; sharing runs in a background ShareTask. The camera and gallery
 * buttons first pass through runtime permission requests, and onActivityResult sends the results
 * on to cropping, PDF assembly or the page grid. Billing state decides whether the upgrade banner
 * shows and whether creating more folders opens the subscription dialogs.
 */
package pro.bridazo.scanner.view.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import om.c1907.helper.templateUI.BaseDialogFragment;
import om.c1907.helper.templateUI.second.TemplateSecondFragment;
import om.c1907.helper.templateUI.third.TemplateThirdFragment;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.common.Constant;
import pro.bridazo.scanner.model.Document;
import pro.bridazo.scanner.view.activity.FolderActivity;
import pro.bridazo.scanner.view.activity.GridModeActivity;
import pro.bridazo.scanner.view.camera.CameraActivity;
import pro.bridazo.scanner.view.crop.CropActivity;

import unnamed.ErrorReporter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.AdManager;
import unnamed.BillingHelper;
import unnamed.BillingClient;
import unnamed.SecondFragmentListener;
import unnamed.ThirdFragmentListener;
import unnamed.DialogHelper;
import unnamed.ProductCatalog;
import unnamed.PdfExporter;
import unnamed.DocumentStore;
import unnamed.BitmapUtils;
import unnamed.KeyboardUtils;
import unnamed.ImageUtils;
import unnamed.DateFormatter;
import unnamed.VersionUtils;
import unnamed.StringPair;
import unnamed.MatisseResult;
import unnamed.MatisseHelper;
import unnamed.DocumentAdapter;
import unnamed.ShareOptionAdapter;
import unnamed.FolderPickerDialog;
import unnamed.SortDialog;
import unnamed.BubbleDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import unnamed.ScreenHelper;
import unnamed.Purchase;
import unnamed.Sku;
import unnamed.SkuListener;
import unnamed.PathResolver;
import unnamed.AdListener;
import unnamed.AdConfig;
import unnamed.BannerAd;
import unnamed.DebugLog;

/**
 * The fragment is itself the click listener for its buttons, and it also receives the adapter's
 * rename and change callbacks, the folder picker's choice and the sort dialog's choice. All of
 * these callbacks act on the same `documents` list and `documentAdapter`.
 */
public class DocFragment extends Fragment implements View.OnClickListener,
        DocumentAdapter.DocumentListener, FolderPickerDialog.OnFolderSelectedListener,
        SortDialog.SortChoiceListener {
    /**
     * Chooses which query reloadDocuments and searchDocuments run. ALL loads the root-level
     * entries in the current sort order. MARKED_DOC uses the store's marked-document query and
     * ignores the sort type.
     */
    enum Filter {
        ALL,
        MARKED_DOC
    }
    public ListView documentList;
    /**
     * This flag is static, so it is shared across fragment instances. Besides tracking whether the
     * empty placeholder is visible, it also controls the blink loop: the animator's end listener
     * restarts the blink only while the flag is true.
     */
    public static boolean emptyStateShown;
    private DocumentAdapter documentAdapter;
    /**
     * Only one blink set is kept. Each call to startBlinkAnimation replaces it, and the end
     * listener restarts whichever set this field holds at that moment.
     */
    static AnimatorSet blinkAnimator;
    private static Uri cameraUri;
    private Context context;
    private ImageView emptyBackground;
    /**
     * The same list instance is handed to DocumentAdapter in initState. Every reload therefore
     * clears and refills it in place. Assigning a new list would leave the adapter showing stale
     * data.
     */
    private List<Document> documents;
    private LinearLayout cameraButton;
    private LinearLayout galleryButton;
    private RelativeLayout bottomBar;
    private RelativeLayout multiSelectBar;
    private RelativeLayout multiSelectBottomBar;
    private TextView emptyTextView;
    private TextView tapHereTextView;
    private ImageView arrowImageView;
    private Filter filter;
    private ImageView selectAllIcon;
    /**
     * Starts as CREATE_DOWN in initState. The three onSort* callbacks change it, and
     * reloadDocuments branches on it.
     */
    Constant.SORT_TYPE sortType;
    private LinearLayout secondBar;
    private MaterialSearchView searchView;
    private RelativeLayout subLayout;
    private PercentRelativeLayout percentLayout;
    private Button updateButton;
    private LinearLayout createFolderButton;
    /**
     * Mirrors the `selectable` flag on each document. reloadDocuments and setMultiSelectMode set
     * `selectable = !multiSelectMode` on every entry.
     */
    private boolean multiSelectMode;
    /**
     * Toggled by selectAll, and recomputed after each tap by comparing the selected count with the
     * list size.
     */
    private boolean allSelected;
    private TextView selectedCountText;
    private TemplateThirdFragment thirdTemplate;
    private TemplateSecondFragment secondTemplate;
    /**
     * Static, so a price loaded by loadSkus stays across fragment instances. The paywall templates
     * read it only when they are built in onCreateView. Until loadSkus has filled it, they fall
     * back to the default text.
     */
    private static String subscriptionPrice;
    private BillingHelper billingManager;
    private BillingClient billing;
    Toolbar toolbar;
    /**
     * Set by onActivityResult for any request code and cleared in onResume after a reload. Any
     * activity started by this fragment therefore triggers one refresh when the user comes back.
     */
    private boolean returnedFromActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean initialized = false;

    /**
     * If nothing calls this, initState and initViews fill `context` from the host activity.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * `position` indexes `documents` directly, so it is correct only while the adapter is showing
     * this same list.
     */
    @Override
    public void onRenameRequested(final int position) {
        Document document = this.documents.get(position);
        showRenameDialog(document);
    }

    /**
     * Switches between the empty placeholder and the list. stopBlinkAnimation does not cancel the
     * looping AnimatorSet. Clearing emptyStateShown here makes the set's end listener reset the
     * alpha to 1 and stop restarting it.
     */
    @Override
    public void onDocumentsChanged() {
        if (this.documents.size() > 0) {
            emptyBackground.setVisibility(View.INVISIBLE);
            emptyTextView.setVisibility(View.INVISIBLE);
            tapHereTextView.setVisibility(View.INVISIBLE);
            arrowImageView.setVisibility(View.INVISIBLE);
            emptyStateShown = false;
            stopBlinkAnimation(cameraButton);
        } else {
            emptyBackground.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
            tapHereTextView.setVisibility(View.VISIBLE);
            arrowImageView.setVisibility(View.VISIBLE);
            emptyStateShown = true;
            startBlinkAnimation(cameraButton);
        }
    }

    /**
     * Holds the last text confirmed in the rename dialog.
     */
    private String newName;

    /**
     * Reuses the create-folder layout for renaming. `actv` and `nameField` are two lookups of the
     * same view, so the prefilled name and the text read on OK come from one field.
     */
    void showRenameDialog(final Document dr) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dlg_create_folder, null);

        final AutoCompleteTextView actv = promptsView.findViewById(R.id.txt_create_folder);

        actv.setHint("Rename");
        actv.setText(dr.name);

        // create alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("Change File Name");

        alertDialogBuilder.setView(promptsView);

        // Not cancelable, so only the OK or Cancel buttons close the dialog.
        alertDialogBuilder.setCancelable(false);

        final AutoCompleteTextView nameField = promptsView.findViewById(R.id.txt_create_folder);
        // The alert dialog closes on either button. A blank name therefore shows a toast and the
        // dialog is gone, with the document unchanged.
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KeyboardUtils.hideKeyboard(getContext(), nameField);
                newName = nameField.getText().toString();
                if (DateFormatter.isBlank(newName)) {
                    Toast.makeText(getContext(), "File name can not be empty!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The rename is written to the store and then the list is reloaded. Under the
                // NAMEA2Z sort the renamed entry can move, so updating only the item in place
                // would not be enough.
                dr.name = newName;
                DocumentStore.getInstance().update(dr);
                documentAdapter.notifyDataSetChanged();
                reloadDocuments(filter);
                documentAdapter.notifyDataSetChanged();

            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                KeyboardUtils.hideKeyboard(getContext(), nameField);
                dialog.cancel();
            }
        });

        // show it
        alertDialogBuilder.show();
        // Runs after the dialog is shown, so the field is attached when the keyboard is requested.
        KeyboardUtils.showKeyboard(getContext(), nameField);
    }

    @Override
    public void onSortCreateUp() {
        // Each sort handler reloads only when the type actually changes, and it keeps the current
        // filter.
        if (sortType != Constant.SORT_TYPE.CREATE_UP) {
            sortType = Constant.SORT_TYPE.CREATE_UP;
            reloadDocuments(filter);
            documentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSortCreateDown() {
        if (sortType != Constant.SORT_TYPE.CREATE_DOWN) {
            sortType = Constant.SORT_TYPE.CREATE_DOWN;
            reloadDocuments(filter);
            documentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSortNameAtoZ() {
        if (sortType != Constant.SORT_TYPE.NAMEA2Z) {
            sortType = Constant.SORT_TYPE.NAMEA2Z;
            reloadDocuments(filter);
            documentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * "new_folder" is the picker's choice for a fresh folder. It opens the create dialog with
     * openAfterCreate false, which then moves the selection into the new folder. Otherwise the
     * chosen id is looked up and the first result flagged isFolder becomes the destination.
     */
    @Override
    public void onFolderSelected(String selectedFolderId) {
        if (selectedFolderId.equals("new_folder")) {
            showCreateFolderDialog(false);
        } else {
            ArrayList<Document> children = new ArrayList<>();
            DocumentStore.getInstance().findFolders(children, selectedFolderId);
            Document folder = null;
            for (int i = 0; i < children.size(); i++) {
                folder = children.get(i);
                if (folder.isFolder) {
                    break;
                }
                folder = null;
            }

            moveSelectedTo(folder);
        }
    }

    /**
     * A selected folder is not moved itself; its children are re-parented to the destination. A
     * selected file gets the destination as its parent. For example, with folder F holding a and b
     * plus file c selected, a, b and c move to the destination and F stays behind, empty.
     * Afterwards the list is rebuilt and multi-select mode is closed.
     */
    public void moveSelectedTo(Document dstFolder) {
        for (int i = 0; i < this.documents.size(); i++) {
            Document dr = this.documents.get(i);
            if (!dr.isSelected) {
                continue;
            }
            if (dr.isFolder) {
                ArrayList<Document> children = new ArrayList<>();
                DocumentStore.getInstance().loadChildrenOf(children, dr.id);
                for (int j = 0, len = children.size(); j < len; j++) {
                    Document child = children.get(j);
                    child.parentId = dstFolder.id;
                    DocumentStore.getInstance().update(child);
                }
            } else {
                dr.parentId = dstFolder.id;
                DocumentStore.getInstance().update(dr);
            }
        }

        this.documents.clear();
        reloadDocuments(filter);
        this.documentAdapter.notifyDataSetChanged();
        setMultiSelectMode(false);
    }

    public BillingClient getBilling() {
        return this.billing;
    }

    /**
     * Returns false until onCreateView has created billingManager.
     */
    public boolean isProUser() {

        if (this.billingManager == null) {
            return false;
        }

        return this.billingManager.isPremium();
    }

    /**
     * Receives purchase updates from the billing client. It also writes the static
     * ProductCatalog.billingEnabled flag, which showCreateFolderDialog reads for its folder limit.
     */
    class BillingClientListener implements BillingClient.BillingListener {

        private BillingClientListener() {
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Premium is reset first, so it ends true only if some purchase in the list carries
            // the monthly subscription SKU. An empty list leaves the user non-premium. For
            // example, a list of another SKU followed by the monthly one ends premium, and the
            // upgrade layout is hidden.
            DocFragment.this.billingManager.setPremium(false);
            ProductCatalog.billingEnabled = false;

            for (Purchase purchase : purchases) {
                switch (purchase.getSku()) {
                    case "pro.bridazo.scanner.monthly_subscription":
                        DocFragment.this.billingManager.setPremium(true);
                        DocFragment.this.applyPremiumLayout();
                        ProductCatalog.billingEnabled = true;
                        break;
                }
            }
        }

        /**
         * The price for the paywall text is fetched only once the billing connection reports it is
         * ready.
         */
        @Override
        public void onBillingReady() {
            DocFragment.this.loadSkus();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the toolbar's search and sort items would not be routed to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        ScreenHelper.setSecureFlag(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens the search view and the sort item opens the sort dialog. Every item,
        // including unknown ones, is reported as handled.
        switch (item.getItemId()) {
            case R.id.action_search:
                searchView.showSearch();
                return true;
            case R.id.action_soft:
                showSortDialog();
                return true;
            default:
                break;
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The order matters here. Billing objects must exist before initViews, whose last step
        // applyPremiumLayout reads billingManager. initState must create the adapter before
        // initViews attaches it to the list.
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getContext());
        this.billingManager = new BillingHelper(getContext(), new BillingClientListener());
        this.billing = new BillingClient(this.getActivity(),
                this.billingManager.getListener(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        setupSecondTemplate();
        setupThirdTemplate();
        this.initState();
        this.initViews(view);

        // The banner is shown only when the ad configuration returns one for this key.
        BannerAd bannerAd = AdConfig.getInstance().getBanner("Admob_banner_id");
        if (bannerAd != null) {
            bannerAd.show();
        }

        // Any failure while registering or showing the interstitial ad is reported and does not
        // break view creation.
        try  {

            AdListener adListener = new AdListener() {
                @Override
                public void onAdClosed() {
                    // The result of this call is discarded.
                    isProUser();
                }
            };

            AdManager.getInstance().addListener(adListener);
            AdManager.getInstance().showAd(this.context, true);

        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return view;
    }

    /**
     * The gallery needs only the storage permission. Request code 104 routes the answer back to
     * the gallery branch of onRequestPermissionsResult.
     */
    private void requestGalleryPermission() {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
        } else {
            openGallery();
        }
    }

    /**
     * The camera path asks for two permissions one after the other: storage (code 101), then
     * camera (code 100), then the camera opens. Each step continues only once the one before it is
     * granted.
     */
    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            requestCameraPermissionOnly();
        }
    }

    private void requestCameraPermissionOnly() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            openCamera();
        }
    }

    void openCamera() {
        this.launchCameraActivity();
    }

    void openGallery() {
        MatisseHelper.openMatisseFromFragment(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Counts as granted only when exactly one result came back and it is granted. An empty
        // result array, such as from an interrupted request, counts as denied.
        boolean isGranted = (grantResults.length == 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED);
        switch (requestCode) {
            case 101:
                if (isGranted) {
                    this.requestCameraPermissionOnly();
                } else {
                    // If the system will still show a rationale, the same request is made again.
                    // If it won't, because the user chose not to be asked again, the denial is
                    // logged and passed to onPermissionDenied.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestCameraPermission();
                    } else {
                        Log.e("Set to never ask again", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        this.onPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            case 100:
                if (isGranted) {
                    this.openCamera();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        requestCameraPermissionOnly();
                    } else {
                        Log.e("Set to never ask again", Manifest.permission.CAMERA);
                        this.onPermissionDenied(Manifest.permission.CAMERA);
                    }
                }
                break;
            case 104:
                if (isGranted) {
                    this.openGallery();
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestGalleryPermission();
                    } else {
                        Log.e("Set to never ask again", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        this.onPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void onPermissionDenied(String permission) {
        // do nothing
    }

    /**
     * sortType must be set before reloadDocuments runs. With no sort type matched, the ALL branch
     * would load nothing. multiSelectMode is cleared first so that the loaded entries come out
     * selectable.
     */
    void initState() {
        this.filter = Filter.ALL;
        this.documents = new ArrayList<>();
        this.sortType = Constant.SORT_TYPE.CREATE_DOWN;
        this.multiSelectMode = false;
        this.allSelected = false;

        reloadDocuments(filter);

        if (context == null) {
            context = getActivity();
        }

        // The adapter receives the list that reloadDocuments has just filled, and it reports
        // renames and changes back to this fragment.
        this.documentAdapter = new DocumentAdapter(getActivity(), this.documents);
        this.documentAdapter.listener = this;
        cameraUri = null;
        emptyStateShown = false;

        this.returnedFromActivity = false;
    }

    /**
     * Each sort makes two store calls on the root parent "", first with true and then with false.
     * Both results are appended to the same list, so the entries from the first call come first.
     * If sortType matches none of the three cases, ALL leaves the list empty.
     */
    void reloadDocuments(Filter filter) {
        // Load documents
        this.documents.clear();
        if (filter == Filter.ALL) {
            if (this.sortType == Constant.SORT_TYPE.CREATE_UP) {
                DocumentStore.getInstance().loadSortedByCreate(documents, "", true);
                DocumentStore.getInstance().loadSortedByCreate(documents, "", false);
            } else if (this.sortType == Constant.SORT_TYPE.CREATE_DOWN) {
                DocumentStore.getInstance().loadSortedByCreateDesc(documents, "", true);
                DocumentStore.getInstance().loadSortedByCreateDesc(documents, "", false);
            } else if (this.sortType == Constant.SORT_TYPE.NAMEA2Z) {
                DocumentStore.getInstance().loadSortedByName(documents, "", true);
                DocumentStore.getInstance().loadSortedByName(documents, "", false);
            }
        }

        if (filter == Filter.MARKED_DOC) {
            DocumentStore.getInstance().loadMarked(documents);
        }

        // Entries come fresh from the store on every reload, so their selectable flag is reset to
        // match the current mode.
        for (int i = 0; i < this.documents.size(); i++) {
            Document dr = this.documents.get(i);
            dr.selectable = !this.multiSelectMode;
        }
    }

    /**
     * `position` indexes `documents`. In multi-select mode a tap toggles the item and updates the
     * count and the select-all icon. Otherwise the tap opens the document, unless it is locked.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Document document = documents.get(position);
            if (multiSelectMode) {
                document.isSelected = !document.isSelected;
                documentAdapter.notifyDataSetChanged();
                selectedCountText.setText(String.format("%d Selected", getSelectedCount()));

                // For example, with 3 documents, selecting the third shows 3 of 3, so the icon
                // becomes checked and allSelected becomes true. Deselecting one makes it 2 of 3,
                // which unchecks the icon.
                if (getSelectedCount() == getDocumentCount()) {
                    selectAllIcon.setImageResource(R.drawable.check_32);
                    allSelected = true;
                } else {
                    selectAllIcon.setImageResource(R.drawable.uncheck_32);
                    allSelected = false;
                }

            } else {
                documentList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

                // Locked documents only show a toast and are never opened from the list.
                if (document.isLocked) {
                    Toast.makeText(getActivity(), "Locked file", Toast.LENGTH_SHORT).show();
                    return;
                }

                searchView.hideKeyboard(view);
                openDocument(document);
            }
        }
    }

    /**
     * Returning true consumes the long press, so the regular item click does not also fire. Once
     * multi-select is on, a long press changes nothing.
     */
    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Document document = documents.get(position);
            if (!multiSelectMode) {
                setMultiSelectMode(true);
                document.isSelected = !document.isSelected;
                documentAdapter.notifyDataSetChanged();
                selectedCountText.setText(String.format("%d Selected", getSelectedCount()));

                if (getSelectedCount() == getDocumentCount()) {
                    selectAllIcon.setImageResource(R.drawable.check_32);
                    allSelected = true;
                } else {
                    selectAllIcon.setImageResource(R.drawable.uncheck_32);
                    allSelected = false;
                }
            }

            return true;
        }
    }

    void initViews(View view) {
        // The toolbar, the multi-select top bar and the search view are looked up in the
        // activity's layout, not the fragment's view. The host activity must therefore contain
        // these ids.
        toolbar = getActivity().findViewById(R.id.toolbar);
        if (context == null) {
            context = getContext();
        }

        secondBar = view.findViewById(R.id.secondbar);

        multiSelectBar = getActivity().findViewById(R.id.multi_select_bar);
        multiSelectBar.setVisibility(View.INVISIBLE);

        multiSelectBottomBar = (RelativeLayout) view. findViewById(R.id.multi_select_bottom_bar);
        multiSelectBottomBar.setVisibility(View.INVISIBLE);

        multiSelectBar.findViewById(R.id.btn_bar_back).setOnClickListener(this);
        multiSelectBar.findViewById(R.id.btn_bar_select_all).setOnClickListener(this);
        multiSelectBar.findViewById(R.id.rl_tv_bar_select_all).setOnClickListener(this);
        multiSelectBottomBar.findViewById(R.id.btn_bar_delete).setOnClickListener(this);
        multiSelectBottomBar.findViewById(R.id.btn_bar_to_folder).setOnClickListener(this);
        multiSelectBottomBar.findViewById(R.id.btn_bar_share).setOnClickListener(this);

        selectAllIcon = multiSelectBar.findViewById(R.id.iv_bar_select_all);

        // The "N Selected" label is created in code and placed in the top bar to the right of the
        // back button.
        selectedCountText = new TextView(this.context);
        selectedCountText.setText("0 Selected");
        selectedCountText.setTextColor(getResources().getColor(R.color.colorWhite));
        selectedCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        selectedCountText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Converts 30 dp to pixels for the current screen. For example, at density 2.0 this gives
        // a 60 px margin.
        layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                this.context.getResources().getDisplayMetrics());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_bar_back);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        selectedCountText.setLayoutParams(layoutParams);

        multiSelectBar.addView(selectedCountText);

        RelativeLayout selectAllView = multiSelectBar.findViewById(R.id.rl_tv_bar_select_all);
        TextView selectAllText = new TextView(this.context);
        selectAllText.setText("Select All");
        selectAllText.setTextColor(getResources().getColor(R.color.colorWhite));
        selectAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams selectAllParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        selectAllParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        selectAllText.setLayoutParams(selectAllParam);

        selectAllView.addView(selectAllText);

        this.searchView = getActivity().findViewById(R.id.search_view);
        this.searchView.setVoiceSearch(false);
        this.searchView.setCursorDrawable(R.drawable.custom_cursor);
        this.searchView.setEllipsize(true);
        // Typing filters the list by name, and closing the search view restores the list under the
        // current filter.
        this.searchView.setOnQueryTextListener(new QueryTextListener());
        this.searchView.setOnSearchViewListener(new SearchViewListener());


        this.documentList = view.findViewById(R.id.document_list);
        this.bottomBar = view.findViewById(R.id.rlBottom);
        this.cameraButton = view.findViewById(R.id.btn_camera);
        this.galleryButton = view.findViewById(R.id.btn_gallery);
        this.cameraButton.setOnClickListener(this);

        this.documentList.setAdapter(this.documentAdapter);
        this.documentList.setOnItemClickListener(new ItemClickListener());
        this.documentList.setOnItemLongClickListener(new ItemLongClickListener());
        this.galleryButton.setOnClickListener(this);

        this.emptyBackground = view.findViewById(R.id.ivEmptyBG);
        this.emptyTextView   = view.findViewById(R.id.textnothing);
        this.tapHereTextView = view.findViewById(R.id.taphere);
        this.arrowImageView  = view.findViewById(R.id.arrow);

        // Sets the initial empty-state look from the list that initState already loaded.
        if (this.documents.size() > 0) {
            emptyBackground.setVisibility(View.INVISIBLE);
            emptyTextView.setVisibility(View.INVISIBLE);
            tapHereTextView.setVisibility(View.INVISIBLE);
            arrowImageView.setVisibility(View.INVISIBLE);
            emptyStateShown = false;
            stopBlinkAnimation(cameraButton);
        } else {
            emptyBackground.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
            tapHereTextView.setVisibility(View.VISIBLE);
            arrowImageView.setVisibility(View.VISIBLE);
            emptyStateShown = true;
            startBlinkAnimation(cameraButton);
        }

        this.subLayout = view.findViewById(R.id.sub);
        this.percentLayout = view.findViewById(R.id.percent);
        this.updateButton = view.findViewById(R.id.btn_update);
        this.createFolderButton = view.findViewById(R.id.btn_create_folder);
        // This path opens the new folder after it is created, unlike the folder picker's
        // "new_folder" choice, which moves the selection into it.
        this.createFolderButton.setOnClickListener(this);

        this.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogFragment(secondTemplate);
            }
        });

        BubbleDrawable bubbleDrawable = new BubbleDrawable(this.context);
        bubbleDrawable.setCornerRadius(4);
        bubbleDrawable.setPointerAlignment(2);
        bubbleDrawable.setPadding(25, 25, 25, 30);

        // Runs last because it needs percentLayout and subLayout to be found already.
        applyPremiumLayout();
    }

    /**
     * For a premium user the upgrade section is removed with GONE, so it takes no space, and the
     * list layout's margins are zeroed. Nothing here shows the section again for a non-premium
     * user.
     */
    public void applyPremiumLayout() {
        if (this.billingManager.isPremium()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    percentLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            this.percentLayout.setLayoutParams(params);
            this.subLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the subscription SKUs listed by ProductCatalog. On response code 0 with a non-empty
     * list, each SKU overwrites subscriptionPrice, so the last SKU in the list sets the price. Any
     * other response leaves the price unchanged.
     */
    private void loadSkus() {
        List<String> subscriptions = ProductCatalog.skusFor("subs");

        this.getBilling().querySkus("subs", subscriptions, new SkuListener() {
            @Override
            public void onSkusLoaded(int responseCode, List<Sku> mSkuList) {
                if (responseCode == 0 && mSkuList != null
                        && mSkuList.size() > 0) {

                    for (Sku sku : mSkuList) {
                        Log.i("DocFragment", "Adding sku: " + sku);
                        Log.d("DocFragment", sku.getSku()
                                    + sku.getTitle()
                                    + sku.getPrice()
                                    + sku.getDescription());

                        subscriptionPrice = sku.getPrice() + " " + sku.getPriceDetail();
                    }
                }
            }
        });
    }

    public void showDialogFragment(BaseDialogFragment dialogFragment) {
        // The host activity must be an AppCompatActivity for this cast.
        DialogHelper.show((AppCompatActivity) getActivity(), dialogFragment);
    }

    public void setupSecondTemplate() {
        // Falls back to the default text until loadSkus has set a price; the result is shown with
        // "/month" appended.
        String priceText = subscriptionPrice != null ? subscriptionPrice : "4.99$";

        this.secondTemplate = TemplateSecondFragment.newInstance("Try 3 Days",
                priceText + "/month",
                "Unlimited creation Folders",
                "HD Quality Export",
                "100% Ad-Free",
                "Continue to Trial",
                "Restore Purchase",
                " You can cancel your subscription or free trial by cancelling your " +
                        "subscription through you Google Play account" +
                        " settings, or it will automatically renew. For more informaiton, please see our Privacy Policy and EULA.",
                R.drawable.ic_close_gray,
                R.drawable.ic_unlimited,
                R.drawable.ic_hd_2,
                R.drawable.ic_no_ads_2,
                this.getResources().getColor(R.color.colorAccent),
                this.getResources().getColor(R.color.white),
                this.getResources().getColor(R.color.white),
                this.getResources().getColor(R.color.white),
                this.getResources().getColor(R.color.black),
                this.getResources().getColor(R.color.bgYellow),
                this.getResources().getColor(R.color.white),
                this.getResources().getColor(R.color.white)
        );

        // Trial opens the second paywall, but only for users who are not premium. Subscribe and
        // restore both start the same purchase flow.
        this.secondTemplate.setListener(new SecondFragmentListener() {

            @Override
            public void onTrial() {
                if (!isProUser()) {
                    showDialogFragment(thirdTemplate);
                }
            }

            @Override
            public void onSubscribe() {
                purchaseSubscription();
            }

            @Override
            public void onRestore() {
                purchaseSubscription();
            }
        });
    }

    public void setupThirdTemplate() {
        String priceText = subscriptionPrice != null ? subscriptionPrice : "4.99$";

        this.thirdTemplate = TemplateThirdFragment.newInstance(
                "Start Your 3-day Trial now",
                priceText + "/month",
                "Unlimited creation of folders",
                "HD Quality Export",
                "100% Free Ads",
                "Create unlimited number of folders, and soft your document in ease",
                "Export clean files with highest resolution quality",
                "Get an ads free user experience when you upgrade to a premium account",
                "Unlimited creation of folders",
                "100% Ad-Free",
                "HD Quality Export",
                "Go Premium Now",
                "",
                "You can cancel your subscription or free trial by cancelling your " +
                        "subscription through you Google Play account" +
                        " settings, or it will automatically renew. For more informaiton, please see our Privacy Policy and EULA.",
                R.drawable.top_illustration,
                R.drawable.ic_close_gray,
                R.drawable.ic_folder,
                R.drawable.ic_hd_1,
                R.drawable.ic_no_ads_1,
                R.drawable.ic_folder_2,
                R.drawable.ic_no_ads_2,
                R.drawable.ic_hd_2,
                this.getResources().getColor(R.color.white),
                this.getResources().getColor(R.color.white),
                this.getResources().getColor(R.color.colorAccent),
                this.getResources().getColor(R.color.textColor),
                this.getResources().getColor(R.color.textColor),
                this.getResources().getColor(R.color.textColor),
                this.getResources().getColor(R.color.black),
                this.getResources().getColor(R.color.textColor)
        );

        // The third paywall's subscribe button buys the subscription, and closing it does nothing
        // extra.
        this.thirdTemplate.setListener(new ThirdFragmentListener() {
            @Override
            public void onSubscribe() {
                purchaseSubscription();
            }

            @Override
            public void onClose() {
            }
        });
    }

    /**
     * A premium user gets a replace request that names the same monthly SKU as both the new and
     * the old one. Anyone else starts a fresh purchase. The analytics event is logged in both
     * branches.
     */
    private void purchaseSubscription() {
        if (this.isProUser()) {
            ArrayList<String> oldSkus = new ArrayList<String>();
            oldSkus.add("pro.bridazo.scanner.monthly_subscription");
            this.getBilling().replacePurchase("pro.bridazo.scanner.monthly_subscription",
                    oldSkus, "subs");
        } else {
            this.getBilling().startPurchase("pro.bridazo.scanner.monthly_subscription", "subs");
        }

        Bundle bundle = new Bundle();
        bundle.putString("Activity", "Main Screen");
        bundle.putString("Action", "Click update button in main screen");
        this.mFirebaseAnalytics.logEvent("share_image", bundle);
    }

    /**
     * Replaces the list with name matches for the query. The boolean argument is false under ALL
     * and true under MARKED_DOC.
     */
    void searchDocuments(String query) {
        this.documents.clear();
        if (this.filter == Filter.ALL) {
            DocumentStore.getInstance().searchByName(this.documents, query, false);
        } else if (this.filter == Filter.MARKED_DOC) {
            DocumentStore.getInstance().searchByName(this.documents, query, true);
        }

        this.documentAdapter.notifyDataSetChanged();
    }

    void refreshWithFilter(Filter filter) {
        reloadDocuments(filter);
        this.documentAdapter.notifyDataSetChanged();
    }

    class QueryTextListener implements MaterialSearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Clearing the query text brings back the full list for the current filter instead of
            // searching for an empty name.
            if (newText.isEmpty()) {
                refreshWithFilter(filter);
            } else {
                searchDocuments(newText);
            }
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returns true so that submitting is treated as handled; results already update as the
            // text changes.
            return true;
        }
    }

    class SearchViewListener implements MaterialSearchView.SearchViewListener {
        @Override
        public void onSearchViewClosed() {
            refreshWithFilter(filter);
        }

        @Override
        public void onSearchViewShown() {
        }
    }

    /**
     * The empty parent is the same root id that reloadDocuments loads. Request code 1003 routes
     * the camera's result to onActivityResult.
     */
    public void launchCameraActivity() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("Parent", "");
        startActivityForResult(intent, 1003);
    }

    /**
     * Folders open FolderActivity with code 1005, which has no case in onActivityResult; the list
     * refreshes through returnedFromActivity in onResume. Documents open the page grid with code
     * 1006 and the rate prompt flag.
     */
    void openDocument(Document document) {
        if (document.isFolder) {
            Intent intent = new Intent(getActivity(), FolderActivity.class);
            intent.putExtra("parent", document.id);
            intent.putExtra("name", document.name);
            startActivityForResult(intent, 1005);
        } else {
            Intent intent = new Intent(getActivity(), GridModeActivity.class);
            intent.putExtra("parent", document.id);
            intent.putExtra("name", document.name);
            intent.putExtra("SHOW_RATE_US_KEY", true);
            startActivityForResult(intent, 1006);
        }
    }

    /**
     * Opens the grid without the rate prompt. It is used after a crop result and after a PDF is
     * assembled from camera pages.
     */
    public void openGridMode(String parentId, String name) {
        Intent intent = new Intent(getActivity(), GridModeActivity.class);
        intent.putExtra("parent", parentId);
        intent.putExtra("name", name);
        startActivityForResult(intent, 1006);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bar_back:
                setMultiSelectMode(false);
                break;
            case R.id.btn_bar_select_all:
            case R.id.rl_tv_bar_select_all:
                selectAll();
                break;
            case R.id.btn_bar_delete:
                confirmDelete();
                break;
            case R.id.btn_bar_to_folder:
                // Move opens the picker only when something is selected. Delete and share check
                // the selection themselves.
                if (getSelectedCount() > 0) {
                    showMoveToFolderDialog();
                }
                break;
            case R.id.btn_bar_share:
                shareSelected();
                break;
            case R.id.btn_camera:
                requestCameraPermission();
                break;
            case R.id.btn_gallery:
                requestGalleryPermission();
                break;
            case R.id.btn_create_folder:
                showCreateFolderDialog(true);
                break;
            default:
                break;
        }
    }

    void showMoveToFolderDialog() {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.dlg_move_to_folder, null);
        // The picker reports its choice back through onFolderSelected.
        FolderPickerDialog dlg = new FolderPickerDialog(context, promptsView, this);
        dlg.show();
    }

    /**
     * Flips allSelected and applies it to both the list's checked state and each document's
     * isSelected flag. For example, with 4 documents and nothing selected, one tap selects all 4
     * and the label reads "4 Selected". A second tap clears them all.
     */
    void selectAll() {
        this.allSelected = !this.allSelected;

        if (this.allSelected) {
            for (int i = 0; i < this.documents.size(); i++) {
                this.documentList.setItemChecked(i, true);
                this.documents.get(i).isSelected = true;
            }
            this.selectAllIcon.setImageResource(R.drawable.check_32);
        } else {
            for (int i = 0; i < this.documents.size(); i++) {
                this.documentList.setItemChecked(i, false);
                this.documents.get(i).isSelected = false;
            }
            this.selectAllIcon.setImageResource(R.drawable.uncheck_32);
        }

        this.selectedCountText.setText(String.format("%d Selected", getSelectedCount()));
        this.documentAdapter.notifyDataSetChanged();
    }

    public void setMultiSelectMode(boolean multiSelect) {
        // Leaving the mode always restores the normal bars and clears every selection. Because the
        // count is taken after clearing, the label resets to "0 Selected".
        if (!multiSelect) {
            this.multiSelectBar.setVisibility(View.INVISIBLE);
            this.multiSelectBottomBar.setVisibility(View.INVISIBLE);
            this.bottomBar.setVisibility(View.VISIBLE);

            this.toolbar.setVisibility(View.VISIBLE);

            this.allSelected = false;
            this.selectAllIcon.setImageResource(R.drawable.uncheck_32);
            this.documentList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            this.multiSelectMode = false;

            for (int i = 0; i < this.documents.size(); i++) {
                Document document = this.documents.get(i);
                document.isSelected = false;
            }
            this.selectedCountText.setText(String.format("%d Selected", getSelectedFileCount()));

        } else {
            // Entering the mode does nothing on an empty list, so multiSelectMode stays false and
            // no bars appear.
            if (getDocumentCount() > 0) {
                this.multiSelectBar.setVisibility(View.VISIBLE);
                multiSelectBottomBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);

                this.toolbar.setVisibility(View.INVISIBLE);

                this.documentList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                this.multiSelectMode = true;
            }
        }

        // Runs in both directions, so each entry's selectable flag always matches the mode after
        // this call.
        for (int i = 0; i < this.documents.size(); i++) {
            Document dr = this.documents.get(i);
            dr.selectable = !this.multiSelectMode;
        }

        this.documentAdapter.notifyDataSetChanged();
    }

    void confirmDelete() {
        // With nothing selected no dialog opens; the delete button does nothing.
        if (getSelectedCount() == 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete");
        builder.setMessage(R.string.msg_delete);

        builder.setPositiveButton(R.string.str_yes, new DeleteClickListener());
        builder.setNegativeButton(R.string.str_cancel, new CancelClickListener());
        builder.setCancelable(false);
        builder.show();
    }

    void showCreateFolderDialog(final boolean openAfterCreate) {
        // Without billing enabled, once more than 5 folders exist the paywall opens instead of the
        // dialog. For example, with 6 folders the paywall shows, and with exactly 5 the dialog
        // still opens.
        if (!ProductCatalog.billingEnabled && DocumentStore.getInstance().countFolders() > 5) {
            showDialogFragment(this.secondTemplate);
            return;
        }

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dlg_create_folder, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Create new folder");
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);
        final EditText nameField = promptsView.findViewById(R.id.txt_create_folder);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KeyboardUtils.hideKeyboard(getActivity(), nameField);
                String folderName = nameField.getText().toString();
                if (DateFormatter.isBlank(folderName)) {
                    Toast.makeText(getActivity(), "Folder name can not be empty!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // date is the current time in ms, so under CREATE_DOWN the new folder sorts
                // first.
                Document dr = new Document("");
                dr.isFolder = true;
                dr.name = folderName;
                dr.path = "";
                dr.date = new Date().getTime();
                dr.thumbnail = "";
                DocumentStore.getInstance().insert(dr);
                // When creating from the button, the new folder is put at the head of the list
                // without a reload and then opened. From the move flow, the current selection is
                // moved into it instead.
                if (openAfterCreate) {
                    documents.add(0, dr);
                    documentAdapter.notifyDataSetChanged();
                    openDocument(dr);
                } else {
                    moveSelectedTo(dr);
                }
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                KeyboardUtils.hideKeyboard(getActivity(), nameField);
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
        KeyboardUtils.showKeyboard(getActivity(), nameField);
    }

    /**
     * For each selected folder its children are removed from the store before the folder itself.
     * Files are removed directly. The list and empty state are then rebuilt, and multi-select ends
     * only if nothing is left.
     */
    class DeleteClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            for (int i = 0; i < documents.size(); i++) {
                Document dr = documents.get(i);
                if (!dr.isSelected) {
                    continue;
                }

                if (dr.isFolder) {
                    ArrayList<Document> children = new ArrayList<>();
                    DocumentStore.getInstance().loadChildrenOf(children, dr.id);
                    int len = children.size();
                    for (int j = 0; j < len; j++) {
                        DocumentStore.getInstance().remove(children.get(j));
                    }
                }

                DocumentStore.getInstance().remove(dr);
            }

            reloadDocuments(filter);
            documentAdapter.notifyDataSetChanged();
            onDocumentsChanged();

            // Counted after the reload, so the label reflects the flags on the freshly loaded
            // entries.
            int length = getSelectedCount();

            selectedCountText.setText(String.format("%d Selected", length));

            if (documents.size() == 0) {
                setMultiSelectMode(false);
            }

            dialog.dismiss();
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set for every request code so that onResume reloads once this fragment is visible again.
        this.returnedFromActivity = true;

        // Checked before the switch for every request code. A gallery pick stores the image for
        // the cropper and then opens it.
        MatisseResult result = MatisseHelper.parseMatisseResult(requestCode, resultCode, data);
        if (result !=  null) {
            saveScannedImage(result.getPath());
            launchCropActivity();
        }

        switch (requestCode) {
            case 1003: {
                if (resultCode == 5) { // image could not be taken
                    Toast.makeText(getActivity(), R.string.error_can_not_take_image, Toast.LENGTH_LONG).show();
                } else if (resultCode == Activity.RESULT_OK) {
                    // A flag value of 1 marks a multi-page result. Its pages arrive as JSON in
                    // "DocumentArray" and become one PDF container. Otherwise the captured image
                    // goes to the cropper.
                    boolean pdfMode = (data.getFlags() == 1);
                    if (pdfMode) {
                        String json = data.getStringExtra("DocumentArray");
                        // DocumentListType supplies the full List<Document> type to Gson, which a
                        // class literal cannot carry because of erasure.
                        List<Document> documents = new Gson().fromJson(
                                json, new DocumentListType().getType());
                        createPdfFromDocuments(documents);
                    } else {
                        launchCropActivity();
                    }
                }
            }
            break;

            case 1006: {
                if (resultCode == Activity.RESULT_OK) {
                    reloadDocuments(filter);
                    this.documentAdapter.notifyDataSetChanged();
                }
            }
            break;
            // The cropper returns the parent id and name of the saved document, and its pages open
            // in the grid.
            case 1002: {
                if (resultCode == Activity.RESULT_OK) {
                    String parent = data.getExtras().getString("mParent");
                    String name = data.getExtras().getString("mName");
                    openGridMode(parent, name);
                }
            }
            break;
            case 1008: {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // Picks the path resolver by API level, with separate cases for below Honeycomb,
                // below KitKat and KitKat or later.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    PathResolver.getPathBeforeHoneycomb(context, data.getData());
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    PathResolver.getPathBeforeKitKat(context, data.getData());
                } else {
                    PathResolver.getPathFromKitKat(context, data.getData());
                }
            }
            break;
            // Result code 1228 restarts the camera permission chain from the storage step.
            case 1228: {
                requestCameraPermission();
            }
            break;
        }
    }

    /**
     * The default name adds the number of root entries when there are any. For example, with 3
     * root entries it becomes "PDF File <date> (3)"; with none there is no suffix. The document is
     * created with an empty id and sent to the cropper with code 1002.
     */
    void launchCropActivity() {
        int pdfCount = DocumentStore.getInstance().countChildren("");
        String name = "PDF File " + DateFormatter.formatDate(new Date().getTime());
        if (pdfCount > 0) {
            name += " (" + pdfCount + ")";
        }

        Intent intent = new Intent(getActivity(), CropActivity.class);
        Document document = new Document(""); // keep it empty
        document.isPdf = true;
        document.name = name;
        intent.putExtra("document", document);

        startActivityForResult(intent, 1002);
    }

    void saveScannedImage(String path) {
        try {
            Bitmap capturedBitmap;
            Uri imageUri = Uri.fromFile(new File(path));

            // Decodes a scaled bitmap from the picked file and hands it with its path to
            // ScanApplication, where the cropper can read it. Any failure is reported and nothing
            // is stored.
            capturedBitmap = BitmapUtils.decodeScaled(this.getContext(), imageUri);

            if (capturedBitmap != null) {
                ScanApplication.setBitmap(capturedBitmap);
                ScanApplication.setOutputPath(path);
                capturedBitmap.recycle();
            }

        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * A named subclass is used so that Gson can read the generic List<Document> type from its
     * superclass.
     */
    class DocumentListType extends TypeToken<List<Document>> { }

    void createPdfFromDocuments(List<Document> documents) {
        // An empty page list creates nothing and opens nothing.
        if (documents.size() < 1) {
            return;
        }

        String name = "PDF File " + DateFormatter.formatDate(new Date().getTime());

        // The container copies path, time, thumbnail, category, pdf flag and size from the
        // first page.
        Document folder = new Document("");
        folder.name = name;
        folder.path = documents.get(0).path;
        folder.date = documents.get(0).date;
        folder.thumbnail = documents.get(0).thumbnail;
        folder.category = documents.get(0).category;
        folder.isPdf = documents.get(0).isPdf;
        folder.size = documents.get(0).size;

        // Each page is tied to the new container's id and given a 1-based order. For example, 3
        // pages get orders 1, 2 and 3. The pages are inserted before the container, and the grid
        // then opens on the container.
        for (int i = 0; i < documents.size(); i++) {
            documents.get(i).parentId = folder.id;
            documents.get(i).order = i + 1;
            DocumentStore.getInstance().insert(documents.get(i));
        }

        DocumentStore.getInstance().insert(folder);

        openGridMode(folder.id, folder.name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only once after returning from an activity, then clears the flag so that later
        // resumes don't reload again.
        if (this.returnedFromActivity) {
            this.reloadDocuments(filter);
            this.documentAdapter.notifyDataSetChanged();
            this.returnedFromActivity = false;
        }

        if (this.documents.size() > 0) {
            emptyBackground.setVisibility(View.INVISIBLE);
            emptyTextView.setVisibility(View.INVISIBLE);
            tapHereTextView.setVisibility(View.INVISIBLE);
            arrowImageView.setVisibility(View.INVISIBLE);

            emptyStateShown = false;
            stopBlinkAnimation(cameraButton);
        } else {
            emptyBackground.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
            tapHereTextView.setVisibility(View.VISIBLE);
            arrowImageView.setVisibility(View.VISIBLE);

            // The guard keeps a second looping set from being started when the empty state was
            // already blinking before the pause.
            if (!emptyStateShown) {
                emptyStateShown = true;
                startBlinkAnimation(cameraButton);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared before the animator is cancelled, so an end callback during the
        // cancel won't restart the loop. The static animator is then released so it no longer
        // holds this fragment's button.
        emptyStateShown = false;
        cameraButton.clearAnimation();
        cameraButton.animate().cancel();
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator.removeAllListeners();
            blinkAnimator = null;
        }
        blinkAnimator = null;
    }


    /**
     * AnimatorSet's play(a).after(b) runs b first. Each cycle therefore fades 0.5 to 1 and then 1
     * to 0.5, 1000 ms each, for 2 seconds in all. When a cycle ends it restarts while
     * emptyStateShown is true, and otherwise sets the alpha back to 1.
     */
    static public void startBlinkAnimation(final View view) {
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f);
        fadeIn.setDuration(1000);
        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f);
        fadeOut.setDuration(1000);

        blinkAnimator = new AnimatorSet();
        blinkAnimator.play(fadeIn).after(fadeOut);

        blinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    if (emptyStateShown) {
                        blinkAnimator.start();
                    } else {
                        view.setAlpha(1f);
                    }
                } catch (StackOverflowError e) {
                }
            }
        });

        blinkAnimator.start();
    }

    /**
     * Only clears the view's own animations and property animator. The static blinkAnimator set
     * stops looping through emptyStateShown, not through this call.
     */
    public static void stopBlinkAnimation(View view) {
        view.clearAnimation();
        if (VersionUtils.isAtLeastIceCreamSandwich()) {
            view.animate().cancel();
        }
    }

    public void showSortDialog() {
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.sort_listview, null);
        // The current sort type is passed so the dialog can show it. A choice comes back through
        // the onSort* callbacks.
        SortDialog dialog = new SortDialog(this.context, dialogLayout, this, this.sortType);

        dialog.show();
    }

    /**
     * Counts both folders and files. Delete, move, share and the "N Selected" label use this
     * count.
     */
    public int getSelectedCount() {
        int selectedCount = 0;

        for (int i = 0; i < this.documents.size(); i++) {
            Document document = this.documents.get(i);
            if (document.isSelected) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    public int getDocumentCount() {
        return this.documents.size();
    }

    /**
     * Same as getSelectedCount but skips folders; only setMultiSelectMode uses it for the label.
     */
    public int getSelectedFileCount() {
        int selectedCount = 0;

        for (int i = 0; i < this.documents.size(); i++) {
            Document document = this.documents.get(i);
            if (document.isSelected && !document.isFolder) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    public boolean isMultiSelectMode() {
        return this.multiSelectMode;
    }

    /**
     * Builds one share group per document to turn into a PDF or images. A selected folder adds one
     * group for each child, holding that child's pages and named "folder-child". For example,
     * folder "Work" with "A" and "B" gives "Work-A" and "Work-B". A selected file adds one group
     * of its own pages. docsToCompress and names stay index-aligned.
     */
    void shareSelected() {
        if (getSelectedCount() > 0) {
            final ArrayList<ArrayList<Document>> docsToCompress = new ArrayList<>();
            final ArrayList<String> names = new ArrayList<>();

            for (int i = 0; i < documents.size(); i++) {
                Document document = documents.get(i);

                if (document.isSelected) {
                    if (document.isFolder) {
                        ArrayList<Document> children = new ArrayList<>();
                        DocumentStore.getInstance().loadChildrenOf(children, document.id);
                        int len = children.size();
                        for (int j = 0; j < len; j++) {
                            Document c = children.get(j);
                            ArrayList<Document> pages = new ArrayList<>();
                            DocumentStore.getInstance().loadChildrenOf(pages, c.id);

                            docsToCompress.add(pages);
                            names.add(document.name + "-" + c.name);
                        }
                    } else {
                        ArrayList<Document> pages = new ArrayList<>();
                        DocumentStore.getInstance().loadChildrenOf(pages, document.id);

                        docsToCompress.add(pages);
                        names.add(document.name);
                    }
                }
            }

            // The option's list position becomes ShareTask's mode: 0 for PDF and 1 for images.
            final ArrayList<StringPair> mList = new ArrayList<>();
            mList.add(new StringPair("Share PDF file", ""));
            mList.add(new StringPair("Share Image file", ""));

            LayoutInflater inflater = LayoutInflater.from(context);
            final View promptsView = inflater.inflate(R.layout.share_listview, null);
            final AlertDialog dialog;

            // The dialog is built only while the activity is not finishing. The cast requires the
            // fragment's context to be an Activity.
            if (!((Activity) context).isFinishing()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setTitle("Share as");
                dialog = alertDialogBuilder.create();
                dialog.show();
            } else {
                dialog = null;
            }

            ListView listView1;
            listView1 = promptsView.findViewById(R.id.listView1);
            ShareOptionAdapter adapter = new ShareOptionAdapter(context, mList);
            listView1.setAdapter(adapter);
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    new ShareTask((Activity) context, docsToCompress, position, names)
                            .execute(new Void[0]);

                    // Multi-select ends only if the share dialog was showing when an option was
                    // picked.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        setMultiSelectMode(false);
                    }
                }
            });
        }
    }

    /**
     * A raw AsyncTask. doInBackground and onPostExecute pass straight through to runInBackground
     * and onShareReady. In mode 0 it also receives page progress from PdfExporter through
     * onProgress.
     */
    class ShareTask extends AsyncTask implements PdfExporter.ProgressListener {
        int mode = 0;
        private Activity activity;
        ArrayList<ArrayList<Document>> documentGroups = new ArrayList<>();
        ArrayList<String> groupNames;
        /**
         * Mode 1 fills this list with the paths of the compressed images; onShareReady turns them
         * into content URIs.
         */
        List<String> imagePaths = new ArrayList<>();
        /**
         * Page paths of the group being exported, refilled for each group before createPdf runs.
         */
        List<String> pagePaths = new ArrayList<>();
        /**
         * One URI per PDF written, in group order; mode 0 shares these.
         */
        ArrayList<Uri> pdfUris = new ArrayList<Uri>();
        /**
         * Page count of the current group, used by onProgress to compute a percentage.
         */
        int pageCount;
        ProgressDialog progressDialog;
        int status = 0;

        @Override
        protected Object doInBackground(Object[] params) {
            return this.runInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.onShareReady((Boolean) result);
        }
        public ShareTask(Activity activity, ArrayList<ArrayList<Document>> pages, int mode, ArrayList<String> names) {
            this.activity = activity;
            this.documentGroups = pages;
            this.groupNames = names;
            this.mode = mode;
            this.pageCount = 0;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is built on the main thread before the background work starts.
            // Its title is then chosen by mode.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle("Creating Pdf file");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
            }

            progressDialog.show();

            if (this.mode == 0) {
                progressDialog.setTitle("Creating Pdf file");
            } else if (this.mode == 1) {
                progressDialog.setTitle("Compressing");
            }
        }

        /**
         * On success, sends every file in one ACTION_SEND_MULTIPLE chooser. On failure, only a
         * toast is shown.
         */
        protected void onShareReady(Boolean result) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            if (result) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> uris = new ArrayList<Uri>();

                if (this.mode == 0) {
                    shareIntent.setType("application/pdf");
                    uris = this.pdfUris;
                } else {
                    shareIntent.setType("image/*");
                    for (int i = 0; i < this.imagePaths.size(); i++) {
                        // The authority is the package name plus ".provider", which must match a
                        // FileProvider declared for this app.
                        Uri uri = FileProvider.getUriForFile(context,
                                        context.getApplicationContext().getPackageName() + ".provider",
                                        new File(this.imagePaths.get(i)));
                        uris.add(uri);
                    }
                }

                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                // Started from the activity, so the chooser's result with code 1010 goes to the
                // activity's onActivityResult, not to this fragment's.
                activity.startActivityForResult(
                        Intent.createChooser(shareIntent, activity.getText(R.string.share_chooser_title)), 1010);
            } else {
                Toast.makeText(activity, "Sorry. Please try again.", Toast.LENGTH_LONG).show();
            }
        }

        protected Boolean runInBackground(Void... params) {
            if (this.mode == 0) {
                // mkdir creates only this one level. Files are named after their group; a name
                // that an earlier group of this share took gets the group's number.
                File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "SmartProScanner");

                if (!dir.exists()) {
                    dir.mkdir();
                }

                for (int i = 0; i < this.documentGroups.size(); i++) {
                    ArrayList<Document> document = this.documentGroups.get(i);
                    String name = this.groupNames.get(i);
                    // For example, with names ["A", "B", "A"], index 2 finds "A" first at 0, so
                    // that file becomes "A (2).pdf". The renamed value is used only for the file
                    // name.
                    if (this.groupNames.indexOf(name) < i) name += " (" + i + ")";
                    File file = new File(dir, name + ".pdf");

                    // Reset for each group, so pagePaths holds one group's pages and onProgress
                    // divides by that group's size.
                    this.pagePaths.clear();
                    this.pageCount = document.size();
                    for (int j = 0; j < this.pageCount; j++) {
                        Document page = document.get(j);
                        this.pagePaths.add(page.path);
                    }

                    try {
                        PdfExporter.createPdf(context, pagePaths, file.getAbsolutePath(), this);
                        Uri pdfUri = FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".provider",
                                file);

                        pdfUris.add(pdfUri);
                    } catch (IOException ex) {
                        DebugLog.d(ex);
                        // Any of these failures returns false at once, so groups after the failing
                        // one are skipped and the share falls through to the toast.
                        return false;
                    } catch (NullPointerException ex) {
                        DebugLog.d(ex);
                        return false;
                    } catch (OutOfMemoryError ex) {
                        DebugLog.d(ex);
                        return false;
                    } catch (RuntimeException ex) {
                        DebugLog.d(ex);
                        return false;
                    }
                }
            } else if (mode == 1) {
                this.imagePaths.clear();
                for (int i = 0; i < this.documentGroups.size(); i++) {
                    ArrayList<Document> document = this.documentGroups.get(i);

                    for (int j = 0; j < document.size(); j++) {
                        Document page = document.get(j);
                        Bitmap bitmap = BitmapFactory.decodeFile(page.path);
                        if (bitmap != null) {
                            String imagePath = ImageUtils.saveBitmapCompressed(bitmap);
                            // saveBitmapCompressed returns "-1" on failure, which ends the whole
                            // task with false.
                            if (imagePath.equals("-1")) return false;
                            imagePaths.add(imagePath);
                        }

                        // Progress restarts for each group. For example, a 4-page group reaches
                        // 25, 50, 75 and 100 as j goes from 0 to 3.
                        this.status = (int) ((float) (j + 1) / document.size() * 100.0F);
                        progressDialog.setProgress(this.status);
                    }
                }
            }

            // A group whose PDF fails, or a page that cannot be written, is logged and returned
            // as false above. Mode 1 skips pages that fail to decode.
            return true;
        }

        @Override
        public void onProgress(int value) {
            // Used only for PDF export. `value` is taken as a count out of the current group's
            // pageCount. For example, 2 of 4 pages sets the bar to 50.
            if (this.mode == 0) {
                this.status = (int) ((float) value / this.pageCount * 100.0F);
                progressDialog.setProgress(this.status);
            }
        }
    }
}
