/*
 * Shared touch listener that dims a button while it is pressed.
 */
package com.melralin.wechat.common;

import android.view.MotionEvent;
import android.view.View;

public class ViewUtil {
    /**
     * 按钮按下时变暗，松开时恢复；不消费事件，点击照常处理
     */
    public static final View.OnTouchListener sBtnOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL also restores the alpha, so a press that slides off the view or is taken
                // over by a parent does not leave the button dimmed.
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
            }
            return false;
        }
    };
}
