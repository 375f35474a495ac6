/*
 * A single shared factory that owns its own CADObjectManager and passes it to every object it
 * creates, including those built by the default factory. Only the type IDs "Link.WFTransition" and
 * "Container.WFState" are handled here, so instantiate and instDataModel must keep the same set of
 * IDs.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectFactory;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.DefaultCADObjectFactory;
import com.zenbetro.cad.UnsupportedCADObjectException;
import com.zenbetro.cad.data.model.CADDataModel;
import com.zenbetro.cad.data.model.WFStateDataModel;
import com.zenbetro.cad.data.model.WFTransitionDataModel;

/**
 * Создаёт workflow CAD объекты и их модели данных по строковому ID типа.
 * Остальные типы передаются фабрике по умолчанию.
 */

public class WFFactory implements CADObjectFactory
{
  private CADObjectManager cadMgr;

  private static WFFactory instance = null;
  
  /**
   * Instance field initializers, including mother = null below, run before this body, so the
   * assignment made here is the one that remains.
   */
  private WFFactory()
  {
    mother = DefaultCADObjectFactory.getInstance();
    cadMgr = new CADObjectManager();
  }

  private DefaultCADObjectFactory mother = null;

  public static WFFactory getInstance()
  {
    if(instance == null)
      instance = new WFFactory();
    return instance;
  }

  public CADObjectManager getCADManager()
  { 
    return cadMgr; 
  }

  /**
   * typ must not be null, because equals is called on it.
   */
  public CADObject instantiate(String typ) throws UnsupportedCADObjectException
  {    
    if(typ.equals("Link.WFTransition"))
      return new WFTransition(getCADManager());
    else if(typ.equals("Container.WFState"))
      return new WFState(getCADManager());
    else 
      return mother.instantiate(typ, getCADManager());
  }

  /**
   * Data models are created without the CAD manager, unlike the objects from instantiate.
   */
  public CADDataModel instDataModel(String typ) throws UnsupportedCADObjectException
  {
    if(typ.equals("Link.WFTransition"))
      return new WFTransitionDataModel();
    else if(typ.equals("Container.WFState"))
      return new WFStateDataModel();
    else
      return mother.instDataModel(typ);
  }  
}
