package settings;

/**
 * The settings/api document: the key sent with every request to the app's web API.
 */
public class ApiKey {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
