/*
 * Builds and shows the username popup and holds the helpers that its listeners call back into.
 * loadUsernameAndShow reads the current user's record and calls showDialog in change mode or
 * create mode. showDialog wires a UsernameWatcher for live checks, a DismissClickListener for
 * cancel and a SaveClickListener for OK. checkAndSave starts the duplicate query that
 * CreateUsernameListener answers, and refreshSummary rewrites the preference summary from the
 * stored USERNAME value after a successful save. setMessageColor and setOkButtonState switch the
 * message and the OK button between their valid and invalid looks.
 */
package prefs;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import app.preference.ui.VocaUtils;
import study.UserRecord;

/**
 * =========================================================
 * 사용자 이름 설정 다이얼로그 로직 관련 클래스
 * =========================================================
 */
public class UsernameDialog {
    // 사용자명 설정 다이얼로그 표시
    public static void showDialog(Activity activity, String username, Preference preference) {
        // One Firestore instance is shared by the watcher and the save listener built below.
        final FirebaseFirestore db = FirebaseFirestore.getInstance();

        // -----------------------------------------------
        // 사용자 이름 설정 다이어로그 관련 변수 등록
        // -----------------------------------------------
        final PopupWindow popupWindow = new PopupWindow(activity);
        final LinearLayout layoutOfPopup = activity.findViewById(R.id.popup);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null container, inflate attaches the new views to it and returns the
        // container itself. When the activity has no view with that id, the inflated layout's own
        // root is returned instead.
        View layout = inflater.inflate(R.layout.popup_profile_username, layoutOfPopup);
        TextView okButton = layout.findViewById(R.id.btn_ok);
        TextView cancelButton = layout.findViewById(R.id.btn_cancel);
        TextView textTitle = layout.findViewById(R.id.txt_title);
        textTitle.setText(activity.getString(R.string.profile_username));
        TextView textMessageView = layout.findViewById(R.id.txt_username_hint);
        TextView textMessageUserViewSub = layout.findViewById(R.id.txt_username_valid);
        EditText edtText = layout.findViewById(R.id.edt_username);

        // 기존 사용자명이 있으면 변경 모드로 표시
        if(username != null){
            // The field is prefilled before the watcher is added below, so this text starts no
            // duplicate query and the OK button stays disabled until the user edits.
            textTitle.setText(activity.getString(R.string.profile_username_change));
            edtText.setText(username);
        }
        // The original name is passed in so that a duplicate match on the user's own current name
        // shows the "you" message instead of "taken".
        edtText.addTextChangedListener(new UsernameWatcher(okButton, edtText, textMessageUserViewSub, activity, db, username));
        // 취소 버튼
        cancelButton.setOnClickListener(new DismissClickListener(popupWindow));

        // 업데이트 버튼
        okButton.setOnClickListener(new SaveClickListener(edtText, db, activity, popupWindow, preference, okButton, textMessageUserViewSub));
        // The OK button starts disabled, greyed after its listener is set (which makes it
        // clickable). Only the watcher enables it, and only after a duplicate query finds the
        // typed name unused.
        setOkButtonState(activity, okButton, false);

        popupWindow.setContentView(layout);
        //팝업창 크기지정
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take the keyboard. The outside-touchable flag together with
        // a background drawable lets a tap outside the popup dismiss it without saving, and the
        // transparent colour keeps the layout's own look.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//투명

        //화면 중앙에 표시
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    // 메시지 색상 변경 로직
    public static void setMessageColor(Activity activity, TextView messageView, boolean state) {
        // A true state gives blue for an accepted name and false gives red for an error. API 23
        // and later use the theme-aware overload, and older versions use the single-argument one.
        ColorStateList myColorStateList = null;
        if(state){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                myColorStateList = activity.getResources().getColorStateList(R.color.blue);
            } else {
                myColorStateList = activity.getResources().getColorStateList(R.color.blue, activity.getTheme());
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                myColorStateList = activity.getResources().getColorStateList(R.color.red);
            } else {
                myColorStateList = activity.getResources().getColorStateList(R.color.red, activity.getTheme());
            }
        }
        messageView.setTextColor(myColorStateList);
    }

    // 사용자 이름 중복 검사 후 새로 저장
    public static void checkAndSave(Activity activity, PopupWindow popupWindow, String username, Preference preference) {
        // Any document whose username equals the typed name counts as taken, and
        // CreateUsernameListener writes a new record only when this query comes back empty.
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("data").document("users").collection("username")
            .whereEqualTo("username", username).get()
            .addOnSuccessListener(new CreateUsernameListener(username, db, activity, preference, popupWindow));

    }

    // 설정값 요약 새로고침
    public static void refreshSummary(Activity activity, Preference preference) {
        // A missing value falls back to "", which shows the prompt to set a name. Otherwise the
        // summary is the name with an @ in front, so "abc_12" is shown as "@abc_12".
        String currentUsername = PreferenceManager.getDefaultSharedPreferences(activity).getString("USERNAME", "");
        if ("".equals(currentUsername)) {
            preference.setTitle(activity.getString(R.string.profile_username));
            preference.setSummary(activity.getString(R.string.profile_username_set));
        } else {
            preference.setTitle(activity.getString(R.string.profile_username));
            preference.setSummary("@" + currentUsername);
        }
    }

    // 사용자명 불러와서 다이얼로그 표시
    public static void loadUsernameAndShow(Activity activity, Preference preference) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The record is keyed by the current user id. If it exists, the dialog opens prefilled in
        // change mode; if it is missing, it opens in create mode. If the task fails, no dialog is
        // shown and a Snackbar on the screen's content view says why.
        db.collection("data").document("users").collection("username")
                .document(VocaUtils.getCurrentUserId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document != null && document.exists()) {
                                UserRecord userRecord = document.toObject(UserRecord.class);
                                // The record exists here, but its name may be null, in which case
                                // the dialog opens with the create title and an empty field,
                                // because showDialog checks only for null.
                                showDialog(activity, userRecord.getUsername(), preference);
                            }else{
                                showDialog(activity, null, preference);
                            }
                        } else {
                            Snackbar.make(activity.findViewById(android.R.id.content), task.getException().getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    // OK 버튼 상태 설정
    public static void setOkButtonState(Activity activity, TextView okButton, boolean enabled) {
        // Clickability and colour always change together: enabled means clickable with
        // btn_text_ok, and disabled means not clickable with grey_400. Both branches pick the
        // theme-aware overload on API 23 and later.
        ColorStateList myColorStateList = null;
        if(enabled){
            okButton.setClickable(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                myColorStateList = activity.getResources().getColorStateList(R.color.btn_text_ok);
            } else {
                myColorStateList = activity.getResources().getColorStateList(R.color.btn_text_ok, activity.getTheme());
            }
        } else {
            okButton.setClickable(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                myColorStateList = activity.getResources().getColorStateList(R.color.grey_400);
            } else {
                myColorStateList = activity.getResources().getColorStateList(R.color.grey_400, activity.getTheme());
            }
        }
        okButton.setTextColor(myColorStateList);
    }
}
