package com.zenbetro.swing.plaf.metal;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalTheme;

/**
 * This class implements the look of the "new metal" theme.
 * <p>
 * @see javax.swing.plaf.metal.MetalTheme
 */

public class MetallicTheme extends MetalTheme {



  /**
   * Three primary shades and three greys, each running dark to light. They are handed to
   * MetalTheme through the getters below. As ColorUIResource values they count as look-and-feel
   * colours, not ones set by the application.
   */
  private ColorUIResource primary1   = new ColorUIResource(102, 102, 153);
  private ColorUIResource primary2   = new ColorUIResource(153, 153, 204);
  private ColorUIResource primary3   = new ColorUIResource(204, 204, 255);
  private ColorUIResource secondary1 = new ColorUIResource(102, 102, 102);
  private ColorUIResource secondary2 = new ColorUIResource(153, 153, 153);
  private ColorUIResource secondary3 = new ColorUIResource(204, 204, 204);
  private FontUIResource controlFont;
  private FontUIResource userFont;
  private FontUIResource systemFont;
  private FontUIResource subFont;
  private FontUIResource menuFont;
  private FontUIResource windowTitleFont;
  private String activeTag = "";
  private boolean activeTagFlag = false;

	/**
	 * Implementation of {@link MetalTheme} method.
	 * @return The name of this new look theme.
	 */

	public String getName() {
		return "ESS Wizard Metal Theme";
	}



	/**
	 * Creates a new "new metal" look theme.
	 * Sets up the metal theme defaults for fonts.
	 */

	public MetallicTheme() {
		super();
		// Constructing the theme already writes into the current UIManager defaults, so List, Tree
		// and Panel fonts change for components created afterwards, whether or not the theme is
		// installed.
		try {
			// All text fonts are plain 11-point Dialog; only the sub font is 10-point.
			controlFont = new FontUIResource( new Font( "Dialog", Font.PLAIN, 11 ) );
			systemFont = new FontUIResource( new Font( "Dialog", Font.PLAIN, 11 ) );
			userFont = new FontUIResource( new Font( "Dialog", Font.PLAIN, 11 ) );
			menuFont = new FontUIResource( new Font( "Dialog", Font.PLAIN, 11 ) );
			windowTitleFont = new FontUIResource( new Font( "Dialog", Font.PLAIN, 11 ) );
			subFont = new FontUIResource( new Font( "Dialog", Font.PLAIN, 10 ) );

			//--Use controlFont for the list, tree and panel items.

			UIManager.getDefaults().put( "List.font",
				controlFont );
			UIManager.getDefaults().put( "Tree.font",
				controlFont );
			UIManager.getDefaults().put( "Panel.font",
				controlFont );
		}
		catch (Exception exception) { // just in case...
			// Failures are only printed; the object is still created, and any font field not
			// reached stays null and its getter returns null.
			System.err.println("MetallicTheme: Can not set up defaults.");
			exception.printStackTrace();
		}
	}



	protected ColorUIResource getPrimary1() {
		return primary1;
	}



	protected ColorUIResource getPrimary2() {
		return primary2;
	}



	protected ColorUIResource getPrimary3() {
		return primary3;
	}



	protected ColorUIResource getSecondary1() {
		return secondary1;
	}



	protected ColorUIResource getSecondary2() {
		return secondary2;
	}



	protected ColorUIResource getSecondary3() {
		return secondary3;
	}



	/**
	 * Returns the font to use for controls.
	 * @return The font used for controls.
	 */

	public FontUIResource getControlTextFont() {
		return controlFont;
	}



	/**
	 * Returns the font to use for system messages.
	 * @return The font used for system messages.
	 */

	public FontUIResource getSystemTextFont() {
		return systemFont;
	}



	/**
	 * Returns the font to use for user input.
	 * @return The font used for user input.
	 */

	public FontUIResource getUserTextFont() {
		return userFont;
	}



	/**
	 * Returns the font to use for menus.
	 * @return The font used for menus
	 */

	public FontUIResource getMenuTextFont() {
		return menuFont;
	}



	/**
	 * Returns the font used for window titlebars.
	 * @return The font used for window titlebars.
	 */

	public FontUIResource getWindowTitleFont() {
		return windowTitleFont;
	}



	/**
	 * Returns the smaller (sub) font to use for controls.
	 * @return The small font used for controls.
	 */

	public FontUIResource getSubTextFont() {
		return subFont;
	}



}  // End class MetallicTheme.
