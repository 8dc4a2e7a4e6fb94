package prefs;

import com.google.android.gms.tasks.OnFailureListener;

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
        // old values.
        parent.popup.dismiss();  // 업데이트 실패 시 팝업창 닫기
    }
}
