/*
 * Shows an Android Toast whose view is a TextView inside a RelativeLayout, set up through chained
 * setters after init. show displays the toast and starts a CountDownTimer (TimeCount). When the
 * timer finishes, hide lowers the shared MyApp.toastNum counter and cancels both the toast and the
 * timer. With move enabled, the text is first pushed 150 px down and then climbs back in equal
 * steps on each tick. The SetLength setters replace the timer, so they only take effect if called
 * before show.
 */
package com.example.bodymnq.customcontrol;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.body.CustomToastListener;

public class CustomToast implements CustomToastListener {
    private Toast toast;
    private RelativeLayout layout;
    private TextView text;
    private TimeCount timeCount;
    private boolean move;

    private CustomToast(Context context){
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        layout = new RelativeLayout(context);
        text = new TextView(context);
        layout.addView(text);
        toast.setView(layout);
        // The default timer runs 2000 ms with a tick every 1000 ms.
        timeCount = new TimeCount(2000, 1000);
        move = false;
    }

    public static CustomToast init(Context context){
        return new CustomToast(context);
    }

    @Override
    public CustomToast SetMessage(String message){
        text.setText(Html.fromHtml(message));
        return this;
    }

    @Override
    public CustomToast SetGravity(int gravity){
        toast.setGravity(gravity, 0, 0);
        return this;
    }

    @Override
    public CustomToast SetGravity(int gravity, int xOffset, int yOffset){
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public CustomToast SetLength(int length){
        // The timer length is capped at 3500 ms, so a request for 5000 becomes 3500.
        length = Math.min(length, 3500);
        timeCount = new TimeCount(length, 1000);
        return this;
    }

    @Override
    public CustomToast SetLength(int length, int interval){
        length = Math.min(length, 3500);
        timeCount = new TimeCount(length, interval);
        return this;
    }

    @Override
    public CustomToast SetCanMove(boolean move){
        this.move = move;
        return this;
    }

    private void hide(){
        // Math.max keeps the shared counter at zero or above even if hide runs more than once.
        MyApp.toastNum = Math.max(0, MyApp.toastNum - 1);
        if(toast != null){
            toast.cancel();
        }
        if(timeCount != null)
            timeCount.cancel();
    }

    public void show(){
        toast.show();
        if(move){
            // Posting to the TextView defers this work until the TextView has been laid out, so
            // getHeight returns its real height. The layout then grows by 150 px and the text
            // moves 150 px down. The timer starts only after that, so its ticks move the text up
            // from the new position.
            text.post(() -> {
                layout.setMinimumHeight(text.getHeight() + 150);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)text.getLayoutParams();
                params.topMargin = 150;
                text.setLayoutParams(params);
                timeCount.start();
            });
        }
        else timeCount.start();
    }

    private class TimeCount extends CountDownTimer {
        private final long length;
        private final long interval;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            length = millisInFuture;
            interval = countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Without move, ticks do nothing and only onFinish matters.
            if(move) {
                MyApp.handler.post(() -> {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)text.getLayoutParams();
                    // Each tick lifts the text by 150 divided by the tick count. For example, 2000
                    // / 1000 gives 2 ticks of 75 px each; a length under one interval gives 1 tick.
                    params.topMargin -= (int) (150 / Math.max(1, length / interval));
                    text.setLayoutParams(params);
                });
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the toast is taken down and the counter is decremented.
            hide();
        }
    }

}
