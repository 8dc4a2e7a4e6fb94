package study;

/**
 * The user's document, holding the username shown on public notes.
 */
public class UserRecord {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
