/*
 * A plain data item that adds a note id and an order number to BaseItem, with a getter and a
 * setter for each.
 */
package app.note2;

public class Note extends BaseItem {

    private String noteId;
    private int order;

    public String getNoteId() {
        return noteId;
    }

    public int getOrder() {
        return order;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
