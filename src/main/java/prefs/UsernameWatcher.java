package prefs;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import logging.Logger;
import study.UserRecord;

/**
 * =========================================================
 * 사용자 이름 설정 다이얼로그
 * 입력 텍스트 감지 위한 TextWatcher 미리 정의
 * =========================================================
 */
public class UsernameWatcher implements TextWatcher {

    /**
     * All fields are set once by the constructor. originalUsername is null when the user has no
     * name yet.
     */
    public final TextView messageView;
    public final Activity activity;
    public final TextView okButton;
    public final EditText editText;
    public final FirebaseFirestore firestore;
    public final String originalUsername;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence characters, int start, int before, int count) {
        Logger.log("onTextChanged: s.length():" + characters.length());
        if(characters.length() > 0) {
            // Clicks stay off until the asynchronous query reports the name as free.
            okButton.setClickable(false);

            // 1. 입력 유효 여부 판정 변수
            boolean lengthValidity = true;

            // 2. 마지막 문자 추출
            char lastCharacter = characters.charAt(characters.length() -1);

            // 3. 유효성 판정
            // a. 유효하지 않은 문자나 15자 초과 길이 판단
            if (!Character.toString(lastCharacter).matches("[a-zA-Z0-9_]") || characters.length() > 15) {
                // Only the final character is inspected. An invalid last character, or a length
                // over 15, removes exactly one character.
                lengthValidity = false;
            }

            // b. 부적합 경우 마지막 글자 지우기
            if (!lengthValidity) {
                // setText re-enters onTextChanged with the shortened text, which runs these checks
                // again. For example, "abc!" becomes "abc" with the cursor at 3.
                editText.setText(characters.subSequence(0, characters.length() -1));
                editText.setSelection(characters.length() -1);
            }

            // 4. 메시지 변환
            // a. 최소 길이
            int lengthThreshold = 5;
            // Input shorter than 5 characters falls through to the "too short" message at the end.
            if(characters.length() >= lengthThreshold) {

                // b. 유효성 검사
                boolean validUsername = characters.toString().matches("[a-zA-Z0-9_]{5,15}");
                // Only 5 to 15 letters, digits or underscores trigger a duplicate query.
                if (validUsername) {
                    Logger.log("validUsername:" + validUsername);
                    // c. DB 중복 검색
                    final String checkedName = characters.toString();
                    firestore.collection("data").document("users").collection("username")
                            .whereEqualTo("username", checkedName).get()
                            .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                @Override
                                public void onSuccess(QuerySnapshot documentSnapshots) {
                                    Logger.log("documentSnapshots.getDocuments().size():" + documentSnapshots.getDocuments().size());
                                    // An answer for a name edited since is stale: the field's text decides.
                                    if (!checkedName.equals(editText.getText().toString())) return;
                                    // An empty result means the name is free. Only this branch
                                    // enables OK and shows blue.
                                    if (documentSnapshots.getDocuments().size() == 0) {
                                        // 1. 사용자 이름 사용 가능(등록된 이름 중복 없음)
                                        messageView.setText(activity.getString(R.string.profile_username_valid_ok));
                                        UsernameDialog.setOkButtonState(activity, okButton, true);
                                        UsernameDialog.setMessageColor(activity, messageView, true);
                                    } else {
                                        // 2. 사용자 이름 사용 불가능(중복 가능성 존재)
                                        for (DocumentSnapshot doc : documentSnapshots) {
                                            UserRecord record = doc.toObject(UserRecord.class);
                                            // a. 기존 사용자명과 현재 입력된 값이 같으면 본인이 사용중임을 표시
                                            if (originalUsername != null && originalUsername.equals(record.getUsername())) {
                                                messageView.setText(activity.getString(R.string.profile_username_valid_you));
                                            } else {
                                                // b. 기존 사용자명과 다르면 다른 사용자가 사용중임을 가정
                                                messageView.setText(activity.getString(R.string.profile_username_valid_taken));
                                            }
                                            UsernameDialog.setMessageColor(activity, messageView, false);
                                        }
                                    }
                                }
                            });
                } else {
                    // Other characters inside the name (e.g. pasted) clear the last check's message.
                    messageView.setText("");
                }
                // This return skips the "too short" message for any input of 5 or more characters.
                return;
            }
        } else {
            // Empty input disables OK and shows the "too short" message.
            okButton.setClickable(false);
        }
        messageView.setText(activity.getString(R.string.profile_username_valid_short));
        UsernameDialog.setMessageColor(activity, messageView, false);
    }

    @Override
    public void afterTextChanged(Editable s) { }

    // 생성자: 필요한 객체들 전달받음
    public UsernameWatcher(TextView okButton, EditText editText, TextView messageView, Activity activity, FirebaseFirestore firestore, String originalUsername) {
        this.okButton = okButton;
        this.editText = editText;
        this.messageView = messageView;
        this.activity = activity;
        this.firestore = firestore;
        this.originalUsername = originalUsername;
    }
}
