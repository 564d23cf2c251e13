package com.brabeza.pagesetup;

import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status filter above the records table. The cost, not started and over budget items are
 * restricted while the licence check refuses.
 */
class FilterPanel extends JPanel {
    static final String ALL_ITEM = "All";
    static final String COMPLETE_ITEM = "Complete";
    static final String IN_PROGRESS_ITEM = "In progress";
    static final String COST_ITEM = "Cost";
    static final String NOT_STARTED_ITEM = "Not started";
    static final String LATE_ITEM = "Late";
    static final String OVER_BUDGET_ITEM = "Over budget";
    static final String CRITICAL_ITEM = "Critical";

    /** Control-flow flags; stay false. */
    static boolean chainFilters;
    static boolean controlFlag;

    private final ResultTable table;
    private final boolean restricted;
    final JComboBox combo;

    FilterPanel(ResultTable table) {
        this.table = table;
        // Checked once when the panel is made; a later registration does not lift it for this
        // panel.
        restricted = !UiEnvironment.validateRegistration(false, 0, false);
        // The All item must stay first: MainPanel.open selects index 0 to clear the filter.
        combo = new JComboBox(new String[]{ALL_ITEM, COMPLETE_ITEM, IN_PROGRESS_ITEM, COST_ITEM,
                NOT_STARTED_ITEM, LATE_ITEM, OVER_BUDGET_ITEM, CRITICAL_ITEM});
        combo.setAction(new StatusFilterAction(this, ""));
        add(new JLabel(StatusColumn.STATUS.header));
        add(combo);
    }

    static ResultTable getTable(FilterPanel panel) {
        return panel.table;
    }

    static boolean isRestricted(FilterPanel panel) {
        return panel.restricted;
    }

    /**
     * Shows the rows whose value in the column is in the list; a null list shows all rows.
     */
    static void applyFilter(FilterPanel panel, StatusColumn column, LinkedList list) {
        // Filtering changes the shared table data, so both the table and the document view are
        // refreshed.
        panel.table.data.setFilter(column, list);
        App.mainFrame.refreshView();
    }
}
