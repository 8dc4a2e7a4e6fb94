package notes.model;

/**
 * A note as stored in users/{uid}/notes: its title, when it was made, how many words it holds and
 * whether it is published (0 = private, 1 = public).
 */
public class Note {

    private String title;
    private long timestamp;
    private int words;
    private int publication;

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getWords() {
        return words;
    }

    public int getPublication() {
        return publication;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public void setPublication(int publication) {
        this.publication = publication;
    }
}
