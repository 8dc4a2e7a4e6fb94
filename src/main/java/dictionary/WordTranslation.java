/*
 * Holds one language's translation, keyed by languageId, for a single WordDefinition: the
 * translated word in wordTranslation and the translated definition text in definitionTranslation.
 * Fields stay null or zero until set.
 */
package dictionary;

public class WordTranslation {
   private String definitionTranslation;
   private int languageId;
   private String wordTranslation;

   public String getDefinitionTranslation() {
      return this.definitionTranslation;
   }

   public int getLanguageId() {
      return this.languageId;
   }

   public String getWordTranslation() {
      return this.wordTranslation;
   }

   public void setDefinitionTranslation(String definitionTranslation) {
      this.definitionTranslation = definitionTranslation;
   }

   public void setLanguageId(int languageId) {
      this.languageId = languageId;
   }

   public void setWordTranslation(String wordTranslation) {
      this.wordTranslation = wordTranslation;
   }
}
