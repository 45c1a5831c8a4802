/*
 * Runnable that, when run, passes the MMPluginOAuth and string captured at construction to
 * MMPluginOAuth.access$100.
 */
package com.tencent.mm.sdk.plugin;

class a_2
  implements Runnable
{
  private MMPluginOAuth.Receiver c;
  private MMPluginOAuth a;
  private String b;
  
  a_2(MMPluginOAuth.Receiver receiver, MMPluginOAuth oauth, String value)
  {
    this.c = receiver;
    this.a = oauth;
    this.b = value;
  }
  
  @Override
  public void run()
  {
    MMPluginOAuth.access$100(this.a, this.b);
  }
}
