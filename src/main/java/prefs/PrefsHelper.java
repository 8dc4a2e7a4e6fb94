package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * =========================================================
 * 사용자 환경설정(Shared Preferences) 도움 클래스
 * 애플리케이션의 다양한 설정값들을 저장하고 불러옵니다.
 * 다음과 같은 기능을 제공합니다:
 *
 * 1. 문자열 값 저장/불러오기
 * 2. 불리언 값 저장/불러오기
 * 3. 기본값이 있는 불리언 값 불러오기
 * =========================================================
 */
public class PrefsHelper {

    // 1. 문자열 값 저장
    public static void putString(Context context, String key, String value) {
        // Shared Preferences 에디터 가져오기
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // 지정된 키로 값 저장
        editor.putString(key, value);
        // 변경사항 적용
        editor.apply();
    }

    // 2. 불리언 값 저장
    public static void putBoolean(Context context, String key, boolean value) {
        // Shared Preferences 에디터 가져오기
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // 지정된 키로 값 저장
        editor.putBoolean(key, value);
        // 변경사항 적용
        editor.apply();
    }

    // 3. 기본값이 있는 불리언 값 불러오기
    public static boolean getBoolean(Context context, String key, boolean def) {
        // Returns def when the key is missing. A value stored under the key with another type
        // throws ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }

    // 4. 기본값이 있는 문자열 값 불러오기
    public static String getString(Context context, String key, String def) {
        // Returns def when the key is missing. Values written with apply() through putString are
        // visible here at once in the same process. USERNAME uses an empty string to mean unset.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }
}
