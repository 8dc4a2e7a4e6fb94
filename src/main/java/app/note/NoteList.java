/*
 * Wraps a list of NoteEntry records with an int code and an int lastRowNumber, all read and set
 * through plain accessors.
 */
package app.note;

import java.util.ArrayList;

public class NoteList {
    private int code;
    private ArrayList<NoteEntry> items;
    private int lastRowNumber;

    public int getCode() {
        return code;
    }

    public ArrayList<NoteEntry> getItems() {
        return items;
    }

    public int getLastRowNumber() {
        return lastRowNumber;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the caller's list itself rather than a copy. items remains null until this is called.
     */
    public void setItems(ArrayList<NoteEntry> items) {
        this.items = items;
    }

    public void setLastRowNumber(int lastRowNumber) {
        this.lastRowNumber = lastRowNumber;
    }
}
