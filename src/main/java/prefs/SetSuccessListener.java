package prefs;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * =========================================================
 * 사용자 이름 설정 성공 리스너
 * 문서 설정(생성) 성공 시 후속 작업 처리
 * =========================================================
 */
public class SetSuccessListener implements OnSuccessListener {

    public final CreateUsernameListener parent;

    // 생성자: 부모 객체 참조 설정
    public SetSuccessListener(CreateUsernameListener parent) {
        this.parent = parent;
    }

    /**
     * This runs only after set() succeeds, so local storage follows the server write.
     */
    @Override
    public void onSuccess(Object o) {
        // 1. SharedPreferences에 새 사용자 이름 저장
        PrefsHelper.putString(parent.activity, "USERNAME", parent.username);

        // 2. Preference 요약 정보 업데이트
        if(parent.preference != null) {
            // apply() has already updated memory, so the refreshed summary shows "@" plus the new
            // name. A null preference skips this step.
            UsernameDialog.refreshSummary(parent.activity, parent.preference);
        }

        // 3. 팝업창 닫기
        parent.popup.dismiss();
    }
}
