/*
 * Pushes a note's level to the server. It builds a NoteEntry that holds only the note id and the
 * level, and sends it through NoteRequests tagged "level".
 */
package notes2;

import android.content.Context;

import app.note.NoteEntry;

import logging.Logger;

import notes.NoteRequests;

public class NoteLevelWriter {

    public static void updateLevel(final Context context,
                                   final String noteId,
                                   final double level) {
        Logger.log("updateNoteLevel");
        Logger.log("level:" + level);
        Logger.log("updateNoteDislikes");
        NoteEntry note = new NoteEntry();
        note.setNoteId(noteId);
        note.setLevel(level);
        NoteRequests.updateNote(context, "level", note);
    }
}
