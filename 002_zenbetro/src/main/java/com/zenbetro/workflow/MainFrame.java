/*
 * Builds the main window of a Swing editor with two modes, a workflow diagram editor and an
 * organization structure editor. Each mode has its own graphics manager, tree browser, toolbar and
 * split pane, and only one mode is on screen at a time. Setup registers the two object factories,
 * builds both modes, loads the organization and ends in organization mode. jMenuFileSwitchTo swaps
 * the toolbar and the center pane and sets the mode field, which getCurrentManager and
 * getCurrentActions read. A global key dispatcher sends debug keys and the current mode's
 * accelerators to their actions. Save prompts, the staff dialog, help, printing and exit with
 * logout all run from these actions.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.swing.CreationTool;
import com.zenbetro.cad.swing.SCADUtils;
import com.zenbetro.cad.swing.SGraphicsBrowser;
import com.zenbetro.cad.swing.SGraphicsManager;
import com.zenbetro.cad.swing.SGraphicsObject;
import com.zenbetro.cad.swing.Tool;
import com.zenbetro.debug.ObjCounterManager;
import com.zenbetro.interfaces.InterfaceManager;
import com.zenbetro.interfaces.JLogoPanel;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.mvc.swing.CustomizableEditDialog;
import com.zenbetro.mvc.swing.TreeTableGroupView;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsWrapper;
import com.zenbetro.params.WrapAdaptorProperty;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;
import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.utils.language.LanguageManager;
import com.zenbetro.viewer.html.SimpleViewer;
import com.zenbetro.workflow.manager.CadUI;
import com.zenbetro.workflow.swing.SGFactory;
import com.zenbetro.workflow.swing.SOrgBrowser;
import com.zenbetro.workflow.swing.SOrgFactory;
import com.zenbetro.workflow.swing.SOrgManager;
import com.zenbetro.workflow.swing.SOrgObject;
import com.zenbetro.workflow.swing.SWFManager;
import com.zenbetro.workflow.swing.SaveOnExitDialog;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class MainFrame extends JFrame {

    /**
     * Loaded once, when the class is first initialised, with the locale LanguageManager reports at
     * that moment, so a locale chosen later does not change these strings; every dialog, title and
     * tooltip text in the class is read from it by key.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes", LanguageManager.getInstance().getSelectedLocale());
    JLabel statusBar = new JLabel();
    JPanel topPanel = new JPanel();
    /**
     * Help viewer created lazily by showHelp and set back to null when its window is closing, so
     * null means the next help request builds a new viewer.
     */
    SimpleViewer htmlframe = null;

    /**
     * Read by getCurrentManager and getCurrentActions: 0 picks the workflow pieces and any other
     * value picks the organization pieces. jbInit ends by setting it to 1 through
     * jMenuFileSwitchTo.
     */
    int mode = 0; // workflow mode default. 1-organization
    // управление процессами
    SWFManager wf_manager;
    SGraphicsBrowser wf_browser;
    JToolBar wf_toolbar; // панель изобразительных средств
    JSplitPane wf_splitPane;
    /**
     * Filled by generateWorkflowActions. While in workflow mode only actions in this array answer
     * accelerator keys through processSpecialKeyEvent, so a toolbar action left out of it has no
     * shortcut.
     */
    AbstractAction workflowActions[] = null;
    // организационная структура
    SGraphicsManager org_manager;
    SGraphicsBrowser org_browser;
    JToolBar org_toolbar; // панель изобразительных средств
    JSplitPane org_splitPane;
    /**
     * Organization counterpart of workflowActions, filled by generateOrganiztActions and scanned
     * for accelerators whenever mode is not 0.
     */
    AbstractAction organiztActions[] = null;
    // константа - id фабрики объектов процессов (из которых собираются
    //  бизнес-модели)
    private String wfFactory = "WorkflowFactory";
    // id аналогичной фабрики объектов организации
    private String orgFactory = "OrganiztFactory";

    /**
     * Construct the frame
     */
    public MainFrame() {
        // Window and key events must be enabled so that processWindowEvent sees the closing event,
        // which is routed into the exit prompt.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
        try {
            // Any exception thrown during setup is only printed, so the frame is still constructed
            // even if some parts were not built.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Модификация JButton для создания кнопки тула с доработанным tooltip
     */
    private class JToolbarButton extends JButton {

        /**
         * Toolbar button whose look comes only from its Action's icon, enabled state, short
         * description and mnemonic. configurePropertiesFromAction does not call the JButton
         * version, so the Action's name is never shown as button text.
         */
        public JToolbarButton() {
            super();
        }

        public JToolbarButton(Action a) {
            super(a);
        }

        /**
         * JButton calls this whenever an Action is set. A null Action gives no icon, an enabled
         * button and no tooltip.
         */
        protected void configurePropertiesFromAction(Action a) {
            setIcon(a != null ? (Icon) a.getValue(Action.SMALL_ICON) : null);
            setEnabled(a != null ? a.isEnabled() : true);
            String tooltipTxt = a != null ? (String) a.getValue(Action.SHORT_DESCRIPTION) : null;
            // дополнить текст Tooltip'a сделанным из Action'a текстом
            if (tooltipTxt != null && a != null) {
                // The accelerator is appended to the tooltip so that the shortcut handled by
                // processSpecialKeyEvent is visible. For example, a description with Ctrl+S gets "
                // (Ctrl-S)" added. F5 with no modifiers gets " (F5)", because an empty modifier
                // text drops the dash.
                KeyStroke ks = (KeyStroke) a.getValue(Action.ACCELERATOR_KEY);
                if (ks != null) {
                    String kmod = KeyEvent.getKeyModifiersText(ks.getModifiers());
                    String kch = KeyEvent.getKeyText(ks.getKeyCode());
                    String ktxt = kmod.equals("") ? kch : kmod + "-" + kch;
                    tooltipTxt += " (" + ktxt + ")";
                }
            }
            setToolTipText(tooltipTxt);
            if (a != null) {
                // The mnemonic is optional. None of the actions built in this class set
                // MNEMONIC_KEY, so this branch only matters for actions that carry one.
                Integer i = (Integer) a.getValue(Action.MNEMONIC_KEY);
                if (i != null) {
                    setMnemonic(i.intValue());
                }
            }
        }
    }

    /**
     * Shared commands such as delete and print go through this method, so they act on whichever
     * editor is on screen at the time of the call.
     */
    private SGraphicsManager getCurrentManager() {
        return mode == 0 ? wf_manager : org_manager;
    }

    /**
     * Returns the array that processSpecialKeyEvent scans for accelerators. It is null until the
     * matching generate method has run.
     */
    private AbstractAction[] getCurrentActions() {
        return mode == 0 ? workflowActions : organiztActions;
    }

    /**
     * Spawn Save Warning and return result of user decision.
     */
    private boolean querySaveWorkflow() {
        // Returns true when the caller may discard or replace the current workflow: it was not
        // dirty, the user chose No, or chose Yes and the workflow was saved.
        if (wf_manager.isDirty()) {
            // With custom option labels, the return value is the index of the chosen label: 0 for
            // Yes, 1 for No, 2 for Cancel. These match YES_OPTION and NO_OPTION. Closing the
            // dialog without a choice gives -1.
            int query = JOptionPane.showOptionDialog(MainFrame.this,
                    res.getString("MSG_QuerySaveWorkflow"), res.getString("MSG_CAP_Warning"),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    new Object[]{res.getString("Button_Yes_Label"),
                        res.getString("Button_No_Label"), res.getString("Button_Cancel_Label")},
                    res.getString("Button_Yes_Label"));
            switch (query) {
                case JOptionPane.YES_OPTION:
                    // The organization prompt comes first, and its result is ignored, so the
                    // workflow save still runs if that prompt is cancelled. A save that was
                    // cancelled or failed leaves the workflow dirty, and then it is kept.
                    warnSaveOrganization();
                    wf_manager.command("saveWorkflowRMI");
                    // isDirty is read again after the save, so true here means the save really
                    // cleared the changes.
                    return !wf_manager.isDirty();
                case JOptionPane.NO_OPTION:
                    return true;
            }
            // Cancel and closing the dialog both land here, and callers such as New and Load then
            // leave the current workflow untouched.
            return false;
        }
        return true;
    }

    /**
     * Spawn Save Warning and save Org.
     */
    private boolean warnSaveOrganization() {
        // Tests isDataDirty, not the isDirty that the exit path checks. Yes runs saveOrganization
        // and No skips it, and both return true. False comes back only when the dialog is closed
        // without a choice.
        if (org_manager.isDataDirty()) {
            int query = JOptionPane.showOptionDialog(MainFrame.this,
                    res.getString("MSG_WarnSaveOrganizt"), res.getString("MSG_CAP_Warning"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
                    new Object[]{res.getString("Button_Yes_Label"),
                        res.getString("Button_No_Label")},
                    res.getString("Button_Yes_Label"));
            switch (query) {
                case JOptionPane.YES_OPTION:
                    org_manager.command("saveOrganization");
                    return true;
                case JOptionPane.NO_OPTION:
                    return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Create toolbar for <B>Workflow mode.</B>
     */
    private JToolBar generateWorkflowActions() {
        // Creates the workflow-mode actions, stores the ones with shortcuts in workflowActions and
        // returns the toolbar. It registers a listener on wf_manager, so wf_manager must exist
        // before this runs. Each action follows the same pattern: SHORT_DESCRIPTION becomes the
        // tooltip and ACCELERATOR_KEY is matched by processSpecialKeyEvent.
        ImageIcon image;
        AbstractAction A_SELECT; // режим Select модели процесса
        AbstractAction A_NEW; // режим add-State for model
        AbstractAction A_LINK; // режим add-Link for model
        AbstractAction A_NEW_WF; // new workflow
        AbstractAction A_LOAD_WF; // load from DB
        AbstractAction A_SAVE_WF; // save to DB
        AbstractAction A_HELP_ABOUT; //About
        AbstractAction A_HELP;// Help
        AbstractAction A_SWITCH2ORG;
        AbstractAction A_SWITCH2WF;
        AbstractAction A_PRINT; // Print current workflow.
        AbstractAction A_DELETE; // Delete current selection (shared with organization)
        AbstractAction A_EXIT;

        // FILE|CAD MODE
        image = new ImageIcon(MainFrame.class.getResource("/images/mode_wrf.gif"));
        A_SWITCH2WF = new AbstractAction("Workflow", image) {

            public void actionPerformed(ActionEvent ev) {
                jMenuFileSwitchTo(0);
            }
        };
        A_SWITCH2WF.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Switch_to_Workflow"));
        // Workflow mode is already on screen whenever this toolbar is shown, so its own switch
        // button stays disabled, and the action is also left out of workflowActions.
        A_SWITCH2WF.setEnabled(false);

        image = new ImageIcon(MainFrame.class.getResource("/images/mode_org.gif"));
        A_SWITCH2ORG = new AbstractAction("Organization", image) {

            public void actionPerformed(ActionEvent ev) {
                jMenuFileSwitchTo(1);
            }
        };
        A_SWITCH2ORG.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Switch_to_Org"));
        // F2 is also bound to the organization toolbar's switch-back action, so one key toggles
        // between modes. Only the current mode's array is searched, so the two bindings never
        // compete.
        A_SWITCH2ORG.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));

        // FILE|PRINT
        image = new ImageIcon(getClass().getResource("/images/print24.gif"));
        A_PRINT = new AbstractAction("Print", image) {

            public void actionPerformed(ActionEvent ev) {
                jMenuPrint_actionPerformed(ev);
            }
        };
        A_PRINT.putValue(Action.SHORT_DESCRIPTION, res.getString("MainFrameMenu_Print"));
        A_PRINT.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));

        // NEW workflow
        image = new ImageIcon(MainFrame.class.getResource("/images/new24.gif"));
        A_NEW_WF = new AbstractAction("New", image) {

            public void actionPerformed(ActionEvent ev) {
                // Clearing goes ahead only when querySaveWorkflow says the unsaved workflow may be
                // dropped. Cancel or a save that leaves it dirty keeps the current workflow.
                if (querySaveWorkflow()) {
                    wf_manager.command("clear");
                }
            }
        };
        A_NEW_WF.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Start_new_workflow"));
        A_NEW_WF.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));

        // LOAD RMI.
        image = new ImageIcon(MainFrame.class.getResource("/images/open24.gif"));
        A_LOAD_WF = new AbstractAction("Load", image) {

            public void actionPerformed(ActionEvent ev) {
                // Loading follows the same rule as New: the current workflow is replaced only
                // after the save prompt allows it.
                if (querySaveWorkflow()) {
                    wf_manager.command("loadWorkflowRMI");
                }
            }
        };
        A_LOAD_WF.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Load_Workflow_from_DB"));
        A_LOAD_WF.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));

        // SAVE RMI
        image = new ImageIcon(MainFrame.class.getResource("/images/save24.gif"));
        A_SAVE_WF = new AbstractAction("Save", image) {

            public void actionPerformed(ActionEvent ev) {
                // проверить сохранена ли текущия организация!
                warnSaveOrganization();
                // The organization prompt runs first, and its answer does not stop the workflow
                // save, which runs in every case.
                wf_manager.command("saveWorkflowRMI");
            }
        };
        A_SAVE_WF.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Save_Workflow_in_DB"));
        A_SAVE_WF.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));

        // FILE|EXIT
        A_EXIT = new AbstractAction("Exit") {

            public void actionPerformed(ActionEvent ev) {
                applicationExit_actionPerformed(ev);
            }
        };
        A_EXIT.putValue(Action.SHORT_DESCRIPTION, res.getString("MainFrameMenu_Exit"));
        // Alt+X takes the same exit path as closing the window, including the save dialog and the
        // logout.
        A_EXIT.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.ALT_MASK));

        // EDIT|DELETE. удаление выбранной цели
        A_DELETE = new AbstractAction("Delete") {

            public void actionPerformed(ActionEvent ev) {
                // The manager is resolved at call time, so the Delete key works on the selection
                // of whichever manager is current.
                getCurrentManager().command("delete");
            } // actionPerformed
        };
        A_DELETE.putValue(Action.SHORT_DESCRIPTION, res.getString("SGOMenu_delete"));
        A_DELETE.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

        // HELP|ABOUT
        image = new ImageIcon(getClass().getResource("/images/about24.gif"));
        A_HELP_ABOUT = new AbstractAction("About", image) {

            public void actionPerformed(ActionEvent ev) {
                jMenuHelpAbout_actionPerformed(ev);
            }
        };
        A_HELP_ABOUT.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_About_Workflow"));
        A_HELP_ABOUT.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_MASK));

        // HELP|HelpTopic
        A_HELP = new AbstractAction("Help") {

            public void actionPerformed(ActionEvent ev) {
                showHelp();
            }
        };
        // Plain F1 opens help, while Ctrl+F1 above opens the About box. KeyStroke equality
        // includes modifiers, so the two bindings never collide.
        A_HELP.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

        // ==================
        // CAD Action support
        // ==================

        image = new ImageIcon(getClass().getResource("/images/freePtr24.gif"));
        A_SELECT = new AbstractAction("FreePointer", image) {

            // Each call builds a fresh InstrumentAction that is asked to switch wf_manager to the
            // tool named freePointer.
            public void actionPerformed(ActionEvent ev) {
                (new SCADUtils.InstrumentAction(wf_manager, "freePointer")).actionPerformed(ev);
            }
        };
        A_SELECT.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Selection_mode"));
        A_SELECT.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));

        // For particular instruments
        final String[] wfInstruments = {"Container.WFState", "Link.WFTransition"};

        // wfInstruments holds the object types of the two creation tools. The prefix new# plus a
        // type names the tool passed to InstrumentAction, and the same strings are compared in the
        // toolChange listener below to pick a button, so both uses must stay equal.
        image = new ImageIcon(getClass().getResource("/images/state24.gif"));
        A_NEW = new AbstractAction("newState", image) {	// comp.state creation mode

            public void actionPerformed(ActionEvent ev) {
                (new SCADUtils.InstrumentAction(wf_manager, "new#"
                        + wfInstruments[0])).actionPerformed(ev);
            }
        };
        A_NEW.putValue(Action.SHORT_DESCRIPTION, res.getString("MainFrameMenu_Get_new_state"));
        A_NEW.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));

        image = new ImageIcon(getClass().getResource("/images/link24.gif"));
        A_LINK = new AbstractAction("newLink", image) {	// comp.transition creation mode

            public void actionPerformed(ActionEvent ev) {
                (new SCADUtils.InstrumentAction(wf_manager, "new#"
                        + wfInstruments[1])).actionPerformed(ev);
            }
        };
        A_LINK.putValue(Action.SHORT_DESCRIPTION, res.getString("MainFrameMenu_Get_new_link"));
        A_LINK.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));

        // Order in this array does not affect dispatch: processSpecialKeyEvent scans every entry
        // and fires each enabled one whose accelerator matches.
        workflowActions = new AbstractAction[]{A_SWITCH2ORG, //FKey:F2
            A_NEW_WF,
            A_LOAD_WF,
            A_SAVE_WF, A_HELP_ABOUT, A_HELP, A_SELECT,
            A_NEW, //F5
            A_LINK, //F7
            A_DELETE, // DEL
            A_EXIT, A_PRINT
        };

        // Построить тул-бар
        final JToolBar tbar = new JToolBar(JToolBar.HORIZONTAL);
        // The add order fixes the component indices: 0 and 1 are the mode buttons, 2 a separator,
        // 3 to 6 new, load, save and print, 7 a separator, 8 select, 9 new state, 10 new link. The
        // toolChange listener depends on these numbers.
        tbar.setFloatable(false);

        tbar.add(new JToolbarButton(A_SWITCH2WF));
        tbar.add(new JToolbarButton(A_SWITCH2ORG));

        tbar.addSeparator();
        tbar.add(new JToolbarButton(A_NEW_WF));
        tbar.add(new JToolbarButton(A_LOAD_WF));
        tbar.add(new JToolbarButton(A_SAVE_WF));
        tbar.add(new JToolbarButton(A_PRINT));

        tbar.addSeparator();
        tbar.add(new JToolbarButton(A_SELECT));
        tbar.add(new JToolbarButton(A_NEW));
        tbar.add(new JToolbarButton(A_LINK));

        // перевести фокус на кнопку тулбара, соответствующую активному инструменту
        wf_manager.addPropertyChangeListener("toolChange",
                new PropertyChangeListener() {

                    // Moves keyboard focus to the toolbar button of the tool that wf_manager
                    // reports as active in the toolChange event.
                    public void propertyChange(PropertyChangeEvent e) {
                        Tool t = (Tool) e.getNewValue();
                        // Any tool that is not a CreationTool counts as select mode, and focus
                        // goes to index 8, the select button.
                        if (!(t instanceof CreationTool)) {
                            // кнопка режима выбора (SELECT)
                            tbar.getComponent(8).requestFocus();
                        } else if (t instanceof CreationTool) {
                            // -1 marks an object type with no button, and the focusIdx > 0 test
                            // then skips the focus request. For example, a CreationTool for
                            // Link.WFTransition gives index 10, the new-link button.
                            int focusIdx = -1;
                            // определить нужную "кнопку"
                            String objectTyp = ((CreationTool) t).getObjectType();
                            if (objectTyp.equals(wfInstruments[0])) {
                                focusIdx = 9;
                            } else if (objectTyp.equals(wfInstruments[1])) {
                                focusIdx = 10;
                            }
                            if (focusIdx > 0) {
                                tbar.getComponent(focusIdx).requestFocus();
                            }
                        }
                    }
                });
        return tbar;
    }

    /**
     * Create toolbar for <B>Organizational structure mode.</B>
     */
    private JToolBar generateOrganiztActions() {
        // Builds the organization-mode actions and toolbar in the same pattern as the workflow
        // version. It adds a listener to org_manager's selection manager, so org_manager must
        // already exist.
        ImageIcon image;
        AbstractAction A_NEW; // New Organiz-n (Empty)
        AbstractAction A_LOAD_ORG; // Load
        AbstractAction A_SAVE_ORG; // Save RMI
        AbstractAction A_HELP_ABOUT; //About
        AbstractAction A_HELP;// Help
        AbstractAction A_DELETE; // удаление выделенного
        AbstractAction A_NEW_B2B; // добавить компонент B2B к выбранному объекту
        AbstractAction A_NEW_DEPT; // добавить элемент типа Container.Org.Department
        AbstractAction A_EXIT;
        AbstractAction A_SWITCH2ORG;
        AbstractAction A_SWITCH2WF;
        AbstractAction A_PRINT; // Print current organization map.
        AbstractAction A_EDIT_STAFF; // открытие диалога редактирования персонала

        // FILE|CAD MODE
        image = new ImageIcon(MainFrame.class.getResource("/images/mode_wrf.gif"));
        A_SWITCH2WF = new AbstractAction("SwitchWorkflow", image) {

            public void actionPerformed(ActionEvent ev) {
                jMenuFileSwitchTo(0);
            }
        };
        A_SWITCH2WF.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Switch_to_Workflow"));
        // In organization mode this F2 entry is the only one in organiztActions, so F2 switches
        // back to workflow.
        A_SWITCH2WF.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));

        image = new ImageIcon(MainFrame.class.getResource("/images/mode_org.gif"));
        A_SWITCH2ORG = new AbstractAction("Organization", image) {

            public void actionPerformed(ActionEvent ev) {
                jMenuFileSwitchTo(1);
            }
        };
        A_SWITCH2ORG.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Switch_to_Org"));
        // Organization mode is current whenever this toolbar is visible, so its own switch button
        // is disabled.
        A_SWITCH2ORG.setEnabled(false);

        // FILE|PRINT
        image = new ImageIcon(getClass().getResource("/images/print24.gif"));
        A_PRINT = new AbstractAction("Print", image) {

            public void actionPerformed(ActionEvent ev) {
                jMenuPrint_actionPerformed(ev);
            }
        };
        A_PRINT.putValue(Action.SHORT_DESCRIPTION, res.getString("MainFrameMenu_Print"));
        A_PRINT.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));

        // NEW
        image = new ImageIcon(MainFrame.class.getResource("/images/new24.gif"));
        A_NEW = new AbstractAction("New", image) {

            public void actionPerformed(ActionEvent ev) {
            }
        };
        A_NEW.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Start_new_org"));
        A_NEW.setEnabled(false);

        // LOAD
        image = new ImageIcon(MainFrame.class.getResource("/images/open24.gif"));
        A_LOAD_ORG = new AbstractAction("Load", image) {

            public void actionPerformed(ActionEvent ev) {
            }
        };
        A_LOAD_ORG.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Load_Organization"));
        A_LOAD_ORG.setEnabled(false);

        // SAVE
        image = new ImageIcon(MainFrame.class.getResource("/images/save24.gif"));
        A_SAVE_ORG = new AbstractAction("Save", image) {

            public void actionPerformed(ActionEvent ev) {
                // Saves with no prompt. The workflow save path reaches this same save through
                // warnSaveOrganization.
                org_manager.command("saveOrganization");
            }
        };
        A_SAVE_ORG.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Save_Organization"));
        A_SAVE_ORG.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));

        // FILE|EXIT
        A_EXIT = new AbstractAction("Exit") {

            public void actionPerformed(ActionEvent ev) {
                applicationExit_actionPerformed(ev);
            }
        };
        A_EXIT.putValue(Action.SHORT_DESCRIPTION, res.getString("MainFrameMenu_Exit"));
        A_EXIT.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.ALT_MASK));

        // EDIT|DELETE. удаление выбранной цели
        A_DELETE = new AbstractAction("Delete") {

            public void actionPerformed(ActionEvent ev) {
                // Same delete command as the workflow toolbar. In organization mode
                // getCurrentManager returns org_manager.
                getCurrentManager().command("delete");
            }// actionPerformed
        };
        A_DELETE.putValue(Action.SHORT_DESCRIPTION, res.getString("SGOMenu_delete"));
        A_DELETE.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

        // HELP|ABOUT
        image = new ImageIcon(MainFrame.class.getResource("/images/about24.gif"));
        A_HELP_ABOUT = new AbstractAction("About", image) {

            public void actionPerformed(ActionEvent ev) {
                jMenuHelpAbout_actionPerformed(ev);
            }
        };
        A_HELP_ABOUT.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_About_Workflow"));
        A_HELP_ABOUT.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_MASK));

        // HELP|HelpTopic
        A_HELP = new AbstractAction("Help") {

            public void actionPerformed(ActionEvent ev) {
                showHelp();
            }
        };
        A_HELP.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

        // ==================
        // CAD Action support
        // ==================		
        // For particular instruments
        final String[] orgInstruments = {"Container.Org.Department",
            "Component.Org.B2B"
        };

        image = new ImageIcon(MainFrame.class.getResource("/images/home24.gif"));
        A_NEW_DEPT = new AbstractAction("newDept", image) {

            // добавить подотдел к выбранному объекту
            public void actionPerformed(ActionEvent ev) {
                // Expects exactly one SOrgObject to be selected. The selection listener below
                // enables this action only in that case, and a disabled action is skipped both by
                // its button and by processSpecialKeyEvent.
                SOrgObject obj = (SOrgObject) org_manager.getSelectionManager().get(0);
                obj.addComponent(orgInstruments[0]);
            }
        };
        A_NEW_DEPT.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Add_subdepartment"));
        A_NEW_DEPT.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        // Starts disabled because nothing is selected yet. The selection listener turns it on.
        A_NEW_DEPT.setEnabled(false);

        image = new ImageIcon(MainFrame.class.getResource("/images/extB2B.gif"));
        A_NEW_B2B = new AbstractAction("newB2B", image) {

            // добавить компонент B2B к выбранному объекту
            public void actionPerformed(ActionEvent ev) {
                SOrgObject obj = (SOrgObject) org_manager.getSelectionManager().get(0);
                obj.addComponent(orgInstruments[1]);
            }
        };
        A_NEW_B2B.putValue(Action.SHORT_DESCRIPTION, res.getString("MainFrameMenu_Add_new_B2B"));
        A_NEW_B2B.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
        A_NEW_B2B.setEnabled(false);

        // добавление разрешено только при единственном выбранном организационном объекте
        org_manager.getSelectionManager().addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                // The event's new value is read as an Integer count. Only a count of exactly 1 can
                // enable adding, so 0 or 2 selected objects disable both actions.
                int newVal = ((Integer) e.getNewValue()).intValue();
                boolean en = newVal == 1;
                if (en) {
                    // A single selected object still disables adding when it is not an SOrgObject.
                    // This guards the cast in both add actions.
                    SGraphicsObject obj = org_manager.getSelectionManager().get(0);
                    if (!(obj instanceof SOrgObject)) // если не "организационная структурная единица" - запретить добавление.
                    {
                        en = false;
                    }
                }
                // Both add actions always share one enabled state.
                A_NEW_B2B.setEnabled(en);
                A_NEW_DEPT.setEnabled(en);
            }
        });

        image = new ImageIcon(MainFrame.class.getResource("/images/staff24.gif"));
        A_EDIT_STAFF = new AbstractAction("editStaff", image) {
            public void actionPerformed(ActionEvent ev) {
                jMenuEditOrgStaff_actionPerformed(ev);
            }
        };
        A_EDIT_STAFF.putValue(Action.SHORT_DESCRIPTION,
                res.getString("MainFrameMenu_Open_personnel_edit"));
        // Ctrl+A opens the staff dialog only in organization mode, because the action is found
        // only through organiztActions.
        A_EDIT_STAFF.putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));

        // A_LOAD_ORG is on the toolbar but not in this array, so it has no keyboard route. The F5
        // and F7 entries share keys with the workflow creation tools, but only the current mode's
        // array is searched, so they never clash.
        organiztActions = new AbstractAction[]{A_SWITCH2WF, // FKey:F2
            A_NEW,
            A_SAVE_ORG,
            A_HELP_ABOUT, A_HELP,
            A_NEW_B2B, //F7
            A_NEW_DEPT, //F5
            A_EDIT_STAFF,
            A_DELETE, //DEL
            A_EXIT, A_PRINT
        };

        // Построить тул-бар
        final JToolBar tbar = new JToolBar(JToolBar.HORIZONTAL);
        tbar.setFloatable(false);

        // Unlike the workflow toolbar, no code looks up these buttons by index, so the order here
        // can change freely.
        tbar.add(new JToolbarButton(A_SWITCH2WF));
        tbar.add(new JToolbarButton(A_SWITCH2ORG));
        tbar.addSeparator();
        tbar.add(new JToolbarButton(A_NEW));
        tbar.add(new JToolbarButton(A_LOAD_ORG));
        tbar.add(new JToolbarButton(A_SAVE_ORG));
        tbar.add(new JToolbarButton(A_PRINT));
        tbar.addSeparator();
        tbar.add(new JToolbarButton(A_NEW_DEPT));
        tbar.add(new JToolbarButton(A_NEW_B2B));

        tbar.addSeparator();
        tbar.add(new JToolbarButton(A_EDIT_STAFF));

        return tbar;
    }

    // used memory (K) at the moment memory logging was turned on
    private long initMem = -1;

    // Component initialization
    private void jbInit() throws Exception {
        // регистрация фабрик: Workflow и Organiz-n
        final FactoryManager fM = FactoryManager.getInstance();
        // Each factory id is registered for both a CAD factory and a graphics factory before
        // anything else. The managers and the window icon lookup below are given these same id
        // strings.
        fM.registerCADFactory(wfFactory, WFFactory.getInstance());
        fM.registerCADFactory(orgFactory, OrgFactory.getInstance());
        fM.registerGraphFactory(wfFactory, SGFactory.getInstance());
        fM.registerGraphFactory(orgFactory, SOrgFactory.getInstance());

        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        // Sets the starting size only. On exit, applicationExit_actionPerformed saves the frame's
        // state under teamAtwork_cad_editor.
        setSize(new Dimension(800, 480));
        setTitle(res.getString("MainFrame_AppTitle"));
        statusBar.setText(" ");

        // The dispatcher sees every key event in the application before normal delivery.
        // processSpecialKeyEvent must therefore return false for keys it does not handle, or those
        // keys would never reach their components.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
                new KeyEventDispatcher() {

                    public boolean dispatchKeyEvent(KeyEvent e) {
                        return processSpecialKeyEvent(e);
                    }
                });


        this.setIconImage(SCADUtils.getObjectIcon("Container.WFState", wfFactory).getImage());
        // workflow part
        wf_manager = new SWFManager(wfFactory);
        // The toolbar is built after wf_manager exists because it registers a toolChange listener
        // on it. Manager and browser are then linked both ways before the tree is built.
        wf_browser = new SGraphicsBrowser();
        wf_toolbar = generateWorkflowActions();
        wf_manager.setBrowser(wf_browser);
        wf_browser.setManager(wf_manager);
        wf_browser.rebuildTree();
        // organization part
        org_manager = new SOrgManager(orgFactory);
        org_browser = new SOrgBrowser();
        // Same order for the organization: manager first, then the toolbar that listens to its
        // selection manager, then the two-way link.
        org_toolbar = generateOrganiztActions();
        org_manager.setBrowser(org_browser);
        org_browser.setManager(org_manager);
        // Only the organization receives a load command at startup. The staff manager's department
        // order is rebuilt after that load, so it sees the loaded structure.
        org_manager.command("loadOrganization");
        org_browser.rebuildTree();
        OrgStaffManager.getInstance().rebuildDepartmentsOrder();

        this.setJMenuBar(null); // исключить наследуемую менюшку

        // A blank label in a default FlowLayout panel adds a small margin above the tree. The
        // workflow browser below repeats the same layout.
        JPanel org_pn = new JPanel(); 
        JLabel org_jl = new JLabel(" ");
        org_pn.add(org_jl); // обеспечить "отступ" окна деревца от краев фрейма
        JScrollPane org_browserScroll = new JScrollPane();
        JPanel org_browserPanel = new JPanel(new BorderLayout());
        org_browserPanel.add(org_pn, BorderLayout.NORTH);
        org_browserPanel.add(org_browserScroll, BorderLayout.CENTER);
        org_browserScroll.getViewport().add(org_browser);

        org_splitPane = new JSplitPane(); 
        org_splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        org_splitPane.setToolTipText("");
        org_splitPane.setDividerSize(5);
        // Both split panes start with a 140-pixel tree column and a 5-pixel divider.
        org_splitPane.setDividerLocation(140);

        org_splitPane.add(org_browserPanel, JSplitPane.LEFT);
        org_splitPane.add(org_manager, JSplitPane.RIGHT);

        JPanel wf_mainPanel = new JPanel(new BorderLayout(0, 0));
        JPanel wf_browserPanel = new JPanel(new BorderLayout());
        JScrollPane wf_browserScroll = new JScrollPane();
        wf_browserScroll.getViewport().add(wf_browser);

        // The workflow manager sits inside its own panel, while the organization manager goes
        // straight into its split pane.
        wf_mainPanel.add(wf_manager, BorderLayout.CENTER);

        JPanel pn = new JPanel();
        JLabel jl = new JLabel(" ");
        pn.add(jl); // обеспечить "отступ" окна деревца от краев фрейма
        wf_browserPanel.add(pn, BorderLayout.NORTH);
        wf_browserPanel.add(wf_browserScroll, BorderLayout.CENTER);

        wf_splitPane = new JSplitPane();
        wf_splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        wf_splitPane.setToolTipText("");
        wf_splitPane.setDividerSize(5);
        wf_splitPane.setDividerLocation(140);

        wf_splitPane.add(wf_browserPanel, JSplitPane.LEFT);
        wf_splitPane.add(wf_mainPanel, JSplitPane.RIGHT);

        // The logo texts default to resource strings. They are replaced by the company and
        // employee names from CadUI when ServerManager provides one.
        String logo_company = res.getString("MainFrame_Company");
        String logo_username = res.getString("MainFrame_Username");
        String logo_appStr = res.getString("MainFrame_AppTitle");
        ServerManager sM = ServerManager.getInstance();
        CadUI cadUI = sM.getCadUI();
        if (cadUI != null) {
            logo_company = cadUI.getCompanyName();
            logo_username = cadUI.getEmployeeName();
        }

        // Both managers forward their property events to handleManagerMenuVisibility, so a popup
        // menu left open by one of them can be hidden when that manager leaves the screen.
        wf_manager.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                handleManagerMenuVisibility(evt, 0);
            }
        });
        org_manager.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                handleManagerMenuVisibility(evt, 1);
            }
        });

        // An action event from the logo panel opens help, the same as F1.
        final JLogoPanel logoPanel = (JLogoPanel) InterfaceManager.makeLogoPanel(logo_company,
                logo_username, logo_appStr);
        logoPanel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showHelp();
            }
        });

        topPanel.setLayout(new BorderLayout());
        topPanel.add(logoPanel, BorderLayout.NORTH);
        topPanel.add(wf_toolbar, BorderLayout.SOUTH);

        // The workflow toolbar and split pane are placed first, so the switch below finds the
        // components it removes.
        contentPane.add(topPanel, BorderLayout.NORTH);
        contentPane.add(wf_splitPane, BorderLayout.CENTER);
        contentPane.add(statusBar, BorderLayout.SOUTH);

        // Removes the workflow pieces and adds the organization ones, so the application starts in
        // organization mode with mode set to 1.
        jMenuFileSwitchTo(1); //Initialize AS IF must switch to Org mode!
    }

    void showHelp() {
        // The frame keeps a single viewer. A later request brings the existing one forward instead
        // of opening another.
        if (htmlframe == null) {
            String root = "com/zenbetro/workflow/help/";
            String help_file = res.getString("help_file");
            String about_file = res.getString("about_file");
            String help_title = res.getString("help_title");
            htmlframe = new SimpleViewer(root + help_file, help_title, root + about_file);
            htmlframe.setSize(800, 600);
            htmlframe.validate();
            //Center the window
            Dimension LogscreenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension LogframeSize = htmlframe.getSize();
            // The 800 by 600 size is clamped to the screen only for the location math; the window
            // itself is not resized here. On a 1024 by 768 screen it goes to (112, 84). On a
            // screen 500 high the height becomes 475 and y becomes 12.
            if (LogframeSize.height > LogscreenSize.height) {
                LogframeSize.height = LogscreenSize.height - 25;
            }
            if (LogframeSize.width > LogscreenSize.width) {
                LogframeSize.width = LogscreenSize.width;
            }
            htmlframe.setLocation((LogscreenSize.width - LogframeSize.width) / 2,
                    (LogscreenSize.height - LogframeSize.height) / 2);
            // Applied after the computed centering, with the same key that the closing handler
            // saves under.
            InterfaceManager.loadTopLevelComponentState(htmlframe, "teamAtwork_cad_help");

            htmlframe.setVisible(true);
            // Added after the viewer is shown. Only windowClosing does any work: it stores the
            // viewer's state and clears htmlframe, so the next showHelp builds a fresh viewer.
            htmlframe.addWindowListener(new WindowListener() {

                public void windowOpened(WindowEvent e) {                    
                }

                public void windowClosed(WindowEvent e) {                    
                }

                public void windowIconified(WindowEvent e) {                    
                }

                public void windowDeiconified(WindowEvent e) {                    
                }

                public void windowActivated(WindowEvent e) {                    
                }

                public void windowDeactivated(WindowEvent e) {                    
                }

                public void windowClosing(WindowEvent e) {
                    InterfaceManager.saveTopLevelComponentState(htmlframe, "teamAtwork_cad_help");
                    htmlframe = null;
                }
            });
        } else {
            // toggle focus on already created dialog (per application)
            htmlframe.requestFocus();
            // Reuses the existing viewer. setVisible(true) also shows it again if it was hidden
            // without being closed.
            htmlframe.setVisible(true);
        }

    }

    /**
     * The last popup menu a manager reported through menu.show. The reference is kept only while
     * that menu stays visible.
     */
    JPopupMenu last_menu = null;

    /**
     * Used to close "dangling" dlgPopupMenu. Обеспечить корректное закрытие последних
     * открытых popup меню.
     */
    void handleManagerMenuVisibility(PropertyChangeEvent evt, int m) {
        // Records a popup announced through menu.show by either manager. The mode argument plays
        // no part in the decision.
        if (evt.getPropertyName().equals("menu.show")) {
            last_menu = (JPopupMenu) evt.getNewValue();
        }

        // Swing fires an ancestor change with a null new value when a JComponent is removed from
        // its parent, as happens to the hidden mode's split pane in jMenuFileSwitchTo. The
        // recorded popup is hidden at that point.
        if (evt.getPropertyName().equals("ancestor") && evt.getNewValue() == null
                && last_menu != null) {
            last_menu.setVisible(false);
        }
        // The reference is cleared once the menu is hidden, by this code or any other route, so a
        // later removal never touches a menu that is already gone.
        if (last_menu != null && !last_menu.isVisible()) {
            last_menu = null;
        }
    }

    /**
     * File | Exit action performed public
     */
    public boolean applicationExit_actionPerformed(ActionEvent ev) {
        // Returns false when the user cancels or a chosen save leaves its data unsaved; otherwise
        // the process ends with System.exit.
        if ((wf_manager.isDirty()) || (org_manager.isDirty())) {
            // Computes the code passed to SaveOnExitDialog: 1 when the workflow changed, 2 when
            // the organization changed, 3 when both did. This local shadows the mode field, which
            // stays unchanged.
            int mode = 0;
            if (wf_manager.isDirty() && org_manager.isDirty()) {
                mode = 3; // both changed
            } else if (org_manager.isDirty()) {
                mode = 2; // organization changed
            } else if (wf_manager.isDirty()) {
                mode = 1; // workflow changed
            } else {
                mode = 0;
            }

            SaveOnExitDialog sdlg = new SaveOnExitDialog(this,
                    res.getString("MSG_CAP_ExitWarn"), mode);
            InterfaceManager.centerFrameOnScreen(sdlg);
            // show blocks until the dialog hides itself. After that, getResult holds the user's
            // choice.
            sdlg.show(); // until dlg.setVisible( false)
            int query = sdlg.getResult(); // pick up result
            switch (query) {
                // Each save choice is checked by reading isDirty again, and a save that leaves
                // data dirty aborts the exit just as Cancel does. Any other result continues to
                // logout and exit without saving.
                case -1: // cancel
                    return false;
                case 1: // save workflow
                    wf_manager.command("saveWorkflowRMI");
                    if (wf_manager.isDirty()) {
                        return false;
                    }
                    break;
                case 2: // save organization
                    org_manager.command("saveOrganization");
                    if (org_manager.isDirty()) {
                        return false;
                    }
                    break;
                // The organization is saved before the workflow, and both must end clean for the
                // exit to continue.
                case 3: // save both
                    org_manager.command("saveOrganization");
                    wf_manager.command("saveWorkflowRMI");
                    if (wf_manager.isDirty() || org_manager.isDirty()) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        } // if hasChanges

        // log off first.
        try {
            // Logout runs only after every chosen save has succeeded. Any exception here,
            // including a null login server, is ignored so that the exit still happens.
            ServerManager sM = ServerManager.getInstance();
            LoginServer loginServer = sM.getLoginServer();
            loginServer.logout(sM.getUsername());
        } catch (Exception e) {
            // quiet
        }
        // end log off.
        InterfaceManager.saveTopLevelComponentState(this, "teamAtwork_cad_editor");
        // System.exit does not return normally, so callers only ever see false, which means the
        // exit was aborted.
        System.exit(0);
        return true;
    }

    // Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        // Centers the modal About box over this frame. For example, an 800 by 480 frame at (100,
        // 50) and a 400 by 300 box put the box at (300, 140).
        MainFrame_AboutBox dlg = new MainFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.show();
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // A closing request reaches JFrame's handling only when applicationExit_actionPerformed
        // does not abort. Returning early keeps the frame open after Cancel or a failed save.
        if ((e.getID() == WindowEvent.WINDOW_CLOSING)
                && !applicationExit_actionPerformed(null)) {
            return; // Aborting exit.
        } else {
            super.processWindowEvent(e);
        }
    }

    // Edit (Organization). OrgStaff
    public void jMenuEditOrgStaff_actionPerformed(ActionEvent e) {
        // Builds a list with one group and one parameter, whose only property reads and writes
        // OrgStaffManager's staff tree data. It describes that list for a tree-table view and
        // opens it in a modal edit dialog.
        final OrgStaffManager orgMngr = OrgStaffManager.getInstance();
        final ParamsList list = new ParamsList();
        list.addGroup("org", res.getString("DlgOrganization_Staff"));
        // The wrapper calls OrgStaffManager.getInstance on every get and set, so the dialog reads
        // and writes the shared staff tree whenever the controller calls them.
        list.addProperty(new WrapAdaptorProperty("data", new ParamsWrapper() {

            public Object get() {
                return OrgStaffManager.getInstance().getStaffTreeData();
            }

            public void set(Object x) {
                OrgStaffManager.getInstance().setStaffTreeData((TreePropData) x);
            }
        }, res.getString("TBL_OrgDeptStaffGroupName"), "description"), "org");

        Group ag = list.getGroup("org");
        ListInfo li = new ListInfo(list);
        GroupInfo gi = new GroupInfo(ag.getName());
        // ParamInfo takes the name of the group's first and only parameter, the data property
        // added above.
        ParamInfo pi = new ParamInfo(ag.get(0).getName());

        // The group is drawn with TreeTableGroupView, which the controller and the dialog receive
        // through the ListInfo.
        gi.setGroupView(TreeTableGroupView.class);

        gi.addParamInfo(pi);
        li.addGroupInfo(gi);
        CustomParamListController ctrl = new CustomParamListController(li, orgMngr);
        JDialog dlg = new CustomizableEditDialog(this, ctrl);

        Dimension frmSize = this.getSize();
        Dimension dlgSize = dlg.getSize();
        Point loc = this.getLocation();
        // Uses the same centering arithmetic as the About box. When the dialog is wider than the
        // frame, the offset goes negative: an 800-wide frame and a 1000-wide dialog place it 100
        // pixels left of the frame.
        int xl = (frmSize.width - dlgSize.width) / 2 + loc.x;
        int yl = (frmSize.height - dlgSize.height) / 2 + loc.y;
        dlg.setLocation(xl, yl);
        dlg.setModal(true);
        dlg.setTitle(res.getString("DlgOrganization_Title"));

        dlg.show();
    }

    /**
     * Этот метод обеспечивает перехват некоторых глобальных (то есть "не зависящих" от
     * менеджеров) событий нажатия клавиатуры. Большей частью это - черновая отладка или
     * отладочная поддержка общих процедур - типа обработки accelerator keys.
     */
    private boolean processSpecialKeyEvent(KeyEvent ev) {
        // Only KEY_PRESSED events are handled. Typed and released events pass through untouched.
        if (ev.getID() != KeyEvent.KEY_PRESSED) {
            return (false);
        }

        // The keystroke is rebuilt from the event's code and modifiers so that it compares equal
        // to the KeyStroke values stored on the actions and used in the tests below.
        KeyStroke st = KeyStroke.getKeyStroke(ev.getKeyCode(), ev.getModifiers());
        // Ctrl+Alt+F11 toggles object-count logging. When logging turns on, garbage collection is
        // requested ten times and the used memory, in kilobytes, is stored in initMem as the
        // baseline for F11.
        if (st.equals(KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK))) {
            // запуск и останов "отладочного" режима
            ObjCounterManager objCount = ObjCounterManager.instance();
            objCount.setActive(!objCount.isActive());
            System.out.println("MEMORY LOGGING TURNED " + (objCount.isActive() ? "ON" : "OFF"));
            if (objCount.isActive()) {
                for (int i = 0; i < 10; i++) {
                    System.gc();
                }
                Runtime rt = Runtime.getRuntime();
                long freeMem = rt.freeMemory() / 1024;
                long totalMem = rt.totalMemory() / 1024;
                // For example, 65536K total and 16384K free store a baseline of 49152K. initMem
                // stays -1 until logging is first turned on.
                initMem = totalMem - freeMem;
            }
            // Consuming the event and returning true stops the focus manager from delivering the
            // key any further.
            ev.consume();
            return true;
        } else if (st.equals(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0))) {
            // сброс счетчика (e.g. ...turned ON, new test started)
            if (!ObjCounterManager.instance().isActive()) {
                // F9, F11 and F12 are claimed only while logging is active. When it is not, they
                // return false, pass on normally and never reach the accelerator scan below.
                return false;
            }
            // F9 clears the counter registry so that a new measurement starts from zero objects.
            ObjCounterManager.instance().clearRegistry();
            System.out.println("REGISTRY CLEARED!");
            ev.consume();
            return true;
        } else if (st.equals(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0))
                || st.equals(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0))) {
            // вывод статистики памяти (F11 - прирост и объекты, F12 - общая)
            if (!ObjCounterManager.instance().isActive()) {
                return false;
            }
            for (int i = 0; i < 3; i++) {
                System.gc();
            }
            Runtime rt = Runtime.getRuntime();
            long freeMem = rt.freeMemory() / 1024;
            long totalMem = rt.totalMemory() / 1024;
            // Used memory is total minus free, in kilobytes, after three collection requests. F11
            // prints it relative to initMem: 57344K used against a 49152K baseline prints a delta
            // of 8192K. F12 prints the absolute figures.
            long usedMem = totalMem - freeMem;
            switch (st.getKeyCode()) {
                case KeyEvent.VK_F11:
                    long delta = usedMem - initMem;
                    System.out.println("-) DELTA:" + delta + "K  Objects:"
                            + ObjCounterManager.instance().getCount());
                    System.out.println("-) "
                            + ObjCounterManager.instance().getTypeStats(null));
                    break;
                case KeyEvent.VK_F12:
                    System.out.println("USED:" + usedMem + "K  out of Total:" + totalMem
                            + "K   Free:" + freeMem + "K");
                    break;
            }
            ev.consume();
            return true;
        } else {
            // peek the AbstractAction`s 
            final AbstractAction[] actions = getCurrentActions(); // active actions

            // Any other pressed key is matched against the current mode's actions. A null array
            // means that mode's actions were never built.
            if (actions == null) {
                return false;
            }
            Container parent = null;
            if (ev.getSource() instanceof Container) {
                parent = (Container) ev.getSource();
                // Climbs from the event's source up to its window; a source that is not a
                // Container leaves parent null. Accelerators fire only for keys aimed at this
                // frame, so dialogs such as help or the staff editor keep their own keys.
                while ((!(parent instanceof Window)) && (parent != null)) {
                    parent = parent.getParent();
                }
            }
            if (parent != this) {
                return false;
            }
            for (int i = 0; i < actions.length; i++) {
                AbstractAction ac = actions[i];
                KeyStroke aks = (KeyStroke) ac.getValue(Action.ACCELERATOR_KEY);
                // Disabled actions are skipped, so shortcuts follow the same enabling as the
                // buttons. The loop does not stop at the first match, so every enabled action with
                // this keystroke runs.
                if (st.equals(aks) && ac.isEnabled()) {
                    // The event carries this frame as its source and the action's
                    // ACTION_COMMAND_KEY. None of the actions here set that key, so the command
                    // string is null.
                    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                            (String) ac.getValue(Action.ACTION_COMMAND_KEY));
                    ac.actionPerformed(ae);
                    ev.consume();
                }
            }
        }
        // True only when some action fired, which tells the focus manager the key has been
        // handled.
        return (ev.isConsumed());
    }

    // process File|Switch mode (mode: 0=Workflow, 1=Organiz-n)
    void jMenuFileSwitchTo(int mode) {
        // The field is set first so that getCurrentManager and getCurrentActions follow the new
        // mode. A value other than 0 or 1 only changes the field and clears focus.
        this.mode = mode;
        JPanel contentPane = (JPanel) this.getContentPane();
        switch (mode) {
            case 0:
                // Removing a component that is not present has no effect. Switching to the mode
                // already shown therefore just re-adds the same pieces.
                topPanel.remove(org_toolbar);
                topPanel.add(wf_toolbar, BorderLayout.SOUTH);
                contentPane.remove(org_splitPane);
                contentPane.add(wf_splitPane, BorderLayout.CENTER);
                // revalidate and repaint are needed because the content changes after the frame
                // has been laid out.
                contentPane.revalidate();
                contentPane.repaint();
                break;
            case 1:
                topPanel.remove(wf_toolbar);
                topPanel.add(org_toolbar, BorderLayout.SOUTH);
                contentPane.remove(wf_splitPane);
                contentPane.add(org_splitPane, BorderLayout.CENTER);
                contentPane.revalidate();
                contentPane.repaint();
                break;
        }
        //reset cursor
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
    }

    /**
     * Печать содержимого текущего менеджера
     */
    public void jMenuPrint_actionPerformed(ActionEvent e) {
        // Prints the pane of whichever manager the mode field selects.
        getCurrentManager().printPane();
    } // printPane

}
