/*
 * Modal dialog that shows the PageablePreview from its settings in a scroll pane, with a status
 * label below and a toolbar above. Construction fills in default zoom icons and tips and builds
 * the toolbar from the user's actions plus zoom in and zoom out. Only then does it initialize the
 * preview, so the status label is already linked when the preview writes its page count. Each zoom
 * step multiplies or divides the preview scale by the settings' multiplier, within the min and max
 * zoom.
 */
package com.zenbetro.print.preview;

import com.zenbetro.print.Messages;
import com.zenbetro.ui.ToolbarManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class PrintPreview extends JDialog {

	PrintPreviewSettings settings; 
	BorderLayout borderLayout = new BorderLayout();
	JScrollPane scrollPane = new JScrollPane();
	JToolBar toolBar = new JToolBar();
	ToolbarManager toolBarManager;
	
	JButton zoomInButton = new JButton();
	JButton zoomOutButton = new JButton();
	JPanel previewPanel = new JPanel();
	BorderLayout previewPanelBorderLayout = new BorderLayout();
	JLabel statusLabel = new JLabel();

	public PrintPreview(Frame owner, PrintPreviewSettings settings) {
		// The title is read null-safely because super must run before settings can be checked and
		// rejected.
		super(owner, settings!=null?settings.getTitle():null, true);
		
		if (settings==null) throw new IllegalArgumentException("Settings missing.");
		if (settings.getPreview()==null) throw new IllegalArgumentException("Preview missing.");

		this.settings = settings;
		this.settings.getPreview().setStatusLabel(statusLabel);
		
		// Errors during setup are printed and the dialog is still constructed.
		try {
			init();
			this.settings.getPreview().init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void init() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		//load default icons or use user defined icons
		if (settings.getZoomInIcon()==null)
			settings.setZoomInIcon(new ImageIcon(getClass().getResource("/org/javalobby/icons/20x20/MagnifyPlus.gif"))); //$NON-NLS-1$
		if (settings.getZoomOutIcon()==null) 
			settings.setZoomOutIcon(new ImageIcon(getClass().getResource("/org/javalobby/icons/20x20/MagnifyMinus.gif"))); //$NON-NLS-1$
			
		// A null or empty tip is replaced by the localized default.
		if (settings.getZoomInButtonTip()==null || settings.getZoomInButtonTip().length()==0) 
			settings.setZoomInButtonTip(Messages.getString("PrintPreview.Zoom_in_5")); //$NON-NLS-1$ 
		if (settings.getZoomOutButtonTip()==null || settings.getZoomOutButtonTip().length()==0) 
			settings.setZoomOutButtonTip(Messages.getString("PrintPreview.Zoom_out_6")); //$NON-NLS-1$ 
			
		getContentPane().setLayout(borderLayout);

		previewPanel.setLayout(previewPanelBorderLayout);
		
		//register preview in the scroll pane
		scrollPane.getViewport().add(settings.getPreview());
		
		// add the scrollpane and statuslabel
		previewPanel.add(scrollPane, BorderLayout.CENTER);
		previewPanel.add(statusLabel, BorderLayout.SOUTH);
		
		getContentPane().add(previewPanel, BorderLayout.CENTER);

		//
		// init and add the actions to the toolbar
		//
		
		Action[] actions;
		if (settings.getActions()!=null) {
			// With two user actions the length is 5: user actions at 0 and 1, null at 2, zoom in
			// at 3 and zoom out at 4. Without user actions only the two zoom slots exist.
			actions = new Action[settings.getActions().length+3];
			for (int i = 0; i < actions.length-3; i++) {
				actions[i] = settings.getActions()[i];
			}
			actions[actions.length-3] = null;
		} else {
			actions = new Action[2];
		}
		
		actions[actions.length-2] = new AbstractAction(settings.getZoomInButtonTip(),settings.getZoomInIcon()) {
			public void actionPerformed(ActionEvent e) {
				double zoom = settings.getPreview().getScale();
				zoom *= settings.getZoomMultiplier();
				// Bounds are inclusive: with multiplier 2 and max 2.0, a scale of 1.0 zooms to
				// 2.0, but the next step to 4.0 is ignored and the scale stays put.
				if (zoom>settings.getMaxZoom() || zoom<settings.getMinZoom()) return;
				settings.getPreview().setScale(zoom);
				invalidate();
	   		repaint();
			}
		};
		
		actions[actions.length-1] = new AbstractAction(settings.getZoomOutButtonTip(),settings.getZoomOutIcon()) {
			public void actionPerformed(ActionEvent e) {
				double zoom = settings.getPreview().getScale();
				zoom /= settings.getZoomMultiplier();
				if (zoom>settings.getMaxZoom() || zoom<settings.getMinZoom()) return;
				settings.getPreview().setScale(zoom);
				invalidate();
	   		repaint();
			}
		};

		toolBarManager = new ToolbarManager(toolBar, actions);
		for (int i = 0; i < actions.length; i++) {
			// The null slot is skipped here.
			if (actions[i]!=null) actions[i].setEnabled(true);
		}
    
		getContentPane().add(toolBar, BorderLayout.NORTH);
		setSize(new Dimension(800,600));
		validate();
	}
}
