package lang;

/**
 * A language the words can be translated into, from the languages collection; code is its
 * locale code (e.g. "en", "zh-CN").
 */
public class Language {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
