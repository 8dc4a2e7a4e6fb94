/*
 * Holds one note record as a mutable bean of twelve fields, each with a getter and setter. Values
 * pass through unchanged and nothing is derived from them. Instances are gathered in the items
 * list of NoteList.
 */
package app.note;

public class NoteEntry {
    private int dislikes;
    /**
     * level is the only double field, while every other numeric field is an int, so a count above
     * 2147483647 cannot be held.
     */
    private double level;
    private int likes;
    /**
     * noteId and userId are Strings, unlike the int ids in WordDefinition, and they start as null.
     */
    private String noteId;
    private String title;
    private String translation;
    private int trends;
    /**
     * updateTime is kept as a raw String and never parsed, so no date format or time zone is
     * enforced here.
     */
    private String updateTime;
    private String userId;
    private String username;
    private int views;
    private int words;

    public int getDislikes() {
        return dislikes;
    }

    public double getLevel() {
        return level;
    }

    public int getLikes() {
        return likes;
    }

    public String getNoteId() {
        return noteId;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslation() {
        return translation;
    }

    public int getTrends() {
        return trends;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public int getViews() {
        return views;
    }

    public int getWords() {
        return words;
    }

    /**
     * Setters store any value, including negative counts or null Strings, without checking it.
     */
    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public void setLevel(double level) {
        this.level = level;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setTrends(int trends) {
        this.trends = trends;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setWords(int words) {
        this.words = words;
    }
}
