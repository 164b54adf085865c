/*
 * Base TextWatcher with empty change hooks, leaving afterTextChanged to subclasses.
 */
package unnamed;

import android.text.TextWatcher;

public abstract class NoOpTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Final, so subclasses cannot react to text changes here.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
