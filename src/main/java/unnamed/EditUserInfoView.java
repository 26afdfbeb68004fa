package unnamed;

/**
 * Supplies the edited nickname, gender and birthday; finish closes the screen.
 */
public interface EditUserInfoView extends BaseView {
    String getNickname2();

    int getGender2();

    String getBirthday2();

    void finish();
}
