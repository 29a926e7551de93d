/*
 * Shows a dialog with a title, a version line, a message and one button. The field defaults are
 * replaced in onCreate from the arguments bundle, and bindViews copies the resulting values into
 * the layout's views, so the fields must hold their final values before bindViews runs. Tapping
 * the button closes the dialog and then calls the optional OkListener.
 */
package om.c1907.helper.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import om.c1907.helper.templateUI.BaseDialogFragment;

import pro.bridazo.scanner.R;

public class NewsVersionUpdateFragment extends BaseDialogFragment {
    /**
     * Bundle keys read in onCreate; a caller passes values under these names through setArguments.
     */
    private static String ARG_TITLE = "title";
    private static String ARG_MESSAGE = "message";
    private static String ARG_VERSION = "version";
    private static String ARG_BUTTON_OK = "btnOk";
    TextView versionView;
    TextView contentView;
    TextView okButton;
    private OkListener listener;
    TextView titleView;
    private String message = "";
    private String title = "What's news?";
    private String version = "";
    private String okButtonText = "OK";

    public interface OkListener {
        void onOk();
    }

    public void setListener(OkListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news_version_update;
    }

    @Override
    protected void bindViews(Dialog dialog) {
        this.titleView = dialog.findViewById(R.id.omc1907_newsversion_tv_title);
        this.versionView = dialog.findViewById(R.id.omc1907_newsversion_tv_version);
        this.contentView = dialog.findViewById(R.id.omc1907_newsversion_tv_content);
        this.okButton = dialog.findViewById(R.id.omc1907_newsversion_btn_ok);
        this.okButton.setOnClickListener(view -> handleOkClick());
        this.titleView.setText(this.title);
        this.versionView.setText(this.version);
        this.contentView.setText(this.message);
        this.okButton.setText(this.okButtonText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields and the listener across a configuration change
        // instead of rebuilding the fragment.
        setRetainInstance(true);
        // With no arguments or an empty bundle the field initialisers stay; otherwise each missing
        // key falls back to a string resource rather than to those initialisers.
        if (getArguments() != null && getArguments().size() != 0) {
            this.title = getArguments().containsKey(ARG_TITLE) ? getArguments().getString(ARG_TITLE) : getString(R.string.omc1907_fragment_nvu_what_s_news);
            this.version = getArguments().containsKey(ARG_VERSION) ? getArguments().getString(ARG_VERSION) : getString(R.string.omc1907_fragment_nvu_version_title);
            this.message = getArguments().containsKey(ARG_MESSAGE) ? getArguments().getString(ARG_MESSAGE) : getString(R.string.omc1907_fragment_nvu_content);
            this.okButtonText = getArguments().containsKey(ARG_BUTTON_OK) ? getArguments().getString(ARG_BUTTON_OK) : getString(R.string.omc1907_fragment_nvu_btn_ok);
        }
    }

    /**
     * Dismisses before notifying, so the listener runs with the dialog already closing; with no
     * listener set it only dismisses.
     */
    private void handleOkClick() {
        dismiss();
        if (this.listener != null) {
            this.listener.onOk();
        }
    }
}
