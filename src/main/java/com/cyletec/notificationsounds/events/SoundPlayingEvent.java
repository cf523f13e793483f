/*
 * Stores the given Sound reference and returns it unchanged from getmSound.
 */
package com.cyletec.notificationsounds.events;

import com.cyletec.notificationsounds.model.Sound;

public class SoundPlayingEvent {
    private Sound mSound;

    public SoundPlayingEvent(Sound sound) {
        mSound = sound;
    }

    public Sound getmSound() {
        return mSound;
    }

}
