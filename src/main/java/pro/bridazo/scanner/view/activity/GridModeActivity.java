/*
 * Lists one document's pages in a grid and lets the user reopen any page in the filter screen. The
 * pages list is filled from DocumentStore by parent id at start and again after each successful
 * return. The same list object is handed to GridAdapter, so refilling it in place and calling
 * notifyDataSetChanged redraws the grid. Passing RESULT_OK back lets the caller refresh too.
 */
package pro.bridazo.scanner.view.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.model.Document;
import unnamed.DocumentStore;
import unnamed.GridAdapter;
import unnamed.RateUsHelper;

/**
 * A document's pages ("parent") in a grid under its name ("name"). A tapped page opens in the
 * filter screen; when it is saved there the grid reloads and this screen returns RESULT_OK.
 */
public class GridModeActivity extends AppCompatActivity {
    private final ArrayList<Document> pages = new ArrayList<>();
    private GridAdapter adapter;
    private String parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_mode);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(getIntent().getStringExtra("name"));
        parent = getIntent().getStringExtra("parent");
        DocumentStore.getInstance().loadChildrenOf(pages, parent);
        adapter = new GridAdapter(this, pages);
        GridView grid = findViewById(R.id.grid_view);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps on cells past the last page are ignored.
                if (position < pages.size()) {
                    Document page = pages.get(position);
                    // The page's image is decoded and put in ScanApplication before the filter
                    // screen starts, because that screen takes its bitmap from there, not from the
                    // intent.
                    ScanApplication.setOriginalBitmap(BitmapFactory.decodeFile(page.path));
                    Intent intent = new Intent(GridModeActivity.this, OCRActivity.class);
                    intent.putExtra("document", page);
                    startActivityForResult(intent, 1);
                }
            }
        });
        if (getIntent().getBooleanExtra("SHOW_RATE_US_KEY", false)) {
            RateUsHelper.showRateUsIfNeeded(this, false, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here: the only request sent is 1, and RESULT_OK means a page was
        // saved, so the grid reloads from the store.
        if (resultCode == RESULT_OK) {
            pages.clear();
            DocumentStore.getInstance().loadChildrenOf(pages, parent);
            adapter.notifyDataSetChanged();
            setResult(RESULT_OK);
        }
    }
}
