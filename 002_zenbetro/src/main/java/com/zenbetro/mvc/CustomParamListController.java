package com.zenbetro.mvc;

import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.Property;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Specialized ParamsList editor. Operates with ListInfo as model. Creates
 * editors according informations supplied by GroupInfo objects in model.
 */
public class CustomParamListController extends AbstractCompositeController
{
  private ListInfo model;
  private ParamsList mcopy;

  /**
   * Mapping storage for group names into controllers indexes in MVC hierarchy
   */
  private Map gr_ctrls;

  private Object source;

  /**
   * source is still null while setModel runs.
   */
  public CustomParamListController(ListInfo linfo, Object source)
  {
    setModel(linfo);
    this.source = source;
  }

  public void setModel(Model model)
  {
    if (!(model instanceof ListInfo))
      throw new RuntimeException(
          "Only instances of ListInfo are accepted as models for this controller");

    this.model = (ListInfo) model;

    //
    // modify original model according data from metadata model
    // 1. filter out extra groups and properties
    // 2. reorganize order of groups and properties
    // 3. copy model to allow on-line changes
    //
    ParamsList l = this.model.getParams();
    GroupInfo[] gi = this.model.getGroupInfo();
    mcopy = new ParamsList();
    gr_ctrls = new HashMap();
    // Only groups and properties named in the metadata are taken, in metadata order. Every named
    // group must exist in l.
    for (int i = 0; i < gi.length; i++)
    {
      // find the group with specified name and collect its properties
      Group g = l.getGroup(gi[i].getName());
      mcopy.addGroup(g.getName(), g.getDisplayName());
      ParamInfo[] pi = gi[i].getParamInfo();
      for (int j = 0; j < pi.length; j++)
      {
        String pname = pi[j].getName();
        mcopy.addProperty(new Property(g.get(pname)), g.getName());
      }
    }

    ctrls.clear();
    for (int i = 0; i < gi.length; i++) // create group controllers
    {
      String gr_name = gi[i].getName();
      Group a_group = mcopy.getGroup(gr_name);
      ParamModel a_model = new ParamModel(a_group);
      AbstractGroupController grctrl = null;
      // The metadata class needs a public constructor taking a ParamModel. Any failure here falls
      // back to DefaultGroupController.
      try
      {
        Class c = gi[i].getGroupCtrl();
        Class[] cs = new Class[1];
        // The ParamModel class is resolved once and cached in the static field.
        if (paramModelClass == null)
        {
          try
          {
            paramModelClass = Class.forName("com.zenbetro.mvc.ParamModel");
          }
          catch (ClassNotFoundException e)
          {
            throw new NoClassDefFoundError(e.getMessage());
          }
        }
        cs[0] = paramModelClass;
        Constructor con = c.getConstructor(cs);
        grctrl = (AbstractGroupController) con.newInstance(new Object[]
          {a_model});
      }
      catch (Exception ex)
      {
        grctrl = new DefaultGroupController(a_model);
      }
      addChildCtrl(grctrl);
      grctrl.setParentCtrl(this);
      grctrl.setModelOriginal(l.getGroup(gr_name));
      // Child i matches gi[i] because ctrls was cleared and children were added in gi order.
      gr_ctrls.put(a_group.getName(), new Integer(i));
    }
  }
static Class paramModelClass;

  public Object getSource()
  {
    return source;
  }

  public ListInfo getListInfo()
  {
    return model;
  }

  public ParamsList getParamList()
  {
    return mcopy;
  }

  public Object getModel()
  {
    return getParamList();
  }

  /**
   * Returns controller for group specified by name. If group is not found -
   * null is returned
   * 
   * @param groupName
   *          name of group
   * @return found controller
   */
  public AbstractGroupController groupCtrl(String groupName)
  {
    // null before setModel completes or after dispose.
    if (gr_ctrls == null)
      return null;

    Integer i = (Integer) gr_ctrls.get(groupName);
    return i != null ? (AbstractGroupController) getSubCtrl(i.intValue())
        : null;
  }

  public void dispose()
  {
    super.dispose();
    // clear all controller indexes information
    gr_ctrls.clear();
    gr_ctrls = null;
    // drop all modifications
    mcopy.clear();
    mcopy = null;
    // drop list info model
    model.dispose();
    model = null;
    source = null;
  }
}
