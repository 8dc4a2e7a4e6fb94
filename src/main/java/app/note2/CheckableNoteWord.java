package app.note2;

/**
 * A word in a note on the edit screen, where it can be checked for removal.
 */
public class CheckableNoteWord extends NoteWord {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
