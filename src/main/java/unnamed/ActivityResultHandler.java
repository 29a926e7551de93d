/*
 * Holds a caller-set file path and reports every activity result as unhandled by returning false;
 * the parent argument is ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultHandler
{
    String filePath;
    
    public void setFilePath(
        Activity parent,
        String filePath)
    {
        this.filePath = filePath;
    }

    public boolean onActivityResult(
        int requestCode,
        int resultCode,
        Intent data)
    {
        return false;
    }
}
