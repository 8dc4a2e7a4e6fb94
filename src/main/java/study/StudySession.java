/*
 * Records a study session: the id and title of the note queued for study, and a list of strings
 * for notes already studied. The list is stored and returned by reference and stays null until
 * set.
 */
package study;

import java.util.ArrayList;

public class StudySession {
   private String noteToStudyId;
   private String noteToStudyTitle;
   private ArrayList<String> notesStudied;

   public String getNoteToStudyId() {
      return this.noteToStudyId;
   }

   public String getNoteToStudyTitle() {
      return this.noteToStudyTitle;
   }

   public ArrayList<String> getNotesStudied() {
      return this.notesStudied;
   }

   public void setNoteToStudyId(String noteToStudyId) {
      this.noteToStudyId = noteToStudyId;
   }

   public void setNoteToStudyTitle(String noteToStudyTitle) {
      this.noteToStudyTitle = noteToStudyTitle;
   }

   public void setNotesStudied(ArrayList<String> notesStudied) {
      this.notesStudied = notesStudied;
   }
}
