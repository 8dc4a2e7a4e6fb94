package prefs;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * 사용자 이름 업데이트 성공 리스너
 * DB 업데이트 성공 시 후속 작업 처리
 */
public class UpdateSuccessListener implements OnSuccessListener {

    public final UsernameCheckListener parent;

    // 생성자: 부모 객체 참조 설정
    public UpdateSuccessListener(UsernameCheckListener parent) {
        this.parent = parent;
    }

    /**
     * This runs only after the server update succeeds, so the local USERNAME is written after the
     * server already holds it. A null preference skips the summary refresh.
     */
    @Override
    public void onSuccess(Object o) {
        // 1. SharedPreferences에 새 사용자 이름 저장
        PrefsHelper.putString(parent.activity, "USERNAME", parent.username);

        // 2. Preference 요약 정보 업데이트
        if(parent.preference != null) {
            // apply() updates memory before returning, so refreshSummary reads the new name.
            UsernameDialog.refreshSummary(parent.activity, parent.preference);
        }

        // 3. 팝업창 닫기
        parent.popup.dismiss();
    }
}
