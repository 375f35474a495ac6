/*
 * Draws a B2B organization as a fixed-size framed box, with the object's name centred in bold over
 * a one-pixel drop shadow, using colours from its params. Objects that are not yet placed are
 * painted in paler colours. When a DELETE_OBJECT event passes the superclass check, the B2B is
 * detached from its parent department and OrgStaffManager removes every employee listed under its
 * organization ID.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.swing.SGEvent;
import com.zenbetro.cad.swing.SGraphicsObject;
import com.zenbetro.workflow.OrgB2B;
import com.zenbetro.workflow.OrgEmployee;
import com.zenbetro.workflow.OrgStaffManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class SOrgB2B extends SGraphicsObject {
  public SOrgB2B(CADObject obj) {
    super(obj);
  }

  protected void setBaseParams() {
    super.setBaseParams();
    // With 120x65 content and a 4-pixel margin on each side, the total size is 128x73.
    baseW=120; baseH=65;
    offH=4; offW=4;
    totalH=2*offH+baseH;
    totalW=2*offW+baseW;
  }

  /**
   * Shared by all instances and set only while the name is drawn.
   */
  static final Font b2bFont=new Font("sanserif",Font.BOLD,13);

  protected void paintCADObject(Graphics g) {
    Color objShade=params.getColor("OBJ_SHADE");
    Color objLight=params.getColor("OBJ_LIGHT");
    Color titleBG=params.getColor("OBJ_TITLE_BG");
    Color titleF1=params.getColor("OBJ_TITLE_FG");
    Color titleF2=params.getColor("OBJ_TITLE_SHADE");

    // Applying brighter() twice makes an unplaced object look faded.
    if(!placed) {
       objShade=objShade.brighter().brighter();
       objLight=objLight.brighter().brighter();
       titleBG=titleBG.brighter().brighter();
       titleF1=titleF1.brighter().brighter();
       titleF2=titleF2.brighter().brighter();
    }

    g.setPaintMode();
    Graphics2D g2=(Graphics2D)g;
    // The previous antialiasing hint is saved here and restored after drawing, so other painters
    // are unaffected.
    Object rendH=g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    // The box starts at X=4, Y=4 and measures w=120, h=65.
    int X=offW, Y=offH;
    int w=totalW-2*offW;
    int h=totalH-2*offH;
    g.setColor(objShade);
    g.drawRect(X,Y,w,h);
    // The extra right and bottom lines, drawn one pixel in, give the frame a thicker shaded edge.
    X++; Y++; w--; h--;
    g.drawLine(X+w-1,Y,X+w-1,Y+h-1);
    g.drawLine(X,Y+h-1,X+w-1,Y+h-1);
    w--; h--;
    g.setColor(objLight);
    g.fillRect(X,Y,w,h);
    g.setColor(titleBG);
    // The title fill is inset 2 px from the left and 1 px from the top, so a strip of the light
    // colour stays visible.
    g.fillRect(X+2,Y+1,w-2,h-1);
    g.setColor(objLight);
    g.drawLine(X+2,Y,X+2,Y+h-1);
    g.drawLine(X+2,Y,X+w-1,Y);
    g.drawLine(X+2,Y+1,X+w-1,Y+1);
    g.setColor(objShade);
    g.drawLine(X+2,Y+h-1,X+w,Y+h-1);
    // After all the insets the text area is X=6, Y=6, w=116, h=61.
    X++; Y++; w-=2; h-=2;

    Font oldFont=g.getFont();
    g.setFont(b2bFont);
    CADObject obj=getCADObject();
    // A null object gives an empty label, and surrounding spaces in the name are trimmed.
    String text=obj!=null?obj.getName().trim():new String("");
    // The name is cut to fit the 116-pixel text width.
    text=SGraphicsObject.getTruncatedString(text,w,g);
    FontRenderContext frc=g2.getFontRenderContext();
    Rectangle2D rect=g.getFont().getStringBounds(text,frc);
    // The text is centred over the full 120-pixel inner width. For a 50-px-wide string: 4 + (60 -
    // 25) + 1 = 40.
    int txtX=offW+(int)(((totalW-2*offW)/2-(rect.getWidth())/2))+1;
    // For a 16-px-high string: 6 + 61/2 + 8 - 4 = 40, where 61/2 uses integer division and gives
    // 30.
    int txtY=Y+h/2+(int)(rect.getHeight()/2)-4;
    g.setColor(titleF2);
    // The shadow is drawn first, offset by one pixel, so the main text is painted on top of it.
    g.drawString(text,txtX+1,txtY+1);
    g.setColor(titleF1);
    g.drawString(text,txtX,txtY);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,rendH);
    g.setFont(oldFont);
  }

  public boolean postMessage(SGEvent event) {
    // If the superclass rejects the event, nothing is done here and false is passed back.
    if(!super.postMessage(event))
      return false;
    switch(event.getType()) {
      // Type DELETE_OBJECT is the event SOrgManager.setRootOrg posts for a replaced root. Here it detaches
      // this B2B from its department and removes its employees.
      case SGEvent.DELETE_OBJECT: {
        // The cast assumes that the model behind this graphic is an OrgB2B.
        OrgB2B orgO=(OrgB2B)getCADObject();
        if(orgO.getParentDept()!=null)
          orgO.getParentDept().delB2BObject(orgO);
        // usun pracownikow nalezacych do tej organizacji B2B
        OrgStaffManager sM=OrgStaffManager.getInstance();
        List emplL=sM.getEmployees(orgO.getOrganizationID());
        // Removing from the last index backwards keeps each i-1 valid even if the removal shrinks
        // the returned list.
        for(int i=emplL.size();i>0;i--)
          sM.removeEmployee((OrgEmployee)emplL.get(i-1));
      }break;
      default:
        break;
    }
    return true;
  }

}
