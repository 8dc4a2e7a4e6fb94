/*
 * Reacts to a Firestore read of trend settings by counting a note's recent trend entries in the
 * Realtime Database and then passing that count on. Control moves through three asynchronous
 * steps. First, the settings document gives a period in days and a maximum. Next, a single-value
 * query reads the note's trends ordered by value from the start of the period. Its callback sends
 * the count through NoteRequests and then rewrites the public trends node in a transaction. The
 * note and context fields are read inside those later callbacks, so they must stay valid until the
 * callbacks run.
 */
package notes.firestore;

import android.content.Context;

import app.note.NoteEntry;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import logging.Logger;
import notes.NoteRequests;
import settings.TrendSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TrendsUpdateListener implements OnCompleteListener<DocumentSnapshot> {
    public final DatabaseReference databaseRef;
    public final NoteEntry note;
    public final Context context;

    public TrendsUpdateListener(DatabaseReference databaseRef, NoteEntry note, Context context) {
        this.databaseRef = databaseRef;
        this.note = note;
        this.context = context;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            // A failed read is logged below, but a missing settings document ends here without any
            // log.
            if (document != null && document.exists()) {
                final TrendSettings trendSettings = document.toObject(TrendSettings.class);
                int period = trendSettings.getPeriod();
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(System.currentTimeMillis());
                // Example: with period 7 the calendar moves seven days back and is then set to
                // 00:00:00 of that day. Milliseconds are not cleared, but the day-only format
                // below ignores them.
                startCalendar.add(Calendar.DATE, -period);
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);

                SimpleDateFormat dateFormatParser = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                // Digits in year-month-day order make later days larger integers, so
                // startAt(periodStart) keeps entries on or after the start day, provided trend
                // values are stored in this same numeric form.
                final int periodStart = Integer.parseInt(dateFormatParser.format(startCalendar.getTime()));

                // get the last entries with a start at the chosen period
                databaseRef.child("data").child("notes").child(note.getNoteId()).child("trends")
                        .orderByValue().startAt(periodStart).limitToLast(trendSettings.getMax())
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            // limitToLast keeps at most getMax() entries with the highest values,
                            // so the count computed here never exceeds the configured maximum.
                            @Override
                            public void onDataChange(final DataSnapshot snapshot) {
                                String userId = note.getUserId();
                                String noteId = note.getNoteId();
                                int trends = (int) snapshot.getChildrenCount();
                                Logger.log("updateNoteTrends");
                                NoteEntry entry = new NoteEntry();
                                entry.setUserId(userId);
                                entry.setNoteId(noteId);
                                entry.setTrends(trends);
                                // This request is sent before the transaction below and does not
                                // wait for it.
                                NoteRequests.updateNote(context, "trends", entry);

                                // update note entry in public data
                                FirebaseDatabase.getInstance().getReference().child("data").child("notes").child(note.getNoteId()).child("trends").runTransaction(new Transaction.Handler() {
                                    // A null current value is returned unchanged, so this never
                                    // creates the node. Otherwise the node is replaced by the
                                    // query's filtered and capped result, which drops older or
                                    // surplus entries. The handler may run more than once when the
                                    // node changes concurrently.
                                    @Override
                                    public Transaction.Result doTransaction(MutableData mutableData) {
                                        // only update if there is a note entry in the database
                                        if (mutableData.getValue() == null) {
                                            return Transaction.success(mutableData);
                                        } else {
                                            // If the query matched nothing, snapshot.getValue() is
                                            // null, and setting null removes the node's entries.
                                            mutableData.setValue(snapshot.getValue());
                                            return Transaction.success(mutableData);
                                        }
                                    }

                                    @Override
                                    public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

                                    }
                                });
                            }

                            // A cancelled query sends neither the request nor the transaction.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            }

        } else {
            Logger.log("get failed with " + task.getException());
        }
    }
}
