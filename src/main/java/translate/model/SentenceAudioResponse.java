/*
 * Plain holder for a sentence-audio result: a status code, a list of SentenceAudioItem entries and
 * a last row number, with getters and setters only. The items list stays null until setItems is
 * called.
 */
package translate.model;

import java.util.ArrayList;

public class SentenceAudioResponse {

    private int code;
    private ArrayList<SentenceAudioItem> items;
    private int lastRowNumber;

    public int getCode() {
        return code;
    }

    public ArrayList<SentenceAudioItem> getItems() {
        return items;
    }

    public int getLastRowNumber() {
        return lastRowNumber;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setItems(ArrayList<SentenceAudioItem> items) {
        this.items = items;
    }

    public void setLastRowNumber(int lastRowNumber) {
        this.lastRowNumber = lastRowNumber;
    }
}
