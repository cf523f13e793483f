/*
 * Wraps one Sound given at construction and returns that same reference from getmSound.
 */
package com.cyletec.notificationsounds.events;

import com.cyletec.notificationsounds.model.Sound;

public class ShowSoundOptionsDialog {

    private Sound mSound;

    public ShowSoundOptionsDialog(Sound mSound) {
        this.mSound = mSound;
    }

    public Sound getmSound() {
        return mSound;
    }
}
