/*
 * A serializable data holder for one contact's name, phone and integer status, read and written
 * only through plain getters and setters.
 */
package com.garvario.profile;

import java.io.Serializable;

public class ContactEntry
  implements Serializable
{
  private String name;
  private String phone;
  /**
   * Stays 0 until setStatus is called.
   */
  private int status;

  public String getName()
  {
    return this.name;
  }

  public String getPhone()
  {
    return this.phone;
  }

  public int getStatus()
  {
    return this.status;
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public void setPhone(String paramString)
  {
    this.phone = paramString;
  }

  public void setStatus(int paramInt)
  {
    this.status = paramInt;
  }
}
