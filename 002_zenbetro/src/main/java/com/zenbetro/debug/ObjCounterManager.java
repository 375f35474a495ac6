/*
 * Keeps a process-wide debug tally of live objects: callers register an object when it is created
 * and unregister it later, and the manager counts distinct registrations overall and per class
 * name. Tracking happens only while the manager is active. Switching it on allocates fresh storage
 * and switching it off discards that storage, so counts never carry over from one active period to
 * the next.
 */
package com.zenbetro.debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjCounterManager
{
  private static ObjCounterManager instance = null;

  private boolean active;
  /**
   * Identity hash codes of registered objects; its size is the total count.
   */
  private List registry;
  /**
   * Maps class name to an Integer count of registered objects of that class; an entry whose count
   * reaches zero is removed.
   */
  private Map typeReg;

  private ObjCounterManager()
  {
    active = false;
    registry = null;
    typeReg = null;
  }

  public static ObjCounterManager instance()
  {
    if (instance == null)
      instance = new ObjCounterManager();
    return instance;
  }

  public boolean isActive()
  {
    return active;
  }

  public synchronized void setActive(boolean active)
  {
    // Storage is allocated or dropped only on a real state change; calling with the current value
    // leaves the counts untouched.
    if (!this.active && active)
    {
      registry = new ArrayList();
      typeReg = new HashMap();
    }
    else if (this.active && !active)
    {
      clearRegistry();
      registry = null;
      typeReg = null;
    }
    this.active = active;
  }
  
  public synchronized void addObject(Object obj)
  {
    if (!isActive())
      return;

    Integer hash = new Integer(System.identityHashCode(obj));
    // A second registration of the same object is ignored, so each object raises its class count
    // once: adding X twice leaves X:1.
    if (!registry.contains(hash))
    {
      registry.add(hash);
      String typ = obj.getClass().getName();
      Integer cv = (Integer) typeReg.get(typ);
      int cnt = cv == null ? 1 : cv.intValue() + 1;
      typeReg.put(typ, new Integer(cnt));
    }
  }

  public synchronized void removeObject(Object obj)
  {
    if (!isActive())
      return;
    Integer hash = new Integer(System.identityHashCode(obj));
    if (registry.contains(hash))
    {
      registry.remove(hash);
      String typ = obj.getClass().getName();
      Integer cv = (Integer) typeReg.get(typ);
      // A class name with no stored count yields 0 and is simply removed rather than stored as -1.
      int cnt = cv == null ? 0 : cv.intValue() - 1;
      if (cnt == 0)
        typeReg.remove(typ);
      else
        typeReg.put(typ, new Integer(cnt));
    }
  }

  public int getCount()
  {
    // -1 marks the inactive state, distinct from the 0 of an empty registry.
    return isActive() ? registry.size() : -1;
  }

  public synchronized void clearRegistry()
  {
    if (isActive())
    {
      registry.clear();
      typeReg.clear();
    }
  }

  public synchronized String getTypeStats(String typ)
  {
    Object[] keys = (Object[]) null;
    String res = "ObjCount Stats = {";

    if (isActive())
    {
      // A null type lists every tracked class; a named but untracked type is reported as 0, e.g.
      // "ObjCount Stats = {Foo:0, }".
      if (typ == null)
        keys = typeReg.keySet().toArray();
      else
        keys = new Object[]
          {typ};
      for (int i = 0; i < keys.length; i++)
      {
        res += keys[i].toString() + ":";
        Integer val = (Integer) typeReg.get(keys[i]);
        int cnt = val == null ? 0 : val.intValue();
        res += "" + cnt + ", ";
      }
    }
    else
    {
      res += "MANAGER INACTIVE";
    }
    res += "}";
    return res;
  }
}
