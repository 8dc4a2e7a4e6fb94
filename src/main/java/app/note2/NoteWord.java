package app.note2;

/**
 * A word in a note, read back with the id of its document.
 */
public class NoteWord extends Note {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
