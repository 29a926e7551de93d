/*
 * A Robolectric test that inflates the share list layout and fills its ListView through
 * ShareOptionAdapter with two StringPair options. It then checks the row count and the title shown
 * in the second row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import pro.bridazo.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class ShareOptionAdapterTest {

    @Test
    public void theShareDialogListsPdfThenImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<StringPair> options = new ArrayList<>();
        // The second strings are left empty; only the first string of each pair is checked, as the
        // row title.
        options.add(new StringPair("Share PDF file", ""));
        options.add(new StringPair("Share Image file", ""));

        View layout = LayoutInflater.from(activity).inflate(R.layout.share_listview, null);
        ListView list = (ListView) layout.findViewById(R.id.listView1);
        list.setAdapter(new ShareOptionAdapter(activity, options));

        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Share Image file", ((TextView) row.findViewById(R.id.share_option_title)).getText().toString());
    }
}
