package app.note2;

/**
 * A word from the search history, read back with the id of its document.
 */
public class SearchedWord extends BaseItem {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
