// Stand-in for the secure keyboard library, which no registry serves: only the listener types the
// app implements.
package com.ziyeyouhu.library;

import android.widget.EditText;

public class KeyboardUtil {
    public interface KeyBoardStateChangeListener {
        void KeyBoardStateChange(int state, EditText editText);
    }

    public interface InputFinishListener {
        void inputHasOver(int onclickType, EditText editText);
    }
}
