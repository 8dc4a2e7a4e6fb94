package app.note2;

/**
 * A word the user keeps: the dictionary word id, the word, the API's JSON for it and when it was
 * saved.
 */
public class BaseItem {

    private int wordId;
    private String word;
    private String json;
    private long timestamp;

    public int getWordId() {
        return wordId;
    }

    public String getWord() {
        return word;
    }

    public String getJson() {
        return json;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
