package common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of screens without a toolbar drawer or ads (SelectNote); AppCompatActivity as it is.
 */
public class CommonActivity extends AppCompatActivity {
}
