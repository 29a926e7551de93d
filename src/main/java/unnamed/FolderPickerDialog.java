/*
 * Shows a dialog with no title that lists a "Create new folder" entry followed by folders loaded
 * by name from DocumentStore. Tapping an entry passes that entry's id to the listener and closes
 * the dialog, while the cancel view only closes it. The layout passed in becomes the content view,
 * and its height is set to half the screen height.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.model.Document;

// Dialog letting the user pick a target folder
public class FolderPickerDialog extends Dialog implements View.OnClickListener {
  private OnFolderSelectedListener folderSelectedListener;
  private FolderListAdapter folderAdapter;
  private ArrayList<Document> folders = new ArrayList<>();
  private ListView folderListView;

  public interface OnFolderSelectedListener {
    void onFolderSelected(String id);
  }

  public FolderPickerDialog(Context context,
                            View folderPickerLayout,
                            OnFolderSelectedListener folderSelectedListener) {
    super(context);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.folderSelectedListener = folderSelectedListener;

    this.folderListView = folderPickerLayout.findViewById(R.id.lv_folder_list);
    // Filled before the adapter is built, so the adapter is created over a list that already holds
    // the new-folder entry and the loaded folders.
    populateFolders(); // initialize folder list
    folderAdapter = new FolderListAdapter(context, folders);
    this.folderListView.setAdapter(folderAdapter);

    folderPickerLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
    folderListView.setOnItemClickListener(new FolderItemClickListener());

    setContentView(folderPickerLayout);

    // Read after setContentView, which attaches the view to the window with layout params, so the
    // height can be changed here.
    ViewGroup.LayoutParams windowParams = folderPickerLayout.getLayoutParams();
    // Half the screen height in pixels; a 1920 px screen gives 960.
    windowParams.height = context.getResources().getDisplayMetrics().heightPixels / 2;
    folderPickerLayout.setLayoutParams(windowParams);

    // Touches outside the dialog do not close it.
    setCanceledOnTouchOutside(false);
  }

  class FolderItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      if (folderSelectedListener != null) {
        // Position 0 yields the id "new_folder". The listener must treat that id as the
        // create-new entry.
        folderSelectedListener.onFolderSelected(folders.get(position).id);
      }
      // The dialog closes even when no listener was given.
      FolderPickerDialog.this.dismiss();
    }
  }

  public void populateFolders() {
    Document newFolderItem = new Document("");
    newFolderItem.name = "Create new folder";
    newFolderItem.id = "new_folder";
    folders.add(newFolderItem);

    // Called with the list already holding the new-folder entry at index 0, which the click
    // handler relies on.
    DocumentStore.getInstance().loadSortedByName(folders, "", true);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_cancel:
        this.dismiss();
        break;
    }
  }
}
