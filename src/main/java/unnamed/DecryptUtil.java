package unnamed;

/** Reads the app's hidden strings. They are blank here, so the text comes back as it is given. */
public class DecryptUtil {
    public static String decrypt(String text) {
        return text;
    }
}
