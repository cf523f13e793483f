/*
 * Has no fields or behaviour; only the type of an instance matters.
 */
package com.cyletec.notificationsounds.events;

public class ShowInterstitialEvent {

    public ShowInterstitialEvent() {
    }
}
