/*
 * Reads named settings as booleans inside a privileged block. It looks first in a per-thread map
 * if one is set, and otherwise in the system properties.
 */
package unnamed;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

public class SystemProperties
{
    private static final ThreadLocal localProperties =
        new ThreadLocal();
        
    
    public static boolean getBooleanProperty(
        final String key)
    {
        try
        {
            final String value = getProperty(key);
            if (value != null)
            {
                // Only "true" in any letter case counts. Any other text, or a property that is
                // missing or unreadable, gives false.
                return "true".equals(ByteStrings.toLowerCase(value));
            }
        }
        catch (final AccessControlException ace)
        {
            // not allowed to read the property: treat as unset
        }
     
        return false;
    }


    private static String getProperty(
        final String key)
    {
        return (String)AccessController.doPrivileged(
            new PrivilegedAction()
            {
                @Override
                public Object run()
                {
                    final Map temp = (Map)localProperties.get();
                    // When the thread has a map, its answer is final: a key absent from it yields
                    // null without falling back to the system properties.
                    if (temp != null)
                    {
                        return temp.get(key);
                    }
                    return System.getProperty(key);
                }
            });
    }
}
