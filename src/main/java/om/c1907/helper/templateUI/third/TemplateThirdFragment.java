/*
 * Builds the trial offer dialog from three parallel arrays that newInstance packs into the
 * fragment's arguments and bindViews reads back by index, called by BaseDialogFragment while it
 * creates the dialog. TEXT_IDS, the texts array and the textColors table must keep the same order
 * of fourteen entries. The drawables run in the order illustration, close, three feature icons,
 * three item icons. The listener is held only in a field, so each click checks it for null before
 * telling it anything.
 */
package om.c1907.helper.templateUI.third;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import om.c1907.helper.templateUI.BaseDialogFragment;
import pro.bridazo.scanner.R;
import unnamed.ThirdFragmentListener;

/**
 * Trial offer dialog: illustration, title, price, three features with a description each, three
 * short items, the subscribe button, a note and the terms, in the caller's colours. The subscribe
 * and close buttons close the dialog, then tell the listener.
 */
public class TemplateThirdFragment extends BaseDialogFragment {
    private static final String ARG_TEXTS = "texts";
    private static final String ARG_DRAWABLES = "drawables";
    private static final String ARG_COLORS = "colors";
    /**
     * These are the views for texts 0 to 13, in the order newInstance writes them. The loop in
     * bindViews runs over this array, so its length is the one that texts and textColors must
     * match.
     */
    private static final int[] TEXT_IDS = {R.id.template_title, R.id.template_price, R.id.template_feature1,
            R.id.template_feature2, R.id.template_feature3, R.id.template_feature1_desc, R.id.template_feature2_desc,
            R.id.template_feature3_desc, R.id.template_item1, R.id.template_item2, R.id.template_item3,
            R.id.template_subscribe, R.id.template_note, R.id.template_terms};
    private ThirdFragmentListener listener;

    /**
     * Colours in order: background, button text, button, title, feature titles and items, feature
     * descriptions, price, note and terms.
     */
    public static TemplateThirdFragment newInstance(String title, String price, String feature1, String feature2,
                                                    String feature3, String feature1Desc, String feature2Desc,
                                                    String feature3Desc, String item1, String item2, String item3,
                                                    String subscribe, String note, String terms,
                                                    int illustration, int closeIcon, int feature1Icon, int feature2Icon,
                                                    int feature3Icon, int item1Icon, int item2Icon, int item3Icon,
                                                    int backgroundColor, int buttonTextColor, int buttonColor,
                                                    int titleColor, int featureColor, int descriptionColor,
                                                    int priceColor, int termsColor) {
        // Arguments, unlike the listener field, are kept when the system recreates the fragment,
        // so the dialog can be bound again from them alone.
        Bundle args = new Bundle();
        args.putStringArray(ARG_TEXTS, new String[]{title, price, feature1, feature2, feature3, feature1Desc,
                feature2Desc, feature3Desc, item1, item2, item3, subscribe, note, terms});
        args.putIntArray(ARG_DRAWABLES, new int[]{illustration, closeIcon, feature1Icon, feature2Icon, feature3Icon,
                item1Icon, item2Icon, item3Icon});
        args.putIntArray(ARG_COLORS, new int[]{backgroundColor, buttonTextColor, buttonColor, titleColor,
                featureColor, descriptionColor, priceColor, termsColor});
        TemplateThirdFragment fragment = new TemplateThirdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ThirdFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_third;
    }

    @Override
    protected void bindViews(Dialog dialog) {
        String[] texts = getArguments().getStringArray(ARG_TEXTS);
        int[] drawables = getArguments().getIntArray(ARG_DRAWABLES);
        int[] colors = getArguments().getIntArray(ARG_COLORS);
        dialog.findViewById(R.id.template_root).setBackgroundColor(colors[0]);
        ((ImageView) dialog.findViewById(R.id.template_illustration)).setImageResource(drawables[0]);
        ImageView close = dialog.findViewById(R.id.template_close);
        close.setImageResource(drawables[1]);
        // Each entry of TEXT_IDS gets one colour: the title takes colors[3], the price colors[6],
        // the three feature titles and the three items colors[4], the descriptions colors[5], the
        // subscribe label colors[1] (button text), and the note and terms colors[7]. colors[0] and
        // colors[2] colour the root and the button's background instead.
        int[] textColors = {colors[3], colors[6], colors[4], colors[4], colors[4], colors[5], colors[5], colors[5],
                colors[4], colors[4], colors[4], colors[1], colors[7], colors[7]};
        for (int i = 0; i < TEXT_IDS.length; i++) {
            TextView view = dialog.findViewById(TEXT_IDS[i]);
            view.setText(texts[i]);
            view.setTextColor(textColors[i]);
            // Features 1-3 and items 1-3 (texts 2-4 and 8-10) take icons 2-4 and 5-7.
            if (i >= 2 && i <= 4) view.setCompoundDrawablesWithIntrinsicBounds(drawables[i], 0, 0, 0);
            if (i >= 8 && i <= 10) view.setCompoundDrawablesWithIntrinsicBounds(drawables[i - 3], 0, 0, 0);
        }
        // The subscribe button's background takes colors[2], after the loop has set its text
        // colour from colors[1].
        dialog.findViewById(R.id.template_subscribe).setBackgroundColor(colors[2]);
        dialog.findViewById(R.id.template_subscribe).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onSubscribe();
        });
        // Unlike the second template, closing also reports to the listener, through onClose, after
        // the dialog is dismissed; with no listener set it only dismisses.
        close.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onClose();
        });
    }
}
