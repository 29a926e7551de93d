/*
 * Wraps an AlertDialog whose list offers three sorts: creation up, creation down and name A to Z,
 * with the row for the current sort given to the adapter as selected. Tapping a row calls the
 * matching listener method and then dismisses the dialog. show and dismiss do nothing if the
 * dialog was not built.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.common.Constant;

public class SortDialog {
  Context context;
  AlertDialog sortDialogDelegate;
  ListView sortListView;
  SortChoiceListener sortListener;
  Constant.SORT_TYPE sortType;

  public interface SortChoiceListener {
    void onSortCreateUp();
    void onSortCreateDown();
    void onSortNameAtoZ();
  }

  public SortDialog(Context context, View dialogLayout, SortChoiceListener listener, Constant.SORT_TYPE currentSort) {
    this.sortListener = listener;
    this.context = context;
    this.sortType = currentSort;

    // Maps the current sort to a row index; any other value, including null, leaves row 0 marked.
    int selectedPos = 0; // Default to CREATE_UP
    if (currentSort == Constant.SORT_TYPE.CREATE_UP) {
      selectedPos = 0;
    } else if (currentSort == Constant.SORT_TYPE.CREATE_DOWN) {
      selectedPos = 1;
    } else if (currentSort == Constant.SORT_TYPE.NAMEA2Z) {
      selectedPos = 2;
    }

    // Get delegate for showing dialog
    AlertDialog.Builder b = new AlertDialog.Builder(context);
    b.setView(dialogLayout);
    b.setTitle("Sort by ...");
    // The dialog is built before the list is wired. It holds the same layout object, so views
    // found in the layout afterwards are its content.
    this.sortDialogDelegate = b.create();

    // Get items from layout
    sortListView = dialogLayout.findViewById(R.id.lvSort);

    // Feed data to menu list view
    sortListView.setAdapter(new SortOptionAdapter(context, selectedPos));

    sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Positions 0 to 2 must match the mapping above; any other position only dismisses the
        // dialog.
        switch (position) {
          case 0:
            // Calls the constructor's listener parameter rather than the sortListener field.
            listener.onSortCreateUp();
            break;
          case 1:
            listener.onSortCreateDown();
            break;
          case 2:
            listener.onSortNameAtoZ();
            break;
        }

        dismiss();
      }
    });
  }

  public void show() {
    if (sortDialogDelegate != null) {
      sortDialogDelegate.show();
    }
  }

  public void dismiss() {
    if (sortDialogDelegate != null) {
      sortDialogDelegate.dismiss();
    }
  }

}
