package unnamed;

/**
 * Buttons of TemplateThirdFragment.
 */
public interface ThirdFragmentListener {
    void onSubscribe();

    void onClose();
}
