package ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.mirefen.voca.kor.test.start.R;

/**
 * Shows the user's vote on a public note: 0 = none, 1 = liked, 2 = disliked. The chosen button
 * is coloured (like blue, dislike red), the other one grey.
 */
public final class ButtonStateUpdater {

    public static void update(Context context, int state, ImageButton likeButton, ImageButton dislikeButton) {
        int grey = ContextCompat.getColor(context, R.color.grey_400);
        int likeColor = state == 1 ? ContextCompat.getColor(context, R.color.blue) : grey;
        int dislikeColor = state == 2 ? ContextCompat.getColor(context, R.color.red) : grey;
        likeButton.setImageTintList(ColorStateList.valueOf(likeColor));
        dislikeButton.setImageTintList(ColorStateList.valueOf(dislikeColor));
    }
}
