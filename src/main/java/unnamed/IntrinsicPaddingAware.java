/*
 * Declares getting and setting a boolean useIntrinsicPadding flag.
 */
package unnamed;

public interface IntrinsicPaddingAware {
    boolean getUseIntrinsicPadding();

    void setUseIntrinsicPadding(boolean useIntrinsicPadding);
}
