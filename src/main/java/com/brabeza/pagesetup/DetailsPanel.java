/*
 * Builds and refreshes a singleton Swing panel that shows one selected session record. It has a
 * header with a title and two buttons, a row of start, duration, cost, status and budget values,
 * two tables, a summary tab and an optional present-value tab. open() or setSession() stores the
 * DataSource and its current record in static fields. buildPanels() creates the component tree on
 * its first run, and refresh() copies the record's fields into it. All components and the
 * selection are static, so getInstance() must run before open(), and the two table builders pass
 * that instance to their models. Static entry points near the end replace or reload the selection,
 * post a notice through App and refresh again.
 */
package com.brabeza.pagesetup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import com.brabeza.RecordItem;
import com.brabeza.RecordSet;
import com.brabeza.Session;
import com.brabeza.StatusCode;

/**
 * Singleton panel whose only row is mainPanel. It revalidates its tables on model events, shows or
 * hides the present-value panel on tab switches, reports a fixed order of 5 and accepts a new data
 * source through setSession.
 */
public class DetailsPanel extends RowPanel implements TableModelListener, DataAware, Ordered, ChangeListener {

    /**
     * Created lazily by getInstance. open refuses to run while this is still null.
     */
    private static DetailsPanel instance = null;

    /**
     * Record currently on display. Every refresh reads its fields, so it must be set before
     * refresh runs.
     */
    private static Session selection = null;
    /**
     * Data source the selection comes from. It is replaced by open and setSession.
     */
    private static DataSource session = null;

    /**
     * Stays null until the first buildPanels call, so it doubles as the marker that the component
     * tree already exists.
     */
    private static RowPanel mainPanel = null;
    /**
     * Created eagerly because the constructor registers the listener on it. Index 1 must stay the
     * summary tab, since refresh addresses that tab by position.
     */
    private static JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Built only when hasSelection is true, so it can still be null when stateChanged runs.
     */
    private static PresentValuePanel presentValuePanel = null;

    private static JLabel titleLabel = null;
    private static JButton firstButton = null;
    private static JButton secondButton = null;
    private static JLabel startTimeLabel = null;
    private static JLabel durationLabel = null;
    private static JLabel costLabel = null;
    private static JLabel budgetLabel = null;
    private static JLabel statusLabel = null;
    private static JScrollPane leftScrollPane = null;
    private static JTable leftScrollPaneTable = null;
    private static JScrollPane rightScrollPane = null;
    private static JTable rightScrollPaneTable = null;
    private static JTextArea summaryArea = null;

    /**
     * Bold variant of the environment font, keeping its name and size. It is shared by captions
     * and value fields.
     */
    private static final Font labelFont = new Font(UiEnvironment.getFont().getName(), Font.BOLD, UiEnvironment.getFont().getSize());

    /**
     * Tab captions resolved once at class load. emptyTabTitle replaces the second tab's caption
     * whenever there is no summary text.
     */
    private static final String firstTabTitle = Strings.get(decodeString(toXorChars("")));
    private static final String secondTabTitle = Strings.get(decodeString(toXorChars("")));
    private static final String emptyTabTitle = Strings.get(decodeString(toXorChars("")));
    private static final String presentValueTabTitle = Strings.get(decodeString(toXorChars("")));

