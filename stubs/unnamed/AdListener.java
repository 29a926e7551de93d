package unnamed;

/**
 * Stand-in for the ads service's listener, a service not rebuilt here.
 */
public interface AdListener {
    void onAdClosed();
}
