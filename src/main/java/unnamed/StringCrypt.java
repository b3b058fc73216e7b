package unnamed;

/** The screen's name for {@link DecryptUtil}. */
public class StringCrypt {
    public static String decrypt(String text) {
        return DecryptUtil.decrypt(text);
    }
}
