/*
 * Mutable pair of two strings, held in public fields.
 */
package unnamed;

public class StringPair {
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String first;
    public String second;
}
