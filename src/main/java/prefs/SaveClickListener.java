/*
 * Handles the OK click in the username popup: it checks the typed length, reads the current user's
 * record keyed by user id, and then picks a create path or an update path. A missing record, or
 * one whose name is null or empty, goes to UsernameDialog.checkAndSave, which queries for
 * duplicates and creates the record through CreateUsernameListener. A record that already has a
 * name goes to a duplicate query answered by UsernameCheckListener, which updates only the name
 * field. The listener holds only the views and services handed in by the dialog that built it.
 */
package prefs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.Preference;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import app.preference.ui.VocaUtils;
import study.UserRecord;

/**
 * =========================================================
 * 저장 버튼 클릭 리스너
 * =========================================================
 */
public class SaveClickListener implements View.OnClickListener {
    // 1. 필요한 멤버 변수 선언
    public final EditText input;
    public final FirebaseFirestore firestore;
    public final Activity activity;
    public final PopupWindow popup;
    public final Preference preference;
    public final TextView okButton;
    public final TextView messageView;

    // 생성자: 필요한 객체들 전달받음
    public SaveClickListener(EditText input, FirebaseFirestore db, Activity activity, PopupWindow popupWindow, Preference preference, TextView okButton, TextView messageView) {
        this.input = input;
        this.firestore = db;
        this.activity = activity;
        this.popup = popupWindow;
        this.preference = preference;
        this.okButton = okButton;
        this.messageView = messageView;
    }

    // 버튼 클릭 시 실행되는 로직
    @Override
    public void onClick(View v) {
        // This is the same minimum as the watcher's, but there is no upper bound here: a
        // 4-character name stops in the else branch, while a 5-character one goes on to the
        // lookup.
        int nameThreshold = 5;
        if (input.getText().toString().length() >= nameThreshold) {
            // The lookup is asynchronous, so onClick returns at once. The popup stays open until
            // one of the later listeners dismisses it.
            firestore.collection("data").document("users").collection("username").document(VocaUtils.getCurrentUserId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    // If the lookup fails, the popup stays open and shows why in red.
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        // The name is read when the lookup finishes, not when the button is
                        // clicked, so any edit made while the lookup runs is the name that gets
                        // checked and saved.
                        String username = input.getText().toString();
                        if (document != null && document.exists()) {
                            // 기존 사용자명 있음
                            UserRecord userRecord = document.toObject(UserRecord.class);
                            // A stored record with no usable name is treated like a missing record
                            // and takes the create path. That path writes a fresh UserRecord with
                            // set() rather than updating a field.
                            if (userRecord.getUsername() == null || "".equals(userRecord.getUsername())) {
                                // 1. 기존 기록 있지만 사용자명이 비어있는 경우
                                UsernameDialog.checkAndSave(activity, popup, username, preference);
                            } else {
                                // 2. 사용자명이 이미 설정된 경우: 중복 확인 후 업데이트
                                FirebaseFirestore db = FirebaseFirestore.getInstance();
                                // An existing name takes the update path; UsernameCheckListener
                                // also passes a free name on to the user's published notes.
                                db.collection("data").document("users").collection("username").whereEqualTo("username", username).get().addOnSuccessListener(new UsernameCheckListener(db, username, activity, preference, popup));
                            }
                        } else {
                            // 기존 Username 없음
                            UsernameDialog.checkAndSave(activity, popup, username, preference);
                        }
                    } else {
                        messageView.setText(task.getException().getMessage());
                        UsernameDialog.setMessageColor(activity, messageView, false);
                    }
                }
            });
        } else {
            // Only clickability is dropped here, and the button's colour is left as it was. The
            // watcher makes the button clickable again after a duplicate query finds a free name.
            okButton.setClickable(false);
            messageView.setText(activity.getString(R.string.profile_username_valid_short));
            UsernameDialog.setMessageColor(activity, messageView, false);
        }
    }
}
