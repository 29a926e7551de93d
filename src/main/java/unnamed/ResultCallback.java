package unnamed;

/**
 * Progress callbacks for a task that reports a file path on success.
 */
public interface ResultCallback {
  void onStart();

  void onSuccess(String path);

  void onCancelled();

  void onProgress(int progress);
}
