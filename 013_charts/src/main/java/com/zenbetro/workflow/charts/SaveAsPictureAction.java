package com.zenbetro.workflow.charts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Base of the "save as picture" actions. The subclasses put a Printable under the target key,
 * set the image size and call performCustomAction of this class, which asks for an image file
 * (with a preview of the chosen file) and saves the target, printed on one page, into it.
 */
public abstract class SaveAsPictureAction extends ServerAccessCheckTreeAction {

	private Frame owner;

	private Dimension imageSize;

	private JFileChooser fileChooser;

	private FileNameExtensionFilter pngFilter = new FileNameExtensionFilter(
			Messages.getString("SaveAsPictureAction.PNG_image_2"), new String[] {"png"}); //$NON-NLS-1$ //$NON-NLS-2$

	private FileNameExtensionFilter jpegFilter = new FileNameExtensionFilter(
			Messages.getString("SaveAsPictureAction.JPEG_image_3"), new String[] {"jpg", "jpeg"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public SaveAsPictureAction(String name, Icon icon, Frame owner, RegetTimerTask timer) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, name);
		this.owner = owner;
		setTimerTask(timer);
	}

	public void setImageSize(Dimension imageSize) {
		this.imageSize = imageSize;
	}

	/**
	 * The chooser is made once, so it opens again in the folder last used.
	 */
	protected JFileChooser getFileChooser() {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setDialogTitle(Messages.getString("SaveAsPictureAction.Save_as_picture_1")); //$NON-NLS-1$
			fileChooser.setAccessory(new ImageFilePreviewer(fileChooser, owner));
			fileChooser.addChoosableFileFilter(pngFilter);
			fileChooser.addChoosableFileFilter(jpegFilter);
			fileChooser.setFileFilter(pngFilter);
		}
		return fileChooser;
	}

	protected void performCustomAction(ActionEvent e) {
		Object target = getValue("com.zenbetro.ui.BaseAction.target"); //$NON-NLS-1$
		if (!(target instanceof Printable) || imageSize == null)
			return;
		JFileChooser chooser = getFileChooser();
		if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		// The format follows the file's extension; a name without a known one gets the extension
		// of the chosen filter.
		String format = "png"; //$NON-NLS-1$
		String name = file.getName().toLowerCase();
		if (jpegFilter.accept(file) && !file.isDirectory())
			format = "jpg"; //$NON-NLS-1$
		else if (!name.endsWith(".png")) { //$NON-NLS-1$
			if (chooser.getFileFilter() == jpegFilter)
				format = "jpg"; //$NON-NLS-1$
			file = new File(file.getPath() + "." + format); //$NON-NLS-1$
		}
		BufferedImage image = new BufferedImage(imageSize.width, imageSize.height,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setColor(Color.white);
			g.fillRect(0, 0, imageSize.width, imageSize.height);
			// Without a page format the target prints itself whole, on one page.
			((Printable) target).print(g, null, 0);
			ImageIO.write(image, format, file);
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(owner,
					Messages.getString("SaveAsPictureAction.Unable_to_save_picture_4") + " " + file.getPath(), //$NON-NLS-1$ //$NON-NLS-2$
					Messages.getString("SaveAsPictureAction.Error_5"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		} finally {
			g.dispose();
		}
	}
}
