/*
 * Handles the Firestore fetch of the study session document: on success it saves the note id and
 * title to preferences, points the activity at that note and loads its words; a missing document
 * sends the user back to note selection, and a failed fetch is only logged.
 */
package app.study;

import com.mirefen.voca.kor.test.start.act.lock.LockWord;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import study.StudySession;
import strings.StringBuilderFactory;
import prefs.PrefsHelper;
import logging.Logger;

public class StudyNoteCompleteListener implements OnCompleteListener<DocumentSnapshot>
{
    public final LockWord activity;

    public StudyNoteCompleteListener(LockWord activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task)
    {
        if (task.isSuccessful())
        {
            DocumentSnapshot document = task.getResult();
            if (document.exists())
            {
                Logger.debug(StringBuilderFactory.create("document:")
                        .append(document.toString()).toString());
                // toObject maps the document fields onto StudySession; the id and title read from
                // it feed both the saved preferences and the screen.
                StudySession session = document.toObject(StudySession.class);

                PrefsHelper.putString(activity.context, "NOTE_TO_STUDY_ID", session.getNoteToStudyId());
                PrefsHelper.putString(activity.context, "NOTE_TO_STUDY_TITLE", session.getNoteToStudyTitle());
                // the level popup at the end of the words rates this note
                activity.noteId = session.getNoteToStudyId();

                activity.noteButton.setText(session.getNoteToStudyTitle());

                // Runs after noteId and the button title are set, once the session is known.
                activity.loadWordList();

            } else
            {
                Logger.debug("No such document");
                activity.openNoteSelection();
                activity.finish();
            }
        } else
        {
            Logger.error("get failed with ", task.getException());
        }
    }
}
