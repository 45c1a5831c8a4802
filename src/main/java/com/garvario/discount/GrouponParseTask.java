/*
 * Replaces the activity's historyMap with the map that loadMap returns for historyKey, when run as
 * a Runnable.
 */
package com.garvario.discount;

class GrouponParseTask
  implements Runnable
{
  GrouponParseTask(GrouponActivity activity)
  {
  	this.activity = activity;
  }
  
  final GrouponActivity activity;
  
  @Override
  public synchronized void run()
  {
    this.activity.historyMap = this.activity.loadMap(this.activity.historyKey);
  }
}
