package com.zenbetro.mvc;

import com.zenbetro.params.Group;

/**
 * Simplest Group (hierarchy level 1) controller.
 * Creates DefaultPropertyController for each property in the group.
 *
 */
public class DefaultGroupController extends AbstractGroupController
{
  public DefaultGroupController(ParamModel model)
  {
    setModel(model);
  }

  /**
   * Assigned model should be an instance of ParamModel.
   */
  public void setModel(Model newModel)
  {
    // source and wcopy start as the same group. setModelOriginal later points source at the
    // original group.
    if (!(newModel instanceof ParamModel))
      throw new RuntimeException(
          "This controller accepts only instances of ParamModel");
    ParamModel model = (ParamModel) newModel;
    source = (Group) model.getParamHolder();
    wcopy = source;
    if (!model.getParamHolder().hasChilds())
      throw new RuntimeException(
          "This controller accepts only composite ParamModels");

    // Child i edits property i of the group, the order reinitIndexes relies on.
    ctrls.clear();
    for (int i = 0; i < source.size(); i++)
    {
      ParamModel a_model = new ParamModel(wcopy.get(i));
      addChildCtrl(new DefaultPropertyController(a_model));
    }

    reinitIndexes();
  }
}
