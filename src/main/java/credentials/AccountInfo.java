package credentials;

/**
 * A username and password that the device's credential store handed back for the sign-in form.
 */
public class AccountInfo {

    private final String username;
    private final String password;

    public AccountInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
