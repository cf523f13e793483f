/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.cyletec.notificationsounds.events;

public class ResetSoundsStateEvent {

    public ResetSoundsStateEvent() {
    }
}
