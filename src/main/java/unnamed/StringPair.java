package unnamed;

/**
 * Public mutable fields with no equals or hashCode override, so two pairs compare by identity.
 */
public class StringPair {
    public StringPair(String _first, String _second) {
        first = _first;
        second = _second;
    }

    public String first;
    public String second;
}
