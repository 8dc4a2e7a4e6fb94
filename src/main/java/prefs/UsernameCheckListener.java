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
import notes.firestore.UsernameUpdater;

/**
 * =========================================================
 * 사용자 이름 중복 체크 및 리스너 클래스
 * 주요 기능:
 *
 * 1. 사용자 이름 중복 검사
 * 2. DB 업데이트
 * 3. 후속 작업(UI 업데이트, 팝업창 닫기 등) 수행
 * =========================================================
 */
public class UsernameCheckListener implements OnSuccessListener {

    /**
     * The fields are read by UpdateSuccessListener and UpdateFailureListener through their parent
     * reference.
     */
    public final FirebaseFirestore firestore;
    public final PopupWindow popup;
    public final String username;
    public final Activity activity;
    public final Preference preference;

    // 생성자: 필요한 객체들 전달받음
    public UsernameCheckListener(FirebaseFirestore firestore, String username, Activity activity, Preference preference, PopupWindow popup) {
        this.firestore = firestore;
        this.username = username;
        this.activity = activity;
        this.preference = preference;
        this.popup = popup;
    }

    // 성공 시 실행되는 로직
    @Override
    public void onSuccess(Object o) {
        // The listener is registered on a query task, so o is a QuerySnapshot. Any match,
        // including the user's own current name, counts as taken. update() changes only the
        // username field and fails if the document does not exist. When the name is taken, the
        // popup closes and a Snackbar on the screen's content view reports it.
        QuerySnapshot queryDocumentSnapshots = (QuerySnapshot) o;

        // a. 이름이 중복되지 않은 경우
        if(queryDocumentSnapshots.getDocuments().size() == 0) {
            // b. 새 이름으로 업데이트, 피드백
            firestore.collection("data")
                    .document("users")
                    .collection("username")
                    .document(VocaUtils.getCurrentUserId())
                    .update("username", username)
                    .addOnSuccessListener(new UpdateSuccessListener(this))
                    .addOnFailureListener(new UpdateFailureListener(this));
            // 사용자의 notes 컬렉션 조회: only a free name goes to the user's published notes
            firestore.collection("users").document(VocaUtils.getCurrentUserId()).collection("notes").get().addOnSuccessListener(new UsernameUpdater(new int[]{0}, activity, username));
        } else {
            // c. 중복된 이름이 있는 경우
            popup.dismiss();  // 팝업창 닫기
            // 메시지 출력
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.profile_username_valid_taken), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();

        }
    }
}
