package com.zenbetro.mvc;

import com.zenbetro.params.ParamsProperty;

/**
 * Simplest level 1 hierarchy controller. Used for linking property editors with
 * models.
 */
public class DefaultPropertyController extends AbstractController
{
  protected boolean changed;
  protected ParamsProperty model;
  protected ParamsProperty mcopy;

  public DefaultPropertyController(ParamModel model)
  {
    setModel(model);
    changed = false;
  }

  /**
   * Assigned model should be an instance of ParamModel.
   */
  public void setModel(Model newModel)
  {
    // null is ignored and the current model kept.
    if (newModel == null)
      return;
    if (!(newModel instanceof ParamModel))
      throw new RuntimeException(
          "This controller accepts only instances of ParamModel");
    // Only a holder without children is accepted here.
    if (((ParamModel) newModel).getParamHolder().hasChilds())
      throw new RuntimeException(
          "This controller accepts only composite ParamModels");

    model = (ParamsProperty) ((ParamModel) newModel).getParamHolder();
    // Until setModelOriginal runs, model and mcopy are the same object, so no change can be
    // reported.
    mcopy = model;
  }

  /**
   * Used to supply actual object with current state already having copy. A copy
   * is already associated with controller via attachment to views.
   */
  public void setModelOriginal(ParamsProperty original)
  {
    model = original;
  }

  public ParamsProperty getProperty()
  {
    return mcopy;
  }

  public Object getModel()
  {
    return mcopy;
  }

  /**
   * Compares original value with copy value. If that throws, changed keeps its previous value.
   */
  public void updateModelByView()
  {
    try
    {
      changed = !model.getValue().equals(mcopy.getValue());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public boolean isDataChanged()
  {
    // Recomputed on every call rather than cached.
    updateModelByView();
    return changed;
  }

  public void applyChanges()
  {
    if (isDataChanged())
    {
      model.copyFrom(mcopy);
    }
  }

  public void dispose()
  {
    super.dispose();
    if (mcopy != null)
    {
      mcopy.disposeListeners();
      mcopy.clearAttributes();
      mcopy = null;
    }
  }
}
