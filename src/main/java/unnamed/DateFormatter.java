package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    /** The date shown on document rows and in new document names, fit for a file name too. */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date(time));
    }

    /** True for a null name or one of blanks only. */
    public static boolean isBlank(String name) {
        return name == null || name.trim().isEmpty();
    }
}
