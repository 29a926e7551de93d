/*
 * Callbacks for the trial, subscribe and restore buttons of the second template dialog.
 */
package unnamed;

/**
 * Buttons of TemplateSecondFragment.
 */
public interface SecondFragmentListener {
    void onTrial();

    void onSubscribe();

    void onRestore();
}
