package app.net;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CompositionWatcher implements TextWatcher{

    private final EditText editText;
  final AppUtils utils;
	CompositionWatcher(AppUtils apputil,EditText edittext){

    utils = apputil;
  	editText = edittext;
  }

@Override
public void afterTextChanged(Editable s) {
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // store current text in a temporary String
    if (!utils.suppressInput || s.toString().length() <= start)
        utils.previousText = s.toString();
}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	// only do the following if we aren't currently suppressing input
    if ( !utils.suppressInput && start < s.length() )
    {
        // Every inserted character is checked, up to the first invalid one, so a paste of several
        // characters is checked whole.
        char charIn = s.charAt(start); // get the char that, when added, caused this callback event
        for (int i = start + 1; i < start + count && !AppUtils.isInvalidXmlChar(charIn); i++) {
            charIn = s.charAt(i);
        }

        if (AppUtils.isInvalidXmlChar(charIn))  // reject chars that are not valid XML text
        {
            // char is invalid, so we need to throw out the user's edit altogether and restore the previous text
            utils.suppressInput = true;
            // setText calls back into this method; that nested call clears the suppression flag
            // through the else branch.
            editText.setText(utils.previousText);
            editText.setSelection(utils.previousText.length()); // set cursor at end
        }
    }
    else  // suppress input to et ran recursively, so return to normal
    {
        // Also runs for deletions, where start is at or past the end.
        utils.suppressInput = false;
    }

}
}
