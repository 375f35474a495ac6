/*
 * Builds a white print header and footer: a top row with the company name on the left and a page
 * label on the right, a middle band with the logo image beside the title and project lines, and a
 * bottom row with author and date. The setters only store strings in fields, and nothing on screen
 * changes until RefreshTexts copies them into the labels and lays the panel out again. paint then
 * draws two black rules, one under the top row and one under the middle band. The texts built in
 * jbInit come from the still-empty fields, so the page, author, date and project labels first show
 * just ": ".
 */
package com.zenbetro.interfaces;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PrintLogoPanel extends JPanel
{
    /**
     * Every text field starts as "" rather than null, so the concatenations in jbInit and
     * RefreshTexts yield strings like ": " instead of "null: null".
     */
    private String CompanyName = "";
    private String Title = "";
    private String CurDate = "";
    private String Author = "";
    private String pageNumber = "";
    private String ProjectName = "";

    /**
     * Caption texts that RefreshTexts puts in front of the matching values, joined by ": ".
     */
    private String ProjectLabelText = "";
    private String pageLabelText = "";
    private String dateLabelText = "";
    private String AuthorLabelText = "";

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel NorthPanel = new JPanel();
    JPanel CenterPanel = new JPanel();
    JPanel SouthPanel = new JPanel();
    JLabel LogoLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel CompanyPanel = new JPanel();
    BorderLayout companyPanelLayout = new BorderLayout();
    JPanel PagePanel = new JPanel();
    BorderLayout pagePanelLayout = new BorderLayout();
    GridBagLayout northLayout = new GridBagLayout();
    JLabel CompanyNameLabel = new JLabel();
    JLabel PageLabel = new JLabel();
    JPanel AuthorPanel = new JPanel();
    JPanel DatePanel = new JPanel();
    JLabel AuthorLabel = new JLabel();
    JLabel DateLabel = new JLabel();
    JPanel TitlePanel = new JPanel();
    JLabel TitleLabel = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    ImageIcon LogoIcon;
    BorderLayout authorLayout = new BorderLayout();
    BorderLayout dateLayout = new BorderLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel ProjectNameLabel = new JLabel();

    /**
     * Constructor for the PrintLogoPanel object
     */
    public PrintLogoPanel()
    {
        // Any exception from jbInit is only printed, and the panel keeps whatever was built up to
        // that point.
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * This method sets up the GUI
     * @exception Exception problems initializing the panel
     */
    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        LogoLabel.setText("");
        // The image is looked up relative to this class's package through the class loader, so it
        // has to be packaged beside the class.
        LogoIcon = new ImageIcon(getClass().getResource("images/logo.gif"));
        LogoLabel.setIcon(LogoIcon);
        CenterPanel.setLayout(borderLayout2);
        NorthPanel.setLayout(northLayout);
        CompanyNameLabel.setText(CompanyName);
        InterfaceManager.changeFont(CompanyNameLabel, 2, 1);

        // pageNumber and pageLabelText are still empty here, so this shows ": " until RefreshTexts
        // runs.
        PageLabel.setText(pageLabelText + ": " + pageNumber);
        InterfaceManager.changeFont(PageLabel, 0, 2);

        SouthPanel.setLayout(gridBagLayout2);
        AuthorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        AuthorLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        AuthorLabel.setText(AuthorLabelText + ": " + Author);
        DateLabel.setText(dateLabelText + ": " + CurDate);
        ProjectNameLabel.setText(ProjectLabelText + ": " + ProjectName);
        InterfaceManager.changeFont(DateLabel, 0, 2);
        TitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        TitleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        ProjectNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        ProjectNameLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        InterfaceManager.changeFont(TitleLabel, 4, 3);
        InterfaceManager.changeFont(ProjectNameLabel, 3, 1);
        TitlePanel.setLayout(gridBagLayout1);
        NorthPanel.setBackground(Color.white);
        CompanyPanel.setBackground(Color.white);
        CompanyPanel.setLayout(companyPanelLayout);
        PagePanel.setBackground(Color.white);
        PagePanel.setLayout(pagePanelLayout);
        CenterPanel.setBackground(Color.white);
        TitlePanel.setBackground(Color.white);
        SouthPanel.setBackground(Color.white);
        AuthorPanel.setBackground(Color.white);
        DatePanel.setBackground(Color.white);
        AuthorPanel.setLayout(authorLayout);
        DatePanel.setLayout(dateLayout);

        this.add(NorthPanel, BorderLayout.NORTH);
        this.add(CenterPanel, BorderLayout.CENTER);
        this.add(SouthPanel, BorderLayout.SOUTH);
        CenterPanel.add(LogoLabel, BorderLayout.WEST);
        CenterPanel.add(TitlePanel, BorderLayout.CENTER);
        CompanyPanel.add(CompanyNameLabel, BorderLayout.CENTER);
        // Both top-row cells have weightx 1.0, so extra width is split evenly, with the company
        // name held to the left and the page label to the right.
        NorthPanel.add(CompanyPanel,
                       new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        PagePanel.add(PageLabel, BorderLayout.CENTER);
        NorthPanel.add(PagePanel,
                       new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        AuthorPanel.add(AuthorLabel, BorderLayout.CENTER);
        // The 15-pixel bottom inset leaves a gap under the author and date row.
        SouthPanel.add(AuthorPanel,
                       new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        DatePanel.add(DateLabel, BorderLayout.CENTER);
        SouthPanel.add(DatePanel,
                       new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        TitlePanel.add(TitleLabel,
                       new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // weightx 0.0 here, against 1.0 on the title row, means any spare width in TitlePanel goes
        // to the title row's column sizing.
        TitlePanel.add(ProjectNameLabel,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * setAuthor
     * @param Author String
     */
    public void setAuthor(String Author)
    {
        this.Author = Author;
    }

    /**
     * setCurDate
     * @param CurDate String
     */
    public void setCurDate(String CurDate)
    {
        this.CurDate = CurDate;
    }

    /**
     * setCompanyName
     * @param CompanyName String
     */
    public void setCompanyName(String CompanyName)
    {
        this.CompanyName = CompanyName;
    }

    /**
     * setTitle
     * @param Title String
     */
    public void setTitle(String Title)
    {
        this.Title = Title;
    }

    /**
     * setPageNumber
     * @param pageNumber String
     */
    public void setPageNumber(String pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    /**
     * setPageLabelText
     * @param pageLabelText String
     */
    public void setPageLabelText(String pageLabelText)
    {
        this.pageLabelText = pageLabelText;
    }

    /**
     * setAuthorLabelText
     * @param AuthorLabelText String
     */
    public void setAuthorLabelText(String AuthorLabelText)
    {
        this.AuthorLabelText = AuthorLabelText;
    }

    /**
     * setDateLabelText
     * @param dateLabelText String
     */
    public void setDateLabelText(String dateLabelText)
    {
        this.dateLabelText = dateLabelText;
    }

    /**
     * setProjectName
     * @param ProjectName String
     */
    public void setProjectName(String ProjectName)
    {
        this.ProjectName = ProjectName;
    }

    /**
     * setaProjectLabelName
     * @param ProjectLabelName String
     */
    public void setaProjectLabelName(String ProjectLabelName)
    {
        // Unlike the other setters, the method name here differs from the field it sets,
        // ProjectLabelText.
        this.ProjectLabelText = ProjectLabelName;
    }

    /**
     * This method sets up the text shown in the header
     */
    public void RefreshTexts()
    {
        // This is the only place the stored strings reach the labels, so callers must invoke it
        // after any setter for the change to show.
        CompanyNameLabel.setText(CompanyName);
        CompanyNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        PageLabel.setText(pageLabelText + ": " + pageNumber);
        PageLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        TitleLabel.setText(Title);

        // The project line is blanked entirely when there is no project name, whereas author, date
        // and page keep their captions even when empty. For example, "Project" with "Alpha" gives
        // "Project: Alpha", but "Project" with "" gives "". ProjectName must not be null, because
        // length is called on it.
        if (ProjectName.length() > 0)
        {
            ProjectNameLabel.setText(ProjectLabelText + ": " + ProjectName);
        }
        else
        {
            ProjectNameLabel.setText("");
        }
        AuthorLabel.setText(AuthorLabelText + ": " + Author);
        AuthorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        DateLabel.setText(dateLabelText + ": " + CurDate);
        DateLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        // New texts can change the labels' preferred sizes, so the panel is invalidated and laid
        // out again before repainting, and the rules drawn in paint then sit under the new sizes.
        invalidate();
        validate();
        this.repaint();
    }

    /**
     * @param g The graphics object used to draw on the screen
     */
    public void paint(Graphics g)
    {
        // The children paint first, so the two lines drawn afterwards lie on top of them.
        super.paint(g);
        // The first rule goes at the bottom edge of the top row. For example, a top row at y 0
        // with height 30 puts the line at y 30, spanning the full panel width.
        int y = NorthPanel.getLocation().y + NorthPanel.getSize().height;
        Color c = g.getColor();
        g.setColor(Color.black);
        g.drawLine(0, y, this.getSize().width, y);
        int y1 = CenterPanel.getLocation().y + CenterPanel.getSize().height;
        g.drawLine(0, y1, this.getSize().width, y1);
        // The caller's colour is restored so later painting with this Graphics is not left in
        // black.
        g.setColor(c);
    }
}
