package shared.core.common.config;

/**
 * The user's privacy choices that the app follows while it runs. PERSONALIZED: whether the user
 * allows personalized push (on unless the settings page says otherwise).
 */
public class PrivacyConfig {
    public static boolean PERSONALIZED = true;

    public static void setPERSONALIZED(boolean personalized) {
        PERSONALIZED = personalized;
    }
}
