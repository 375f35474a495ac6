/*
 * Registers default display settings for organization links, departments and B2B entries, and maps
 * their type names to Swing classes and data objects. It is a lazily created singleton whose
 * constructor takes the default graphics factory as a fallback and then registers one ParamsList
 * per class with ParamsManager. getTypeClass maps "Link", "Container.Org.Department" and
 * "Component.Org.B2B" to SOrgLink, SOrgObject and SOrgB2B, and instDataGraphic creates data
 * objects only for the latter two. Every other type string goes to the fallback factory. The three
 * Class objects are cached in static fields and are loaded by name the first time they are needed.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.AbstractGraphicsFactory;
import com.zenbetro.cad.UnsupportedCADObjectException;
import com.zenbetro.cad.data.graphic.CADDataContainerGraphic;
import com.zenbetro.cad.data.graphic.CADDataGraphic;
import com.zenbetro.cad.swing.DefaultSGraphicsFactory;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.Property;
import com.zenbetro.params.objects.PImageIcon;

import java.awt.Color;
import java.util.ResourceBundle;

public class SOrgFactory extends AbstractGraphicsFactory {
  /**
   * Supplies the localized label and description for the department's main colour setting.
   */
  static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
  private DefaultSGraphicsFactory mother=null;
  private static SOrgFactory instance=null;
  static Class linkClass;
  static Class orgObjectClass;
  static Class b2bClass;

  /**
   * The fallback is set before registration so that delegation is possible as soon as the
   * singleton exists.
   */
  private SOrgFactory() {
    mother=DefaultSGraphicsFactory.getInstance();
    initDefaultPropertyVals();
  }

  public static SOrgFactory getInstance() {
    if(instance==null)
      instance=new SOrgFactory();
    return instance;
  }

  public void initDefaultPropertyVals() {
    // ustawienie domyslnych wlasnosci

    ParamsManager m=ParamsManager.instance();
    ParamsList p=new ParamsList();
    // Links
    p.addColor("LINK_BREAK",new Color(204,204,0));
    p.addColor("LINK_COLOR",new Color(102,102,0));
    // SOrgLink reads this value through toString() and Float.parseFloat, so it must stay numeric.
    p.addProperty(new Property("LINK_THICK",new Float(2.0),null,null,false,true,true));
    Class linkC=linkClass;
    if(linkC==null) {
      try {
        linkC=Class.forName("com.zenbetro.workflow.swing.SOrgLink");
      }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      linkClass=linkC;
    }
    m.addClassInfo(linkC,p);

    // Department
    p=new ParamsList();
    // These department colours are registered with no default value.
    p.addColor("CON_FULL",null);
    p.addColor("CON_TITLE_BG_OFF",null);
    p.addColor("CON_TITLE_BG_ON",null);
    p.addColor("CON_TITLE_FG_OFF",null);
    p.addColor("CON_TITLE_FG_ON",null);
    p.addColor("OBJ_TITLE_BG",null);
    p.addColor("OBJ_TITLE_SHADE",new Color(0,204,0));
    // The single-int Color constructor reads the value as packed 0xRRGGBB, fully opaque. This is
    // the only department entry with a localized name and description.
    p.addColor("CON_EMPTY",new Color(13693136),res.getString("WFDEPT_MAINCOLOR"),res.getString("WFDEPT_MAINCOLOR_DESC"));

    PImageIcon img=new PImageIcon("/images/home.gif");
    p.addProperty(new Property("OBJ_ICON",img,null,null,false,true,false),"COLORS");

    Class orgObjectC=orgObjectClass;
    if(orgObjectC==null) {
      try {
        orgObjectC=Class.forName("com.zenbetro.workflow.swing.SOrgObject");
      }catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
      orgObjectClass=orgObjectC;
    }
    m.addClassInfo(orgObjectC,p);

    // B2B Status
    p=new ParamsList();
    // The B2B foreground and background colours are registered with no default; its icon is stored
    // in the "COLORS" group.
    p.addColor("OBJ_FG_COLOR",null);
    p.addColor("OBJ_BG_COLOR",null);
    img=new PImageIcon("/images/extB2Bsm.gif");
    p.addProperty(new Property("OBJ_ICON",img,null,null,false,true,false),"COLORS");

    Class b2bC=b2bClass;
    if(b2bC==null) {
      try {
        b2bC=Class.forName("com.zenbetro.workflow.swing.SOrgB2B");
      }catch(ClassNotFoundException e){ throw new NoClassDefFoundError(e.getMessage()); }
      b2bClass=b2bC;
    }
    m.addClassInfo(b2bC,p);
  }

  /**
   * Matching is exact: only the plain string "Link" maps to SOrgLink here.
   */
  public Class getTypeClass(String typ) throws UnsupportedCADObjectException {
    if(typ.equals("Link")) {
      Class linkC=linkClass;
      if(linkC==null) {
        try {
          linkC=Class.forName("com.zenbetro.workflow.swing.SOrgLink");
        }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
        linkClass=linkC;
      }
      return linkC;
    }
    else if(typ.equals("Container.Org.Department")) {
      Class orgObjectC=orgObjectClass;
      if(orgObjectC==null) {
        try {
          orgObjectC=Class.forName("com.zenbetro.workflow.swing.SOrgObject");
        }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
        orgObjectClass=orgObjectC;
      }
      return orgObjectC;
    }
    else if(typ.equals("Component.Org.B2B")) {
      Class b2bC=b2bClass;
      if(b2bC==null) {
        try {
          b2bC=Class.forName("com.zenbetro.workflow.swing.SOrgB2B");
        }catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
        b2bClass=b2bC;
      }
      return b2bC;
    }
    return mother.getTypeClass(typ);
  }

  /**
   * A B2B gets a plain data graphic and a department gets container data; "Link" is not handled
   * here and goes to the default factory.
   */
  public CADDataGraphic instDataGraphic(String type) throws UnsupportedCADObjectException {
    if(type.equals("Component.Org.B2B"))
      return new CADDataGraphic();
    else if(type.equals("Container.Org.Department"))
      return new CADDataContainerGraphic();

    return mother.instDataGraphic(type);
  }

}
