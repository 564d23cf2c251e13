/*
 * The action reads the combo box's selected item and maps it to a status list from ListFactory. It
 * then hands that list, or null, to FilterPanel.applyFilter for the STATUS column. Nothing runs
 * while the panel has no table, and the cost item first shows a modal input dialog and reads its
 * result.
 */
package com.brabeza.pagesetup;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Invoked by combo box with a list of status filter items.
 * Builds the status list matching the selection and applies it as a filter.
 */
class StatusFilterAction extends AbstractAction {
 final FilterPanel owner;

 StatusFilterAction(FilterPanel owner, String name) {
  super(name);
  this.owner = owner;
 }

 public void actionPerformed(ActionEvent e) {
  if (null != FilterPanel.getTable(owner)) {
   String selection = (String) ((JComboBox) e.getSource()).getSelectedItem();

   LinkedList list = null;
   // With chained filters off, the all item leaves the list null, so the status column is filtered
   // with no list. An item matching no branch also leaves the list null.
   if (selection.equals(FilterPanel.ALL_ITEM) && !FilterPanel.chainFilters)
   {
    // no filter
   }
   else if (selection.equals(FilterPanel.COMPLETE_ITEM)) {
    list = com.brabeza.ListFactory.complete();
   } else if (selection.equals(FilterPanel.IN_PROGRESS_ITEM)) {
    list = com.brabeza.ListFactory.inProgress();
   } else if (selection.equals(FilterPanel.COST_ITEM)) {
    // ask for a cost limit
    if (!FilterPanel.isRestricted(owner))
    {
     ValueInputDialog.show(App.mainFrame, ColumnField.COST);
     // Any result code other than 1 returns before applyFilter, so cancelling the dialog keeps the
     // current filter.
     if (ValueInputDialog.getResultCode() != 1)
     {
      return;
     }
     // Text that is not a number makes Double.valueOf throw NumberFormatException. The clamp below
     // turns an entry of -5 into 0.0, while 12.5 passes unchanged.
     Double cost = Double.valueOf(ValueInputDialog.getEnteredText());
     // Negative costs are not allowed
     cost = Math.max(0.0, cost);
     list = com.brabeza.ListFactory.byCost(cost);
    }
   } else if (selection.equals(FilterPanel.NOT_STARTED_ITEM)) {
    // As with the cost and over-budget items, a restricted panel leaves the list null, and
    // applyFilter below still runs with that null list.
    if (!FilterPanel.isRestricted(owner))
    {
     list = com.brabeza.ListFactory.notStarted();
    }
   } else if (selection.equals(FilterPanel.LATE_ITEM)) {
    list = com.brabeza.ListFactory.late();
   } else if (selection.equals(FilterPanel.OVER_BUDGET_ITEM)) {
    if (!FilterPanel.isRestricted(owner))
    {
     list = com.brabeza.ListFactory.overBudget();
    }
   } else if (selection.equals(FilterPanel.CRITICAL_ITEM)) {
    list = com.brabeza.ListFactory.critical();
   }
   FilterPanel.applyFilter(owner, StatusColumn.STATUS, list);
  }
 }
}
