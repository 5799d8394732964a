/*
 * Drives an inflated auto-read control bar. Once inflation finishes it wires the slow-down,
 * speed-up and quit buttons, forwards each tap to a single listener, and shows the current speed
 * as a number.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

public class AutoReadView extends LinearLayout implements View.OnClickListener {

    private IAutoReadViewListener iAutoReadViewListener;
    private TextView textView_speed;
    private View button_slowDown;
    private View button_speedUp;
    private View button_quit;

    /**
     * The constructors bind no children, so the view fields stay null until onFinishInflate runs
     * after XML inflation.
     */
    public AutoReadView(Context context) {
        super(context);
    }

    public AutoReadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIAutoReadViewListener(IAutoReadViewListener iAutoReadViewListener) {
        this.iAutoReadViewListener = iAutoReadViewListener;
    }

    /**
     * The inflated children must carry these ids; if a button is absent, the setOnClickListener
     * calls below throw.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView_speed = (TextView) findViewById(R.id.textView_current_speed);
        button_slowDown = findViewById(R.id.button_slow_down);
        button_speedUp = findViewById(R.id.button_speed_up);
        button_quit = findViewById(R.id.quit_auto_read);

        button_slowDown.setOnClickListener(this);
        button_speedUp.setOnClickListener(this);
        button_quit.setOnClickListener(this);
    }

    /**
     * Shows the raw speed integer as text, so it must only be called after onFinishInflate has set
     * textView_speed.
     */
    public void setSpeed(int speed){
        if(textView_speed != null){
            //等级需要换成文字等级
        }
        textView_speed.setText(String.valueOf(speed));

    }

    /**
     * Taps are dropped while no listener is set, and ids other than the three buttons fall through
     * without any call.
     */
    @Override
    public void onClick(View v) {
        if(iAutoReadViewListener == null){
            return;
        }
        switch (v.getId()){
            case R.id.button_slow_down:
                iAutoReadViewListener.onClickAutoSlowDown();
                break;
            case R.id.button_speed_up:
                iAutoReadViewListener.onClickAutoSpeedUp();
                break;
            case R.id.quit_auto_read:
                iAutoReadViewListener.onClickAutoQuit();
                break;

        }
    }

    public interface IAutoReadViewListener{
        void onClickAutoSpeedUp();
        void onClickAutoSlowDown();
        void onClickAutoQuit();
    }

}
