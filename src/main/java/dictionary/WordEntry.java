/*
 * Describes one dictionary word as a plain bean: the headword with its id and type, its
 * pronunciation and audio clip, the part of speech by id and by two names, a grade, a source
 * reference with its URL, and two sets of category ids. Its ordered WordDefinition list holds the
 * meanings and, through them, the translations. Every field stays null or zero until a setter
 * fills it, and WordListResponse groups many of these entries.
 */
package dictionary;

import java.util.ArrayList;

public class WordEntry {
   private String audioPath;
   private ArrayList<WordDefinition> definitions;
   private int grade;
   private int partId;
   /**
    * partName and partNameInEnglish are independent strings, and nothing here keeps them in step
    * with partId.
    */
   private String partName;
   private String partNameInEnglish;
   private String pronunciation;
   private String reference;
   private String referenceUrl;
   /**
    * Both id arrays are kept by reference: the getters hand back the same array, so writing into
    * it changes this entry. Both stay null until set.
    */
   private int[] senseCategoryIds;
   private int[] subjectCategoryIds;
   private String voiceName;
   private String word;
   private int wordId;
   private int wordTypeId;

   public String getAudioPath() {
      return this.audioPath;
   }

   /**
    * Returns the stored list, not a copy. It is null until setDefinitions runs, so callers
    * iterating it need a null check.
    */
   public ArrayList<WordDefinition> getDefinitions() {
      return this.definitions;
   }

   public int getGrade() {
      return this.grade;
   }

   public int getPartId() {
      return this.partId;
   }

   public String getPartName() {
      return this.partName;
   }

   public String getPartNameInEnglish() {
      return this.partNameInEnglish;
   }

   public String getPronunciation() {
      return this.pronunciation;
   }

   public String getReference() {
      return this.reference;
   }

   public String getReferenceUrl() {
      return this.referenceUrl;
   }

   public int[] getSenseCategoryIds() {
      return this.senseCategoryIds;
   }

   public int[] getSubjectCategoryIds() {
      return this.subjectCategoryIds;
   }

   public String getVoiceName() {
      return this.voiceName;
   }

   public String getWord() {
      return this.word;
   }

   public int getWordId() {
      return this.wordId;
   }

   public int getWordTypeId() {
      return this.wordTypeId;
   }

   public void setAudioPath(String audioPath) {
      this.audioPath = audioPath;
   }

   public void setDefinitions(ArrayList<WordDefinition> definitions) {
      this.definitions = definitions;
   }

   public void setGrade(int grade) {
      this.grade = grade;
   }

   public void setPartId(int partId) {
      this.partId = partId;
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

   public void setSenseCategoryIds(int[] senseCategoryIds) {
      this.senseCategoryIds = senseCategoryIds;
   }

   public void setSubjectCategoryIds(int[] subjectCategoryIds) {
      this.subjectCategoryIds = subjectCategoryIds;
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

   public void setWordTypeId(int wordTypeId) {
      this.wordTypeId = wordTypeId;
   }
}
