package unnamed;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * byte[] string frequently used.
 */
public final class ByteStrings
{
    private static String lineSeparator;

    /**
     * Reading line.separator may be denied; the fallbacks try the platform separator via %n, then
     * a plain newline.
     */
    static
    {
        try
        {
            lineSeparator = (String) AccessController
                    .doPrivileged(new PrivilegedAction()
                    {
                        @Override
                        public Object run()
                        {
                            return getLineSeparator();
                        }

                        public String getLineSeparator()
                        {
                            return System.getProperty("line.separator");
                        }
                    });
        }
        catch (Exception e)
        {
            try
            {
                lineSeparator = String.format("%n");
            }
            catch (Exception e2)
            {
                lineSeparator = "\n";
            }
        }
    }


    /**
     * Decode the passed in bytes assuming them to be UTF-8 encoded input. This
     * method decodes the input, rather than using the Java defined encoding for
     * the platform, ensuring a consistent UTF-16 result from the decoding.
     * 
     * @param bytes the input array of bytes encoding the UTF-8 data.
     * @return a UTF-16 encoded String.
     */
    public static String decodeUtf8(
            byte[] bytes)
    {
        // First pass sizes the char array exactly: a lead byte with the 0xF0 bits set becomes a
        // surrogate pair, so it counts two UTF-16 units.
        int count = 0;
        for (int i = 0; i < bytes.length; )
        {
            count++;
            if ((bytes[i] & 0xF0) == 0xF0)
            {
                count++;
                i += 4;
            }
            else if ((bytes[i] & 0xE0) == 0xE0)
            {
                i += 3;
            }
            else if ((bytes[i] & 0xC0) == 0xC0)
            {
                i += 2;
            }
            else
            {
                i += 1;
            }
        }

        char[] chars = new char[count];

        int index = 0;
        // Input must be complete UTF-8 sequences; a truncated sequence at the end reads past the
        // array.
        for (int i = 0; i < bytes.length; i++)
        {
            if ((bytes[i] & 0xF0) == 0xF0)
            {
                int codePoint = ((bytes[i] & 0x07) << 18) | ((bytes[i + 1] & 0x3F) << 12) | ((bytes[i + 2] & 0x3F) << 6) | (bytes[i + 3] & 0x3F);
                // Split into a surrogate pair, e.g. code point 0x1F600 gives U 0xF600, W1 0xD83D,
                // W2 0xDE00.
                int U = codePoint - 0x10000;
                char W1 = (char)(0xD800 | (U >> 10));
                char W2 = (char)(0xDC00 | (U & 0x3FF));
                chars[index++] = W1;
                chars[index++] = W2;
                // The loop's own i++ supplies the fourth byte's step.
                i += 3;
            }
            else if ((bytes[i] & 0xE0) == 0xE0)
            {
                chars[index++] = (char)(((bytes[i] & 0x0F) << 12) | ((bytes[i + 1] & 0x3F) << 6) | (bytes[i + 2] & 0x3F));
                i += 2;
            }
            else if ((bytes[i] & 0xD0) == 0xD0)
            {
                chars[index++] = (char)(((bytes[i] & 0x1F) << 6) | (bytes[i + 1] & 0x3F));
                i += 1;
            }
            else if ((bytes[i] & 0xC0) == 0xC0)
            {
                chars[index++] = (char)(((bytes[i] & 0x1F) << 6) | (bytes[i + 1] & 0x3F));
                i += 1;
            }
            else
            {
                // Bytes below 0xC0, stray continuation bytes included, map one to one.
                chars[index++] = (char)(bytes[i] & 0xFF);
            }
        }

        return new String(chars);
    }
    
    /**
     * ASCII-only lowering, independent of the default locale; returns s itself when nothing
     * changed.
     */
    public static String toLowerCase(
        String s)
    {
        char[] chars = s.toCharArray();
        boolean changed = false;
        
        for (int i = 0; i != chars.length; i++)
        {
            char ch = chars[i];
            if ('A' <= ch && 'Z' >= ch)
            {
                changed = true;
                chars[i] = (char)(ch - 'A' + 'a');
            }
        }
        
        if (changed)
        {
            return new String(chars);
        }
        
        return s;
    }

    /**
     * Convert the passed in bytes to a UTF-16 encoded String. In contrast
     * to the deprecated method in the String class, this method creates
     * a String based on a byte-wise copy of the input, rather than assuming
     * the bytes are just 8 bit ASCII.
     *
     * @param bytes the bytes to be copied into characters.
     * @return a String encoding the input bytes.
     */
    public static String decodeLatin1(
        byte[] bytes)
    {
        return new String(bytesToChars(bytes));
    }

    /**
     * Convert a byte array to a char array by direct extension.
     *
     * @param bytes the byte array to be converted.
     * @return a copy of bytes extended to char, one for one.
     */
    public static char[] bytesToChars(
        byte[] bytes)
    {
        char[] chars = new char[bytes.length];

        for (int i = 0; i != chars.length; i++)
        {
            // Masking keeps 0x80-0xFF as U+0080-U+00FF instead of sign-extending to 0xFF80 and
            // above.
            chars[i] = (char)(bytes[i] & 0xff);
        }

        return chars;
    }
}
