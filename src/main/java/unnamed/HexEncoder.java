/*
 * Converts bytes to lowercase hex digits, and parses hex text back into bytes, writing each result
 * to a stream. A 16-entry digit table drives encoding. A 128-entry reverse table, built once in
 * the constructor, drives decoding. Decoding accepts either letter case and skips spaces, tabs and
 * line breaks between digits.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class HexEncoder
    implements Encoder
{
    protected final byte[] hexChars =
    {   (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7',
        (byte)'8', (byte)'9', (byte)'a', (byte)'b', (byte)'c', (byte)'d', (byte)'e', (byte)'f' };

    /**
     * Indexed by character; 0xff (-1 as a byte) marks a non-hex character. Characters from 128 up
     * fall outside the table and are read as non-hex too.
     */
    protected final byte[] decodeTable = new byte[128];

    public HexEncoder()
    {
        initDecodeTable();
    }

    protected void initDecodeTable()
    {
        for (int i = 0; i < decodeTable.length; i++)
        {
            decodeTable[i] = (byte)0xff;
        }

        for (int i = 0; i < hexChars.length; i++)
        {
            decodeTable[hexChars[i]] = (byte)i;
        }

        // Upper-case letters share the lower-case values, so 'F' and 'f' both decode to 15.
        decodeTable['A'] = decodeTable['a'];
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }

    @Override
    public int encode(byte[] data, int off, int length, OutputStream out)
        throws IOException
    {
        for (int i = off; i < (off + length); i++)
        {
            // Masking with 0xff makes a negative byte unsigned, so both shifts index 0..15. For
            // 0xA5, v>>>4 = 10 writes 'a' and v&0xf = 5 writes '5'.
            int v = data[i] & 0xff;

            out.write(hexChars[v >>> 4]);
            out.write(hexChars[v & 0xf]);
        }

        return length * 2;
    }

    private static boolean ignore(
        char    c)
    {
        return (c == '\n' || c =='\r' || c == '\t' || c == ' ');
    }

    @Override
    public int decode(String data, OutputStream out)
        throws IOException
    {
        byte    b1, b2;
        int     length = 0;
        int     end = data.length();

        // Trailing ignorable characters are trimmed first so that end-1 is always a non-ignorable
        // character. Because of that, the leading skip below can never run i up to end before b1
        // is read.
        while (end > 0)
        {
            if (!ignore(data.charAt(end - 1)))
            {
                break;
            }

            end--;
        }

        int i = 0;
        while (i < end)
        {
            while (i < end && ignore(data.charAt(i)))
            {
                i++;
            }

            b1 = decodeDigit(data.charAt(i++));

            while (i < end && ignore(data.charAt(i)))
            {
                i++;
            }

            // A lone digit left at the end means the count is odd. For example, "abc" fails after
            // "ab" has been decoded and written.
            if (i == end)
            {
                throw new IOException("odd number of characters in Hex string");
            }

            b2 = decodeDigit(data.charAt(i++));

            // An invalid digit decodes to -1, so OR-ing the two values is negative if either is
            // bad. For "3f", 3<<4 | 15 writes 0x3f.
            if ((b1 | b2) >= 0)
            {
                out.write((b1 << 4) | b2);
                length++;
            }
            else
            {
                throw new IOException("invalid characters encountered in Hex string");
            }
        }

        return length;
    }

    /**
     * The digit's value, or 0xff (-1 as a byte) for a non-hex character, including any from 128 up.
     */
    private byte decodeDigit(char c)
    {
        return c < decodeTable.length ? decodeTable[c] : (byte)0xff;
    }
}
