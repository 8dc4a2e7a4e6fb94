package prefs;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;

/**
 * =========================================================
 * 사용자 이름 설정 실패 리스너
 * 문서 설정 실패 시 팝업창 닫기
 * =========================================================
 */
public class SetFailureListener implements OnFailureListener {

    /**
     * This holds the listener that started the set() call. Its popup and activity are used here.
     */
    public final CreateUsernameListener parent;

    // 생성자: 부모 객체 참조 설정
    public SetFailureListener(CreateUsernameListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception e) {
        // On failure the popup closes and a Snackbar on the screen's content view says why.
        // USERNAME and the summary stay unchanged.
        parent.popup.dismiss();  // 설정 실패 시 팝업창 닫기
        Snackbar.make(parent.activity.findViewById(android.R.id.content), e.getMessage(), Snackbar.LENGTH_LONG).show();
    }
}
