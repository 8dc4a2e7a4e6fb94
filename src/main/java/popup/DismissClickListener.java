/*
 * Click listener that closes the popup window it was given whenever the clicked view is tapped.
 */
package popup;

import android.view.View;
import android.widget.PopupWindow;

public class DismissClickListener implements View.OnClickListener
{
	public final PopupWindow window;

	public DismissClickListener(PopupWindow window)
	{
		this.window = window;
	}

	@Override
	public void onClick(View v)
	{
		window.dismiss();
	}
}
