/*
 * Edits an object's parameter list through a second ParamsList built from it. Each group of that
 * list gets a DefaultGroupController, which is then pointed at the matching original group.
 */
package com.zenbetro.mvc;

import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;

public class DefaultParamListController extends AbstractCompositeController
{
  private ParamsList model;
  private ParamsList mcopy;

  public DefaultParamListController(ObjectModel model)
  {
    setModel(model);
  }

  public void setModel(Model model)
  {
    if (!(model instanceof ObjectModel))
      throw new RuntimeException(
          "Only instances of ObjectModel are accepted in this controller");

    this.model = ((ObjectModel) model).getParams();
    ParamsList l = this.model;
    // Children edit this list and getModel returns it, while the original serves as the comparison
    // base.
    mcopy = new ParamsList(l);

    ctrls.clear();
    // Group i of the edited list is paired with group i of the original purely by position.
    for (int i = 0; i < l.getGroupCount(); i++)
    {
      Group a_group = mcopy.getGroup(i);
      ParamModel a_model = new ParamModel(a_group);
      addChildCtrl(new DefaultGroupController(a_model));
      ((DefaultGroupController) getSubCtrl(i)).setModelOriginal(l.getGroup(i));
    }
  }

  public Object getModel()
  {
    return mcopy;
  }

  public void dispose()
  {
    // Group controllers are disposed before the edited list is cleared; the original list is left
    // alone.
    super.dispose();
    // drop all modifications
    mcopy.clear();
    mcopy = null;
  }
}
