/*
 * Registers default display settings for workflow links and states and tells the CAD layer which
 * Swing class and data object to create for a workflow type name. It is a lazily created
 * singleton; its constructor first takes the default graphics factory as a fallback and then
 * registers the settings with ParamsManager. getTypeClass and instDataGraphic handle
 * "Link.WFTransition" and "Container.WFState" themselves and pass every other type string to that
 * fallback. The two Class objects are cached in static fields and are loaded by name the first
 * time either the registration or getTypeClass needs them.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.AbstractGraphicsFactory;
import com.zenbetro.cad.UnsupportedCADObjectException;
import com.zenbetro.cad.data.graphic.CADDataContainerGraphic;
import com.zenbetro.cad.data.graphic.CADDataGraphic;
import com.zenbetro.cad.data.graphic.CADDataLinkGraphic;
import com.zenbetro.cad.swing.DefaultSGraphicsFactory;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.Property;
import com.zenbetro.params.objects.PImageIcon;

import java.awt.Color;
import java.util.ResourceBundle;

public class SGFactory extends AbstractGraphicsFactory {
  /**
   * Supplies the localized label and description for the state's main colour setting.
   */
  static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
  private DefaultSGraphicsFactory mother=null;
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static SGFactory instance=null;
  /**
   * Starts null and is filled by whichever code resolves the class first, so later lookups skip
   * Class.forName.
   */
  static Class linkClass;
  static Class stateClass;

  /**
   * The fallback must be set before the registration step, because getTypeClass and
   * instDataGraphic delegate to it.
   */
  private SGFactory() {
    mother=DefaultSGraphicsFactory.getInstance();
    initDefaultPropertyVals();
  }

  public static SGFactory getInstance() {
    if(instance==null)
      instance=new SGFactory();
    return instance;
  }

  /**
   * Builds one ParamsList for the link class and one for the state class, and hands each to
   * ParamsManager under its Class object.
   */
  public void initDefaultPropertyVals() {
    // ustawienie domyslnych wlasnosci

    ParamsManager m=ParamsManager.instance();
    ParamsList p=new ParamsList();
    // Links
    p.addColor("LINK_BREAK",new Color(204,204,0));
    p.addColor("LINK_COLOR",new Color(102,102,0));
    // The thickness is stored as a Float, so its toString() form parses back as a float number.
    p.addProperty(new Property("LINK_THICK",new Float(2.0),null,null,false,true,true));
    Class linkC=linkClass;
    if(linkC==null) {
      try {
        linkC=Class.forName("com.zenbetro.workflow.swing.SWFLink");
      }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      linkClass=linkC;
    }
    m.addClassInfo(linkC,p);

    // State
    p=new ParamsList();
    // This is the only entry given a display name and description, both taken from the resource
    // bundle.
    p.addColor("CON_EMPTY",new Color(255,255,192),res.getString("WFSTATE_MAINCOLOR"),res.getString("WFSTATE_MAINCOLOR_DESC"));
    p.addColor("OBJ_SHADE",new Color(102,102,0));
    p.addColor("OBJ_LIGHT",new Color(204,204,0));
    p.addColor("OBJ_TITLE_FG",new Color(102,102,0));
    p.addColor("OBJ_TITLE_SHADE",new Color(255,255,0));
    // These colours are registered with no default value.
    p.addColor("CON_BG_COLOR",null);
    p.addColor("CON_FULL",null);
    p.addColor("CON_TITLE_BG_OFF",null);
    p.addColor("CON_TITLE_BG_ON",null);
    p.addColor("CON_TITLE_FG_OFF",null);
    p.addColor("CON_TITLE_FG_ON",null);
    p.addColor("OBJ_TITLE_BG",null);


    PImageIcon img=new PImageIcon("/images/state1.gif");
    // Both icons are placed in the "COLORS" group together with the colours.
    p.addProperty(new Property("OBJ_ICON",img,null,null,false,true,false),"COLORS");
    img=new PImageIcon("/images/state_cursor.gif");
    p.addProperty(new Property("OBJ_CURSOR_ICON",img,null,null,false,true,false),"COLORS");
    Class stateC=stateClass;
    if(stateC==null) {
      try {
        stateC=Class.forName("com.zenbetro.workflow.swing.SWFState");
      }catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
      stateClass=stateC;
    }
    m.addClassInfo(stateC,p);
  }

  /**
   * Matching is exact and case-sensitive; a null type string throws NullPointerException.
   */
  public Class getTypeClass(String typ) throws UnsupportedCADObjectException {
    if(typ.equals("Link.WFTransition")) {
      Class linkC=linkClass;
      if(linkC==null) {
        try {
          linkC=Class.forName("com.zenbetro.workflow.swing.SWFLink");
        }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
        linkClass=linkC;
      }
      return linkC;
    }
    else if(typ.equals("Container.WFState")) {
      Class stateC=stateClass;
      if(stateC==null) {
        try {
          stateC=Class.forName("com.zenbetro.workflow.swing.SWFState");
        }catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
        stateClass=stateC;
      }
      return stateC;
    }
    // Any other type, including other link or container kinds, is resolved by the default factory.
    return mother.getTypeClass(typ);
  }

  /**
   * A transition gets link data and a state gets container data, which mirrors the classes chosen
   * in getTypeClass.
   */
  public CADDataGraphic instDataGraphic(String type) throws UnsupportedCADObjectException {
    if(type.equals("Link.WFTransition"))
      return new CADDataLinkGraphic();
    else if(type.equals("Container.WFState"))
      return new CADDataContainerGraphic();

    return mother.instDataGraphic(type);
  }

}
