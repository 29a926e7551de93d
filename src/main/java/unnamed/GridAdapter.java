/*
 * Feeds a grid with one cell per Document thumbnail, numbered from 01, followed by one extra cell
 * from grid_view_last_item. Every call inflates a new view.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.model.Document;

public class GridAdapter extends BaseAdapter {

    Context context;
    List<Document> documents;

    public GridAdapter(Context context, List<Document> documents) {
        this.context = context;
        this.documents = documents;
    }

    @Override
    public int getCount() {
        // One more than the documents: with 3 documents the grid has 4 cells, and position 3 is
        // the extra one.
        return documents.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below documents.size() have a Document; the extra last cell has none.
        return getDocument(position);
    }

    public Document getDocument(int index) {
        return documents.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ItemHolder itemHolder;

        // Checked before getDocument, because the last position has no entry in documents.
        if (position == getCount() - 1) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.grid_view_last_item, parent, false);
            return v;
        }

        final Document item = getDocument(position);

        itemHolder = new ItemHolder();
        v = LayoutInflater.from(context).inflate(R.layout.grid_view_real_item, parent, false);

        itemHolder.thumbnail = v.findViewById(R.id.iv_file);
        itemHolder.numberLabel = v.findViewById(R.id.txt_file_num);

        try {
            itemHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(item.thumbnail));
        } catch (OutOfMemoryError e) {
        }

        // Puts a 0 before the 1-based number: position 0 shows 01, and position 11 shows 012.
        itemHolder.numberLabel.setText("0" + (position + 1));

        return v;
    }

    public class ItemHolder {
        ImageView thumbnail;
        TextView numberLabel;
    }
}
