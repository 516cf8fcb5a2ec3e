/*
 * Click listener that ignores every click; onClick has an empty body.
 */
package app.chat;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {}
}
