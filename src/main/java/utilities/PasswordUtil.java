package utilities;

/**
 * The kiosk user's sudo password, which the kiosk pipes to "sudo -S" for system commands. It is
 * taken from the environment (set in /etc/environment like the other machine settings); null when
 * unset.
 */
public class PasswordUtil {

    public static String getPassword() {
        return System.getenv("KIOSK_PASSWORD");
    }
}
