/*
 * Handles taps on the speech-playback notification buttons. Only button id 1 does anything: it
 * toggles the fragment's speech synthesizer between paused and playing and redraws the
 * notification with the chapter name.
 */
package com.solviro.reader.activity.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocalReadFragment$2
        extends BroadcastReceiver
{
    final LocalReadFragment fragment;

    LocalReadFragment$2(LocalReadFragment paramLocalReadFragment) {
        this.fragment = paramLocalReadFragment;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
        // Ignores any broadcast whose action is not the notification-button action.
        if (!paramIntent.getAction().equals("com.solviro.reader.NotificationButtonClick")) {
            return;
        }
        // A missing ButtonId reads as 0, which falls to the default branch and does nothing.
        switch (paramIntent.getIntExtra("ButtonId", 0))
        {
            case 1:
                if (fragment.isTTSPaused)
                {
                    if (fragment.mSpeechSynthesizer != null) {
                        fragment.mSpeechSynthesizer.resume();
                        // Passes true after resuming and false after pausing, so the notification
                        // shows the new playing state.
                        fragment.changeTTSNotification(fragment.chapterName, true);
                    }
                }
                else if (fragment.mSpeechSynthesizer != null)
                {
                    fragment.mSpeechSynthesizer.pause();
                    fragment.changeTTSNotification(fragment.chapterName, false);
                }
                fragment.isTTSPaused = !fragment.isTTSPaused;
                break;
            default:
                break;
        }
    }
}
