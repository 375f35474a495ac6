/*
 * Registers the default display parameters of the Swing graphics classes and maps CAD type names
 * to graphics classes and graphic data holders. The single instance is created lazily by
 * getInstance. Its constructor calls initDefaultPropertyVals, which builds one ParamsList per
 * class (SGraphicsObject, SGContainerConnector, SGLink, SGLinkBreakable, SGContainer and this
 * factory) and hands each to ParamsManager.addClassInfo. The public key constants are the property
 * names those lists use and that other classes read back, such as CreationTool reading
 * OBJ_CURSOR_IMAGE from the "COLORS" group. getTypeClass and instDataGraphic accept the same four
 * type strings and reject all others with UnsupportedCADObjectException.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.mvc.checkers.RangeIntChecker;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.Property;
import com.zenbetro.params.objects.PColor;

import java.awt.Color;
import java.util.ResourceBundle;

public class DefaultSGraphicsFactory
	extends com.zenbetro.cad.AbstractGraphicsFactory
{
	/**
	 * Supplies every label and description used below; a missing key makes
	 * ResourceBundle.getString throw MissingResourceException during initDefaultPropertyVals, so
	 * the bundle must hold all of them.
	 */
	static ResourceBundle res =
		ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes");

	/**
	 * Property keys. Several string values differ from their field names, for example
	 * OBJ_TBBG_COLOR is "OBJ_TITLE_BG", so stored parameters must be looked up through these
	 * constants rather than by spelling out the field name.
	 */
	public static final String OBJ_BG_COLOR = "OBJ_BG_COLOR";
	public static final String OBJ_FG_COLOR = "OBJ_FG_COLOR";
	public static final String OBJ_TBBG_COLOR = "OBJ_TITLE_BG";
	public static final String OBJ_TBF1_COLOR = "OBJ_TITLE_FG";
	public static final String OBJ_TBF2_COLOR = "OBJ_TITLE_SHADE";
	public static final String OBJ_SHADE_COLOR = "OBJ_SHADE";
	public static final String OBJ_LIGHT_COLOR = "OBJ_LIGHT";
	public static final String CON_BG_COLOR = "CON_BG_COLOR";
	public static final String CON_TBG0_COLOR = "CON_TITLE_BG_OFF";
	public static final String CON_TBG1_COLOR = "CON_TITLE_BG_ON";
	public static final String CON_TFG0_COLOR = "CON_TITLE_FG_OFF";
	public static final String CON_TFG1_COLOR = "CON_TITLE_FG_ON";
	public static final String CON_0_COLOR = "CON_EMPTY";
	public static final String CON_1_COLOR = "CON_FULL";
  /**
   * CON_GRID_GROUP names a property group that the container's grid properties are filed under; it
   * is not a property itself.
   */
  public static final String CON_GRID_GROUP = "GRID_GROUP";
  public static final String CON_GRID_STEP_X = "CON_GRID_STEP_X";
  public static final String CON_GRID_STEP_Y = "CON_GRID_STEP_Y";
  public static final String CON_GRID_COLOR = "CON_GRID_COLOR";
  public static final String CON_GRID_SHOW = "CON_GRID_VISIBLE";
  public static final String CON_GRID_SNAP = "CON_GRID_SWITCH_ON";
	public static final String LINK_THICKNESS = "LINK_THICK";
	public static final String LINK_LINE_COLOR = "LINK_COLOR";
	public static final String LINK_BREAK_COLOR = "LINK_BREAK";
	public static final String OBJ_IMAGE = "OBJ_ICON";
	public static final String OBJ_CURSOR_IMAGE = "OBJ_CURSOR_ICON";
	public static final String OBJ_HILIGHT = "OBJ_HILIGHT";
	public static final String OBJ_HILI_THICK = "OBJ_HILI_THICK";
	public static final String OBJ_SELECT = "OBJ_SELECT";

	/**
	 * Builds a new array on each call, so callers may reorder or change it freely. It lists the
	 * color, link and icon keys in display order and leaves out the grid, highlight, highlight
	 * thickness and selection keys.
	 */
	public static String[] getColorLabelOrder() {
		return new String[] {
			OBJ_BG_COLOR,
			OBJ_FG_COLOR,
			CON_0_COLOR,
			CON_1_COLOR,
			OBJ_TBF1_COLOR,
			OBJ_TBF2_COLOR,
			OBJ_TBBG_COLOR,
			OBJ_LIGHT_COLOR,
			OBJ_SHADE_COLOR,
			CON_BG_COLOR,
			CON_TBG0_COLOR,
			CON_TBG1_COLOR,
			CON_TFG0_COLOR,
			CON_TFG1_COLOR,
			LINK_THICKNESS,
			LINK_LINE_COLOR,
			LINK_BREAK_COLOR,
			OBJ_IMAGE,
			OBJ_CURSOR_IMAGE };
	}

	private static DefaultSGraphicsFactory instance = null;

	private DefaultSGraphicsFactory() {
		initDefaultPropertyVals();
	}

	/**
	 * Lazily creates the single instance; because the constructor registers all defaults, the
	 * first call is what fills ParamsManager for these classes.
	 */
	public static DefaultSGraphicsFactory getInstance() {
		if (instance == null) {
			instance = new DefaultSGraphicsFactory();
		}
		return instance;
	}

	/**
	 * Each block below starts a fresh ParamsList, fills it and registers it for one class. The
	 * four-argument addColor gives a default value with a bundle label and description; the
	 * two-argument form used further down gives only a key and a value.
	 */
	public void initDefaultPropertyVals() {
		com.zenbetro.params.ParamsManager m =
			com.zenbetro.params.ParamsManager.instance();

		// Base entries for SGraphicsObject: seven colors, the object icon and the creation-cursor
		// icon.
		com.zenbetro.params.ParamsList p = new com.zenbetro.params.ParamsList();
		/* SGraphicObject */
		p.addColor(
			DefaultSGraphicsFactory.OBJ_BG_COLOR,
			new Color(15790320),
			(res.getString("OBJ_BG_COLOR_LABEL")),
			(res.getString("OBJ_BG_COLOR_DESC")));
		p.addColor(
			DefaultSGraphicsFactory.OBJ_FG_COLOR,
			new Color(1052688),
			(res.getString("OBJ_FG_COLOR_LABEL")),
			(res.getString("OBJ_FG_COLOR_DESC")));
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_TBBG_COLOR,
			new Color(15066597),
			(res.getString("OBJ_TITLE_BG_LABEL")),
			(res.getString("OBJ_TITLE_BG_DESC")));
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_TBF1_COLOR,
			new Color(0),
			(res.getString("OBJ_TITLE_TXT_LABEL")),
			(res.getString("OBJ_TITLE_TXT_DESC")));
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_TBF2_COLOR,
			new Color(15777920),
			(res.getString("OBJ_TITLE_SHD_LABEL")),
			(res.getString("OBJ_TITLE_SHD_DESC")));
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_SHADE_COLOR,
			new Color(2105376),
			(res.getString("OBJ_SHADE_LABEL")),
			(res.getString("OBJ_SHADE_DESC")));
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_LIGHT_COLOR,
			new Color(16777200),
			(res.getString("OBJ_LIGHT_LABEL")),
			(res.getString("OBJ_LIGHT_DESC")));
		// Icons are built from classpath resource paths.
		com.zenbetro.params.objects.PImageIcon img =
			new com.zenbetro.params.objects.PImageIcon("/com/zenbetro/cad/imgs/Component.gif");
		com.zenbetro.params.Property prop =
			new com.zenbetro.params.Property(
				com.zenbetro
					.cad
					.swing
					.DefaultSGraphicsFactory
					.OBJ_IMAGE,
				img,
				res.getString("OBJ_ICON_LABEL"),
				res.getString("OBJ_ICON_DESC"),
				false,
				true,
				false);
		p.addProperty(prop, "COLORS"); // register property in "colors"

		// page
		img =
			new com.zenbetro.params.objects.PImageIcon(
				"/com/zenbetro/cad/imgs/Component_cursor.gif");
		prop =
			new com.zenbetro.params.Property(
				com.zenbetro
					.cad
					.swing
					.DefaultSGraphicsFactory
					.OBJ_CURSOR_IMAGE,
				img,
				res.getString("OBJ_ICON_LABEL"),
				res.getString("OBJ_ICON_DESC"),
				false,
				true,
				false);
		// CreationTool looks up OBJ_CURSOR_IMAGE in the "COLORS" group and falls back to the
		// default cursor when it is not found, so the group name here and there must match.
		p.addProperty(prop, "COLORS"); // register property in "colors"
		// page

		m.addClassInfo(SGraphicsObject.class, p);

		/* SGContainerConnector with only overriding params */
		p = new com.zenbetro.params.ParamsList();
		// SGContainerConnector re-declares all seven object colors and both icons with null values
		// instead of defaults, and without labels.
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_BG_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_FG_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_TBBG_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_TBF1_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_TBF2_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_SHADE_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_LIGHT_COLOR,
			null);
		p.addProperty(
			new com.zenbetro.params.Property(
				com.zenbetro
					.cad
					.swing
					.DefaultSGraphicsFactory
					.OBJ_IMAGE,
				null),
			"COLORS");
		p.addProperty(
			new com.zenbetro.params.Property(
				com.zenbetro
					.cad
					.swing
					.DefaultSGraphicsFactory
					.OBJ_CURSOR_IMAGE,
				null),
			"COLORS");
		m.addClassInfo(SGContainerConnector.class, p);

		// link
		p = new com.zenbetro.params.ParamsList();
		// SGLink gets the same seven null colors, plus its own line color, line thickness, icon
		// and cursor icon.
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_BG_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_FG_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_TBBG_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_TBF1_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_TBF2_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_SHADE_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_LIGHT_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.LINK_LINE_COLOR,
			new Color(2129952),
			res.getString("LINK_COLOR_LABEL"),
			res.getString("LINK_COLOR_DESC"));
		// Thickness is a Float of 2.0 and, unlike the icons, is added without a group name.
		prop =
			new com.zenbetro.params.Property(
				com
					.zenbetro
					.cad
					.swing
					.DefaultSGraphicsFactory
					.LINK_THICKNESS,
				new Float(2.0f),
				res.getString("LINK_THICK_LABEL"),
				res.getString("LINK_THICK_DESC"));
		p.addProperty(prop);
		img =
			new com.zenbetro.params.objects.PImageIcon("/com/zenbetro/cad/imgs/InstantiationLink.gif");
		// This icon property carries a null label and description, unlike the SGraphicsObject one.
		prop =
			new Property(
				com.zenbetro
					.cad
					.swing
					.DefaultSGraphicsFactory
					.OBJ_IMAGE,
				img,
				null,
				null,
				false,
				true,
				false);
		p.addProperty(prop, "COLORS");

		img =
			new com.zenbetro.params.objects.PImageIcon(
				"/com/zenbetro/cad/imgs/InstantiationLink_cursor.gif");
		prop =
			new com.zenbetro.params.Property(
				com.zenbetro
					.cad
					.swing
					.DefaultSGraphicsFactory
					.OBJ_CURSOR_IMAGE,
				img,
				res.getString("OBJ_ICON_LABEL"),
				res.getString("OBJ_ICON_DESC"),
				false,
				true,
				false);
		p.addProperty(prop, "COLORS"); // register property in "colors"
		// page
		m.addClassInfo(SGLink.class, p);

		/* Breakable Link */
		p = new com.zenbetro.params.ParamsList();
		// SGLinkBreakable only adds the break-point color; it is the class getTypeClass returns
		// for the "Link" type.
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.LINK_BREAK_COLOR,
			new Color(2130160),
			res.getString("LINK_BPOINT_LABEL"),
			res.getString("LINK_BPOINT_DESC"));
		m.addClassInfo(SGLinkBreakable.class, p);

		/* SGContainer class */
		p = new com.zenbetro.params.ParamsList();
		// SGContainer defines its own background, empty, full and title colors with labels, gives
		// shade, light and title background new values without labels, sets object background and
		// foreground to null, and adds its icon and the grid group.
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.CON_BG_COLOR,
			new Color(16777200),
			res.getString("CON_BG_COLOR_LABEL"),
			res.getString("CON_BG_COLOR_DESC"));
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.CON_0_COLOR,
			new Color(13693136),
			res.getString("CON_EMPTY_LABEL"),
			res.getString("CON_EMPTY_DESC"));
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.CON_1_COLOR,
			new Color(2150432),
			res.getString("CON_FILL_LABEL"),
			res.getString("CON_FILL_DESC"));
		p.addColor(
			com
				.zenbetro
				.cad
				.swing
				.DefaultSGraphicsFactory
				.CON_TBG0_COLOR,
			new Color(15794160),
			res.getString("CON_BG_OFF_LABEL"),
			res.getString("CON_BG_OFF_DESC"));
		p.addColor(
			com
				.zenbetro
				.cad
				.swing
				.DefaultSGraphicsFactory
				.CON_TBG1_COLOR,
			new Color(20480),
			res.getString("CON_BG_ON_LABEL"),
			res.getString("CON_BG_ON_DESC"));
		p.addColor(
			com
				.zenbetro
				.cad
				.swing
				.DefaultSGraphicsFactory
				.CON_TFG0_COLOR,
			new Color(20480),
			res.getString("CON_FG_OFF_LABEL"),
			res.getString("CON_FG_OFF_DESC"));
		p.addColor(
			com
				.zenbetro
				.cad
				.swing
				.DefaultSGraphicsFactory
				.CON_TFG1_COLOR,
			new Color(15790080),
			res.getString("CON_FG_ON_LABEL"),
			res.getString("CON_FG_ON_DESC"));
		p.addColor(
			com
				.zenbetro
				.cad
				.swing
				.DefaultSGraphicsFactory
				.OBJ_SHADE_COLOR,
			new Color(2117664));
		p.addColor(
			com
				.zenbetro
				.cad
				.swing
				.DefaultSGraphicsFactory
				.OBJ_LIGHT_COLOR,
			new Color(4235328));
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_TBBG_COLOR,
			new Color(9494672));
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_BG_COLOR,
			null);
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_FG_COLOR,
			null);
		img =
			new com.zenbetro.params.objects.PImageIcon("/com/zenbetro/cad/imgs/Container.gif");
		prop =
			new Property(
				com.zenbetro
					.cad
					.swing
					.DefaultSGraphicsFactory
					.OBJ_IMAGE,
				img,
				null,
				null,
				false,
				true,
				false);
		p.addProperty(prop, "COLORS");
    // The grid group is declared, with its bundle label, before the grid properties below are
    // filed under it by name.
    p.addGroup(DefaultSGraphicsFactory.CON_GRID_GROUP, res.getString("CON_GRID_GROUP_LABEL"));

    // Grid step along X, default 30. The cellEditor attribute names the editor class as a string,
    // and cellEditorParams passes a RangeIntChecker built with 3 and 101 as its bounds.
    prop =
        new Property(com.zenbetro.cad.swing.DefaultSGraphicsFactory.
                     CON_GRID_STEP_X,
                     new Integer(30),
                     res.getString("CON_GRID_STEP_X_LABEL"),
                     res.getString("CON_GRID_STEP_X_DESCR"));
    prop.setAttribute("cellEditor", "com.zenbetro.mvc.swing.NumberEditor");
    prop.setAttribute("cellEditorParams", new RangeIntChecker(new Integer(3),
      new Integer(101)));
    p.addProperty(prop, DefaultSGraphicsFactory.CON_GRID_GROUP);

    // Same setup for the Y step: default 30, same editor class and a 3 to 101 checker.
    prop =
        new Property(com.zenbetro.cad.swing.DefaultSGraphicsFactory.
                     CON_GRID_STEP_Y,
                     new Integer(30),
                     res.getString("CON_GRID_STEP_Y_LABEL"),
                     res.getString("CON_GRID_STEP_Y_DESCR"));
    prop.setAttribute("cellEditor", "com.zenbetro.mvc.swing.NumberEditor");
    prop.setAttribute("cellEditorParams", new RangeIntChecker(new Integer(3),
      new Integer(101)));
    p.addProperty(prop, DefaultSGraphicsFactory.CON_GRID_GROUP);

    // The grid color is passed as a PColor object directly through Property, rather than through
    // addColor.
    prop =
        new Property(com.zenbetro.cad.swing.DefaultSGraphicsFactory.
                     CON_GRID_COLOR,
                     new PColor(0),
                     res.getString("CON_GRID_COLOR_LABEL"),
                     res.getString("CON_GRID_COLOR_DESCR"));
    p.addProperty(prop, DefaultSGraphicsFactory.CON_GRID_GROUP);

    // Grid display and snapping both default to off.
    prop =
        new Property(com.zenbetro.cad.swing.DefaultSGraphicsFactory.
                     CON_GRID_SHOW,
                     new Boolean(false),
                     res.getString("CON_GRID_SHOW_LABEL"),
                     res.getString("CON_GRID_SHOW_DESCR"));
    p.addProperty(prop, DefaultSGraphicsFactory.CON_GRID_GROUP);

    prop =
        new Property(com.zenbetro.cad.swing.DefaultSGraphicsFactory.
                     CON_GRID_SNAP,
                     new Boolean(false),
                     res.getString("CON_GRID_SNAP_GRID_LABEL"),
                     res.getString("CON_GRID_SNAP_GRID_DESCR"));
    p.addProperty(prop, DefaultSGraphicsFactory.CON_GRID_GROUP);

		m.addClassInfo(SGContainer.class, p);

		p = new ParamsList();
		// Highlight color, highlight thickness (a Float of 3.0) and selection color are registered
		// under this factory class itself, not under a graphics class.
		p.addColor(
			com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_HILIGHT,
			new Color(160, 160, 255));
		p.addProperty(
			new Property(
				com
					.zenbetro
					.cad
					.swing
					.DefaultSGraphicsFactory
					.OBJ_HILI_THICK,
				new Float(3.0)));
		p.addColor(com.zenbetro.cad.swing.DefaultSGraphicsFactory.OBJ_SELECT, Color.blue);
		m.addClassInfo(DefaultSGraphicsFactory.class, p);
	}

  /**
   * Class caches that getTypeClass fills on the first lookup of a type.
   */
  static Class sgraphicsObjectClass,
  sgContainerConnectorClass,
  sgLinkClass,
  sgLinkBreakableClass,
  sgContainerClass,
  factoryClass,
  sgSampleComponentClass,
  sgBasicComponentClass;

	/**
	 * Type names are matched exactly and case-sensitively; a null name fails with
	 * NullPointerException at the first equals. Each known type checks its static cache, loads the
	 * class by name on a miss and stores it, so getTypeClass("Container") loads SGContainer on the
	 * first call and returns the cached Class afterwards. A missing class is rethrown as
	 * NoClassDefFoundError, an Error rather than the declared UnsupportedCADObjectException.
	 */
	public Class getTypeClass(String typ)
		throws com.zenbetro.cad.UnsupportedCADObjectException {
			Class cls;

    // "Link" resolves to SGLinkBreakable, not SGLink.
    if (typ.equals("Link")) {
      cls = sgLinkBreakableClass;
      if (cls == null) {
        try { cls = Class.forName("com.zenbetro.cad.swing.SGLinkBreakable"); }
           catch (ClassNotFoundException x) {
              throw new java.lang.NoClassDefFoundError(x.getMessage());
           }
        sgLinkBreakableClass = cls;
      }
      return cls;
    } else if (typ.equals("Component.2-1")) {
      cls = sgSampleComponentClass;
      if (cls == null) {
        try { cls = Class.forName("com.zenbetro.cad.swing.SGSampleComponent"); }
          catch (ClassNotFoundException x) {
            throw new java.lang.NoClassDefFoundError(x.getMessage());
          }
        sgSampleComponentClass = cls;
      }
      return cls;
    } else if (typ.equals("Component.Basic")) {
      cls = sgBasicComponentClass;
      if (cls == null) {
        try { cls = Class.forName("com.zenbetro.cad.swing.SGBasicComponent"); }
          catch (ClassNotFoundException x) {
            throw new java.lang.NoClassDefFoundError(x.getMessage());
          }
        sgBasicComponentClass = cls;
      }
      return cls;
    } else if (typ.equals("Container")) {
      cls = sgContainerClass;
      if (cls == null) {
        try { cls = Class.forName("com.zenbetro.cad.swing.SGContainer"); }
          catch (ClassNotFoundException x) {
            throw new java.lang.NoClassDefFoundError(x.getMessage());
          }
        sgContainerClass = cls;
      }
      return cls;
    } else  throw new com.zenbetro.cad.UnsupportedCADObjectException(
        "Cannot instantiate unknown object of type " + typ + ".");
	}

  /**
   * Returns a new graphic data holder on each call for the same four type names getTypeClass
   * accepts: a link holder for "Link", a container holder for "Container" and the plain
   * CADDataGraphic for both component types. Adding a type means extending both methods.
   */
  public com.zenbetro.cad.data.graphic.CADDataGraphic instDataGraphic(String type)
	throws com.zenbetro.cad.UnsupportedCADObjectException {
		if (type.equals("Link")) {
			return new com.zenbetro.cad.data.graphic.CADDataLinkGraphic();
		} else if (type.equals("Component.2-1")) {
			return new com.zenbetro.cad.data.graphic.CADDataGraphic();
		}  else if (type.equals("Component.Basic")) {
			return new com.zenbetro.cad.data.graphic.CADDataGraphic();
		} else if (type.equals("Container")) {
			return new com.zenbetro.cad.data.graphic.CADDataContainerGraphic();
		}  else
			throw new com.zenbetro.cad.UnsupportedCADObjectException(
				"Cannot instantiate unknown object of type "
					+ type
					+ ".");
	}

}
