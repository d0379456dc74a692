/*
 * Exposes a single permission name as a nested string constant.
 */
package com.talretix.dancesn;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.free.emotes.permission.C2D_MESSAGE";
  }
}