    /**
     * Keys addressed by index elsewhere, so their order must be kept. Index 17 is the message of
     * open's exception, index 0 is the action property key in createMenuAction, and the rest are
     * passed to Strings.get.
     */
    private static String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars(""))};

    private DetailsPanel() {
        // Width is 800 scaled. Height is 250 unscaled when the system flag is 0 and 250 scaled
        // otherwise, so a scale of 1.5 gives 1200x250 or 1200x375.
        super(new Dimension((int) (800 * UiEnvironment.getScale()), (int) (UiEnvironment.getSystemFlag() == 0 ? 250 : 250 * UiEnvironment.getScale())), 1);
        // This listener keeps the present-value panel's visibility in step with the selected tab.
        tabbedPane.addChangeListener(this);
    }

    public static DetailsPanel getInstance() {
        if (null == instance) {
            instance = new DetailsPanel();
        }
        return instance;
    }

    /**
     * Applies the request options to the data source before reading its record, so the displayed
     * record reflects those options. The panel tree is built on the first call and only adjusted
     * on later calls.
     */
    public static void open(Request request) throws Exception {
        if (null == instance) {
            // Throws when getInstance has not run, because the table builders and instance.addRow
            // need the singleton.
            throw new Exception(strings[17]);
        }
        session = request.session;
        session.apply(request.options);
        selection = session.getRecord();
        buildPanels();
    }

    private static void clearState() {
    }

    /**
     * The present-value tab exists only while the current App text is non-empty.
     */
    private static boolean hasSelection() {
        return App.getCurrent().getText().length() != 0;
    }

    /**
     * On the first call this builds the whole tree. Later calls only add or remove the
     * present-value tab and then refresh.
     */
    public static void buildPanels() {
        int mainPanelWidth = (int) (650 * UiEnvironment.getScale());
        int mainPanelHeight = (int) (220 * UiEnvironment.getScale());
        Dimension mainPanelSize = new Dimension(mainPanelWidth, mainPanelHeight);
        // One-time construction. Sizes below are scaled, so at scale 1 the main panel is 650x220
        // and each header row 625 wide.
        if (null == mainPanel) {

            int headerWidth = (int) (625 * UiEnvironment.getScale());
            Dimension smallSpace = new Dimension(2, 0);
            Dimension mediumSpace = new Dimension(5, 0);
            Dimension largeSpace = new Dimension(10, 0);
            Dimension extraSpace = new Dimension(30, 0);

            mainPanel = new RowPanel(mainPanelSize, 1);
            RowPanel firstTabPanel = new RowPanel(mainPanelSize, 1, 5);
            RowPanel secondTabPanel = new RowPanel(mainPanelSize, 1, 5);
            // The present-value panel is created here only if a selection exists at first build.
            // The later branch creates it when one appears.
            if (hasSelection()) {
                presentValuePanel = new PresentValuePanel(mainPanelSize, 1, 5);
            }

            JPanel firstTabHeader = new RowPanel(new Dimension(headerWidth, 28), 0, 5);
            firstTabHeader.setLayout(new BoxLayout(firstTabHeader, BoxLayout.X_AXIS));
            JLabel titleCaption = createLabelWithText(45, 18, Strings.get(strings[7]));
            titleLabel = createLabel(400, 18);
            titleCaption.setLabelFor(titleLabel);
            firstTabHeader.add(titleCaption);
            firstTabHeader.add(Box.createRigidArea(smallSpace));
            firstTabHeader.add(titleLabel);

            firstTabHeader.add(Box.createRigidArea(new Dimension(47, 0)));

            // The first button is bound to ClickAction and the second to ProcessAction, the
            // reverse of their creation order.
            ProcessAction processAction = new ProcessAction(Strings.get(strings[2]));
            ClickAction clickAction = new ClickAction(Strings.get(strings[6]));
            firstButton = new JButton(clickAction);
            secondButton = new JButton(processAction);
            firstTabHeader.add(firstButton);

            firstTabHeader.add(Box.createRigidArea(mediumSpace));
            firstTabHeader.add(secondButton);

            // Row of five caption/value pairs. Their pixel widths are not scaled, unlike the panel
            // sizes around them.
            JPanel firstTabInfoPanel = new RowPanel(new Dimension(headerWidth, 28), 0, 5);
            firstTabInfoPanel.setLayout(new BoxLayout(firstTabInfoPanel, BoxLayout.X_AXIS));

            JLabel startTimeCaption = createLabelWithText(40, 18, Strings.get(strings[4]));
            startTimeLabel = createLabel(85, 18);
            startTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            startTimeCaption.setLabelFor(startTimeLabel);

            firstTabInfoPanel.add(startTimeCaption);
            firstTabInfoPanel.add(Box.createRigidArea(smallSpace));
            firstTabInfoPanel.add(startTimeLabel);
            firstTabInfoPanel.add(Box.createRigidArea(mediumSpace));

            JLabel durationCaption = createLabelWithText(45, 18, Strings.get(strings[1]));
            durationLabel = createLabel(85, 18);
            durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            durationCaption.setLabelFor(durationLabel);

            firstTabInfoPanel.add(durationCaption);
            firstTabInfoPanel.add(Box.createRigidArea(smallSpace));
            firstTabInfoPanel.add(durationLabel);
            firstTabInfoPanel.add(Box.createRigidArea(largeSpace));

            JLabel costCaption = createLabelWithText(40, 18, Strings.get(strings[3]));
            costLabel = createLabel(45, 18);
            costLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            costCaption.setLabelFor(costLabel);
            firstTabInfoPanel.add(costCaption);
            firstTabInfoPanel.add(Box.createRigidArea(smallSpace));
            firstTabInfoPanel.add(costLabel);
            firstTabInfoPanel.add(Box.createRigidArea(largeSpace));

            JLabel statusCaption = createLabelWithText(40, 18, Strings.get(strings[5]));
            statusLabel = createLabel(90,18);
            statusCaption.setLabelFor(statusLabel);
            firstTabInfoPanel.add(statusCaption);
            firstTabInfoPanel.add(Box.createRigidArea(smallSpace));
            firstTabInfoPanel.add(statusLabel);
            firstTabInfoPanel.add(Box.createRigidArea(largeSpace));

            JLabel budgetCaption = createLabelWithText(55, 18, Strings.get(strings[8]));
            budgetLabel = createLabel(38, 18);
            budgetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            budgetCaption.setLabelFor(budgetLabel);
            firstTabInfoPanel.add(budgetCaption);
            firstTabInfoPanel.add(Box.createRigidArea(smallSpace));
            firstTabInfoPanel.add(budgetLabel);

            // Table row: a 30-pixel gap sits before, between and after the two tables.
            JPanel firstTabTablePanel = new RowPanel(new Dimension(headerWidth, (int) (125 * UiEnvironment.getScale())), 0, 5);
            firstTabTablePanel.setLayout(new BoxLayout(firstTabTablePanel, BoxLayout.X_AXIS));
            firstTabTablePanel.add(Box.createRigidArea(extraSpace));

            // Each builder assigns its scroll-pane field, so the builder must run before the pane
            // is added here.
            buildFirstTable();
            firstTabTablePanel.add(leftScrollPane);
            firstTabTablePanel.add(Box.createRigidArea(extraSpace));

            buildSecondTable();
            firstTabTablePanel.add(rightScrollPane);
            firstTabTablePanel.add(Box.createRigidArea(extraSpace));

            // Read-only, wrapping text. It is the sole content of the second tab and receives the
            // record set's summary in refresh.
            summaryArea = new JTextArea(5, 100);
            summaryArea.setEditable(false);
            summaryArea.setLineWrap(true);
            summaryArea.addMouseListener(new InfoAreaMouseListener());
            JScrollPane historyScrollPane = new JScrollPane(summaryArea);
            secondTabPanel.addRow(historyScrollPane);

            firstTabPanel.add(firstTabHeader);
            firstTabPanel.add(firstTabInfoPanel);
            firstTabPanel.add(firstTabTablePanel);
            // The order of these tabs fixes index 1 as the summary tab used by refresh.
            tabbedPane.addTab(firstTabTitle, firstTabPanel);
            tabbedPane.addTab(secondTabTitle, secondTabPanel);

            if (hasSelection()) {
                tabbedPane.addTab(presentValueTabTitle, presentValuePanel);
            }
            mainPanel.addRow(tabbedPane);

            // Attaches the tree to the singleton, which is why the instance must exist before this
            // point.
            instance.addRow(mainPanel);

            clearState();

            // With Request.flag at 0, the first build ends here and the tab adjustments below are
            // skipped.
            if (Request.flag == 0) {
                refresh();
                return;
            }
        }

        // Without a selection, an existing present-value tab is removed, then the method refreshes
        // and returns. When no panel exists yet it always returns after refreshing.
        if (!hasSelection()) {
            if (null != tabbedPane && null != presentValuePanel) {
                tabbedPane.remove(presentValuePanel);
                if (Request.flag == 0) {
                    refresh();
                    return;
                }
            } else {
                refresh();
                return;
            }
        }

        // With a selection, a missing panel is created and its tab added at the end.
        if (null == presentValuePanel) {
            presentValuePanel = new PresentValuePanel(mainPanelSize, 1, 5);
        }
        tabbedPane.addTab(presentValueTabTitle, presentValuePanel);
        // The panel stays hidden until stateChanged sees its tab selected.
        PresentValuePanel.showMode(0);
        presentValuePanel.setVisible(false);
        refresh();
    }

    private static void showContextMenu(MouseEvent mouseEvent) {
        // The menu starts with a caption item and a separator. initialComponentCount records that
        // size, 2, so the menu only appears when at least one action is added after them.
        JPopupMenu pop = new JPopupMenu();
        pop.add(Strings.get(strings[9]));
        pop.addSeparator();
        int initialComponentCount = pop.getComponentCount();
        // A null record set adds nothing, so no menu is shown. selection itself must be non-null
        // here.
        RecordSet recordSet = selection.getRecordSet();
        if (null != recordSet) {
            Iterator iterator = recordSet.getItems().iterator();
            while (iterator.hasNext()) {
                RecordItem recordItem = (RecordItem)iterator.next();
                boolean enabled = recordItem.isEnabled();
                // With Request.flag nonzero, the baseline becomes 1 or 0 from the first item's
                // enabled state and the loop stops. The two header entries then exceed it and the
                // menu shows.
                if (Request.flag != 0) {
                    initialComponentCount = enabled ? 1 : 0;
                    break;
                }
                // Only enabled items with a non-empty name whose derived file name is also
                // non-empty become entries. With three items, one disabled and one yielding an
                // empty file name, one action is added, 3 > 2, and the menu is shown.
                if (enabled) {
                    String s = recordItem.getName();
                    if (null != s && s.length() > 0) {
                        AbstractAction action = createMenuAction(s);
                        if (null != action) {
                            pop.add(action);
                            pop.setToolTipText(Strings.get(strings[10]));
                        }
                    }
                }
            }
        }

        if (initialComponentCount < pop.getComponentCount()) {
            pop.show(instance, mouseEvent.getPoint().x, mouseEvent.getPoint().y);
        }
    }

    /**
     * Turns a path into a menu action labelled with its file name. It returns null when
     * UiEnvironment yields an empty name, and the caller skips null.
     */
    private static AbstractAction createMenuAction(String filePath) {
        String fileName = UiEnvironment.getFileName(filePath);
        if (fileName.length() > 0) {
            AbstractAction action = new MenuItemAction(fileName, filePath, fileName);
            // Stores the full path on the action under the key from strings[0].
            action.putValue(strings[0], filePath);
            return action;
        }
        return null;
    }

    private static void refresh() {
        // Both buttons are enabled only when the data source is ready, its mode is not 10 and
        // Request.flag is 0. In every other case they are disabled.
        if (session.isReady()) {
            if (App.dataSource.getMode() == 10) {
                firstButton.setEnabled(false);
                secondButton.setEnabled(false);
            } else {
                firstButton.setEnabled(true);
                secondButton.setEnabled(true);
                if (Request.flag != 0) {
                    firstButton.setEnabled(false);
                    secondButton.setEnabled(false);
                }
            }
        } else {
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
        }

        // Start and duration are both formatted with formatTime. Cost and budget are shown via
        // toString, so those fields must be non-null.
        setLabelText(titleLabel, (String)selection.getField(Session.TITLE));
        setLabelText(startTimeLabel, DateFormats.formatTime((Date)selection.getField(Session.START)));
        setLabelText(durationLabel, DateFormats.formatTime((Date)selection.getField(Session.DURATION)));
        setLabelText(costLabel, selection.getField(Session.COST).toString());
        String status = null;
        // With Request.flag at 0, COMPLETE and IN_PROGRESS each get their own text and any other
        // code the default text. A nonzero flag lets both cases fall through to the default.
        switch (((StatusCode) selection.getField(Session.STATUS)).getCode()) {
            case StatusCode.COMPLETE:
                status = Strings.get(strings[16]);
                if (Request.flag == 0) {
                    break;
                }
            case StatusCode.IN_PROGRESS:
                status = Strings.get(strings[15]);
                if (Request.flag == 0) {
                    break;
                }
            default:
                status = Strings.get(strings[12]);
                break;
        }
        setLabelText(statusLabel, status);
        setLabelText(budgetLabel, selection.getField(Session.BUDGET).toString());
        refreshFirstTable();
        refreshSecondTable();
        // Unlike showContextMenu, this assumes the record set is non-null. With count 1 the
        // summary starts with "1", the singular word from strings[14], the word from strings[13]
        // and a blank line. With count 3 it uses strings[11]. The record set's own summary
        // follows.
        RecordSet recordSet = selection.getRecordSet();
        int count = recordSet.count();
        String summary = "";
        if (count > 0) {
            summary = summary + count + " " + (count == 1 ? Strings.get(strings[14]) : Strings.get(strings[11])) + " " + Strings.get(strings[13]) + "\n" + "\n";
        }
        summary = summary + recordSet.getSummary();
        // A non-empty summary enables tab 1 under its normal title. An empty one, or a nonzero
        // Request.flag, clears the area, retitles the tab with emptyTabTitle and disables it.
        if (summary.length() > 0) {
            summaryArea.setText(summary);
            tabbedPane.setTitleAt(1, secondTabTitle);
            tabbedPane.getComponentAt(1).setEnabled(true);
            if (Request.flag != 0) {
                summaryArea.setText("");
                tabbedPane.setTitleAt(1, emptyTabTitle);
                tabbedPane.getComponentAt(1).setEnabled(false);
            }
        } else {
            summaryArea.setText("");
            tabbedPane.setTitleAt(1, emptyTabTitle);
            tabbedPane.getComponentAt(1).setEnabled(false);
        }
        // Passed on last, so the present-value panel sees the same record the labels show.
        PresentValuePanel.setSession(selection);
    }

    private static LabelField createLabel(int width, int height) {
        // Value field: black border, opaque white background and bold font. It starts empty until
        // refresh fills it.
        LabelField labelField = new LabelField(width, height);
        labelField.setBorder(LineBorder.createBlackLineBorder());
        labelField.setOpaque(true);
        labelField.setBackground(Color.WHITE);
        labelField.setFont(labelFont);
        return labelField;
    }

    private static LabelField createLabelWithText(int width, int height, String text) {
        // Caption field: right-aligned bold text with no border or opaque background.
        LabelField labelField = new LabelField(width, height);
        setLabelText(labelField, text);
        labelField.setFont(labelFont);
        labelField.setHorizontalAlignment(SwingConstants.RIGHT);
        return labelField;
    }

    private static void setLabelText(JLabel label, String str) {
        label.setText(str);
        // The tooltip repeats the text, so a value cut off by a fixed-width label can still be
        // read in full.
        label.setToolTipText(str);
    }

    private static void reloadPrimary() {
        // Switches the display to the data source's first record, posts a notice and redraws.
        // reloadSecondary does the same with the second record.
        selection = session.getFirst();
        notifyRecordChanged();
        refresh();
    }

    private static void reloadSecondary() {
        selection = session.getSecond();
        notifyRecordChanged();
        refresh();
    }

    private static void notifyRecordChanged() {
        // The new Request carries the current data source and its options. Nothing is posted when
        // NoticeStore has no current notice, because title, body and level are copied from it.
        Request request = new Request(session, session.getOptions());
        Notice source = NoticeStore.current();
        if (null != source) {
            Notice result = new Notice(source.getTitle(), source.getBody(), source.getLevel(), request);
            App.post(result);
        }
    }

    public void tableChanged(TableModelEvent event) {
        // Events from SecondTableModel revalidate the right table, and with Request.flag at 0 stop
        // there. Events from any other source revalidate the left table.
        if (event.getSource() instanceof SecondTableModel) {
            rightScrollPaneTable.validate();
            if (Request.flag == 0) {
                return;
            }
        }
        leftScrollPaneTable.validate();
    }

    private static void buildFirstTable() {
        leftScrollPaneTable = new JTable();
        configureTable(leftScrollPaneTable);
        // The width of 227 is unscaled and equals the column widths 30+152+45 at scale 1. Only the
        // height scales.
        Dimension viewportSize = new Dimension(227, (int) (100 * UiEnvironment.getScale()));
        leftScrollPaneTable.setModel(new FirstTableModel(instance));
        leftScrollPane = new JScrollPane(leftScrollPaneTable);
        leftScrollPane.setPreferredSize(viewportSize);
        leftScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        leftScrollPaneTable.setPreferredScrollableViewportSize(viewportSize);
        addTableListener(0);
        FirstRenderer renderer = new FirstRenderer();
        // Only columns 0 to 2 are sized. The FirstRenderer goes to columns 0 and 2, and any
        // further column keeps its default width.
        for (int i = 0; i < leftScrollPaneTable.getColumnModel().getColumnCount(); i++) {
            TableColumn column = leftScrollPaneTable.getColumnModel().getColumn(i);
            if (Request.flag != 0) {
                return;
            }
            switch (i) {
                case 0:
                    column.setPreferredWidth((int) (30 * UiEnvironment.getScale()));
                    column.setCellRenderer(renderer);
                    break;
                case 1:
                    column.setPreferredWidth((int) (152 * UiEnvironment.getScale()));
                    break;
                case 2:
                    column.setPreferredWidth((int) (45 * UiEnvironment.getScale()));
                    column.setCellRenderer(renderer);
                    break;
            }
        }
        refreshFirstTable();
    }

    /**
     * Does nothing before the table exists. Otherwise it empties the model and reloads it from the
     * current selection.
     */
    private static void refreshFirstTable() {
        if (null != leftScrollPaneTable) {
            FirstTableModel firstTableModel = (FirstTableModel) leftScrollPaneTable.getModel();
            firstTableModel.clear();
            firstTableModel.load(selection);
        }
    }

    private static void buildSecondTable() {
        rightScrollPaneTable = new JTable();
        configureTable(rightScrollPaneTable);
        // The viewport width of 243 scaled matches the column widths 30+170+43 below.
        Dimension viewportSize = new Dimension((int) (243 * UiEnvironment.getScale()), (int) (120 * UiEnvironment.getScale()));
        rightScrollPaneTable.setModel(new SecondTableModel(instance));
        rightScrollPane = new JScrollPane(rightScrollPaneTable);
        rightScrollPane.setPreferredSize(viewportSize);
        rightScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        rightScrollPaneTable.setPreferredScrollableViewportSize(viewportSize);
        addTableListener(1);
        SecondRenderer renderer = new SecondRenderer();
        for (int i = 0; i < rightScrollPaneTable.getColumnModel().getColumnCount(); i++) {
            TableColumn column = rightScrollPaneTable.getColumnModel().getColumn(i);
            if (Request.flag != 0) {
                return;
            }
            switch (i) {
                case 0:
                    column.setPreferredWidth((int) (30 * UiEnvironment.getScale()));
                    column.setCellRenderer(renderer);
                    break;
                case 1:
                    column.setPreferredWidth((int) (170 * UiEnvironment.getScale()));
                    break;
                case 2:
                    column.setPreferredWidth((int) (43 * UiEnvironment.getScale()));
                    column.setCellRenderer(renderer);
                    break;
            }
        }
        refreshSecondTable();
    }

    /**
     * Only load is called here. Unlike refreshFirstTable, no clear comes before it.
     */
    private static void refreshSecondTable() {
        if (null != rightScrollPaneTable) {
            SecondTableModel secondTableModel = (SecondTableModel) rightScrollPaneTable.getModel();
            secondTableModel.load(selection);
        }
    }

    private static void configureTable(JTable jTable) {
        jTable.setAutoCreateColumnsFromModel(true);
        // Auto-resize is off so the preferred column widths set by the builders hold. Row height
        // stays at 19 pixels regardless of scale.
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable.setCellSelectionEnabled(false);
        jTable.getTableHeader().setResizingAllowed(false);
        jTable.getTableHeader().setReorderingAllowed(false);
        jTable.setRowHeight(19);
        jTable.setGridColor(UiEnvironment.lightGrayColor);
    }

    private static void onFirstTableClick(MouseEvent mouseEvent) {
        // Reads column 3 of the clicked row as a record number and hands it to App.select with 2
        // as a one-element vector.
        FirstTableModel firstTableModel = (FirstTableModel) leftScrollPaneTable.getModel();
        int rowIndex = leftScrollPaneTable.rowAtPoint(mouseEvent.getPoint());
        Integer recNo = (Integer)firstTableModel.getValueAt(rowIndex, 3);
        Vector<Integer> rowData = new Vector<>();
        rowData.add(recNo);
        App.select(2, rowData);
    }

    private static void onSecondTableClick(MouseEvent mouseEvent) {
        // Looks up the ID in column 3 of the clicked row in the application's record index. A
        // result of -1 means it is not indexed, and the click is ignored.
        RecordIndex recordIndex = App.getIndexes().getRecordIndex();

        int rowIndex = rightScrollPaneTable.rowAtPoint(mouseEvent.getPoint());
        int index = recordIndex.indexOf((Integer)rightScrollPaneTable.getModel().getValueAt(rowIndex, 3));
        if (index > -1 ) {
            Session sessionToAdopt = recordIndex.getRecord(index);
            // In mode 10 the data source is a DocumentPanel. If its view holds a marker for the
            // record, the view scrolls to put the marker near the centre, and the marker is marked
            // selected and current.
            if (App.dataSource.getMode() == 10) {
                DocumentPanel panel = (DocumentPanel)App.dataSource;
                if (panel.getView().markers.containsKey(sessionToAdopt)) {
                    RecordMarker marker = panel.getView().markers.get(sessionToAdopt);
                    Rectangle rectangle = panel.getView().getVisibleRect();
                    // Example: with a 400x300 visible area and a marker at (1000, 800), x becomes
                    // 800 plus scale(175) and y becomes 650 plus scale(62).
                    int x = marker.getX() - (int)rectangle.getWidth()/2;
                    int y = marker.getY() - (int)rectangle.getHeight()/2;
                    x += panel.getView().scale(175);
                    y += panel.getView().scale(62);
                    panel.getScrollPane().getHorizontalScrollBar().setValue(x);
                    panel.getScrollPane().getVerticalScrollBar().setValue(y);
                    marker.selected = true;
                    RecordMarker.current = marker;
                    marker.repaint();
                }
            }
            // The data source is told to select the record only when the index contains its ID
            // field. The panel displays it, posts a notice and refreshes in either case.
            if (null != sessionToAdopt) {
                if (recordIndex.contains((Integer) sessionToAdopt.getField(Session.ID))) {
                    session.select(sessionToAdopt);
                }
                selection = sessionToAdopt;
                notifyRecordChanged();
                refresh();
            }
        }
    }

    private static void addTableListener(int tableIndex) {
        // Index 0 adds the listener to the left table and, with Request.flag at 0, stops there.
        // Otherwise it falls through and also adds it to the right table. Index 1 adds it to the
        // right table only.
        TableMouseListener mouseListener = new TableMouseListener(tableIndex);
        switch (tableIndex) {
            case 0:
                leftScrollPaneTable.addMouseListener(mouseListener);
                if (Request.flag == 0) {
                    return;
                }
            default:
                rightScrollPaneTable.addMouseListener(mouseListener);
                break;
        }
    }

    /**
     * Replaces the data source and shows its current record. buildPanels must already have run,
     * because refresh uses the buttons and labels it creates.
     */
    public void setSession(DataSource dataSource)
    {
        session = dataSource;
        selection = session.getRecord();
        refresh();
    }

    public int getOrder() {
        return 5;
    }

    public JComponent getComponent() {
        return instance;
    }

    /**
     * The present-value panel is visible only while its own tab is selected. Selecting that tab
     * also runs validateTrial and then restartCalculation.
     */
    public void stateChanged(ChangeEvent changeEvent) {
        Component activeTab = tabbedPane.getSelectedComponent();
        if (null != presentValuePanel) {
            presentValuePanel.setVisible(activeTab.equals(presentValuePanel));
            if (activeTab.equals(presentValuePanel)) {
                PresentValuePanel.validateTrial();
                PresentValuePanel.restartCalculation();
            }
        }
    }

    // Entry points for the actions and listeners of this panel.
    static void onPrimaryAction() {
        reloadPrimary();
    }

    static void onSecondaryAction() {
        reloadSecondary();
    }

    static void onInfoAreaClick(MouseEvent mouseEvent) {
        showContextMenu(mouseEvent);
    }

    static void onFirstTableMouse(MouseEvent mouseEvent) {
        onFirstTableClick(mouseEvent);
    }

    static void onSecondTableMouse(MouseEvent mouseEvent) {
        onSecondTableClick(mouseEvent);
    }

    // Second stage of the string constant decoding: cyclic XOR with a five-value key.
    private static String decodeString(char[] encodedChars) {
        int dataLength = encodedChars.length;
        int i = 0;
        while (i < dataLength) {
            char encodedChar = encodedChars[i];
            int keyStream;
            switch (i % 5) {
                case 0: keyStream = 94; break;
                case 1: keyStream = 49; break;
                case 2: keyStream = 58; break;
                case 3: keyStream = 68; break;
                default: keyStream = 25;
            }
            // Rewrites the given array in place, so the caller's array holds the decoded
            // characters afterwards.
            char decryptedChar = (char)(encodedChar ^ keyStream);
            encodedChars[i] = decryptedChar;
            i++;
        }
        // intern returns the shared instance for equal text.
        return new String(encodedChars).intern();
    }

    // First stage of the string constant decoding: single-character values are XORed once more.
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        int dataLength;
        // The loop body runs once. Any length other than one, including zero, returns the array
        // unchanged, so only a single-character array reaches the XOR below.
        do {
            dataLength = chars.length;
            if (dataLength != 1) {
                return chars;
            }
        } while (dataLength == 0);
        int keyStream = 25;
        chars[0] = (char)(chars[0] ^ keyStream);
        return chars;
    }
}
