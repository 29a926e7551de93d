/*
 * Drains an input into memory or into another stream through a 4096-byte buffer. It can also read
 * exactly n bytes, unless the end of the stream comes first.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams
{
    private static int BUFFER_SIZE = 4096;

    /**
     * Read the stream until EOF and return the bytes read.
     */
    public static byte[] readAllBytes(final InputStream in)
        throws IOException
    {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        copy(in, bos);
        return bos.toByteArray();
    }
    
    public static int readInto(InputStream input, byte[] buffer) throws IOException
    {
        return readFully(input, buffer, 0, buffer.length);
    }
    
    public static int readFully(final InputStream input, final byte[] buf, final int off, final int n) throws IOException
    {
       int totalRead = 0;
       while (totalRead < n)
       {
           // A single read may return fewer bytes than asked for, so the loop keeps reading at the
           // next offset. A short total means the end of the stream was reached.
           final int nread = input.read(buf, off + totalRead, n - totalRead);
           if (nread < 0)
           {
               break;
           }
           totalRead += nread;
       }
       return totalRead;
    }

    public static void copy(final InputStream src, final OutputStream dest) throws IOException
    {
        final byte[] buff = new byte[BUFFER_SIZE];
        int b;

        for (;;)
        {
            b = src.read(buff, 0, buff.length);
            if (b < 0)
            {
                break;
            }
            // Neither stream is closed or flushed here; callers own both.
            dest.write(buff, 0, b);
        }
    }
}
