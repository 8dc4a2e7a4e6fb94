/*
 * Holds one word-definition record as a mutable bean: sixteen private fields, each with a plain
 * getter and setter, and only the implicit no-argument constructor. Nothing is computed or
 * checked, so a value set through a setter comes back unchanged through the matching getter.
 * Instances are gathered in the items list of WordDefinitionList.
 */
package app.dictionary;

public class WordDefinition {
    /**
     * Until their setters run, the String fields hold null and the int fields hold 0, so an unset
     * id cannot be told apart from one set to 0.
     */
    private String audioPath;
    private String definition;
    /**
     * definitionId, wordId, languageId, wordTypeId and grade are plain ints with no range check,
     * so a negative value or 0 is stored exactly as given.
     */
    private int definitionId;
    private String definitionTranslation;
    private int grade;
    private int languageId;
    private String partName;
    private String partNameInEnglish;
    private String pronunciation;
    private String reference;
    private String referenceUrl;
    private String voiceName;
    private String word;
    private int wordId;
    private String wordTranslation;
    private int wordTypeId;

    /**
     * Each getter returns the stored value or reference directly, with no default put in for null,
     * so callers must handle null Strings themselves.
     */
    public String getAudioPath() {
        return audioPath;
    }

    public String getDefinition() {
        return definition;
    }

    public int getDefinitionId() {
        return definitionId;
    }

    public String getDefinitionTranslation() {
        return definitionTranslation;
    }

    public int getGrade() {
        return grade;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getPartName() {
        return partName;
    }

    public String getPartNameInEnglish() {
        return partNameInEnglish;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getReference() {
        return reference;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getWord() {
        return word;
    }

    public int getWordId() {
        return wordId;
    }

    public String getWordTranslation() {
        return wordTranslation;
    }

    public int getWordTypeId() {
        return wordTypeId;
    }

    /**
     * Each setter accepts null or empty Strings and overwrites any earlier value. If a setter is
     * called twice, only the second value is kept.
     */
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDefinitionId(int definitionId) {
        this.definitionId = definitionId;
    }

    public void setDefinitionTranslation(String definitionTranslation) {
        this.definitionTranslation = definitionTranslation;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPartNameInEnglish(String partNameInEnglish) {
        this.partNameInEnglish = partNameInEnglish;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setReferenceUrl(String referenceUrl) {
        this.referenceUrl = referenceUrl;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public void setWordTranslation(String wordTranslation) {
        this.wordTranslation = wordTranslation;
    }

    public void setWordTypeId(int wordTypeId) {
        this.wordTypeId = wordTypeId;
    }
}
