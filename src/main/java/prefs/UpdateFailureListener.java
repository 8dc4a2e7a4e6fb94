package prefs;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;

/**
 * 사용자 이름 업데이트 실패 리스너
 * DB 업데이트 실패 시 팝업창 닫기
 */
public class UpdateFailureListener implements OnFailureListener {

    public final UsernameCheckListener parent;

    // 생성자: 부모 객체 참조 설정
    public UpdateFailureListener(UsernameCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception e) {
        // The popup closes without writing USERNAME, so the stored name and the summary keep their
        // old values; a Snackbar on the screen's content view says why.
        parent.popup.dismiss();  // 업데이트 실패 시 팝업창 닫기
        Snackbar.make(parent.activity.findViewById(android.R.id.content), e.getMessage(), Snackbar.LENGTH_LONG).show();
    }
}
