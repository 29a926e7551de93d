/*
 * Backs a list of folders. Count and items come from the given list, and a row's id is its
 * position. Each row shows one folder's name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.model.Document;

/**
 * The folder picker's rows: each folder's name.
 */
public class FolderListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is kept, not copied, so changes to it show once the adapter is notified.
     */
    private final ArrayList<Document> folders;

    public FolderListAdapter(Context context, ArrayList<Document> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A recycled row is reused; only a null one makes a new row inflate.
        if (v == null) {
            // The root of row_folder_pick must be a TextView, since the row is cast to one before
            // its text is set.
            v = LayoutInflater.from(context).inflate(R.layout.row_folder_pick, parent, false);
        }
        ((TextView) v).setText(folders.get(position).name);
        return v;
    }
}
