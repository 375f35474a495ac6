/*
 * Builds Swing toolbars whose buttons send command strings to an SGraphicsManager. An instrument
 * bar gets one button per object type. Its icon is the OBJ_ICON property in the COLORS group of
 * that type's class parameters, and a click sends new# plus the type. The standard bar holds a
 * single free-pointer button, and InstrumentAction forwards each button's fixed command.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.cad.FactoryManager;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.ParamsProperty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class SCADUtils
{

/**
 * Keeps one command string and passes it to the manager on every click, ignoring the event.
 */
public static class InstrumentAction implements ActionListener
{
	String command;
	SGraphicsManager manager;
	
	public InstrumentAction(SGraphicsManager manager, String command)
	{
		this.command=command;
		this.manager=manager;
	}
	
	public void actionPerformed(ActionEvent e)
	{
	    manager.command(command);	
	}
	
}

/**
 * Any exception is caught, so an unknown type or factory, a missing property or a value that is
 * not an ImageIcon gives null, and the button shows no icon.
 */
public static ImageIcon getObjectIcon(String objTyp,String objFactory)
{
FactoryManager fM=FactoryManager.getInstance();
			
	try{
		Class c=fM.getGraphFactory(objFactory).getTypeClass(objTyp);
		ParamsList li=ParamsManager.instance().getClassParams(c);
		ParamsProperty p=li.getProperty("OBJ_ICON","COLORS");
		
		return (ImageIcon)p.getValue();
		}		
	catch(Exception ex)
	{
		return null;
	}
	
}

/**
 * Entries equal to _ become a blank label instead of a button. Tooltips are indexed in parallel,
 * so the array needs at least as many entries as instrumentTypes. For {Line, _, Arc} the bar gets
 * a Line button sending new#Line, a spacer, and an Arc button sending new#Arc. A bar passed in is
 * extended and made non-floatable.
 */
public static JToolBar createInstrumentBar(String[] instrumentTypes,String[] instrumentTooltips, SGraphicsManager manager,String objectFactory,JToolBar instrumentBar)
{
	
	if(instrumentBar==null) instrumentBar=new JToolBar(SwingConstants.HORIZONTAL);
    instrumentBar.setFloatable(false);
	
	
	for(int i=0;i<instrumentTypes.length;i++)
	{
		if(instrumentTypes[i].equals("_"))
			instrumentBar.add(new JLabel("    "));
		else
		{
			JButton btnAux;
			btnAux=new JButton();
			btnAux.setIcon(getObjectIcon(instrumentTypes[i],objectFactory));
			btnAux.setToolTipText(instrumentTooltips[i]);
				
			btnAux.addActionListener(new InstrumentAction(manager,"new#" + instrumentTypes[i]));
			instrumentBar.add(btnAux);
		}
     }
	return instrumentBar;
}


public static JToolBar createStandartBar(SGraphicsManager manager)
{

    JToolBar standartBar=new JToolBar(SwingConstants.HORIZONTAL);
	
	JButton btnAux;
	
	btnAux= new JButton();
	// The image path is resolved on the classpath through the manager's class.
	btnAux.setIcon(new ImageIcon(manager.getClass().getResource("/com/zenbetro/cad/imgs/freePointer.gif")));
    btnAux.setToolTipText("Free Pointer");
	btnAux.addActionListener(new InstrumentAction(manager,"freePointer"));
	standartBar.add(btnAux);
	
    return standartBar;
}

}
