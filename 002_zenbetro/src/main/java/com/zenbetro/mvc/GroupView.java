package com.zenbetro.mvc;

import com.zenbetro.params.Group;
import com.zenbetro.params.info.GroupInfo;

import javax.swing.JComponent;

/**
 * Базовый интерфейс для всех видов отображения группы параметров и ее
 * составляющих.
 */
public interface GroupView extends CompositeView
{
  /**
   * Group views receive an untyped parent plus the group, its metadata and the owning controller.
   */
  public void setParent(Object parent);
  
  public void setGroup(Group group);

  public void setGroupInfo(GroupInfo info);

  public void setGroupCtrl(CompositeController ctrl);

  public JComponent getGroupComponent();
}
