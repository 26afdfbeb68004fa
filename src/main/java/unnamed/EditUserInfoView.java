package unnamed;

/**
 * Supplies the uploaded avatar key, the edited gender and birthday; finish closes the screen.
 */
public interface EditUserInfoView extends BaseView {
    String getAvatarUrl();

    int getGender();

    String getBirthday();

    void finish();
}
