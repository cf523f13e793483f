/*
 * Keeps the Sound passed to its constructor and returns it through getmSound.
 */
package com.cyletec.notificationsounds.events;

import com.cyletec.notificationsounds.model.Sound;

public class SoundPlayedEvent {
    private Sound mSound;

    public SoundPlayedEvent(Sound sound) {
        mSound = sound;
    }

    public Sound getmSound() {
        return mSound;
    }

}
