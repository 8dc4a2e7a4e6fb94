/*
 * Holds one numbered definition of a word: its text and the translations attached to it. WordEntry
 * keeps an ordered list of these, and each WordTranslation here gives one language's version of
 * the word and of this definition.
 */
package dictionary;

import java.util.ArrayList;

public class WordDefinition {
   private String definition;
   private int definitionId;
   private int definitionOrder;
   private ArrayList<WordTranslation> translations;

   public String getDefinition() {
      return this.definition;
   }

   public int getDefinitionId() {
      return this.definitionId;
   }

   public int getDefinitionOrder() {
      return this.definitionOrder;
   }

   /**
    * Returns the stored list itself, not a copy. It is null until setTranslations runs.
    */
   public ArrayList<WordTranslation> getTranslations() {
      return this.translations;
   }

   public void setDefinition(String definition) {
      this.definition = definition;
   }

   public void setDefinitionId(int definitionId) {
      this.definitionId = definitionId;
   }

   public void setDefinitionOrder(int definitionOrder) {
      this.definitionOrder = definitionOrder;
   }

   public void setTranslations(ArrayList<WordTranslation> translations) {
      this.translations = translations;
   }
}
