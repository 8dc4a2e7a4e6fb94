/*
 * Wraps a list of WordEntry items with an integer code. Both stay zero or null until the setters
 * fill them.
 */
package dictionary;

import java.util.ArrayList;

public class WordListResponse {
   private int code;
   private ArrayList<WordEntry> items;

   public int getCode() {
      return this.code;
   }

   public ArrayList<WordEntry> getItems() {
      return this.items;
   }

   public void setCode(int code) {
      this.code = code;
   }

   public void setItems(ArrayList<WordEntry> items) {
      this.items = items;
   }
}
