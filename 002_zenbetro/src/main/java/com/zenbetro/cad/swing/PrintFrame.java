/*
 * Modal print preview dialog whose scroll pane holds a PrintPanel sized from the shared
 * PrintManager's page format and page grid, with print, page setup and cancel buttons above it.
 * init_print_panel reads the imageable page size, subtracts the printable component's header
 * height, and copies the page counts and printable component into the panel. Page setup reopens
 * the format dialog and reruns that sizing so the preview follows the new format. Print delegates
 * to PrintManager, and cancel disposes the dialog.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.interfaces.InterfaceManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A popup frame used to display print previews
 * 
 */
public class PrintFrame extends JDialog {

    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes");

    private GridBagLayout gridBagL = new GridBagLayout();

    private GridLayout gridL = new GridLayout();

    private PrintPanel print_panel = new PrintPanel();

    private JPanel btn_panel = new JPanel();

    private JScrollPane scr_panel = new JScrollPane();

    private JButton print = new JButton(res.getString("PrintButton"));

    private JButton pageSetup = new JButton(res.getString("PageSetupButton"));

    private JButton cancel = new JButton(res.getString("Button_Cancle_Label"));

    public PrintFrame(JFrame owner) {
        super(owner, res.getString("PrintPreview"), true);
        initFrame();
        pack();
        InterfaceManager.centerFrameOnScreen(this);
    }

    private void init_print_panel() {
        PrintManager pM = PrintManager.instance();
        PageFormat pf = pM.getPageFormat();
        int px = pM.getPagesX();
        int py = pM.getPagesY();
        // PrintManager must already hold a printable component before this dialog is built, since
        // the header height is read from it.
        int headerH = pM.getPrintableComponent().getHeaderHeight();
        int pw = (int) (pf.getImageableWidth());
        // Each page tile is the imageable size minus the header band; imageable 468x648 with a
        // 20-pixel header gives 468x628 tiles, so a 2x3 grid wants 946x1894 including the 10-pixel
        // margin.
        int ph = (int) (pf.getImageableHeight()) - headerH;

        print_panel.setBackground(Color.white);
        print_panel.setPreferredSize(new Dimension(px * pw + 10, py * ph + 10));
        print_panel.pX = px;
        print_panel.pY = py;
        // The panel reads these public fields when painting objects and the page grid.
        print_panel.printed = pM.getPrintableComponent();
    }

    public void initFrame() {

        // pack() in the constructor later resizes the dialog from its preferred sizes, replacing
        // this fixed size.
        this.setSize(840, 562);

        scr_panel.getViewport().setView(print_panel);
        init_print_panel();

        print.setBackground(SystemColor.info);
        print.setFont(new Font("Monospaced", Font.PLAIN, 12));
        print.setBorder(BorderFactory.createEtchedBorder());

        pageSetup.setBackground(SystemColor.info);
        pageSetup.setFont(new Font("Monospaced", Font.PLAIN, 12));
        pageSetup.setBorder(BorderFactory.createEtchedBorder());

        cancel.setBackground(SystemColor.info);
        cancel.setFont(new Font("Monospaced", Font.PLAIN, 12));
        cancel.setBorder(BorderFactory.createEtchedBorder());

        btn_panel.setLayout(gridL);
        btn_panel.add(print, null);
        btn_panel.add(pageSetup, null);
        btn_panel.add(cancel, null);

        Container cont = this.getContentPane();
        cont.setLayout(gridBagL);
        cont.add(scr_panel);
        cont.add(btn_panel);
        // Buttons sit in row 0, anchored west without stretching; the scroll pane fills row 1 and
        // takes all extra vertical space through weighty 1.0.
        cont.add(btn_panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        cont.add(scr_panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        print.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PrintManager.instance().printPrintable();
            }
        });

        pageSetup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PrintManager.instance().openPageFormatDialog();
                // Resizing after the format dialog returns keeps the preview's preferred size and
                // page grid in step; setting the view again makes the viewport pick up the new
                // size.
                init_print_panel();
                print_panel.invalidate();
                print_panel.repaint();
                scr_panel.getViewport().setView(print_panel);
            }
        });

        cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disposing ends the modal wait inside openPrintPreview's setVisible call.
                PrintFrame.this.dispose();
            }
        });
    }

    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
    }

}
