package notes.model;

/**
 * A liked or disliked public note in users/{uid}/notesLiked or notesDisliked: the note's id and
 * when it was marked.
 */
public class LikeRecord {

    private String id;
    private long timestamp;

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
