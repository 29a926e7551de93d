/*
 * Feeds a radio-button list with three fixed sort labels. The row at selectedPos is checked, and
 * positions double as item ids.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import pro.bridazo.scanner.R;

/**
 * The sort dialog's three rows, in SortDialog's order, with the current one checked.
 */
public class SortOptionAdapter extends BaseAdapter {
    /**
     * The order fixes each position's meaning: 0 is create up, 1 is create down, 2 is name A to Z.
     */
    private static final int[] LABELS = {R.string.sort_create_up, R.string.sort_create_down,
            R.string.sort_name_a2z};
    private final Context context;
    private final int selectedPos;

    public SortOptionAdapter(Context context, int selectedPos) {
        this.context = context;
        this.selectedPos = selectedPos;
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public Object getItem(int position) {
        return context.getString(LABELS[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            // Recycled rows are reused, and the inflated row must itself be a RadioButton for the
            // cast below.
            v = LayoutInflater.from(context).inflate(R.layout.row_sort_option, parent, false);
        }
        RadioButton option = (RadioButton) v;
        option.setText(LABELS[position]);
        // Set on every call, so a recycled row never keeps the check from another position.
        option.setChecked(position == selectedPos);
        return v;
    }
}
