/*
 * Exposes one permission name as a string constant nested under permission.
 */
package com.cyletec.notificationsounds;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.cyletec.christmasringtones.permission.C2D_MESSAGE";
  }
}
