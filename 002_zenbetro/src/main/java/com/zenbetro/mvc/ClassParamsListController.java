package com.zenbetro.mvc;

import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsProperty;

import java.util.ArrayList;

/**
 * Specialized ListController, working with ParamsLists.
 * Organizes all tracking and copying of differences between inherited
 * ParamsList and specific ParamsList copies.
 */
public class ClassParamsListController extends AbstractCompositeController
{
  private ObjectModel iModel;
  private ObjectModel sModel;

  private ParamsList allParams;
  private ParamsList allParamsCopy;

  public ClassParamsListController(ObjectModelClass inheritedParams,
      ObjectModelClass specificParams)
  {
    // ctrls already exists here because the superclass constructors ran first.
    setModel(inheritedParams, specificParams);
    views = new ArrayList(2);
  }

  /**
   * Sets inherited and specific (IS) parameters models
   */
  public void setModel(Model inheritedParams, Model specificParams)
  {
    // Both models are checked before any state changes.
    if (!(inheritedParams instanceof ObjectModelClass))
      throw new RuntimeException("Only instances of ObjectModelClass are accepted in this controller");
    if (!(specificParams instanceof ObjectModelClass))
      throw new RuntimeException("Only instances of ObjectModelClass are accepted in this controller");

    // Previous group controllers are dropped without dispose.
    ctrls.clear();
    iModel = (ObjectModelClass) inheritedParams;
    sModel = (ObjectModelClass) specificParams;

    //
    // 1. Create one common structure
    // 2. Create DefaultGroupControllers for that common structure
    //
    // Unification of ParamsLists takes place where same groups - some IS empty -
    // are mapped from inherited to specific one
    ParamsList iP = new ParamsList(iModel.getParams());
    ParamsList sP = new ParamsList(sModel.getParams());

    iP.removeEmptyParams(sP);
    // removing empty groups
    sP.removeEmptyParams();

    // Inherited groups come first, then specific ones. Group i of allParams and of allParamsCopy
    // correspond.
    allParams = new ParamsList(iP);
    allParams.addParamsList(sP);
    allParamsCopy = new ParamsList(allParams);

    for (int i = 0; i < allParams.getGroupCount(); i++)
    {
      Group org_group = allParams.getGroup(i);
      // Controller i edits group i of the copy and compares against group i of allParams.
      ParamModel cpy_group = new ParamModel(allParamsCopy.getGroup(i));
      DefaultGroupController gctrl = new DefaultGroupController(cpy_group);
      addChildCtrl(gctrl);
      gctrl.setModelOriginal(org_group);
    }
  }

  public void setModel(Model model)
  {
    throw new RuntimeException("You have to use 'setModel(Model, Model)' !");
  }

  public Object getModel()
  {
    return allParamsCopy;
  }

  /**
   * Writes nothing unless some child reports a change. The specific list then takes the whole
   * copy, plus every inherited property whose edited value differs from the inherited one.
   */
  public void applyChanges()
  {
    if (isDataChanged())
    {
      sModel.getParams().copyFrom(allParamsCopy);
      // changed properties from inherited groups must be copied to the specific list
      ParamsList iL = iModel.getParams();
      for (int i = 0; i < iL.getGroupCount(); i++)
      {
        Group g = iL.getGroup(i);
        String[] pN = g.getPropertyNames();
        for (int j = 0; j < pN.length; j++)
        {
          ParamsProperty oldP = g.get(j);
          ParamsProperty newP = allParamsCopy.getProperty(oldP.getName(),
              g.getName());
          if (newP != null && !newP.accessValue().equals(oldP.accessValue()))
            sModel.getParams().addProperty(newP, g.getName());
        }
      }
    }
  }

  /**
   * Lists are cleared only after super.dispose has disposed the child controllers.
   */
  public void dispose()
  {
    super.dispose();
    iModel = null;
    sModel = null;
    allParams.clear();
    allParamsCopy.clear();
    allParams = null;
    allParamsCopy = null;
  }
}
