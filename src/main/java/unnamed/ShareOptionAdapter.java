package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pro.bridazo.scanner.R;

/**
 * The share dialog's options ("PDF", "Image"), one row each showing the pair's first string; the
 * tapped position is the share mode.
 */
public class ShareOptionAdapter extends ArrayAdapter<StringPair> {

    public ShareOptionAdapter(Context context, ArrayList<StringPair> options) {
        super(context, R.layout.share_option_row, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.share_option_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.share_option_title)).setText(getItem(position).first);
        return convertView;
    }
}
