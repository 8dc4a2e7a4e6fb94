package note;

import notes.model.Note;

/**
 * A stored note together with the id of its document.
 */
public class NoteData extends Note {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
