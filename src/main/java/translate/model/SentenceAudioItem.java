/*
 * Plain data holder for one sentence's audio entry: the sentence id and text, an audio path, a
 * voice name, and a reference with its URL. It has only private fields with matching getters and
 * setters and no logic, so an unset string field stays null.
 */
package translate.model;

public class SentenceAudioItem {

    private String audioPath;
    private String reference;
    private String referenceUrl;
    /**
     * Defaults to 0 until set, so a missing id and an id of 0 look the same.
     */
    private int sentenceId;
    private String sentenceText;
    private String voiceName;

    public String getAudioPath() {
        return audioPath;
    }

    public String getReference() {
        return reference;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public int getSentenceId() {
        return sentenceId;
    }

    public String getSentenceText() {
        return sentenceText;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setReferenceUrl(String referenceUrl) {
        this.referenceUrl = referenceUrl;
    }

    public void setSentenceId(int sentenceId) {
        this.sentenceId = sentenceId;
    }

    public void setSentenceText(String sentenceText) {
        this.sentenceText = sentenceText;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }
}
