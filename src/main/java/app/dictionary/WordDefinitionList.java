/*
 * Wraps a list of WordDefinition records together with an int code and an int lastRowNumber. All
 * three are set and read through plain accessors that do no checks.
 */
package app.dictionary;

import java.util.ArrayList;

public class WordDefinitionList {
    private int code;
    private ArrayList<WordDefinition> items;
    private int lastRowNumber;

    public int getCode() {
        return code;
    }

    public ArrayList<WordDefinition> getItems() {
        return items;
    }

    public int getLastRowNumber() {
        return lastRowNumber;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getItems. items stays null until this is called.
     */
    public void setItems(ArrayList<WordDefinition> items) {
        this.items = items;
    }

    public void setLastRowNumber(int lastRowNumber) {
        this.lastRowNumber = lastRowNumber;
    }
}
