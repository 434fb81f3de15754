/*
 * Reads an EditText's current contents as a plain String for callers.
 */
package app.common.text.input;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * The field's current text as a String.
     */
    public static String getText(EditText editText) {
        return editText.getText().toString();
    }
}
