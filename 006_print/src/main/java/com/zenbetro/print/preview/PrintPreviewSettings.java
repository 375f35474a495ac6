/*
 * Mutable holder for the PrintPreview dialog's title, preview, zoom limits, toolbar icons and
 * tips, and extra actions. PrintPreview reads it at construction and on each zoom click, and fills
 * in null icons and empty tips itself.
 */
package com.zenbetro.print.preview;

import javax.swing.Action;
import javax.swing.Icon;

public class PrintPreviewSettings {
	
	private String title;
	
	private PageablePreview preview;
	
	private String zoomInButtonTip;
	private String zoomOutButtonTip;

	private Icon zoomInIcon;
	private Icon zoomOutIcon; 
	
	/**
	 * With these defaults, starting at 1.0, the zoom buttons reach 0.25, 0.5, 1.0 and 2.0.
	 */
	private double zoomMultiplier = 2;
	
	private double minZoom = 0.25d;
	
	private double maxZoom = 2.0d;
	
	private Action[] actions; 
	
	/**
	 * Leaves preview null, which PrintPreview rejects, so setPreview must be called before the
	 * dialog is built.
	 */
	public PrintPreviewSettings() {}
	
	public PrintPreviewSettings(String title, PageablePreview preview ) {
		setTitle(title);
		setPreview(preview);
	}

	public Action[] getActions() {
		return actions;
	}

	public String getZoomInButtonTip() {
		return zoomInButtonTip;
	}

	public Icon getZoomInIcon() {
		return zoomInIcon;
	}

	public String getZoomOutButtonTip() {
		return zoomOutButtonTip;
	}

	public Icon getZoomOutIcon() {
		return zoomOutIcon;
	}
	/**
	 * These appear on the toolbar ahead of the zoom buttons, copied element by element when the
	 * dialog is built.
	 */
	public void setActions(Action[] actions) {
		this.actions = actions;
	}

	public void setZoomInButtonTip(String buttonTip) {
		this.zoomInButtonTip = buttonTip;
	}
	
	public void setZoomInIcon(Icon icon) {
		this.zoomInIcon = icon;
	}

	public void setZoomOutButtonTip(String buttonTip) {
		this.zoomOutButtonTip =buttonTip;
	}
	
	public void setZoomOutIcon(Icon icon) {
		this.zoomOutIcon = icon;
	}
	
	public PageablePreview getPreview() {
		return preview;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setPreview(PageablePreview preview) {
		this.preview = preview;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public double getZoomMultiplier() {
		return zoomMultiplier;
	}
	
	public void setZoomMultiplier(double multiplier) {
		this.zoomMultiplier = multiplier;
	}
	
	public double getMaxZoom() {
		return maxZoom;
	}
	
	public double getMinZoom() {
		return minZoom;
	}
	
	public void setMaxZoom(double maxZoom) {
		this.maxZoom = maxZoom;
	}
	
	public void setMinZoom(double minZoom) {
		this.minZoom = minZoom;
	}
}
