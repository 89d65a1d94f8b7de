/*
 * Keeps one tab per conduit, with each tab's index matching that conduit's index in the main
 * frame's registry so that removal and detail lookups by selected index refer to the same conduit.
 * The constructor loads built-in defaults and registers them when the registry holds no conduits,
 * otherwise it shows the registry's conduits without registering them again. A listener on the
 * selection model enables the parent's remove button only beyond the first two tabs, and refreshes
 * the conduit details window once showConduitDetails has created it.
 */
package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.Conduit.Conduit;
import com.ibm.manplato.Tools.StringManipulator;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class TabManager extends JTabbedPane {

   /**
    * Stays null until showConduitDetails is first called; the tab listener only refreshes it after
    * that.
    */
   ConduitDetails conduitDetails = null;

   public Vector conduits=null;

   public JButton parentRemoveButton = null;
   public ManplatoSyncFrame parent;

   private ListResourceBundle resStrings = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

   public TabManager(ManplatoSyncFrame mainFrame, JButton removeButton) {
      super();
      parent = mainFrame;
      boolean defaults = false;
      this.parentRemoveButton = removeButton;
      SingleSelectionModel ssm = this.getModel();
      ssm.addChangeListener(new TabChangeListener(ssm));
      // Defaults are registered as they are added; conduits already in the registry are not
      // registered twice.
      if (parent.getRegistry().getConduitCount() == 0) {
         conduits = ConduitLoader.loadDefaults();
         defaults = true;
      } else {
         conduits = parent.getRegistry().getConduits();
         defaults = false;
      }
      if (conduits != null) {
         Conduit next;
         for (int i=0; i<conduits.size(); i++) {
            next = (Conduit) (conduits.elementAt(i));
            addConduit(next, defaults);
         }
      }
   }


   /**
    * When register is true and the registry refuses the conduit, no tab is added, which keeps tab
    * indices aligned with registry indices.
    */
   public void addConduit(Conduit newConduit, boolean register) {

      JPanel configPanel = null;
      JScrollPane scroller;
      boolean registered = true;

      if (register)
         registered = this.parent.getRegistry().registerConduit(newConduit);

      if (registered) {
         configPanel = newConduit.getConfigPanel();
         // Conduits without their own panel get a placeholder showing the app title and a message
         // with %1 replaced by the conduit's name.
         if (configPanel == null) {
            configPanel = new JPanel(new BorderLayout());
            JLabel configLabel = new JLabel(resStrings.getString("appTitle"), SwingConstants.CENTER);
            configLabel.setFont(new Font("serif", Font.ITALIC, 36));
            configLabel.setText(resStrings.getString("appTitle"));
            String message = resStrings.getString("conduitWithNoOptions");
            message = StringManipulator.substitute(message, "%1", newConduit.getConduitName());
            JLabel configLabel2 = new JLabel(message, SwingConstants.CENTER);
            configPanel.add(configLabel, "Center");
            configPanel.add(configLabel2, "South");
         }

         scroller = new JScrollPane(configPanel);

         this.addTab(newConduit.getConduitName(), scroller);
      }
   }


   public void removeConduit() {
      int index = this.getSelectedIndex();
      // Tabs 0 and 1 are never removed; the tab goes first and the same index is then removed from
      // the registry, with any exception only printed.
      if (index > 1) { // the first two tabs cannot be removed
         try {
            this.removeTabAt(index);
            parent.getRegistry().removeConduit(index);
         } catch (Exception e) {
            System.out.println("TabManager: Oops, caught: "+e);
            e.printStackTrace(System.out);
         }
      }
   }


   public class TabChangeListener implements ChangeListener {

      SingleSelectionModel model;

      public TabChangeListener(SingleSelectionModel ssm) {
         super();
         this.model = ssm;
      }

      public void stateChanged(ChangeEvent event) {
         // An index below 2, including -1 when no tab is selected, disables the remove button.
         if (this.model.getSelectedIndex() < 2) {
            if (parentRemoveButton != null)
               parentRemoveButton.setEnabled(false);
         } else {
            if (parentRemoveButton != null)
               parentRemoveButton.setEnabled(true);
         }
         if (conduitDetails != null)
            showConduitDetails(false);
      }
   }


   public void showConduitDetails(boolean force) {
      int index = this.getSelectedIndex();
      // The details window is created for the conduit at the selected index on first use and
      // reused afterwards.
      if (conduitDetails == null)
         conduitDetails = new ConduitDetails(parent.getRegistry().getConduit(index));
      conduitDetails.displayConduit(parent.getRegistry().getConduit(index), force);
   }
}
