/*
 * Supplies notification builders, so callers get a Notification.Builder without constructing one.
 */
package unnamed;

import android.app.Notification;

public interface NotificationBuilderFactory
{
    Notification.Builder createBuilder();
}
