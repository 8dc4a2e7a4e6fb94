package prefs;

import android.app.Activity;
import android.widget.PopupWindow;

import androidx.preference.Preference;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import app.preference.ui.VocaUtils;
import study.UserRecord;

/**
 * =========================================================
 * 사용자 이름 생성 리스너
 * 사용자가 새로운 사용자 이름을 생성할 때 처리합니다.
 * DB에 저장하고 중복 체크를 수행합니다.
 * =========================================================
 */
public class CreateUsernameListener implements OnSuccessListener {

    /**
     * The fields are set once. SetSuccessListener and SetFailureListener read them through their
     * parent reference.
     */
    public final FirebaseFirestore firestore;
    public final String username;
    public final PopupWindow popup;
    public final Activity activity;
    public final Preference preference;

    // 생성자: 필요한 객체들 전달받음
    public CreateUsernameListener(String username, FirebaseFirestore firestore, Activity activity, Preference preference, PopupWindow popup) {
        this.firestore = firestore;
        this.username = username;
        this.activity = activity;
        this.preference = preference;
        this.popup = popup;
    }

    // 성공 시 실행되는 로직
    @Override
    public void onSuccess(Object o) {
        // The listener is registered on a query task, so o is a QuerySnapshot. Only an empty
        // result creates a record. Any match closes the popup and shows the "taken" Snackbar on
        // the screen's content view.
        QuerySnapshot queryDocumentSnapshots = (QuerySnapshot) o;

        // a. username이 중복되지 않은 경우
        if(queryDocumentSnapshots.getDocuments().size() == 0) {
            // b. 새 레코드를 생성하고 저장, 피드백
            UserRecord userRecord = new UserRecord();
            // set() replaces any existing document under the user id with this record, which holds
            // only the username set here.
            userRecord.setUsername(username);
            firestore.collection("data")
                    .document("users")
                    .collection("username")
                    .document(VocaUtils.getCurrentUserId())
                    .set(userRecord)
                    .addOnSuccessListener(new SetSuccessListener(this))
                    .addOnFailureListener(new SetFailureListener(this));
        } else {
            // c. 중복된 이름이 있는 경우
            popup.dismiss();  // 팝업창 닫기
            // 메시지 출력
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.profile_username_valid_taken), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();

        }
    }
}
