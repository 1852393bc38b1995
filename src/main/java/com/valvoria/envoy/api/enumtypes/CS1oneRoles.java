/*
 * Four user roles, each with a numeric id and a display name; valueOfDescription turns a display
 * name back into its role.
 */
package com.valvoria.envoy.api.enumtypes;

@Deprecated
public enum CS1oneRoles {

  ADMINISTRATOR(0, "Administrator"),
  USER(1, "User"),
  CIT(2, "CIT"),
  MASTER(3, "Master");
  private int id;
  private String name;

  private CS1oneRoles(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public int getId() {
    return this.id;
  }

  public String getDescription() {
    return name;
  }

  public static CS1oneRoles valueOfDescription(String description) {
    for (CS1oneRoles role : values()) {
      // The match is exact and case-sensitive, so "user" finds nothing. A null description throws
      // NullPointerException here, and an unmatched one reaches the IllegalArgumentException
      // below.
      if (description.equals(role.name)) {
        return role;
      }
    }

    throw new IllegalArgumentException("No CS1oneRoles enum for " + description + ".");
  }
}
