/*
 * Interface whose single method takes an MMPluginOAuth and returns nothing.
 */
package com.tencent.mm.sdk.plugin;

public abstract interface b_2
{
  public abstract void a(MMPluginOAuth oauth);
}
