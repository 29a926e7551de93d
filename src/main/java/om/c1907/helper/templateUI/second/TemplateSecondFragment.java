/*
 * Builds the upsell dialog from three parallel arrays that newInstance packs into the fragment's
 * arguments and bindViews reads back by index, called by BaseDialogFragment while it creates the
 * dialog. The listener is kept only in a field set through setListener, and each click checks it
 * for null. The index order written in newInstance is the contract bindViews relies on: reordering
 * one side without the other puts texts, icons or colours in the wrong views.
 */
package om.c1907.helper.templateUI.second;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import om.c1907.helper.templateUI.BaseDialogFragment;
import pro.bridazo.scanner.R;
import unnamed.SecondFragmentListener;

/**
 * Upsell dialog: title, price, three features with their icons, trial and restore buttons and the
 * terms, in the caller's colours. Each button closes the dialog, then tells the listener.
 */
public class TemplateSecondFragment extends BaseDialogFragment {
    private static final String ARG_TEXTS = "texts";
    private static final String ARG_DRAWABLES = "drawables";
    private static final String ARG_COLORS = "colors";
    private SecondFragmentListener listener;

    /**
     * Colours in order: background, title, price, features, trial text, trial button, restore,
     * terms.
     */
    public static TemplateSecondFragment newInstance(String title, String price, String feature1, String feature2,
                                                     String feature3, String trial, String restore, String terms,
                                                     int closeIcon, int feature1Icon, int feature2Icon, int feature3Icon,
                                                     int backgroundColor, int titleColor, int priceColor, int featureColor,
                                                     int trialTextColor, int trialColor, int restoreColor, int termsColor) {
        // Everything goes into the arguments bundle so the dialog can be rebuilt after the system
        // recreates the fragment. The listener field is not in the bundle, so it stays null then
        // until setListener is called again.
        Bundle args = new Bundle();
        args.putStringArray(ARG_TEXTS, new String[]{title, price, feature1, feature2, feature3, trial, restore, terms});
        args.putIntArray(ARG_DRAWABLES, new int[]{closeIcon, feature1Icon, feature2Icon, feature3Icon});
        args.putIntArray(ARG_COLORS, new int[]{backgroundColor, titleColor, priceColor, featureColor,
                trialTextColor, trialColor, restoreColor, termsColor});
        TemplateSecondFragment fragment = new TemplateSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SecondFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_second;
    }

    @Override
    protected void bindViews(Dialog dialog) {
        String[] texts = getArguments().getStringArray(ARG_TEXTS);
        int[] drawables = getArguments().getIntArray(ARG_DRAWABLES);
        int[] colors = getArguments().getIntArray(ARG_COLORS);
        dialog.findViewById(R.id.template_root).setBackgroundColor(colors[0]);
        ImageView close = dialog.findViewById(R.id.template_close);
        close.setImageResource(drawables[0]);
        close.setOnClickListener(v -> dismiss());
        // textIds and textColors follow the order of the texts array. Feature 1 to 3 share
        // colors[3], and colors[5] is skipped here because it colours the trial button's
        // background below.
        int[] textIds = {R.id.template_title, R.id.template_price, R.id.template_feature1, R.id.template_feature2,
                R.id.template_feature3, R.id.template_trial, R.id.template_restore, R.id.template_terms};
        int[] textColors = {colors[1], colors[2], colors[3], colors[3], colors[3], colors[4], colors[6], colors[7]};
        for (int i = 0; i < textIds.length; i++) {
            TextView view = dialog.findViewById(textIds[i]);
            view.setText(texts[i]);
            view.setTextColor(textColors[i]);
            // Only the three feature rows get a left icon. i = 2, 3 and 4 map to drawables[1..3],
            // so feature2 at i = 3 takes drawables[2], its own icon; drawables[0] is the close
            // icon.
            if (i >= 2 && i <= 4) view.setCompoundDrawablesWithIntrinsicBounds(drawables[i - 1], 0, 0, 0);
        }
        dialog.findViewById(R.id.template_trial).setBackgroundColor(colors[5]);
        dialog.findViewById(R.id.template_trial).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, and the listener is skipped when
            // none was set. The price text triggers onSubscribe, while the close icon only
            // dismisses.
            dismiss();
            if (listener != null) listener.onTrial();
        });
        dialog.findViewById(R.id.template_price).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onSubscribe();
        });
        dialog.findViewById(R.id.template_restore).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onRestore();
        });
    }
}
