/*
 * Dialog for choosing one horizontal and one vertical alignment from two groups of checkboxes,
 * each option shown beside an icon. jbInit builds the layout and both option panels. The OK
 * handler turns each group's selected box into an index stored in alignHoriz and alignVerti, while
 * Cancel or Esc sets both to -1. Each group holds a hidden box first, so the visible choices map
 * to indices 1 to 3. The fields keep the result after the dialog is disposed.
 */
package com.zenbetro.cad.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class AlignDialog extends JDialog {
  /**
   * Adding the checkboxes to a ButtonGroup makes selection exclusive within each group.
   */
  ButtonGroup alignHorizGroup = new ButtonGroup();
  ButtonGroup alignVertGroup = new ButtonGroup();
  /**
   * Result indices: 1 to 3 for the visible choices in group order, 0 if the hidden box is
   * selected, and -1 after cancel. They are left unchanged when no box is selected.
   */
  int alignHoriz = 0;
  int alignVerti = 0;

  public AlignDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // If building the components throws, the trace is printed and pack is skipped, so the dialog
    // is left partly built.
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    // One constraints object is reused for every add below. Fields set for one component carry
    // over to the next unless reset, so the order of assignments matters.
    GridBagConstraints c = new GridBagConstraints();
    JPanel main = new JPanel(new BorderLayout());


    JPanel buttonPanel = new JPanel(new GridBagLayout());
    JButton okButton = new JButton(SGraphicsObject.res.getString(
        "Button_OK_Label"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // ButtonGroup enumerates its buttons in the order they were added, so i is the position in
        // the group: hidden box 0, Left 1, Center 2, Right 3. For example, with Center selected
        // the loop stops at i = 2.
        Enumeration en = alignHorizGroup.getElements();
        int i = 0;

        while (en.hasMoreElements()) {
          JCheckBox o = (JCheckBox) en.nextElement();

          if (o.isSelected()) {
            alignHoriz = i;
            break;
          }

          i++;
        }

        // The vertical group is scanned the same way: Top 1, Center 2, Bottom 3.
        en = alignVertGroup.getElements();
        i = 0;

        while (en.hasMoreElements()) {
          JCheckBox o = (JCheckBox) en.nextElement();

          if (o.isSelected()) {
            alignVerti = i;
            break;
          }

          i++;
        }

        // Closes the dialog. When it was shown modally, this returns control to the code that
        // showed it, with the result fields already set.
        dispose();
      }
    });
    okButton.setPreferredSize(new Dimension(87, 30));
    // Enter triggers OK while the dialog has focus.
    getRootPane().setDefaultButton(okButton);

    JButton cancelButton = new JButton(SGraphicsObject.res.getString(
        "Button_Cancle_Label"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Setting both fields to -1 marks the dialog as cancelled.
        alignVerti = alignHoriz = -1;
        dispose();
      }
    });
    cancelButton.setPreferredSize(new Dimension(87, 30));

    // 热键是Esc
    Action cancelKeyAction = new AbstractAction() {
      // The event source is the cancel button, whose maps hold the binding, so Esc runs the same
      // cancel path as a click.
      public void actionPerformed(ActionEvent e) {
        ( (JButton) e.getSource()).doClick();
      }
    };
    KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke('\u001b');
    // WHEN_IN_FOCUSED_WINDOW lets the key fire whichever component in the dialog has focus.
    InputMap inputMap = cancelButton.getInputMap(JComponent.
                                                 WHEN_IN_FOCUSED_WINDOW);
    ActionMap actionMap = cancelButton.getActionMap();
    if (inputMap != null && actionMap != null) {
      inputMap.put(cancelKeyStroke, "cancel");
      actionMap.put("cancel", cancelKeyAction);
    }

    // OK and Cancel sit in columns 1 and 2 with a 7-pixel left gap. The panel is placed east in
    // the south area, so the buttons sit at the right.
    c.gridx = 1;
    c.gridy = 0;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(5, 7, 0, 0);
    buttonPanel.add(okButton, c);
    c.gridx = 2;
    c.gridy = 0;
    buttonPanel.add(cancelButton, c);
    JPanel align = new JPanel(new GridBagLayout());
    JPanel imgpn1 = new JPanel(new BorderLayout());
    imgpn1.add(new JLabel(SGraphicsObject.res.getString("Alignment"),
                          SwingConstants.CENTER), BorderLayout.CENTER);
    imgpn1.setBorder(  BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(
        EtchedBorder.RAISED),
                            BorderFactory.createEmptyBorder(10, 0, 10, 0)));

    JPanel center = new JPanel(new BorderLayout());
    center.add(align, BorderLayout.CENTER);
    center.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    JPanel south = new JPanel(new BorderLayout());
    south.add(buttonPanel, BorderLayout.EAST);
    south.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 11));

    this.getContentPane().add(main);
    main.add(center, BorderLayout.CENTER);
    main.add(south, BorderLayout.SOUTH);
    // Clears the insets left over from the button panel before the alignment panel is laid out.
    c.insets = new Insets(0, 0, 0, 0);

    // The title label spans both columns of row 0 and takes all extra space (weights 1), so it
    // stretches when the dialog grows.
    c.gridheight = 1;
    c.gridwidth = 2;
    c.fill = GridBagConstraints.BOTH;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0d;
    c.weighty = 1.0d;
    align.add(imgpn1, c);
    c.gridwidth = 1;

    // Row 1 holds the two option panels side by side at their preferred size (fill NONE, weights
    // 0). The horizontal panel is anchored top-left in column 0.
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 0.0d;
    c.weighty = 0.0d;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(10, 0, 10, 10);
    align.add(generateAlignHorizPanel(), c);

    c.gridheight = 1;
    c.insets = new Insets(10, 10, 10, 0);
    // The vertical panel is anchored top-right in column 1. Gridwidth 1 and fill NONE carry over
    // from the previous add.
    c.gridx = 1;
    c.gridy = 1;
    c.weightx = 0.0d;
    c.weighty = 0.0d;
    c.anchor = GridBagConstraints.NORTHEAST;
    align.add(generateAlignVertiPanel(), c);
  }

  private JPanel generateAlignHorizPanel() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    // This box is never added to the panel. It is added first to the group and is passed to the
    // listener shared by the three visible boxes.
    final JCheckBox cbDumbH = new JCheckBox();
    ResizeDialog.CBoxListener cbHListener = new ResizeDialog.CBoxListener(cbDumbH);

    JPanel aHorizPanel = new JPanel(layout);
    aHorizPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
        SGraphicsObject.res.getString("Align_Horiz"),
        TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));



    //Left
    final JCheckBox cbHorizLeft = new JCheckBox(SGraphicsObject.res.getString(
        "Align_Left"));
    cbHorizLeft.addMouseListener(cbHListener);
    cbHorizLeft.addKeyListener(cbHListener);
    cbHorizLeft.setHorizontalAlignment(SwingConstants.LEFT);

    //Center
    final JCheckBox cbHorizCenter = new JCheckBox(SGraphicsObject.res.getString(
        "Align_Center"));
    cbHorizCenter.addMouseListener(cbHListener);
    cbHorizCenter.addKeyListener(cbHListener);
    cbHorizCenter.setHorizontalAlignment(SwingConstants.CENTER);

    //Right
    final JCheckBox cbHorizRight = new JCheckBox(SGraphicsObject.res.getString(
        "Align_Right"));
    cbHorizRight.addMouseListener(cbHListener);
    cbHorizRight.addKeyListener(cbHListener);
    cbHorizRight.setHorizontalAlignment(SwingConstants.RIGHT);

    ImageIcon img = new ImageIcon(getClass().getResource(
        "/com/zenbetro/cad/imgs/alignhoriz_1left.gif"));
    final JLabel labelHorizLeft = new JLabel(img, SwingConstants.LEFT);
    img = new ImageIcon(getClass().getResource(
        "/com/zenbetro/cad/imgs/alignhoriz_2center.gif"));
    final JLabel labelHorizCenter = new JLabel(img, SwingConstants.CENTER);
    img = new ImageIcon(getClass().getResource(
        "/com/zenbetro/cad/imgs/alignhoriz_3right.gif"));
    final JLabel labelHorizRight = new JLabel(img, SwingConstants.RIGHT);

    // The insertion order fixes the indices the OK handler reads, so the hidden box must stay
    // first and Left, Center, Right must stay in this order.
    alignHorizGroup.add(cbDumbH);
    alignHorizGroup.add(cbHorizLeft);
    alignHorizGroup.add(cbHorizCenter);
    alignHorizGroup.add(cbHorizRight);



    // offH and offV pad the panel's outer edges, and offBw separates each icon from its checkbox.
    int offH = 7;
    int offV = 7;
    int offBw = 11;

    // Three rows, each with the icon in column 0 and its checkbox in column 1. The top row is
    // anchored north, the middle centred and the bottom south. Only the first and last rows get
    // padding on their outer edge.
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(offV, offH, 0, 0);
    c.anchor = GridBagConstraints.NORTH;
    aHorizPanel.add(labelHorizLeft, c);

    c.gridx++;
    c.insets = new Insets(offV, offBw, 0, offH);
    c.anchor = GridBagConstraints.NORTHWEST;
    aHorizPanel.add(cbHorizLeft, c);

    c.gridx = 0;
    c.gridy++;
    c.insets = new Insets(0, offH, 0, 0);
    c.anchor = GridBagConstraints.CENTER;
    aHorizPanel.add(labelHorizCenter, c);

    c.gridx++;
    c.insets = new Insets(0, offBw, 0, offH);
    c.anchor = GridBagConstraints.WEST;
    aHorizPanel.add(cbHorizCenter, c);

    c.gridx = 0;
    c.gridy++;
    c.insets = new Insets(0, offH, offV, 0);
    c.anchor = GridBagConstraints.SOUTH;
    aHorizPanel.add(labelHorizRight, c);

    c.gridx++;
    c.insets = new Insets(0, offBw, offV, offH);
    c.anchor = GridBagConstraints.SOUTHWEST;
    aHorizPanel.add(cbHorizRight, c);

    // Each row's height is the taller of its icon's and its checkbox's preferred heights.
    int[] heighs = new int[3];
    int h1 = labelHorizLeft.getPreferredSize().height;
    int h2 = cbHorizLeft.getPreferredSize().height;
    heighs[0] = (h1 > h2) ? h1 : h2;
    h1 = labelHorizCenter.getPreferredSize().height;
    h2 = cbHorizCenter.getPreferredSize().height;
    heighs[1] = (h1 > h2) ? h1 : h2;
    h1 = labelHorizRight.getPreferredSize().height;
    h2 = cbHorizRight.getPreferredSize().height;
    heighs[2] = (h1 > h2) ? h1 : h2;

    // 取heighs中的最大值
    int max = heighs[0];
    for (int i = 0; i < heighs.length; i++) {
      if (max < heighs[i])
        max = heighs[i];
    }
    // Adds 10 pixels and sets all three minimum row heights to that value, so the rows are evenly
    // spaced. For example, an icon of 16 and a box of 23 in every row gives 33 for each row.
    max += 10;
    layout.rowHeights = new int[] {
        max, max, max}
        ;

    return aHorizPanel;
  }

  private JPanel generateAlignVertiPanel() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    final JCheckBox cbDumbV = new JCheckBox();
    // Uses the same hidden-box arrangement as the horizontal panel.
    ResizeDialog.CBoxListener cbVListener = new ResizeDialog.CBoxListener(cbDumbV);
    //Top
    final JCheckBox cbVertTop = new JCheckBox(SGraphicsObject.res.getString(
        "Align_Top"));

    cbVertTop.addMouseListener(cbVListener);
    cbVertTop.addKeyListener(cbVListener);
    cbVertTop.setHorizontalAlignment(SwingConstants.LEFT);
    cbVertTop.setVerticalAlignment(SwingConstants.TOP);

    //Center
    final JCheckBox cbVertCenter = new JCheckBox(SGraphicsObject.res.getString(
        "Align_Center"));
    cbVertCenter.addMouseListener(cbVListener);
    cbVertCenter.addKeyListener(cbVListener);
    cbVertCenter.setHorizontalAlignment(SwingConstants.LEFT);
    cbVertCenter.setVerticalAlignment(SwingConstants.CENTER);

    //Bottom
    final JCheckBox cbVertBottom = new JCheckBox(SGraphicsObject.res.getString(
        "Align_Bottom"));
    cbVertBottom.addMouseListener(cbVListener);
    cbVertBottom.addKeyListener(cbVListener);
    cbVertBottom.setHorizontalAlignment(SwingConstants.LEFT);
    cbVertBottom.setVerticalAlignment(SwingConstants.BOTTOM);

    ImageIcon img = new ImageIcon(getClass().getResource(
        "/com/zenbetro/cad/imgs/alignvert_1top.gif"));
    final JLabel labelVertTop = new JLabel(img);
    labelVertTop.setVerticalAlignment(SwingConstants.TOP);
    img = new ImageIcon(getClass().getResource(
        "/com/zenbetro/cad/imgs/alignvert_2center.gif"));
    final JLabel labelVertCenter = new JLabel(img);
    labelVertCenter.setVerticalAlignment(SwingConstants.CENTER);
    img = new ImageIcon(getClass().getResource(
        "/com/zenbetro/cad/imgs/alignvert_3bottom.gif"));
    final JLabel labelVertBottom = new JLabel(img);
    labelVertBottom.setVerticalAlignment(SwingConstants.BOTTOM);

    // This order gives Top 1, Center 2 and Bottom 3 to the OK handler.
    alignVertGroup.add(cbDumbV);
    alignVertGroup.add(cbVertTop);
    alignVertGroup.add(cbVertCenter);
    alignVertGroup.add(cbVertBottom);

    JPanel aVertPanel = new JPanel(layout);
    aVertPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
        SGraphicsObject.res.getString("Align_Vert"),
        TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));

    int offH = 7;
    int offV = 7;
    int offBw = 11;

    // Uses the same three-row icon and checkbox grid, insets and anchors as the horizontal panel.
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(offV, offH, 0, 0);
    c.anchor = GridBagConstraints.NORTH;
    aVertPanel.add(labelVertTop, c);

    c.gridx++;
    c.insets = new Insets(offV, offBw, 0, offH);
    c.anchor = GridBagConstraints.NORTHWEST;
    aVertPanel.add(cbVertTop, c);

    c.gridx = 0;
    c.gridy++;
    c.insets = new Insets(0, offH, 0, 0);
    c.anchor = GridBagConstraints.CENTER;
    aVertPanel.add(labelVertCenter, c);

    c.gridx++;
    c.insets = new Insets(0, offBw, 0, offH);
    c.anchor = GridBagConstraints.WEST;
    aVertPanel.add(cbVertCenter, c);

    c.gridx = 0;
    c.gridy++;
    c.insets = new Insets(0, offH, offV, 0);
    c.anchor = GridBagConstraints.SOUTH;
    aVertPanel.add(labelVertBottom, c);

    c.gridx++;
    c.insets = new Insets(0, offBw, offV, offH);
    c.anchor = GridBagConstraints.SOUTHWEST;
    aVertPanel.add(cbVertBottom, c);

    // Row heights are computed as in the horizontal panel: the tallest row plus 10, applied to all
    // three rows.
    int[] heighs = new int[3];
    int h1 = labelVertTop.getPreferredSize().height;
    int h2 = cbVertTop.getPreferredSize().height;
    heighs[0] = (h1 > h2) ? h1 : h2;
    h1 = labelVertCenter.getPreferredSize().height;
    h2 = cbVertCenter.getPreferredSize().height;
    heighs[1] = (h1 > h2) ? h1 : h2;
    h1 = labelVertBottom.getPreferredSize().height;
    h2 = cbVertBottom.getPreferredSize().height;
    heighs[2] = (h1 > h2) ? h1 : h2;
    // 取heighs中的最大值
    int max = heighs[0];
    for (int i = 0; i < heighs.length; i++) {
      if (max < heighs[i])
        max = heighs[i];
    }
    max += 10;
    layout.rowHeights = new int[] {
        max, max, max}
        ;

    return aVertPanel;
  }
}
