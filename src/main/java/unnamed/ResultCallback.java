package unnamed;

/**
 * Callbacks of the rate-us dialog: the store opened to rate, a star (0 to 4) chosen, the feedback
 * text sent, or the dialog cancelled.
 */
public interface ResultCallback {
  void onStart();

  void onSuccess(String feedbackText);

  void onCancelled();

  void onProgress(int rating);
}
