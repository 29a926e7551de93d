/*
 * Writes bytes to a stream in a text form and parses that text back.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder
{
    int encode(byte[] in, int inOff, int length, OutputStream out) throws IOException;

    int decode(String in, OutputStream out) throws IOException;
}
