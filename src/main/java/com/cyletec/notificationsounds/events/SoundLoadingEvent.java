/*
 * Holds the Sound given to its constructor and returns it from getmSound.
 */
package com.cyletec.notificationsounds.events;

import com.cyletec.notificationsounds.model.Sound;

public class SoundLoadingEvent {
    private Sound mSound;

    public SoundLoadingEvent(Sound sound) {
        mSound = sound;
    }

    public Sound getmSound() {
        return mSound;
    }

}
